/*
 * Screen where the user enters an email, up to 200 characters of content, a feedback type and up
 * to three images, backed by FeedbackPresenter. Startup fetches an STS token, which becomes the
 * OssUtils client for uploads. Tapping an image opens PhotoSelectDialog; the camera or gallery
 * result goes to the presenter, which starts a crop, and the crop result shows the picture and
 * reveals the next slot. Submit validates the form, then either uploads the images and saves with
 * their paths from the OSS callback, or saves at once. On success it stores an empty FeedbackBean
 * under "feedback" and leaves the screen.
 */
package com.zalvilix.app.ui.activity.mine.feedback;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.entity.FeedbackBean;
import com.zalvilix.app.framework.oss.OssUtils;
import com.zalvilix.app.framework.oss.StsTokenItemBean;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.GsonUtils;
import com.zalvilix.app.util.Md5Util;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.views.MyEditTextNoEmoji;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;
import com.zalvilix.app.views.dialog.PhotoSelectDialog;

import java.util.List;

public class FeedbackVerifyActivity extends BaseActivity implements OssUtils.OnOssResultListener, FeedbackView, CustomConfirmDialog.StateDialogListener, PhotoSelectDialog.PhotoSelectListener {
    /**
     * Set when the token arrives and kept across recreation through the instance state.
     */
    private StsTokenItemBean stsTokenBean;
    /**
     * Built from the STS credentials in onStsTokenLoaded; it stays null until then, and
     * uploadImages receives whatever it holds.
     */
    private OssUtils ossUtils;
    private Button submitButton;
    private MyEditTextNoEmoji emailEdit, contentEdit;
    private PhotoSelectDialog loadingDialog;
    /**
     * "-1" means no type chosen yet, and validateFeedback rejects it.
     */
    private String feedbackType = "-1";
    private RadioButton questionRadio, functionRadio, workTogetherRadio, otherRadio;
    private ImageView imageOne, imageTwo, imageThree;
    /**
     * Slot picked last. Both the camera/gallery result and the crop result read it, so it must not
     * change between picking and the crop result.
     */
    private int imageIndex = 0;
    private boolean saved = false;
    private TextView monitorText;
    private FeedbackPresenter presenter;
    @Override
    public void onStsTokenLoaded(StsTokenItemBean stsTokenBean) {
        // A null token is ignored, which leaves any earlier OssUtils in place.
        if (stsTokenBean != null) {
            this.stsTokenBean = stsTokenBean;
            ossUtils = new OssUtils(stsTokenBean.getAccessKeyId(), stsTokenBean.getAccessKeySecret(), stsTokenBean.getSecurityToken());
            ossUtils.setOnOssResultListener(this);
        }
    }
    @Override
    public void showMessage(String message) {
        // Empty messages are dropped, so callers may pass text without checking it.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(this, message);
        }
    }
    @Override
    public void onFeedbackSaved() {
        // Writes an empty FeedbackBean under "feedback" in preferences before leaving the screen.
        saved = true;
        PrefsHelper prefsHelper = PrefsHelper.getInstance(MyApplication.getInstance());
        prefsHelper.putObject(MyApplication.getInstance(), "feedback", new FeedbackBean());
        prefsHelper.commit2();
        showMessage(getResources().getString(R.string.strin_save_feedback_success));
        onBackPressed();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onRestoreInstanceState reads.
        outState.putSerializable("itemBean", stsTokenBean);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        stsTokenBean = (StsTokenItemBean) savedInstanceState.get("itemBean");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_verify;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitle(getResources().getString(R.string.string_feedback_title));

        contentEdit = (MyEditTextNoEmoji) findViewById(R.id.et_feedback_content);
        monitorText = (TextView) findViewById(R.id.feedback_monitor);
        emailEdit = (MyEditTextNoEmoji) findViewById(R.id.et_feedback_email);
        questionRadio = (RadioButton) findViewById(R.id.rbt_type_question);
        functionRadio = (RadioButton) findViewById(R.id.rbt_type_function);
        workTogetherRadio = (RadioButton) findViewById(R.id.rbt_type_work_together);
        otherRadio = (RadioButton) findViewById(R.id.rbt_type_other);
        imageOne = (ImageView) findViewById(R.id.img_one);
        imageTwo = (ImageView) findViewById(R.id.img_two);
        imageThree = (ImageView) findViewById(R.id.img_three);
        submitButton = (Button) findViewById(R.id.btn_upload_feedback);

        questionRadio.setOnClickListener(this);
        functionRadio.setOnClickListener(this);
        workTogetherRadio.setOnClickListener(this);
        otherRadio.setOnClickListener(this);
        imageOne.setOnClickListener(this);
        imageTwo.setOnClickListener(this);
        imageThree.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Only the first slot shows at first; onActivityResult reveals the next slot after each
        // crop result.
        imageTwo.setVisibility(View.INVISIBLE);
        imageThree.setVisibility(View.INVISIBLE);

        // The activity serves as the Activity, the Context and the view; the token fetch starts at
        // once so uploads can be set up.
        presenter = new FeedbackPresenter(this, this, this);
        presenter.fetchStsToken();

        loadingDialog = new PhotoSelectDialog(this, this);
        // Sets the inherited fields to the camera permission and its help text.
        PERMISSIONS = new String[]{Manifest.permission.CAMERA};
        msg = getResources().getString(R.string.string_help_camera_text);
    }

    @Override
    protected void initData() {
        // Content is capped at 200 characters, and the counter shows the current length as n/200.
        contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (contentEdit.getText().toString().length() <= 300) {
                    monitorText.setText(contentEdit.getText().toString().length() + "/200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClickLeftMenu() {
        super.onClickLeftMenu();
    }

    @Override
    protected void onClickView(int viewId) {
        // Radio buttons set the type code sent to the server; image taps choose the slot and open
        // the photo chooser.
        switch (viewId) {
            case R.id.rbt_type_question:
                feedbackType = Constants.pageFour;
                break;
            case R.id.rbt_type_function:
                feedbackType = Constants.pageFive;
                break;
            case R.id.rbt_type_work_together:
                feedbackType = Constants.pageSix;
                break;
            case R.id.rbt_type_other:
                feedbackType = Constants.pageZero;
                break;
            case R.id.img_one:
                imageIndex = 0;
                showLoading();
                break;
            case R.id.img_two:
                imageIndex = 1;
                showLoading();
                break;
            case R.id.img_three:
                imageIndex = 2;
                showLoading();
                break;
            case R.id.btn_upload_feedback:
                // Text is trimmed before validation and again when sent. With a first image, the
                // upload runs first and saving continues in onOssUpListpicSuccess; otherwise
                // feedback is saved with an empty image string.
                if (presenter.validateFeedback(emailEdit.getText().toString().trim(), contentEdit.getText().toString().trim(), feedbackType)) {
                    if (presenter.hasImages()) {
                        presenter.uploadImages(ossUtils);
                    } else {
                        presenter.saveFeedback(emailEdit.getText().toString().trim(), feedbackType, contentEdit.getText().toString().trim(), "");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示选择图片对话框
     */
    public void showLoading() {
        loadingDialog.show();
    }

    /**
     * 隐藏选择图片对话框
     */
    public void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onTakePhoto() {
        hideLoading();
        // The camera is started only when external storage is mounted; any exception from creating
        // the MediaStore entry or starting the camera shows a toast.
        if (Md5Util.isExternalStorageMounted()) {
            try {
                startActivityForResult(presenter.createCameraIntent(), 9162);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(this, getResources().getString(R.string.string_photo_failure));
            }
        } else {
            Toast.makeText(FeedbackVerifyActivity.this, "没有sdcard", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPickPhoto() {
        hideLoading();
        // Gallery picks use the same request code as the camera, so both results go through
        // onImageResult.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 9162);
    }

    @Override
    public void onCancel() {
        hideLoading();
    }

    @Override
    public void onOssUppicSuccess(String filePath, boolean curperformer) {

    }

    @Override
    public void onOssUpListpicSuccess(final List<String> listfilePath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenter.saveFeedback(emailEdit.getText().toString().trim(), feedbackType, contentEdit.getText().toString().trim(), GsonUtils.toPrettyJson(listfilePath));
            }
        });
    }

    @Override
    public void onOssUppicFailure() {
        // After showing the failure, it closes the dialog opened by uploadImages.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(FeedbackVerifyActivity.this, getResources().getString(R.string.string_photo_failure));
                presenter.dismissProgress();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultcode, Intent data) {
        // A result code of -1 is Activity.RESULT_OK; cancelled picks never reach onImageResult, so
        // no slot is touched.
        if (requestCode == 0 && resultcode == 1) {
            finish();
        } else if (requestCode == 9162 && resultcode == -1) {
            presenter.onImageResult(data, imageIndex);
        } else if (requestCode == 6709) {
            // 裁剪结果
            if(imageIndex == 0 && data != null) {
                presenter.showCroppedImage(resultcode, data, imageOne, stsTokenBean);
                imageTwo.setVisibility(View.VISIBLE);
            } else if(imageIndex == 1 && data != null) {
                presenter.showCroppedImage(resultcode, data, imageTwo, stsTokenBean);
                imageThree.setVisibility(View.VISIBLE);
            } else if(imageIndex == 2 && data != null) {
                presenter.showCroppedImage(resultcode, data, imageThree, stsTokenBean);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // The permission request shares the camera's request code; when permission is granted,
            // the camera starts directly.
            case 9162:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(presenter.createCameraIntent(), 9162);
                } else {
                    ToastUtil.showToast(this, "获取拍照权限失败！");
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClickStateDialogSure() {
        // Hides the content field's soft keyboard before leaving.
        hideSortInput(contentEdit);
        onBackPressed();
    }
}
