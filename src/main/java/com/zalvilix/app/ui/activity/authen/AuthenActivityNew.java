/*
 * Runs the company-verification form. On creation it asks the presenter for an upload token and
 * for any saved enterprise record, then fills the text fields and the licence photo from that
 * record. A picked or captured photo comes back through onActivityResult and is handed to the
 * presenter, which keeps the pending image name. On submit, a new image is uploaded first and its
 * returned path is saved in the upload-success callback; otherwise the record is saved with the
 * existing path. After a successful save the result is written to preferences and the screen
 * closes with result 2007.
 */
package com.zalvilix.app.ui.activity.authen;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.entity.EnterpriseInfoBean;
import com.zalvilix.app.framework.oss.OssUtils;
import com.zalvilix.app.framework.oss.StsTokenItemBean;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.util.Md5Util;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.image.ImageLoader;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.views.MyTxtEditHorView;
import com.zalvilix.app.views.dialog.HelpDialog;
import com.zalvilix.app.views.dialog.PhotoSelectDialog;

import java.util.List;

public class AuthenActivityNew extends BaseActivity implements OssUtils.OnOssResultListener, AuthenCompanyView,
        PhotoSelectDialog.PhotoSelectListener {
    private EnterpriseInfoBean.EnterpriseInfoItem enterpriseInfo;
    private PhotoSelectDialog photoDialog;
    private AuthenPresenter presenter;
    /**
     * Starts empty. It takes the licence image URL from a loaded record or the path returned by an
     * upload, and submit treats empty as no photo chosen.
     */
    private String imgPath = "";
    /**
     * Stays null until a non-null token arrives; while it is null, a valid submit does nothing.
     */
    private OssUtils ossUtils;
    private StsTokenItemBean stsToken;
    private ImageView businessPhoto;
    private Button sureButton;
    private MyTxtEditHorView companyNameView, corporationNameView, companyPhoneView, licenseNumberView;
    private TextView exampleText;
    private HelpDialog helpDialog;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The token and image path are written under the keys that onRestoreInstanceState reads
        // back.
        super.onSaveInstanceState(outState);
        outState.putSerializable("itemBean", stsToken);
        outState.putString("imgPath", imgPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        stsToken = (StsTokenItemBean) savedInstanceState.get("itemBean");
        // Falls back to empty when the bundle has no "imgPath" entry.
        imgPath = savedInstanceState.getString("imgPath", "");
    }

    @Override
    public void reloadAuthenStatus() {
        presenter.loadEnterpriseAuthen();
    }

    @Override
    public void onStsTokenReceived(StsTokenItemBean stsToken) {
        // A null token is stored, clearing the earlier one, but the existing ossUtils is left as
        // it was.
        this.stsToken = stsToken;
        if (stsToken == null) {
            return;
        }
        // Each non-null token builds a new client from its key id, secret and security token, and
        // registers this activity for upload results.
        ossUtils = new OssUtils(stsToken.getAccessKeyId(), stsToken.getAccessKeySecret(),
                stsToken.getSecurityToken());
        ossUtils.setOnOssResultListener(this);
    }

    @Override
    public void showError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(this, msg);
        }
    }

    @Override
    public void onAuthenSuccess(String data) {
        // Stores the server response, the company name as typed in the form and role "1", then
        // commits them together.
        PrefsHelper sp = PrefsHelper.getInstance(MyApplication.getInstance());
        sp.putString2("userAuten", data);
        sp.putString2("enterpriseName", companyNameView.getReditTxt());
        sp.putString2("userRole", "1");
        sp.commit2();
        showError(getResources().getString(R.string.string_autho_company_success));
        // The result is set before super.onBackPressed() so that it is part of the finish.
        setResult(2007);
        super.onBackPressed();
    }

    @Override
    public void onEnterpriseInfoLoaded() {
        // Reads the record from the presenter rather than from a callback argument, so the
        // presenter must hold it before calling this.
        enterpriseInfo = presenter.getEnterpriseInfo();
        fillEnterpriseInfo();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitle(getResources().getString(R.string.string_company_authen));
        // isLoadImg, PERMISSIONS and msg are inherited fields set here. The only permission listed
        // is the camera, and msg is the camera help text.
        isLoadImg = false;
        sureButton = (Button) findViewById(R.id.btn_company_identfy_sure);
        companyNameView = (MyTxtEditHorView) findViewById(R.id.mte_company_name);
        corporationNameView = (MyTxtEditHorView) findViewById(R.id.mte_corporation_name);
        companyPhoneView = (MyTxtEditHorView) findViewById(R.id.mte_company_phone);
        businessPhoto = (ImageView) findViewById(R.id.ibt_authen_business_photo);
        licenseNumberView = (MyTxtEditHorView) findViewById(R.id.mte_business_license_number);
        exampleText = (TextView) findViewById(R.id.tv_example);
        exampleText.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        businessPhoto.setOnClickListener(this);
        presenter = new AuthenPresenter(this, this, this);
        // Both loads start once the views are found, because their callbacks write to these views
        // and fields.
        presenter.loadStsToken();
        presenter.loadEnterpriseInfo();
        photoDialog = new PhotoSelectDialog(this, this);
        PERMISSIONS = new String[] {
                Manifest.permission.CAMERA
        };
        msg = getResources().getString(R.string.string_help_camera_text);
        helpDialog = new HelpDialog(mContext);
    }

    @Override
    public void onClickLeftMenu() {
        // Leaving by the toolbar arrow returns 2008, while key presses and a successful save
        // return 2007.
        hideSortInput(companyPhoneView);
        setResult(2008);
        super.onClickLeftMenu();
    }

    @Override
    public void onKeyDownListener(int keyCode, KeyEvent event) {
        setResult(2007);
        super.onKeyDownListener(keyCode, event);
    }

    @Override
    protected void onClickView(int id) {
        switch (id) {
            case R.id.btn_company_identfy_sure:
                // Validation gets the four form values, with empty strings, null and 0 for inputs
                // this form lacks. After that a pending new image wins and is uploaded. Without
                // one, an empty imgPath shows the missing-photo message. With a loaded record, the
                // stored path is saved directly. Example: editing only the phone of an already
                // verified company leaves getFrontImageName() empty and imgPath holding the stored
                // URL, so saveEnterpriseInfo runs with no upload.
                if (presenter.validateInput(corporationNameView.getReditTxt(), licenseNumberView
                        .getReditTxt(), "", companyPhoneView.getReditTxt(), companyNameView
                        .getReditTxt(), "", null, 0)) {
                    if (ossUtils != null) {
                        if (!TextUtils.isEmpty(presenter.getFrontImageName())) {
                            presenter.uploadImages(ossUtils);
                        } else if (TextUtils.isEmpty(imgPath)) {
                            showError(mContext.getResources().getString(R.string
                                    .string_company_photo_null));
                        } else if (enterpriseInfo != null) {
                            presenter.saveEnterpriseInfo(corporationNameView.getReditTxt(), licenseNumberView
                                    .getReditTxt(), "",
                                    companyPhoneView
                                    .getReditTxt(), companyNameView.getReditTxt(), imgPath, "", "", "", "", "", "");
                        }
                    }
                }
                break;
            case R.id.ibt_authen_business_photo:
                showPhotoDialog();
                break;
            case R.id.tv_example:
                if (helpDialog != null) {
                    helpDialog.show();
                }
                break;
            default:
                break;
        }
    }

    // 填充企业认证信息
    private void fillEnterpriseInfo() {
        // Only non-empty values overwrite fields, so blank entries in the record keep what the
        // form already shows.
        if (enterpriseInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(enterpriseInfo.getEnterpriseName())) {
            companyNameView.setREdittxt(enterpriseInfo.getEnterpriseName());
        }
        if (!TextUtils.isEmpty(enterpriseInfo.getEnterpriseCorporationName())) {
            corporationNameView.setREdittxt(enterpriseInfo.getEnterpriseCorporationName());
        }
        if (!TextUtils.isEmpty(enterpriseInfo.getEnterpriseCorporationMobile())) {
            companyPhoneView.setREdittxt(enterpriseInfo.getEnterpriseCorporationMobile());
        }
        if (!TextUtils.isEmpty(enterpriseInfo.getEnterpriseCertificateCode())) {
            licenseNumberView.setREdittxt(enterpriseInfo.getEnterpriseCertificateCode());
        }
        if (!TextUtils.isEmpty(enterpriseInfo.getEnterpriseCharteredImage())) {
            ImageLoader.getInstance().displayUrl(enterpriseInfo
                            .getEnterpriseCharteredImage(),
                    businessPhoto, R.drawable
                            .img_business_photo);
            // Keeping the stored URL here is what lets submit save without a new upload.
            imgPath = enterpriseInfo
                    .getEnterpriseCharteredImage();
        }
    }

    public void showPhotoDialog() {
        photoDialog.show();
    }

    public void dismissPhotoDialog() {
        // The isShowing check lets every photo-dialog callback call this even if the dialog is
        // already closed.
        if (photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
    }

    @Override
    public void onTakePhoto() {
        dismissPhotoDialog();
        if (Md5Util.isExternalStorageMounted()) {
            try {
                // Uses request code 9162, the same code as the gallery pick, so onActivityResult
                // handles both results alike. A failure to build or start the camera intent is
                // caught and shown as a toast.
                startActivityForResult(presenter.buildCameraIntent(), 9162);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(this, getResources().getString(R.string.string_photo_failure));
            }
        } else {
            Toast.makeText(this, "没有sdcard", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPickPhoto() {
        dismissPhotoDialog();
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images
                .Media
                .EXTERNAL_CONTENT_URI), 9162);
    }

    @Override
    public void onCancel() {
        dismissPhotoDialog();
    }

    @Override
    public void onOssUpListpicSuccess(List<String> data) {

    }

    @Override
    public void onOssUppicSuccess(String data, boolean isSuccess) {
        // Set before posting, so the Runnable saves the uploaded path. The isSuccess flag is not
        // read.
        imgPath = data;
        // The save is posted to the UI thread because it reads the text views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenter.saveEnterpriseInfo(corporationNameView.getReditTxt(), licenseNumberView
                                .getReditTxt(), "",
                        companyPhoneView
                                .getReditTxt(), companyNameView.getReditTxt(), imgPath, "", "", "", "", "", "");
            }
        });
    }

    @Override
    public void onOssUppicFailure() {
        // On upload failure the toast and the progress dismissal are both posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(AuthenActivityNew.this, AuthenActivityNew.this
                        .getResources
                                ().getString(R
                        .string.string_photo_failure));
                presenter.dismissProgress();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 0 with result 1 finishes the activity. Code 9162 (camera or gallery) goes to
        // handleCropResult only on RESULT_OK, so a cancelled pick is ignored. Code 6709 with
        // result 0 clears image 0; any other result passes the crop data and the photo view on.
        if (requestCode == 0 && resultCode == 1) {
            finish();
        } else if (requestCode == 9162 && resultCode == RESULT_OK) {
            presenter.handleCropResult(data, true);
        } else if (requestCode == 6709) {
            if (resultCode == 0) {
                presenter.clearImage(0);
            } else {
                presenter.handleCropActivityResult(resultCode, data, businessPhoto);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        if (requestCode == 9162) {
            // An empty grantResults array counts as denied. When granted, the camera starts at
            // once with the same request code 9162.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //调用相机
                startActivityForResult(presenter.buildCameraIntent(), 9162);
            } else {
                ToastUtil.showToast(this, "获取拍照权限失败！");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authen_new;
    }
}
