/*
 * Screen for adding an authorization contact, or for editing one when an existing item is passed
 * in; the name, phone and job fields are submitted through AuthorAddPresenter. eventBundle reads
 * the item, header image URL, title and isFinish flag from the launch bundle, and the same values
 * are saved and restored with the instance state. initData then applies them and switches to edit
 * mode when an item is present. The presenter reports back through the AuthorizationCallback
 * methods: reloadData after a successful submit, and showToast and showContent for its other
 * results.
 */
package com.zalvilix.app.ui.activity.myauthorization;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.MyAuthorizationBean;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.image.ImageLoader;
import com.zalvilix.app.views.MyTxtEditHorView;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;

public class AddAuthorActivity extends BaseActivity
        implements AuthorizationCallback, CustomConfirmDialog.StateDialogListener {
    private MyTxtEditHorView nameEdit, phoneEdit, jobEdit;
    private Button submitButton;
    private AuthorAddPresenter presenter;
    private ImageView topImage;
    private String imgTopUrl, authenTitle, verifyCode;
    private MyAuthorizationBean.MyAuthorItemBean authorItem;

    /**
     * initData sets isEditMode from whether an item exists, and the flag is not saved with the
     * state. isFinish decides whether a successful submit closes the screen.
     */
    private boolean isEditMode = false, isFinish = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imgTopUrl", imgTopUrl);
        outState.putString("authenTitle", authenTitle);
        // verifyCode is not saved here; initData reads it again from the restored item.
        outState.putSerializable("itemBean", authorItem);
        outState.putBoolean("isFinish", isFinish);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            imgTopUrl = savedInstanceState.getString("imgTopUrl");
            authenTitle = savedInstanceState.getString("authenTitle");
            authorItem = (MyAuthorizationBean.MyAuthorItemBean) savedInstanceState.getSerializable("itemBean");
            isFinish = savedInstanceState.getBoolean("isFinish", false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_author_add;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitle(this.getResources().getString(R.string.string_my_author_add_title));
        nameEdit = (MyTxtEditHorView) findViewById(R.id.tedit_author_name);
        phoneEdit = (MyTxtEditHorView) findViewById(R.id.tedit_author_phone);
        jobEdit = (MyTxtEditHorView) findViewById(R.id.tedit_author_job);
        submitButton = (Button) findViewById(R.id.btn_author_add_sure);
        topImage = (ImageView) findViewById(R.id.iv_authen_sms_top);
        submitButton.setOnClickListener(this);

    }

    @Override
    public void onClickLeftMenu() {
        // hideSortInput is called on the phone field before the base back handling.
        hideSortInput(phoneEdit);
        super.onClickLeftMenu();
    }

    @Override
    protected void initData() {
        presenter = new AuthorAddPresenter(this, this);
        // An empty title or image URL falls back to the default add title and the default header
        // image.
        if (!TextUtils.isEmpty(authenTitle)) {
            setToolbarTitle(authenTitle);
        } else {
            setToolbarTitle(this.getResources().getString(R.string.string_my_author_add_title));
        }
        if (!TextUtils.isEmpty(imgTopUrl)) {
            ImageLoader.getInstance().displayUrl(imgTopUrl, topImage,
                    R.drawable.icon_authen_sms_top_default);
        } else {
            topImage.setImageResource(R.drawable.icon_authen_sms_top_default);
        }
        // With an item present, the screen edits it: verifyCode and isEditMode are passed to
        // submit, and only non-empty stored values overwrite the fields.
        if (authorItem != null) {
            verifyCode = authorItem.getVerifyCode();
            isEditMode = true;
            if (!TextUtils.isEmpty(authorItem.getVerifyName())) {
                nameEdit.setREdittxt(authorItem.getVerifyName());
            }

            if (!TextUtils.isEmpty(authorItem.getVerifyMobile())) {
                phoneEdit.setREdittxt(authorItem.getVerifyMobile());
            }

            if (!TextUtils.isEmpty(authorItem.getVerifyJob())) {
                jobEdit.setREdittxt(authorItem.getVerifyJob());
            }
        }
    }

    @Override
    protected void eventBundle(Bundle bundle) {
        super.eventBundle(bundle);
        if (bundle != null) {
            authorItem = (MyAuthorizationBean.MyAuthorItemBean) bundle.getSerializable("itemBean");
            imgTopUrl = bundle.getString("imgTop", "");
            // Missing keys fall back to an empty image URL, the default add title and isFinish
            // false.
            authenTitle = bundle.getString("authenTitle", this.getResources().getString(R.string.string_my_author_add_title));
            isFinish = bundle.getBoolean("isFinish",false);
        }
    }

    @Override
    protected void onClickView(int id) {
        switch (id) {
            case R.id.btn_author_add_sure:
                // isAuthenSuccess from the base class has to pass before anything is sent. In add
                // mode verifyCode stays null.
                if (isAuthenSuccess()) {
                    presenter.submit(nameEdit.getReditTxt(), phoneEdit.getReditTxt(),
                            jobEdit.getReditTxt(), verifyCode, isEditMode);
                }
                break;
        }
    }

    @Override
    public void reloadData() {
        // After the success toast, isFinish true leaves the screen; the fields are cleared in both
        // cases.
        onErrorMessage(this.getResources().getString(R.string.string_add_author_success));
        if (isFinish){
            onBackPressed();
        }
        nameEdit.setREdittxt("");
        phoneEdit.setREdittxt("");
        jobEdit.setREdittxt("");
    }

    @Override
    public void showToast(String msg) {
        // A non-empty message is not shown but passed to presenter.requestVerifyCode; an empty one
        // shows the add-failure toast.
        if (!TextUtils.isEmpty(msg)) {
            presenter.requestVerifyCode(msg);
        } else {
            onErrorMessage(this.getResources().getString(R.string.string_add_author_failure));
        }
    }

    @Override
    public void showContent() {
        presenter.showDialog(AddAuthorActivity.this);
    }

    @Override
    public void onClickStateDialogSure() {
    }

    @Override
    public void onErrorMessage(String message) {
        // Empty messages are dropped without a toast.
        if (!TextUtils.isEmpty(message))
            ToastUtil.showToast(AddAuthorActivity.this, message);
    }
}
