/*
 * Feedback form: the user picks one of four types, writes up to 200 characters plus an email,
 * attaches up to three images, and submits through FeedbackPresenter. At start the presenter
 * requests an STS token, and onStsTokenLoaded turns it into an OssUtils uploader. Camera and
 * gallery both return under request 9162, which goes to presenter.onImageResult. Results under
 * 6709 go to showCroppedImage and reveal the next image slot. Submitting validates first. It then
 * either saves at once with an empty image field, or uploads the images and saves from
 * onOssUpListpicSuccess with their URLs as JSON. A successful save clears the stored draft and
 * leaves the screen.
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
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.GsonUtils;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.Md5Util;
import com.zalvilix.app.entity.FeedbackBean;
import com.zalvilix.app.framework.oss.OssUtils;
import com.zalvilix.app.framework.oss.StsTokenItemBean;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.views.MyEditTextNoEmoji;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;
import com.zalvilix.app.views.dialog.PhotoSelectDialog;

import java.util.List;

/**
 * 类描述：意见反馈
 */
public class FeedbackActivity extends BaseActivity implements OssUtils.OnOssResultListener, FeedbackView, CustomConfirmDialog.StateDialogListener, PhotoSelectDialog.PhotoSelectListener {

    private RadioButton typeQuestion, typeFunction, typeTogether, typeOther;
    private MyEditTextNoEmoji contentEdit, emailEdit;
    private TextView wordCounter;
    private ImageView imageOne, imageTwo, imageThree;
    private Button uploadButton;
    /**
     * Stays "-1" until a type button is clicked, and is passed to validateFeedback as it is.
     */
    private String feedbackType = "-1";
    private PhotoSelectDialog photoDialog;
    private FeedbackPresenter presenter;
    /**
     * Slot (0, 1 or 2) that the next picked image fills. It is set before the dialog opens and
     * read in onActivityResult.
     */
    private int selectedImageIndex = 0;
    /**
     * Null until a token arrives. uploadImages receives it as it is.
     */
    private OssUtils ossUtils;
    private StsTokenItemBean stsToken;
    private boolean feedbackSaved = false;

    @Override
    public void onStsTokenLoaded(StsTokenItemBean item) {
        // A null item is ignored, and any earlier uploader is kept.
        if (item != null) {
            stsToken = item;
            ossUtils = new OssUtils(stsToken.getAccessKeyId(), stsToken.getAccessKeySecret(), stsToken.getSecurityToken());
            ossUtils.setOnOssResultListener(this);
        }
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(FeedbackActivity.this, message);
        }
    }

    @Override
    public void onFeedbackSaved() {
        feedbackSaved = true;
        // Replaces whatever was stored under "feedback" with an empty FeedbackBean, then shows a
        // toast and goes back.
        PrefsHelper prefs = PrefsHelper.getInstance(MyApplication.getInstance());
        prefs.putObject(MyApplication.getInstance(), "feedback", new FeedbackBean());
        prefs.commit2();
        showMessage(getResources().getString(R.string.strin_save_feedback_success));
        onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the token across recreation. Android calls onRestoreInstanceState only with a
        // non-null bundle, so the read there needs no null check.
        outState.putSerializable("itemBean", stsToken);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        stsToken = (StsTokenItemBean) savedInstanceState.get("itemBean");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitle(getResources().getString(R.string.string_feedback_title));
        contentEdit = (MyEditTextNoEmoji) findViewById(R.id.et_feedback_content);
        wordCounter = (TextView) findViewById(R.id.feedback_monitor);
        emailEdit = (MyEditTextNoEmoji) findViewById(R.id.et_feedback_email);
        typeQuestion = (RadioButton) findViewById(R.id.rbt_type_question);
        typeFunction = (RadioButton) findViewById(R.id.rbt_type_function);
        typeTogether = (RadioButton) findViewById(R.id.rbt_type_work_together);
        typeOther = (RadioButton) findViewById(R.id.rbt_type_other);
        imageOne = (ImageView) findViewById(R.id.img_one);
        imageTwo = (ImageView) findViewById(R.id.img_two);
        imageThree = (ImageView) findViewById(R.id.img_three);
        uploadButton = (Button) findViewById(R.id.btn_upload_feedback);

        typeQuestion.setOnClickListener(this);
        typeFunction.setOnClickListener(this);
        typeTogether.setOnClickListener(this);
        typeOther.setOnClickListener(this);
        imageOne.setOnClickListener(this);
        imageTwo.setOnClickListener(this);
        imageThree.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        // Slots two and three stay hidden until the slot before each receives a cropped image.
        imageTwo.setVisibility(View.INVISIBLE);
        imageThree.setVisibility(View.INVISIBLE);
        presenter = new FeedbackPresenter(this, this, this);
        presenter.fetchStsToken();
        photoDialog = new PhotoSelectDialog(FeedbackActivity.this, this);
        //模版方法设置权限参数
        PERMISSIONS = new String[]{Manifest.permission.CAMERA};
        msg = getResources().getString(R.string.string_help_camera_text);
    }

    @Override
    protected void initData() {
        // Input is capped at 200 characters, and the counter shows the length over 200, for
        // example "37/200". Because of the cap, the 300 check always passes.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //字数监控
                if (contentEdit.getText().toString().length() <= 300) {
                    wordCounter.setText(contentEdit.getText().toString().length() + "/" + 200);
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
    protected void onClickView(int viewID) {
        switch (viewID) {
            case R.id.rbt_type_question:
                feedbackType = Constants.pageThree;
                break;
            case R.id.rbt_type_function:
                feedbackType = Constants.pageOne;
                break;
            case R.id.rbt_type_work_together:
                feedbackType = Constants.pageTwo;
                break;
            case R.id.rbt_type_other:
                feedbackType = Constants.pageZero;
                break;
            case R.id.img_one:
                selectedImageIndex = 0;
                showPhotoDialog();
                break;
            case R.id.img_two:
                selectedImageIndex = 1;
                showPhotoDialog();
                break;
            case R.id.img_three:
                selectedImageIndex = 2;
                showPhotoDialog();
                break;
            case R.id.btn_upload_feedback:
                // Email and content are trimmed before validation. With images, saving waits for
                // the upload callback; without them, it saves now with an empty string for images.
                if (presenter.validateFeedback(emailEdit.getText().toString().trim(), contentEdit.getText().toString().trim(), feedbackType)) { // 如果验证成功走这里
                    if (presenter.hasImages()) {
                        presenter.uploadImages(ossUtils);
                    } else {
                        presenter.saveFeedback(emailEdit.getText().toString().trim(), feedbackType, contentEdit.getText().toString().trim(), "");
                    }
                }
                break;
        }
    }

    /**
     * 选择相片对话框
     */
    public void showPhotoDialog() {
        photoDialog.show();
    }

    /**
     * 取消相片选择框
     */
    public void hidePhotoDialog() {
        if (photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
    }

    /**
     * 调用相机
     */
    @Override
    public void onTakePhoto() {
        hidePhotoDialog();
        // The camera is started only when external storage is mounted. Any exception while
        // building or starting the intent is turned into a toast.
        if (Md5Util.isExternalStorageMounted()) {
            try {
                startActivityForResult(presenter.createCameraIntent(), 9162);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(FeedbackActivity.this, "无法打开相机", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(FeedbackActivity.this, "没有sdcard", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 调用系统图库选择图片
     */
    @Override
    public void onPickPhoto() {
        hidePhotoDialog();
        // Uses the same request code as the camera, so one result branch handles both sources.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 9162);
    }

    @Override
    public void onCancel() {
        hidePhotoDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 with result 1 closes this screen.
        if (requestCode == 0 && resultCode == 1) {
            finish();
        } else if (requestCode == 9162 && resultCode == RESULT_OK) {
            presenter.onImageResult(data, selectedImageIndex);
        } else if (requestCode == 6709) {
            // Null data is ignored. Filling slot 0 reveals slot 1, filling slot 1 reveals slot 2,
            // and filling slot 2 reveals nothing.
            if (selectedImageIndex == 0 && null != data) {
                presenter.showCroppedImage(resultCode, data, imageOne, stsToken);
                imageTwo.setVisibility(View.VISIBLE);
            } else if (selectedImageIndex == 1 && null != data) {
                presenter.showCroppedImage(resultCode, data, imageTwo, stsToken);
                imageThree.setVisibility(View.VISIBLE);
            } else if (selectedImageIndex == 2 && null != data) {
                presenter.showCroppedImage(resultCode, data, imageThree, stsToken);
            }
        }
    }

    @Override
    public void onOssUppicSuccess(String url, boolean senSuccess) {

    }

    @Override
    public void onOssUpListpicSuccess(final List<String> urls) {
        // Posted to the UI thread because it reads the edit fields. The URL list is serialized
        // with GsonUtils into pretty-printed JSON.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenter.saveFeedback(emailEdit.getText().toString().trim(), feedbackType, contentEdit.getText().toString().trim(), GsonUtils.toPrettyJson(urls));
            }
        });
    }

    @Override
    public void onOssUppicFailure() {
        // Shows the photo failure toast and closes the presenter's progress indicator.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(FeedbackActivity.this, getResources().getString(R.string.string_photo_failure));
                presenter.dismissProgress();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 9162 also serves as the permission request code. When the permission is granted, the
            // camera opens directly.
            case 9162:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(presenter.createCameraIntent(), 9162);
                } else {
                    ToastUtil.showToast(FeedbackActivity.this, "获取拍照权限失败！");
                }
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
        // Hides the keyboard for the content field, then goes back.
        hideSortInput(contentEdit);
        onBackPressed();
    }

}
