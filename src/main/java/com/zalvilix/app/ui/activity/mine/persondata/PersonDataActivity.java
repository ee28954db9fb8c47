/*
 * Lets the signed-in user view and edit their person data (avatar, school, education level and
 * entrance time), with name, enterprise and authentication status shown alongside.
 * EnterpriseDataPresenter2 does the loading, saving, picking, cropping and uploading, and it
 * reports back through the EnterpriseDataView, OSS, photo-dialog and picker callbacks this
 * activity implements. On save, onClickRightMenu either saves at once or first uploads the avatar
 * through the OssUtils built in onStsToken; onOssUppicSuccess then saves with the returned URL.
 * onSaveSuccess writes the values back to enterpriseData and PrefsHelper and leaves the screen.
 * The authentication status is read from the "userAuten" preference in initData and onResume,
 * updated by onAuthenState, and it drives both authentication icons.
 */
package com.zalvilix.app.ui.activity.mine.persondata;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.DateUtils;
import com.zalvilix.app.util.Md5Util;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.image.ImageLoader;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.entity.EnterpriseDataItem;
import com.zalvilix.app.framework.oss.OssUtils;
import com.zalvilix.app.framework.oss.StsTokenItemBean;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.authen.AuthenCompanyIdentfyActivity;
import com.zalvilix.app.ui.activity.authen.AuthenIdentfyActivity;
import com.zalvilix.app.ui.activity.mine.enterprisedata.EnterpriseDataPresenter2;
import com.zalvilix.app.ui.activity.mine.enterprisedata.EnterpriseDataView;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.MyTxtEditHorView;
import com.zalvilix.app.views.dialog.PhotoSelectDialog;
import com.zalvilix.app.views.DegreePickerDialog;
import com.zalvilix.app.views.DatePickerDialog;

import java.util.List;

/**
 * 个人资料
 */
public class PersonDataActivity extends BaseActivity implements OssUtils.OnOssResultListener,
        EnterpriseDataView, PhotoSelectDialog.PhotoSelectListener, DegreePickerDialog.DatePickerListener, DatePickerDialog.DatePickerListener {

    private ImageView authenEnterpriseIcon, authenStatusIcon, avatarImage;
    private MyTxtEditHorView schoolEdit, educationEdit, enterSchoolEdit;
    private RelativeLayout avatarLayout;
    private TextView personNameText, enterpriseNameText, avatarHintText;

    /**
     * Null until initData creates it, so every click, picker and callback path that uses it
     * depends on initData having run.
     */
    private EnterpriseDataPresenter2 presenter;

    /**
     * Set only by onDataLoaded from presenter.getItem2; onSaveSuccess updates it only when it is
     * non-null.
     */
    private EnterpriseDataItem enterpriseData;

    /**
     * Upload credentials; kept across instance-state save and restore under the key "itemBean" and
     * passed on to the presenter with crop results.
     */
    private StsTokenItemBean stsToken;
    /**
     * Built only in onStsToken and only for a non-null token; used for the avatar upload in
     * onClickRightMenu.
     */
    private OssUtils ossUtils;

    private PhotoSelectDialog photoDialog;
    /**
     * Seeds the entrance-time picker in onClickView and is overwritten by each onDateSelected.
     */
    String enterSchoolTime = "";
    private String hrSex = "";//hr性别
    /**
     * Filled from loaded data or from an upload URL; onSaveSuccess writes it to the "userIvatar"
     * preference.
     */
    private String avatarUrl = "";
    /**
     * Loaded from the "userCode" preference; refreshAuthenIcon shows a status icon only when it is
     * non-empty.
     */
    private String userCode = "";//用户编号

    // - 缓存相关变量
    // - 认证状态
    private String authenStatus = "";
    // - 企业名称，缓存在本地
    private String cachedEnterpriseName = "";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the token is saved; on restore it comes back through onRestoreInstanceState.
        outState.putSerializable("itemBean", stsToken);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.get returns Object, hence the cast; if the key is missing the field becomes null.
        stsToken = (StsTokenItemBean) savedInstanceState.get("itemBean");
    }

    /**
     * <p>Description: 显示消息</p>
     */
    @Override
    public void showMessage(String message) {
        // Null or empty messages are dropped, so callers can pass a possibly empty server message
        // without showing a blank toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(this, message);
        }
    }

    /**
     * <p>Description: 获取主布局文件</p>
     *
     * @return The resource ID of the layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_data;
    }

    /**
     * <p>Description: 初始化View</p>
     *
     * @param savedInstanceState Bundle.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binds the views and registers the activity as the click listener for the four clickable
        // views that onClickView switches on.
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitle(getResources().getString(R.string.string_person_data_title));
        setToolbarTitleRight(getResources().getString(R.string.string_save), getResources().getColor(R.color.color_666666));
        authenEnterpriseIcon = (ImageView) findViewById(R.id.iv_go_authen_enterprise);
        authenStatusIcon = (ImageView) findViewById(R.id.iv_person_author);
        avatarImage = (ImageView) findViewById(R.id.iv_person_avatar);
        schoolEdit = (MyTxtEditHorView) findViewById(R.id.mte_hr_school);
        educationEdit = (MyTxtEditHorView) findViewById(R.id.mte_hr_education);
        enterSchoolEdit = (MyTxtEditHorView) findViewById(R.id.mte_hr_enter_school);
        avatarLayout = (RelativeLayout) findViewById(R.id.rel_person_avatar);
        personNameText = (TextView) findViewById(R.id.tv_authen_person_name);
        enterpriseNameText = (TextView) findViewById(R.id.tv_authen_person_enterprise);
        avatarHintText = (TextView) findViewById(R.id.tv_person_ivatar);
        // Assigns the inherited status view that showLoading, showContent and the callbacks switch
        // between.
        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.person_data_multiple_status_view);
        authenEnterpriseIcon.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        educationEdit.setOnClickListener(this);
        enterSchoolEdit.setOnClickListener(this);
    }

    /**
     * <p>Description: 初始化Data</p>
     */
    @Override
    protected void initData() {
        // The entrance-time picker opens on the current year until a time is chosen.
        // onDateSelected then replaces that value.
        enterSchoolTime = DateUtils.formatYear(System.currentTimeMillis());
        presenter = new EnterpriseDataPresenter2(this, this, this);
        // Called straight after construction; onNoNetWorkloading repeats the same pair, so a retry
        // reissues the initial requests.
        presenter.onDestroyData();
        presenter.onPauseData();
        //获取认证状态
        PrefsHelper sp = PrefsHelper.getInstance(MyApplication.getInstance());
        // Falls back to Constants.selectZero when the preference was never written.
        authenStatus = sp.getString2("userAuten", Constants.selectZero);
        // The extra presenter call is skipped only when the stored status equals
        // Constants.pickOne.
        if (!TextUtils.equals(authenStatus, Constants.pickOne)) {
            presenter.onResumeData();
        }
        photoDialog = new PhotoSelectDialog(this, this);
        // Inherited fields: the camera permission to request, and the help text that onTakePhoto
        // also shows when launching the camera throws.
        PERMISSIONS = new String[]{Manifest.permission.CAMERA};
        msg = getResources().getString(R.string.string_help_camera_text);
    }

    /**
     * <p>Description: 点击事件处理</p>
     *
     * @param viewId 点击View的ID
     */
    @Override
    protected void onClickView(int viewId) {
        switch (viewId) {
            //学历选择
            case R.id.mte_hr_education:
                presenter.showDegreePicker(this);
                break;
            //入学时间选择
            case R.id.mte_hr_enter_school:
                presenter.showTypePicker(enterSchoolTime, this);
                break;
            //更换照片
            case R.id.rel_person_avatar:
                showAvatarDialog();
                break;
            //去认证
            case R.id.iv_go_authen_enterprise:
                // With status pickThree and the "personAuthen" flag equal to Constants.onFlag, the
                // personal identity screen opens with isPerson=true; every other combination opens
                // the company screen, and both are started for a result.
                if (TextUtils.equals(authenStatus, Constants.pickThree)) {
                    String personalAuth = PrefsHelper.getInstance(MyApplication.getInstance()).getString2("personAuthen", "0");
                    if (TextUtils.equals(personalAuth, Constants.onFlag)) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isPerson", true);
                        SkipActivityForResult(this, AuthenIdentfyActivity.class, bundle);
                    } else {
                        SkipActivityForResult(this, AuthenCompanyIdentfyActivity.class);
                    }
                } else {
                    SkipActivityForResult(this, AuthenCompanyIdentfyActivity.class);
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onNoNetWorkloading() {
        // Reissues the same two presenter calls as initData.
        presenter.onDestroyData();
        presenter.onPauseData();
    }

    @Override
    public void onClickLeftMenu() {
        // Hides the soft keyboard, using enterSchoolEdit as the anchor view, before the inherited
        // back handling runs.
        hideSortInput(enterSchoolEdit);
        super.onClickLeftMenu();
    }

    /**
     * <p>Description: 设置StsToken</p>
     *
     * @param stsToken StsTokenItemBean.
     */

    @Override
    public void onStsToken(StsTokenItemBean stsToken) {
        // The token is stored even when it is null, but ossUtils is replaced only for a non-null
        // token, so a null token leaves any earlier ossUtils in place.
        this.stsToken = stsToken;
        if (stsToken != null) {
            ossUtils = new OssUtils(stsToken.getAccessKeyId(), stsToken.getAccessKeySecret(), stsToken.getSecurityToken());
            ossUtils.setOnOssResultListener(this);
        }
    }

    /**
     * <p>Description: 保存信息成功</p>
     */

    @Override
    public void onSaveSuccess() {
        // Copies the on-screen values into enterpriseData so the in-memory item matches what was
        // saved, then persists the avatar and name, commits, and leaves the screen.
        mMultipleStatusView.showContent();
        if (enterpriseData != null) {
            enterpriseData.setEducationSchoolName(schoolEdit.getReditTxt());
            enterpriseData.setEducationGrade(educationEdit.getRTxt());
            enterpriseData.setEducationStartTime(enterSchoolEdit.getRTxt());
            enterpriseData.setEnterpriseHrName(personNameText.getText().toString().trim());
            enterpriseData.setEnterpriseHrSex(hrSex);
            enterpriseData.setEnterpriseName(enterpriseNameText.getText().toString().trim());
            enterpriseData.setImage(avatarUrl);
        }
        PrefsHelper prefs = PrefsHelper.getInstance(MyApplication.getInstance());
        prefs.putString2("userIvatar", avatarUrl);
        prefs.putString2("authenPersonName", personNameText.getText().toString().trim());
        // The put calls are followed by commit2, as everywhere in this class.
        prefs.commit2();
        showMessage(mContext.getString(R.string.string_enterprise_data_success));
        onBackPressed();
    }

    /**
     * <p>Description: 数据加载完成</p>
     */

    @Override
    public void onDataLoaded() {
        mMultipleStatusView.showContent();
        // The presenter owns the loaded item; this field only references it for later updates in
        // onSaveSuccess.
        enterpriseData = presenter.getItem2();
        fillEnterpriseViews();
    }

    /**
     * 填充企业信息到View里面
     */
    private void fillEnterpriseViews() {
        // Each view is overwritten only when the loaded value is non-empty, so blank server fields
        // keep the layout's defaults.
        if (enterpriseData != null) {

            if (!TextUtils.isEmpty(enterpriseData.getEducationSchoolName())) {
                schoolEdit.setREdittxt(enterpriseData.getEducationSchoolName());
            }

            if (!TextUtils.isEmpty(enterpriseData.getEducationStartTime())) {
                enterSchoolEdit.setRtxt((enterpriseData.getEducationStartTime())
                );
            }

            if (!TextUtils.isEmpty(enterpriseData.getEducationGrade())) {
                educationEdit.setRtxt(enterpriseData.getEducationGrade());
            }

            if (!TextUtils.isEmpty(enterpriseData.getEnterpriseHrName())) {
                personNameText.setText(enterpriseData.getEnterpriseHrName());
            }

            if (!TextUtils.isEmpty(enterpriseData.getEnterpriseName())) {
                enterpriseNameText.setText(enterpriseData.getEnterpriseName());
                // If the cached name and the status are both non-empty and the status is pickOne,
                // the cached name wins; for example pickOne with cache "A" and server "B" shows
                // "A", while any other status shows "B". The cache is loaded in onResume.
                if (!TextUtils.isEmpty(cachedEnterpriseName) && !TextUtils.isEmpty(authenStatus)) {
                    //只有pickOne状态下使用本地缓存的企业名称
                    if (TextUtils.equals(authenStatus, Constants.pickOne)) {
                        enterpriseNameText.setText(cachedEnterpriseName);
                    } else {
                        enterpriseNameText.setText(enterpriseData.getEnterpriseName());
                    }
                } else {
                    enterpriseNameText.setText(enterpriseData.getEnterpriseName());
                }
            }
            PrefsHelper prefs = PrefsHelper.getInstance(this);
            if (!TextUtils.isEmpty(enterpriseData.getImage())) {
                // The avatar is recorded and drawn only while the activity is not finishing, which
                // avoids loading an image into a closing screen.
                if (mContext != null && !isFinishing()) {
                    // Recording the URL here lets a later save without a new photo send and store
                    // the existing avatar.
                    avatarUrl = enterpriseData.getImage();
                    prefs.putString2("userIvatar", enterpriseData.getImage());
                    prefs.commit2();
                    ImageLoader.getInstance().displayUrlCircle(enterpriseData.getImage(), avatarImage, mContext, R.drawable.icon_default_avatar);
                    avatarHintText.setText(getResources().getString(R.string.string_enterprise_change_ivatar));
                }
            }
        }
    }

    /**
     * <p>Description: 设置授权状态</p>
     *
     * @param authenState 认证状态
     */
    @Override
    public void onAuthenState(String authenState) {
        // Empty states are ignored; otherwise the field, both icons and the "userAuten" preference
        // are updated together.
        if (!TextUtils.isEmpty(authenState)) {
            authenStatus = authenState;
            refreshAuthenIcon(authenState);
            PrefsHelper prefs = PrefsHelper.getInstance(MyApplication.getInstance());
            prefs.putString2("userAuten", authenState);
            prefs.commit2();
        }
    }

    /**
     * <p>Description: 保存按钮被点击</p>
     */

    @Override
    public void onClickRightMenu() {
        super.onClickRightMenu();
        // An empty image name means no new cropped photo is waiting, so the data is saved at once
        // with an empty image URL; otherwise the upload runs first and the save continues in
        // onOssUppicSuccess.
        if (TextUtils.isEmpty(presenter.getImageName())) {
            presenter.saveEnterpriseData(enterpriseNameText.getText().toString().trim(), personNameText.getText().toString().trim(),
                    hrSex, "", "", schoolEdit.getReditTxt(), educationEdit.getRTxt(),
                    enterSchoolEdit.getRTxt(), "");
        } else {
            presenter.uploadEnterpriseImage(avatarImage, ossUtils);
        }
    }

    /**
     * The status icon follows the status argument, falling back to the stored preference when it
     * is empty, while the go-authenticate icon follows the authenStatus field instead.
     */
    private void refreshAuthenIcon(String status) {
        PrefsHelper prefs = PrefsHelper.getInstance(this);
        // - 认证图标
        if (TextUtils.isEmpty(userCode)) {
            // Loaded lazily so the check works even before onResume has filled the field.
            userCode = prefs.getString2("userCode", "");
        }
        if (TextUtils.isEmpty(status)) {
            status = prefs.getString2("userAuten", Constants.selectZero);
        }

        // With an empty userCode none of the success, in-progress or failure branches match, so
        // the status icon keeps whatever image it already has; the same holds for any status that
        // matches no branch.
        if (!TextUtils.isEmpty(userCode) && TextUtils.equals(status, Constants.pickOne)) {
            authenStatusIcon.setImageResource(R.drawable.img_verify_success);
        } else if (!TextUtils.isEmpty(userCode) && TextUtils.equals(status, Constants.pickTwo)) {
            authenStatusIcon.setImageResource(R.drawable.img_verify_ing);
        } else if (TextUtils.isEmpty(userCode) && TextUtils.equals(status, Constants.selectZero)) {

        } else if (!TextUtils.isEmpty(userCode) && TextUtils.equals(status, Constants.pickThree)) {
            authenStatusIcon.setImageResource(R.drawable.img_verify_failure);
        }

        //是否显示【去认证】的图标
        if (TextUtils.equals(authenStatus, Constants.pickThree)) {
            // pickThree shows the re-authenticate icon, pickOne shows the update-enterprise icon,
            // and any other status hides the button.
            authenEnterpriseIcon.setVisibility(View.VISIBLE);
            authenEnterpriseIcon.setImageResource(R.drawable.icon_mine_re_authen);
        } else if (TextUtils.equals(authenStatus, Constants.pickOne)) {
            authenEnterpriseIcon.setVisibility(View.VISIBLE);
            authenEnterpriseIcon.setImageResource(R.drawable.icon_mine_update_enterprise);
        } else {
            authenEnterpriseIcon.setVisibility(View.GONE);
        }
    }

    private void showAvatarDialog() {
        photoDialog.show();
    }

    public void dismissAvatarDialog() {
        // Checked first so that dismissing is skipped when the dialog is not showing.
        if (photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        mMultipleStatusView.showLoading();
    }

    @Override
    public void showContent() {
        mMultipleStatusView.showContent();
    }

    /**
     * 拍照
     */
    @Override
    public void onTakePhoto() {
        dismissAvatarDialog();

        // Without mounted external storage, the camera is never launched and a toast is shown
        // instead.
        if (Md5Util.isExternalStorageMounted()) {
            try {
                // Any exception from launching the camera shows the camera help message. The
                // launch is attempted only when Md5Util.isExternalStorageMounted is true.
                startActivityForResult(presenter.createCameraIntent(), 9162);
            } catch (Exception ignored) {
                ToastUtil.showToast(this, msg);
            }
        } else {
            Toast.makeText(this, "没有sdcard", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 选取照片
     */
    @Override
    public void onPickPhoto() {
        dismissAvatarDialog();
        // Camera and gallery share request code 9162, so onActivityResult passes either result to
        // the same crop step.
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 9162);
    }

    /**
     * 取消
     */
    @Override
    public void onCancel() {
        dismissAvatarDialog();
    }


    /**
     * 学历等级选取回调
     */
    @Override
    public void onDegreeSelected(String degree, int position) {
        // An empty degree is ignored; position 0 clears the field, while any other position shows
        // the chosen text. For example (degree "X", 0) gives "" and (degree "X", 2) gives "X".
        if (!TextUtils.isEmpty(degree)) {
            if (position == 0) {
                educationEdit.setRtxt("");
            } else {
                educationEdit.setRtxt(degree);
            }
        }
    }

    /**
     * <p>
     * Description: 入学时间选取回调
     * </p>
     *
     * @param time 入学时间
     */
    @Override
    public void onDateSelected(String time) {
        // Storing the time makes the next picker open on the chosen value rather than on the
        // current year.
        enterSchoolTime = time;
        enterSchoolEdit.setRtxt(time);
    }

    /**
     * <p>Description: 图片上传oss成功（单张）</p>
     *
     * @param url 上传成功的oss链接
     */

    @Override
    public void onOssUppicSuccess(final String url, boolean isList) {
        // The URL is stored before the save is posted so that onSaveSuccess persists the uploaded
        // avatar; the save runs on the UI thread because it reads the views.
        avatarUrl = url;
        runOnUiThread(new Runnable() {
            public void run() {
                //保存资料
                presenter.saveEnterpriseData(enterpriseNameText.getText().toString().trim(), personNameText.getText().toString().trim(),
                        hrSex, "", "", schoolEdit.getReditTxt(), educationEdit.getRTxt(),
                        enterSchoolEdit.getRTxt(), url);
            }
        });
    }

    @Override
    public void onOssUpListpicSuccess(List<String> urlList) {

    }

    /**
     * <p>Description: 上传oss失败</p>
     */

    @Override
    public void onOssUppicFailure() {
        // Posted to the UI thread because it shows a toast; the presenter is then told to stop.
        runOnUiThread(new Runnable() {
            public void run() {
                ToastUtil.showToast(PersonDataActivity.this, getResources().getString(R.string.string_photo_failure));
                presenter.onStopData();
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, including returns from the authentication screens,
        // so user code, cached enterprise name and status are re-read from preferences.
        super.onResume();
        //每次重新反回界面，重新进行认证相关状态检测与处理
        PrefsHelper prefs = PrefsHelper.getInstance(this);
        userCode = prefs.getString2("userCode", "");
        cachedEnterpriseName = prefs.getString2("enterpriseName", "");
        authenStatus = prefs.getString2("userAuten", "0");
        // Passing "" makes refreshAuthenIcon read the status from preferences, which here equals
        // the authenStatus value just loaded.
        refreshAuthenIcon("");
    }

    /**
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        存放数据的intent.
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 with result 1 is deliberately left without any action.
        if (requestCode == 0 && resultCode == 1) {
        } else {
            // A successful pick or photo under 9162 is handed to the presenter to crop.
            if (requestCode == 9162
                    && resultCode == RESULT_OK) {
                presenter.cropPickedImage(data);
            } else if (requestCode == 6709) {
                //裁剪结果
                presenter.onCropResult(resultCode, data, avatarImage, stsToken);
            } else if (requestCode == 0 && resultCode == 2007) {
                // Request 0 returning 2007 is passed on to the caller as result 2008, and this
                // screen closes.
                setResult(2008);
                finish();
            }
        }
    }

    /**
     * <p>Description: 对应Activity中的onRequestPermissionsResult</p>
     *
     * @param requestCode  请求码
     * @param permissions
     * @param grantResults 回调结果的数组
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 9162 is also the permission request code; if the first result is granted the camera
        // opens directly, otherwise a failure toast is shown.
        switch (requestCode) {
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
        // The inherited handler runs after the local handling for every request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
