/*
 * Drives the education verification screen. Up to three item views collect school, major, degree
 * and dates, a verifier is picked through another screen, and the filled items are submitted for
 * payment confirmation. The activity and EducationVerifyPresenter share one list of
 * EducationItemBean objects, so a bean appended here is the same bean the presenter fills and
 * validates. Before opening a shared dialog, each picker click records the target item in
 * currentItemIndex and the target date field in dateType, because the dialog callbacks return only
 * the chosen value. initData requests the unit price, and onActivityResult supplies the verifier
 * code that submission requires.
 */
package com.zalvilix.app.ui.activity.verify.education;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.BaseVerifyBean;
import com.zalvilix.app.entity.EducationItemBean;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.DateUtils;
import com.zalvilix.app.util.GsonUtils;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.views.DatePickerDialog;
import com.zalvilix.app.views.DegreePickerDialog;
import com.zalvilix.app.views.EducationItemView;
import com.zalvilix.app.views.MyTxtEditHorView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EducationVerifyActivity extends BaseActivity implements EducationVerifyView, DegreePickerDialog.DatePickerListener, DatePickerDialog.DatePickerListener {
    private EducationVerifyPresenter presenter;
    private EducationItemView firstItemView, secondItemView, thirdItemView;
    private MyTxtEditHorView nameEdit;
    private Button sureButton, addButton;
    /**
     * Last date picked in any item or field, used as the starting value of every date picker;
     * initData seeds it with DateUtils.formatYear of the current time.
     */
    String selectedDate;
    private int dateType = 0; //0：入学时间 1：毕业时间
    private TextView moneyText;
    /**
     * Unit price read back from the presenter in showAmount; it stays 0 until the config response
     * arrives, and a 0 here makes the payment total 0.
     */
    private double educationAmount = 0;
    /**
     * Same list instance as the presenter's items, since setItems stores it and getItems returns
     * it; its size tells how many item views are in use.
     */
    private List<EducationItemBean> educationItems;
    /**
     * Any value other than 1, 2 or 3 makes the setItem methods do nothing.
     */
    private int currentItemIndex = 1; //当前item项 item1-item2-item3
    /**
     * verifyName and verifyCode are set in onActivityResult; submitVerify refuses to send while
     * verifyCode is empty.
     */
    private String amount, verifyName, verifyCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_education_verify;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        isLoadImg = false;
        setToolbarTitle(getResources().getString(R.string.string_verify_education_title));
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        moneyText = findViewById(R.id.tv_education_money);
        addButton = findViewById(R.id.btn_add_education_verify);
        sureButton = findViewById(R.id.btn_education_verify_sure);
        firstItemView = findViewById(R.id.education_one);
        secondItemView = findViewById(R.id.education_two);
        thirdItemView = findViewById(R.id.education_three);
        nameEdit = findViewById(R.id.tedit_name);
        nameEdit.setMyOnClickListener(this);
        sureButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        presenter = new EducationVerifyPresenter(this, this);
        firstItemView.setTv_education_item("教育背景核验一");
        bindItemListeners();
        // Nothing in this class makes the add button visible again, so educationItems keeps its
        // single entry unless it is shown elsewhere.
        addButton.setVisibility(View.GONE);
    }

    @Override
    public void onClickLeftMenu() {
        super.onClickLeftMenu();
        hideSortInput(firstItemView.getTeditSchool());
    }

    /**
     * Each listener sets currentItemIndex, and for date fields dateType, before opening a picker,
     * because onDegreeSelected and onDateSelected route the value using only these fields.
     */
    private void bindItemListeners() {
        firstItemView.setTeditEducationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    currentItemIndex = 1;
                    presenter.showDegreePicker(EducationVerifyActivity.this);
                }
            }
        });
        firstItemView.setTeditEntranceListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    currentItemIndex = 1;
                    dateType = 0;
                    // Every item shares selectedDate, so the picker opens at whichever date was
                    // chosen last, in any item or field.
                    presenter.showDatePicker(selectedDate, EducationVerifyActivity.this);
                }
            }
        });
        firstItemView.setTeditGraducationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    currentItemIndex = 1;
                    dateType = 1;
                    presenter.showDatePicker(selectedDate, EducationVerifyActivity.this);
                }
            }
        });


        secondItemView.setTeditEducationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    currentItemIndex = 2;
                    presenter.showDegreePicker(EducationVerifyActivity.this);
                }
            }
        });
        secondItemView.setTeditEntranceListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    currentItemIndex = 2;
                    dateType = 0;
                    presenter.showDatePicker(selectedDate, EducationVerifyActivity.this);
                }
            }
        });
        secondItemView.setTeditGraducationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    currentItemIndex = 2;
                    dateType = 1;
                    presenter.showDatePicker(selectedDate, EducationVerifyActivity.this);
                }
            }
        });


        thirdItemView.setTeditEducationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    currentItemIndex = 3;
                    presenter.showDegreePicker(EducationVerifyActivity.this);
                }
            }
        });
        thirdItemView.setTeditEntranceListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    currentItemIndex = 3;
                    dateType = 0;
                    presenter.showDatePicker(selectedDate, EducationVerifyActivity.this);
                }
            }
        });
        thirdItemView.setTeditGraducationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    currentItemIndex = 3;
                    dateType = 1;
                    presenter.showDatePicker(selectedDate, EducationVerifyActivity.this);
                }
            }
        });
    }

    @Override
    protected void initData() {
        selectedDate = DateUtils.formatYear(System.currentTimeMillis());
        // The list starts with one bean for the first item view, and setItems hands this same list
        // to the presenter.
        educationItems = new ArrayList<>();
        EducationItemBean educationItemBean = new EducationItemBean();
        educationItemBean.setItemTitle("教育背景核验一");
        educationItems.add(educationItemBean);
        presenter.setItems(educationItems);
        // The answer arrives asynchronously through showAmount.
        presenter.loadEducationConfig();
    }

    @Override
    protected void onClickView(int viewId) {
        switch (viewId) {
            case R.id.tedit_name: //核验人
                presenter.openAuthorization(this);
                break;
            // With one item, the first view is saved and the second is revealed if complete. With
            // two items, the third is revealed the same way. At three items only a message is
            // shown.
            case R.id.btn_add_education_verify://增加核查
                if (isLogin()) {
                    if (educationItems != null && educationItems.size() < 2) {
                        // The views are saved first so that isLastItemComplete checks what is on
                        // screen; it shows a message and returns false if any of the last bean's
                        // five fields is empty.
                        presenter.saveFirstItem(firstItemView);
                        if (presenter.isLastItemComplete()) {
                            secondItemView.setVisibility(View.VISIBLE);
                            secondItemView.setTv_education_item("教育背景核验二");
                            EducationItemBean educationBean = new EducationItemBean();
                            educationBean.setItemTitle("教育背景核验二");
                            // getItems returns this same list, so the add below also grows the
                            // presenter's items and keeps bean index 1 paired with secondItemView.
                            educationItems = presenter.getItems();
                            educationItems.add(educationBean);
                        }
                    } else if (educationItems != null && educationItems.size() < 3) {
                        presenter.saveFirstItem(firstItemView);
                        presenter.saveSecondItem(secondItemView);
                        if (presenter.isLastItemComplete()) {
                            thirdItemView.setVisibility(View.VISIBLE);
                            thirdItemView.setTv_education_item("教育背景核验三");
                            EducationItemBean educationBean = new EducationItemBean();
                            educationBean.setItemTitle("教育背景核验三");
                            educationItems = presenter.getItems();
                            educationItems.add(educationBean);
                        }
                    } else {
                        showMessage(getResources().getString(R.string.string_education_verify_no_more));
                    }
                }
                break;
            case R.id.btn_education_verify_sure://确定
                if (isLogin()) {
                    // Copies only as many views as there are beans, because saveSecondItem and
                    // saveThirdItem index into the list.
                    if (educationItems.size() == 1) {
                        presenter.saveFirstItem(firstItemView);
                    } else if (educationItems.size() == 2) {
                        presenter.saveFirstItem(firstItemView);
                        presenter.saveSecondItem(secondItemView);
                    } else if (educationItems.size() == 3) {
                        presenter.saveFirstItem(firstItemView);
                        presenter.saveSecondItem(secondItemView);
                        presenter.saveThirdItem(thirdItemView);
                    }
                    if (presenter.validateInput(nameEdit.getRTxt())) {
                        // The JSON holds only items with at least one field filled; mark is passed
                        // as false.
                        presenter.submitVerify(verifyCode, GsonUtils.toPrettyJson(presenter.getNonEmptyItems()), false);
                    }
                }
                break;
            // These cases leave currentItemIndex as it is, so the value goes to the item targeted
            // last, or to the first item if none was targeted.
            case R.id.tedit_education://学历选择
                if (isLogin()) {
                    presenter.showDegreePicker(this);
                }
                break;
            case R.id.tedit_entrance://入学时间
                if (isLogin()) {
                    dateType = 0;
                    presenter.showDatePicker(selectedDate, this);
                }
                break;
            case R.id.tedit_graducation://毕业时间
                if (isLogin()) {
                    dateType = 1;
                    presenter.showDatePicker(selectedDate, this);
                }
                break;
        }
    }

    //学历选择
    @Override
    public void onDegreeSelected(String key, int position) {
        // Position 0 is the prompt entry the presenter puts before the degree names, so picking it
        // clears the field; an empty key changes nothing.
        if (!TextUtils.isEmpty(key)) {
            if (position == 0) {
                setItemEducation("");
            } else {
                setItemEducation(key);
            }
        }
    }

    //时间选择
    @Override
    public void onDateSelected(String selectedDate) {
        // Stored before routing so that the next date picker, for any item, opens on this date.
        this.selectedDate = selectedDate;
        if (dateType == 0) {
            setItemEntrance(selectedDate);
        } else if (dateType == 1) {
            setItemGraduation(selectedDate);
        }
    }

    private void setItemEntrance(String value) {
        if (currentItemIndex == 1) {
            firstItemView.setTedit_entrance(value);
        } else if (currentItemIndex == 2) {
            secondItemView.setTedit_entrance(value);
        } else if (currentItemIndex == 3) {
            thirdItemView.setTedit_entrance(value);
        }
    }

    private void setItemGraduation(String value) {
        if (currentItemIndex == 1) {
            firstItemView.setTedit_graducation(value);
        } else if (currentItemIndex == 2) {
            secondItemView.setTedit_graducation(value);
        } else if (currentItemIndex == 3) {
            thirdItemView.setTedit_graducation(value);
        }
    }

    private void setItemEducation(String value) {
        if (currentItemIndex == 1) {
            firstItemView.setTedit_education(value);
        } else if (currentItemIndex == 2) {
            secondItemView.setTedit_education(value);
        } else if (currentItemIndex == 3) {
            thirdItemView.setTedit_education(value);
        }
    }

    @Override
    public void showMessage(String message) {
        // Empty messages are dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(this, message);
        }
    }

    /**
     * Called after the server accepts a submission. For each returned entry it pairs the code with
     * the school name, then opens payment confirmation with that list.
     */
    @Override
    public void showEducationItems(List<EducationItemBean> educationItems) {
        if (educationItems != null && educationItems.size() > 0) {
            presenter.setVerifyList(new ArrayList<>());
            for (int i = 0; i < educationItems.size(); i++) {
                BaseVerifyBean bean = new BaseVerifyBean();
                bean.setBaseVerifyCode(educationItems.get(i).getEducationCode());
                bean.setBaseVerifyName(educationItems.get(i).getEducationSchoolName());
                presenter.getVerifyList().add(bean);
            }
            // The total multiplies the unit price by the size of the shared items list, not the
            // returned list; for example, 30.0 per item with two items gives 60.0.
            presenter.openConfirmPayment(this, verifyName, educationAmount * presenter.getItems().size(), educationAmount, Constants.eventCode1001, (Serializable) presenter.getVerifyList(), verifyCode);
        }
    }

    /**
     * The raw string is shown with a count of 1, and presenter.getPrice() then supplies the parsed
     * value kept as the unit price.
     */
    @Override
    public void showAmount(String educationAmount) {
        if (!TextUtils.isEmpty(educationAmount)) {
            amount = educationAmount;
            presenter.showPriceWithCount(this.amount, moneyText, "", 1);
            this.educationAmount = presenter.getPrice();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // verifyCode is stored even when the name is empty, but then only the data exception
        // message is shown.
        if (requestCode == 0 && data != null) {
            verifyName = data.getStringExtra("verifyName");
            verifyCode = data.getStringExtra("verifyCode");
            if (!TextUtils.isEmpty(verifyName)) {
                nameEdit.setRtxt(verifyName);
            } else {
                showMessage(getResources().getString(R.string.string_data_exception));
            }
        }else if(requestCode == 1005 && resultCode == 2005){
            finish();
        }
    }
}
