/*
 * Screen for requesting colleague verifications: the user picks a verification subject, fills up
 * to three colleague forms and then pays. The activity owns the three form views and copies their
 * contents into the controller's bean list, which grows by one bean for each form shown. On
 * confirm it copies the visible forms into the beans, validates them and asks the controller to
 * save them as JSON. A successful save calls back into submitVerify, which builds the payment list
 * from the colleague codes the server returned. The month pickers are shared, and activeItem and
 * pickerType record which form and which field the next picked month goes to.
 */
package com.zalvilix.app.ui.activity.verify.colleague;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.BaseVerifyBean;
import com.zalvilix.app.entity.ColleagueItemBean;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.DateUtils;
import com.zalvilix.app.util.GsonUtils;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.views.ColleagueItemView;
import com.zalvilix.app.views.MyTxtEditHorView;
import com.zalvilix.app.views.picker.MonthPickerDialog;

import java.io.Serializable;
import java.util.ArrayList;

public class ColleagueVerifyActivity extends BaseActivity implements ColleagueVerifyView, MonthPickerDialog.MonthCallback {
    private ColleagueVerifyController controller;
    private MyTxtEditHorView nameEdit;
    private ColleagueItemView firstColleagueView, secondColleagueView, thirdColleagueView;
    private TextView moneyText;
    private Button addButton, sureButton;
    private String verifyName, verifyCode;
    /**
     * Each title is shown on its form and also stored on the bean created for that form, so each
     * bean carries its form's title.
     */
    private String firstTitle = "同事证明核验一", secondTitle = "同事证明核验二", thirdTitle = "同事证明核验三";
    /**
     * Form number, 1 to 3, that the next onSelected result is written to; showTimePicker sets it
     * before the dialog opens.
     */
    private int activeItem = 1;
    /**
     * Flag values passed to controller.setTime: 0 writes the entry month and 1 writes the quit
     * month.
     */
    private int entryTimeType = 0;
    private int quitTimeType = 1;
    /**
     * Holds -1 until a picker is first opened; after that it holds entryTimeType or quitTimeType.
     */
    private int pickerType = -1;
    /**
     * The month every picker opens on, so opening the quit picker right after choosing an entry
     * month starts from that entry month.
     */
    String selectedDate;

    @Override
    public void showToast(String msg) {
        if(!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(ColleagueVerifyActivity.this, msg);
        }
    }

    @Override
    public void showAmount(String amount) {
        if(!TextUtils.isEmpty(amount)) {
            // The count of 1 shows the price for a single colleague; the payable total is only
            // worked out in submitVerify.
            controller.showPriceWithCount(amount, moneyText, getResources().getString(R.string.string_pay_money_unit), 1);
        }
    }

    @Override
    public void submitVerify() {
        // Runs after a successful save and reads the colleague codes the server returned, so an
        // empty list offers nothing for payment.
        if(controller.getColleagueList() != null && controller.getColleagueList().size() > 0) {
            // The verify list is rebuilt on each call so that a repeated save does not stack old
            // entries.
            controller.setVerifyList(new ArrayList<BaseVerifyBean>());
            for(int i = 0; i < controller.getColleagueList().size(); i ++) {
                BaseVerifyBean verifyBean = new BaseVerifyBean();
                verifyBean.setBaseVerifyCode(controller.getColleagueList().get(i).getColleagueCode());
                verifyBean.setBaseVerifyName(controller.getColleagueList().get(i).getColleagueName() + getResources().getString(R.string.string_verify_workmate_title));
                controller.getVerifyList().add(verifyBean);
            }
            // The total is the unit price times the number of filled forms, so a price of 20 with
            // two filled forms gives 40; verifyName and verifyCode come from the authorization
            // result.
            controller.openConfirmPayment(this, verifyName, controller.getPrice() * controller.getFilledItems().size(), controller.getPrice(), Constants.eventCode1003, (Serializable) controller.getVerifyList(), verifyCode);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_colleague_verify;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitle(getResources().getString(R.string.string_verify_workmate_title));
        nameEdit = findViewById(R.id.tedit_name);
        firstColleagueView = findViewById(R.id.colleague_one);
        secondColleagueView = findViewById(R.id.colleague_two);
        thirdColleagueView = findViewById(R.id.colleague_three);
        moneyText = findViewById(R.id.tv_colleague_money);
        addButton = findViewById(R.id.btn_add_colleague_verify);
        sureButton = findViewById(R.id.btn_colleague_verify_sure);
        nameEdit.setMyOnClickListener(this);
        addButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        firstColleagueView.setTvItemTitle(firstTitle);
        // The second and third views get their titles only when the add button reveals them.
        bindTimeListeners();
    }

    @Override
    protected void initData() {
        // Pickers open on the current month until the user picks one.
        selectedDate = DateUtils.formatMonth(System.currentTimeMillis());
        controller = new ColleagueVerifyController(this, this);
        ColleagueItemBean colleagueItemBean = new ColleagueItemBean();
        colleagueItemBean.setItemTitle(firstTitle);
        // One bean exists from the start to back the first form, because fillFirstItem reads index
        // 0.
        controller.getItems().add(colleagueItemBean);
        // The price arrives later through showAmount.
        controller.loadConfig();
    }

    private void bindTimeListeners() {
        firstColleagueView.setColleagueEntryTimeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(1, entryTimeType);
            }
        });

        firstColleagueView.setColleagueQuitTimeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(1, quitTimeType);
            }
        });

        secondColleagueView.setColleagueEntryTimeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(2, entryTimeType);
            }
        });

        secondColleagueView.setColleagueQuitTimeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(2, quitTimeType);
            }
        });

        thirdColleagueView.setColleagueEntryTimeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(3, entryTimeType);
            }
        });

        thirdColleagueView.setColleagueQuitTimeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(3, quitTimeType);
            }
        });

    }

    /**
     * The parameter shadows the field, and the field is updated so that onSelected knows which
     * form to fill.
     */
    private void showTimePicker(int activeItem, int type) {
        if(isLogin()) {
            this.activeItem = activeItem;
            this.pickerType = type;
            controller.showDatePicker(selectedDate, this);
        }
    }

    @Override
    public void onClickLeftMenu() {
        super.onClickLeftMenu();
        hideSortInput(sureButton);
    }

    @Override
    protected void onClickView(int viewId) {
        switch (viewId) {
            case R.id.tedit_name:
                controller.openAuthorization(this);
                break;
            case R.id.btn_add_colleague_verify:
                if(isLogin()) {
                    // With one bean only the first form is open; its contents are copied in, and a
                    // second form is added only if every field of the first is set, otherwise
                    // isLastItemFilled shows a toast.
                    if((controller.getItems() != null && controller.getItems().size() < 2)) {
                        controller.fillFirstItem(firstColleagueView);
                        if(controller.isLastItemFilled()) {
                            secondColleagueView.setVisibility(View.VISIBLE);
                            secondColleagueView.setTvItemTitle(secondTitle);
                            ColleagueItemBean colleagueItemBean = new ColleagueItemBean();
                            colleagueItemBean.setItemTitle(secondTitle);
                            controller.getItems().add(colleagueItemBean);
                        }
                    } else if((controller.getItems() != null && controller.getItems().size() >= 2) && (controller.getItems() != null && controller.getItems().size() < 3)) {
                        controller.fillFirstItem(firstColleagueView);
                        controller.fillSecondItem(secondColleagueView);
                        if(controller.isLastItemFilled()) {
                            thirdColleagueView.setVisibility(View.VISIBLE);
                            thirdColleagueView.setTvItemTitle(thirdTitle);
                            ColleagueItemBean colleagueItemBean = new ColleagueItemBean();
                            colleagueItemBean.setItemTitle(thirdTitle);
                            controller.getItems().add(colleagueItemBean);
                        }
                    } else {
                        showToast(getResources().getString(R.string.string_education_verify_no_more));
                    }
                }
                break;
            case R.id.btn_colleague_verify_sure:
                if(isLogin()) {
                    // Exactly as many forms are copied as there are beans, so the fill calls never
                    // index past the list.
                    if(controller.getItems().size() == 1) {
                        controller.fillFirstItem(firstColleagueView);
                    } else if(controller.getItems().size() == 2) {
                        controller.fillFirstItem(firstColleagueView);
                        controller.fillSecondItem(secondColleagueView);
                    } else if(controller.getItems().size() == 3) {
                        controller.fillFirstItem(firstColleagueView);
                        controller.fillSecondItem(secondColleagueView);
                        controller.fillThirdItem(thirdColleagueView);
                    }
                    // Validation sees only the filled items, so a fully blank extra form is
                    // dropped rather than rejected.
                    if(controller.validateAll(nameEdit.getRTxt())) {
                        // The save result comes back through the controller's onSaveSuccess, which
                        // calls submitVerify.
                        controller.saveVerify(verifyCode, GsonUtils.toPrettyJson(controller.getFilledItems()));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned intent for request code 0 supplies the subject name and code; the code is
        // later sent with the save and the payment.
        if (requestCode == 0 && data != null) {
            verifyName = data.getStringExtra("verifyName");
            verifyCode = data.getStringExtra("verifyCode");
            if(!TextUtils.isEmpty(verifyName)) {
                nameEdit.setRtxt(verifyName);
            } else {
                showToast(getResources().getString(R.string.string_data_exception));
            }

        } else if(requestCode == 1005 && resultCode == 2005) {
            ColleagueVerifyActivity.this.finish();
        }
    }

    @Override
    public void onSelected(int year, int month) {
        // formatted as yyyy-MM
        selectedDate = year + "-" + (month < 10 ? "0" + month : month);
        // activeItem and pickerType were set by showTimePicker when this picker was opened.
        if(activeItem == 1) {
            controller.setTime(firstColleagueView, selectedDate, pickerType);
        } else if(activeItem == 2) {
            controller.setTime(secondColleagueView, selectedDate, pickerType);
        } else if(activeItem == 3) {
            controller.setTime(thirdColleagueView, selectedDate, pickerType);
        }
    }
}
