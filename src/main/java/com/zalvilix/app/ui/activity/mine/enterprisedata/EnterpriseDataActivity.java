/*
 * Runs the screen where an enterprise HR user edits their profile: avatar, enterprise and contact
 * name, job, school, degree and school start date. initData creates the presenter and starts
 * loading. Results come back through the EnterpriseDataView callbacks: onDataLoaded fills the
 * form, onStsToken builds the OSS client and onAuthenState stores the verification state. Saving
 * is gated on validation and on an OSS client existing. With a pending image the avatar is
 * uploaded first, and the save runs from the upload callback with the returned URL. Preference
 * keys userCode, userAuten, enterpriseName and userIvatar are shared with other screens and are
 * reread on every resume to draw the verification badge and arrow.
 */
package com.zalvilix.app.ui.activity.mine.enterprisedata;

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
import com.zalvilix.app.views.DatePickerDialog;
import com.zalvilix.app.views.DegreePickerDialog;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.MyTxtEditHorView;
import com.zalvilix.app.views.dialog.PhotoSelectDialog;

import java.util.List;

/**
 * @ClassName: EnterpriseDataActivity
 * @Description: 编辑用户信息
 */

public class EnterpriseDataActivity extends BaseActivity implements OssUtils.OnOssResultListener,EnterpriseDataView,
        PhotoSelectDialog.PhotoSelectListener,DegreePickerDialog.DatePickerListener,DatePickerDialog.DatePickerListener {
    private RelativeLayout avatarLayout;
    private ImageView avatarImage;
    private TextView avatarLabel,enterpriseNameText,contactsNameText,sexText;
    private MyTxtEditHorView jobEdit;
    /**
     * Created in initData. Every click, save and activity result is routed through it, so it must
     * exist before any of those run.
     */
    private EnterpriseDataPresenter2 dataPresenter;
    private PhotoSelectDialog avatarDialog;
    /**
     * Set by onStsToken and kept across recreation under the "itemBean" key of the saved-state
     * bundle. It is handed to onCropResult when a crop result arrives.
     */
    private StsTokenItemBean stsToken;
    /**
     * Stays null until a non-null token arrives in onStsToken. While it is null, pressing save
     * does nothing.
     */
    private OssUtils ossUtils;
    /**
     * Holds "" until fillData loads an image or an OSS upload returns a URL. On a successful save
     * it is written to the "userIvatar" preference.
     */
    private String avatarUrl = "";
    private EnterpriseDataItem dataItem;
    /**
     * Set only in fillData, and only when the loaded sex equals Constants.replyOk or
     * Constants.replyTwo. Otherwise it stays "" and is passed as-is to validation and save.
     */
    private String hrSex = "";
    private MyTxtEditHorView schoolEdit,educationEdit,enterSchoolEdit;
    private ImageView goAuthorImage,authenArrow;
    /**
     * Reloaded from preferences in onResume. updateAuthenView fills any that are still blank from
     * the same keys.
     */
    private String userCode = "",enterpriseName = "",authenState = "";
    /**
     * Starts as the current year from DateUtils.formatYear in initData and then holds the last
     * picked date. It is passed to the date picker as its starting value.
     */
    String enterTime = "";

    @Override
    public void showMessage(String message) {
        // Null or empty messages are dropped, so no blank toast appears.
        if(!TextUtils.isEmpty(message)){
            ToastUtil.showToast(this,message);
        }
    }
    //获取sts token 成功
    @Override
    public void onStsToken(StsTokenItemBean item) {
        this.stsToken = item;
        // A null token is still stored in stsToken but leaves ossUtils unchanged, which means it
        // stays null on the first call.
        if (item!=null){
            ossUtils = new OssUtils(item.getAccessKeyId(), item.getAccessKeySecret(), item.getSecurityToken());
            // Registers this activity so that upload results arrive in onOssUppicSuccess or
            // onOssUppicFailure.
            ossUtils.setOnOssResultListener(this);
        }
    }
    //保存成功
    @Override
    public void onSaveSuccess() {
        mMultipleStatusView.showContent();

            // Copies the values now on screen back into the item from the last load, so the
            // in-memory copy matches what was just saved.
            dataItem.setEducationSchoolName(schoolEdit.getReditTxt());
            dataItem.setEducationGrade(educationEdit.getRTxt());
            dataItem.setEducationStartTime(enterSchoolEdit.getRTxt());
            dataItem.setEnterpriseHrJob(jobEdit.getReditTxt());
            dataItem.setEnterpriseHrName(contactsNameText.getText().toString().trim());
            dataItem.setEnterpriseHrSex(hrSex);
            dataItem.setEnterpriseName(enterpriseNameText.getText().toString().trim());
            dataItem.setImage(avatarUrl);
            // Stores the avatar URL under "userIvatar"; commit2 is what persists the value put
            // just before it.
            PrefsHelper prefs = PrefsHelper.getInstance(MyApplication.getInstance());
            prefs.putString2("userIvatar",avatarUrl);
            prefs.commit2();

        showMessage(mContext.getString(R.string.string_enterprise_data_success));
        // Leaves the screen once the save has succeeded.
        onBackPressed();
    }
    //请求成功
    @Override
    public void onDataLoaded() {
        mMultipleStatusView.showContent();
        // Takes the item the presenter just loaded and binds it to the views; fillData does
        // nothing when the item is null.
        dataItem = dataPresenter.getItem2();
        fillData();
    }

    @Override
    public void onAuthenState(String message) {
        if(!TextUtils.isEmpty(message)){
            // Only non-empty messages are kept. They are persisted as "userAuten", which initData
            // and the arrow click read back later.
            authenState = message;
            updateAuthenView(authenState);
            PrefsHelper prefs = PrefsHelper.getInstance(MyApplication.getInstance());
            prefs.putString2("userAuten",authenState);
            prefs.commit2();
        }
    }

    /**
     *     //页面销毁前回调的方法
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the STS token across activity recreation so that a crop result arriving afterwards
        // still has it.
        outState.putSerializable("itemBean",stsToken);
    }
    /**
     * 重新启动恢复
     * @param outState
     */
    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // Reads back the token saved above; the cast expects either a StsTokenItemBean or null.
        stsToken = (StsTokenItemBean) outState.get("itemBean");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enterprise_data;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitle(getResources().getString(R.string.string_enterprise_data_title));
        // The right-hand toolbar title works as the save button and is handled in
        // onClickRightMenu.
        setToolbarTitleRight(getResources().getString(R.string.string_save),getResources().getColor(R.color.color_666666));
        avatarLayout = (RelativeLayout) findViewById(R.id.lin_enterprise_avatar);
        avatarImage = (ImageView) findViewById(R.id.iv_enterprise_avatar);
        goAuthorImage = (ImageView) findViewById(R.id.iv_go_enterprise_author);
        enterpriseNameText = (TextView) findViewById(R.id.tv_enterprise_name);
        contactsNameText = (TextView) findViewById(R.id.tv_enterprise_contacts_name);
        jobEdit = (MyTxtEditHorView) findViewById(R.id.mte_enterprise_job);
        schoolEdit = (MyTxtEditHorView) findViewById(R.id.mte_hr_school);
        educationEdit = (MyTxtEditHorView) findViewById(R.id.mte_hr_education);
        enterSchoolEdit = (MyTxtEditHorView) findViewById(R.id.mte_hr_enter_school);
        avatarLabel = (TextView) findViewById(R.id.tv_enterprise_ivatar);
        enterpriseNameText = (TextView) findViewById(R.id.tv_enterprise_name);
        authenArrow = (ImageView) findViewById(R.id.iv_go_authen);
        sexText = (TextView) findViewById(R.id.tv_authen_enterprise_sex);
        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.enterprise_data_multiple_status_view);
        // Only these three views get click listeners here. authenArrow gets its listener in
        // updateAuthenView, and only for some verification states.
        avatarLayout.setOnClickListener(this);
        educationEdit.setOnClickListener(this);
        enterSchoolEdit.setOnClickListener(this);
    }
    @Override
    protected void initData() {
        // Gives the school start date picker a default of the current year until the user picks a
        // date.
        enterTime = DateUtils.formatYear(System.currentTimeMillis());
        dataPresenter = new EnterpriseDataPresenter2(this,this,this);
        // onResumeData is called only when the stored "userAuten" value, which defaults to
        // Constants.selectZero, is not Constants.pickOne. The two calls before it always run.
        dataPresenter.onDestroyData();
        dataPresenter.onPauseData();
        PrefsHelper prefs = PrefsHelper.getInstance(MyApplication.getInstance());
        String authen = prefs.getString2("userAuten", Constants.selectZero);
        if(!TextUtils.equals(authen,Constants.pickOne)){
            dataPresenter.onResumeData();
        }
        avatarDialog = new PhotoSelectDialog(this, this);
        PERMISSIONS = new String[]{Manifest.permission.CAMERA};
        msg = getResources().getString(R.string.string_help_camera_text);
    }
    @Override
    public void onNoNetWorkloading() {
        // Repeats the first two presenter calls of initData but never calls onResumeData.
        dataPresenter.onDestroyData();
        dataPresenter.onPauseData();
    }
    @Override
    public void onClickLeftMenu() {
        // Hides the keyboard attached to the job field before the base class handles back
        // navigation.
        hideSortInput(jobEdit);
        super.onClickLeftMenu();
    }

    @Override
    public void onClickRightMenu() {
        super.onClickRightMenu();
        // Both a passing validation and a built OSS client are required. The fifth argument is
        // always "", matching the empty value passed in the save call.
        if (dataPresenter.validateInput(enterpriseNameText.getText().toString().trim(),contactsNameText.getText().toString().trim(),
                hrSex,jobEdit.getReditTxt(),"") && ossUtils!=null){
            // With no pending image name the data is saved at once with an empty image URL.
            // Otherwise the avatar is uploaded first and onOssUppicSuccess performs the save.
            if (TextUtils.isEmpty(dataPresenter.getImageName())){
                dataPresenter.saveEnterpriseData(enterpriseNameText.getText().toString().trim(),contactsNameText.getText().toString().trim(),
                        hrSex,jobEdit.getReditTxt(),"",schoolEdit.getReditTxt(),educationEdit.getRTxt(),enterSchoolEdit.getRTxt(),"");
            }else {
                dataPresenter.uploadEnterpriseImage(avatarImage,ossUtils);
            }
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

    @Override
    protected void onClickView(int viewId) {
        switch (viewId){
            case R.id.mte_hr_education:
                dataPresenter.showDegreePicker(this);
                break;
            case R.id.mte_hr_enter_school:
                dataPresenter.showTypePicker(enterTime,this);
                break;
            case R.id.lin_enterprise_avatar:showAvatarDialog();
                break;
            // Every branch needs a non-empty stored userCode; the userAuten state defaults to "0".
            // The Constants.pickTwo branch does nothing. The pickOne and pickThree branches open
            // the company screen for a result.
            case R.id.iv_go_authen:
                PrefsHelper prefs = PrefsHelper.getInstance(this);
                String code = prefs.getString2("userCode", "");
                String authen = prefs.getString2("userAuten", "0");
                if (!TextUtils.isEmpty(code) && TextUtils.equals(authen, Constants.pickOne)) {//审核成功
                    SkipActivityForResult(this, AuthenCompanyIdentfyActivity.class);
                } else if (!TextUtils.isEmpty(code) && TextUtils.equals(authen, Constants.pickTwo)) {//审核中
                } else if (!TextUtils.isEmpty(code) && TextUtils.equals(authen, Constants.selectZero)) {//未审核
                    // In the Constants.selectZero state, a personAuthen value equal to
                    // Constants.onFlag opens the personal identity screen and any other value
                    // opens the company screen. Both branches finish this screen.
                    String personAuth = prefs.getString2("personAuthen","0");
                    if(TextUtils.equals(personAuth,Constants.onFlag)){
                        SkipActivityFinish(this, AuthenIdentfyActivity.class);
                    }else {
                        SkipActivityFinish(this, AuthenCompanyIdentfyActivity.class);
                    }

                } else if (!TextUtils.isEmpty(code) && TextUtils.equals(authen, Constants.pickThree)) {
                    SkipActivityForResult(this, AuthenCompanyIdentfyActivity.class);
                }
                break;
        }
    }

    /**
     * 更新认证界面
     * @param authen
     */
    private void updateAuthenView(String authen){
        // Blank fields are filled from preferences. An empty authen argument falls back to the
        // stored "userAuten", which defaults to Constants.selectZero. For example, onResume passes
        // "", so the stored state is used. If userCode is empty or the state matches no branch,
        // the badge and arrow keep their current look.
        PrefsHelper prefs = PrefsHelper.getInstance(this);
        if (TextUtils.isEmpty(userCode)){
            userCode = prefs.getString2("userCode", "");
        }
        if(TextUtils.isEmpty(enterpriseName)){
            enterpriseName = prefs.getString2("enterpriseName","");
        }
        if(!TextUtils.isEmpty(enterpriseName)){
            enterpriseNameText.setText(enterpriseName);
        }
        if(TextUtils.isEmpty(authen)){
            authen = prefs.getString2("userAuten", Constants.selectZero);
        }
        if ( !TextUtils.isEmpty(userCode) && TextUtils.equals(authen, Constants.pickOne)){//审核成功
            goAuthorImage.setVisibility(View.VISIBLE);
            goAuthorImage.setImageResource(R.drawable.img_verify_success);
            authenArrow.setVisibility(View.VISIBLE);
            authenArrow.setOnClickListener(this);
        }else if (!TextUtils.isEmpty(userCode) && TextUtils.equals(authen,Constants.pickTwo)){//审核中
            goAuthorImage.setVisibility(View.VISIBLE);
            goAuthorImage.setImageResource(R.drawable.img_verify_ing);
            authenArrow.setVisibility(View.GONE);
        }else if (!TextUtils.isEmpty(userCode) && TextUtils.equals(authen,Constants.selectZero)){//未审核
            goAuthorImage.setVisibility(View.GONE);
            // The arrow is clickable only in the states where it is shown; in the
            // Constants.pickTwo state it is hidden.
            authenArrow.setOnClickListener(this);
            authenArrow.setVisibility(View.VISIBLE);
        }else if (!TextUtils.isEmpty(userCode) && TextUtils.equals(authen,Constants.pickThree)){//审核失败
            goAuthorImage.setVisibility(View.VISIBLE);
            goAuthorImage.setImageResource(R.drawable.img_verify_failure);
            authenArrow.setVisibility(View.VISIBLE);
            authenArrow.setOnClickListener(this);
        }
    }

    /**
     * 绑定数据
     */
    private void fillData() {
        // Each view is set only when the loaded value is non-empty, so a blank server value leaves
        // the view showing what it already had.
        if (dataItem!=null){
            if(!TextUtils.isEmpty(dataItem.getEducationSchoolName())){
                schoolEdit.setREdittxt(dataItem.getEducationSchoolName());
            }
            if(!TextUtils.isEmpty(dataItem.getEducationStartTime())){
                enterSchoolEdit.setRtxt(dataItem.getEducationStartTime());
            }
            if(!TextUtils.isEmpty(dataItem.getEducationGrade())){
                educationEdit.setRtxt(dataItem.getEducationGrade());
            }
            if(!TextUtils.isEmpty(dataItem.getEnterpriseHrJob())){
                jobEdit.setREdittxt(dataItem.getEnterpriseHrJob());
            }
            if(!TextUtils.isEmpty(dataItem.getEnterpriseHrName())){
                contactsNameText.setText(dataItem.getEnterpriseHrName());
            }
            if(!TextUtils.isEmpty(dataItem.getEnterpriseHrSex())){
                // The sex text and hrSex change only for Constants.replyOk or Constants.replyTwo;
                // any other value leaves both as they were.
                if(TextUtils.equals(dataItem.getEnterpriseHrSex(),Constants.replyOk)){//男
                    sexText.setText(getResources().getString(R.string.string_boy));
                    hrSex = Constants.replyOk;
                }else if(TextUtils.equals(dataItem.getEnterpriseHrSex(),Constants.replyTwo)){
                    sexText.setText(getResources().getString(R.string.string_girl));//女
                    hrSex = Constants.replyTwo;
                }
            }
            // The sex text is hidden whatever value it got, so the loaded sex reaches the save
            // only through hrSex.
            sexText.setVisibility(View.GONE);

            if(!TextUtils.isEmpty(dataItem.getEnterpriseName())){
                // The stored enterprise name wins only when it is non-empty and the state equals
                // Constants.pickOne; otherwise the server's name is shown.
                if(!TextUtils.isEmpty(enterpriseName) && !TextUtils.isEmpty(authenState)
                        && TextUtils.equals(authenState,Constants.pickOne)){
                    enterpriseNameText.setText(enterpriseName);
                }else {
                    enterpriseNameText.setText(dataItem.getEnterpriseName());
                }
            }
            PrefsHelper prefs = PrefsHelper.getInstance(this);
            // The avatar is applied only while the activity is alive. Keeping the URL in avatarUrl
            // and in preferences means a later save without a new upload still has it.
            if(!TextUtils.isEmpty(dataItem.getImage()) && mContext!=null && !isFinishing()){
                avatarUrl = dataItem.getImage();
                prefs.putString2("userIvatar",dataItem.getImage());
                prefs.commit2();
                ImageLoader.getInstance().displayUrlCircle(dataItem.getImage()
                        , avatarImage, mContext, R.drawable.icon_default_avatar);
                avatarLabel.setText(getResources().getString(R.string.string_enterprise_change_ivatar));
            }
        }
    }

    /**
     * 显示头像选择器
     */
    private void showAvatarDialog(){
        avatarDialog.show();
    }

    /**
     * 关闭头像选择器
     */
    public void dismissAvatarDialog(){
        // The check makes this method safe to call when the dialog is already closed.
        if (avatarDialog.isShowing()){
            avatarDialog.dismiss();
        }
    }
    /**
     * 选择拍照
     */
    @Override
    public void onTakePhoto() {
        dismissAvatarDialog();
        // 判断设备是否装有 SDCard
        boolean sdCardExist = Md5Util.isExternalStorageMounted();
        if (sdCardExist) {
            try {
                // Request code 9162 is shared with the gallery pick, so onActivityResult handles
                // both sources the same way.
                startActivityForResult(dataPresenter.createCameraIntent(),
                        9162);
            } catch (Exception e) {
                ToastUtil.showToast(this,getResources().getString(R.string.string_photo_failure));
            }
        } else {
            Toast.makeText(this, "没有sdcard", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 选择从图库选择
     */
    @Override
    public void onPickPhoto() {
        dismissAvatarDialog();
        // Uses the same request code as the camera, so a picked image goes to the same crop step.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 9162);
    }
    /**
     * 选择取消
     */
    @Override
    public void onCancel() {
        dismissAvatarDialog();
    }

    /**
     * 获取图片上传OSS结果
     * @param imageUrl
     * @param isSuccess
     */
    @Override
    public void onOssUppicSuccess(final String imageUrl, final boolean isSuccess) {
        // The save is posted to the UI thread because it reads text from views. The URL returned
        // by the upload becomes the image value sent with the save.
        avatarUrl = imageUrl;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dataPresenter.saveEnterpriseData(enterpriseNameText.getText().toString().trim(),contactsNameText.getText().toString().trim(),
                        hrSex,jobEdit.getReditTxt(),"",schoolEdit.getReditTxt(),educationEdit.getRTxt(),enterSchoolEdit.getRTxt(),imageUrl);
            }
        });
    }
    @Override
    public void onOssUpListpicSuccess(List<String> imageUrlList) {

    }
    @Override
    public void onOssUppicFailure() {
        // Shows the failure toast and calls onStopData on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(EnterpriseDataActivity.this,getResources().getString(R.string.string_photo_failure));
                dataPresenter.onStopData();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent params) {
        // Checks run in this order: (0, 1) is ignored; 9162 with RESULT_OK goes to cropping; 6709
        // with any result goes to onCropResult; (0, 2007) sets result 2008 and finishes. A
        // cancelled 9162 matches nothing and does nothing.
        if (requestCode == 0 && resultCode == 1)
        {
            return;
        }
        if ((requestCode == 9162) && (resultCode == RESULT_OK)) {
            dataPresenter.cropPickedImage(params);
            return;
        }
        if (requestCode == 6709) {
            dataPresenter.onCropResult(resultCode, params,avatarImage,stsToken);
            return;
        }
        if ((requestCode == 0) && resultCode == 2007) {
            setResult(2008);
            finish();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 9162:
                // An empty grantResults array, such as from a cancelled request, is treated the
                // same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(dataPresenter.createCameraIntent(),
                            9162);
                } else {
                    ToastUtil.showToast(this,"获取拍照权限失败！");
                }
                break;
        }

        // The base class still receives every permission result after the case above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDegreeSelected(String educationName,int type) {
        // Empty names are ignored. Type 0 clears the field even though a name came with it.
        if (!TextUtils.isEmpty(educationName)){
            if(type == 0){
                educationEdit.setRtxt("");
            }else {
                educationEdit.setRtxt(educationName);
            }
        }
    }

    @Override
    public void onDateSelected(String time) {
        // Remembering the date makes the picker open at it the next time.
        enterTime = time;
        enterSchoolEdit.setRtxt(time);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PrefsHelper prefs = PrefsHelper.getInstance(this);
        // These values are reread on every resume, so state written to preferences while this
        // screen was in the background appears at once.
        userCode = prefs.getString2("userCode", "");
        enterpriseName = prefs.getString2("enterpriseName", "");
        authenState = prefs.getString2("userAuten","0");
        updateAuthenView("");
    }
}
