/*
 * Runs the personal certification form: contact name, phone, ID number, enterprise name, and front
 * and back ID photos. photoUrls holds the front URL at index 0 and the back URL at index 1.
 * photoIndex picks which view a crop result targets, and pendingPhotoIndex picks which slot a
 * single uploaded URL fills. On submit the input is validated, then the photos are uploaded and
 * onOssUpListpicSuccess saves the form, or the existing URLs are saved directly. After a
 * successful save, showSuccess reloads the status, and showEnterpriseAuthen writes prefs, sets
 * result 2007 and closes.
 */
package com.zalvilix.app.ui.activity.authen.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.entity.PersonInfoBean;
import com.zalvilix.app.framework.oss.OssUtils;
import com.zalvilix.app.framework.oss.StsTokenItemBean;
import com.zalvilix.app.ui.fragment.BaseFragment;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.Md5Util;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.image.ImageLoader;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.views.MyTxtEditHorView;
import com.zalvilix.app.views.dialog.PhotoSelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter, the OSS uploader and the photo dialog call back into this fragment through these
 * interfaces.
 */
public class AuthenPersonIdentfyFragment extends BaseFragment implements OssUtils.OnOssResultListener,
        AuthenView, PhotoSelectDialog.PhotoSelectListener  {
    private MyTxtEditHorView contactNameView;/*联系人姓名*/
    private MyTxtEditHorView enterpriseNameView;/*联系人所在企业名称*/
    private ImageView upPhotoView;/*身份证正面照片*/
    private ImageView downPhotoView;/*身份证背面照片*/
    private Button submitButton;/*提交个人认证信息*/

    private PhotoSelectDialog photoDialog;
    private PersonAuthenPresenter presenter;
    private StsTokenItemBean stsToken;
    private OssUtils ossUtils;
    private PersonInfoBean.PersonInfoItem personInfo;
    /**
     * An empty string in a slot marks an image that has been cropped again and still needs a new
     * URL.
     */
    private List<String> photoUrls;
    private MyTxtEditHorView contactPhoneView;
    private MyTxtEditHorView idCardView;

    private int photoIndex = 0; /*用于判断选择的是那个图片url*/

    /*记录上次选择SDcard图片后剪切所需的图片位置（保存在photoUrls数组中的索引）*/
    private int pendingPhotoIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_authen_person_identfy;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        useEventBus=false;
        contactNameView=(MyTxtEditHorView)rootView.findViewById(R.id.mte_contact_name);
        contactPhoneView=(MyTxtEditHorView)rootView.findViewById(R.id.mte_contact_phone);
        idCardView=(MyTxtEditHorView)rootView.findViewById(R.id.mte_idcard);
        enterpriseNameView=(MyTxtEditHorView)rootView.findViewById(R.id.mte_enterprise_name);
        upPhotoView=(ImageView)rootView.findViewById(R.id.ibt_authen_person_up_photo);
        downPhotoView=(ImageView)rootView.findViewById(R.id.ibt_authen_person_down_photo);
        submitButton=(Button)rootView.findViewById(R.id.btn_person_identfy_sure);
        upPhotoView.setOnClickListener(this);
        downPhotoView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The presenter must exist before the token request and the info load; the token arrives
        // in showStsToken.
        presenter=new PersonAuthenPresenter(this,getActivity(),this);
        presenter.fetchStsToken();
        String userAuten=PrefsHelper.getInstance(MyApplication.getInstance()).getString2("userAuten","");
        // Earlier data is loaded only when a stored status exists and is not Constants.selectZero;
        // otherwise the form starts empty.
        if (!TextUtils.isEmpty(userAuten)&&!TextUtils.equals(userAuten,Constants.selectZero)){
            /*加载已认证的个人信息*/
            presenter.loadPersonInfo();
        }

        photoDialog=new PhotoSelectDialog(getActivity(),this);

        // Starts empty; fillFromPersonInfo adds the stored URLs once onLoadingDone runs.
        photoUrls=new ArrayList<String>();
    }

    @Override
    protected void onViewClick(int viewId) {
        switch (viewId){
            case R.id.ibt_authen_person_up_photo:/*身份证正面照片*/
                // photoIndex must be set before the dialog opens, because the crop result in
                // onActivityResult reads it to choose the view and the slot.
                photoIndex = 0;
                showPhotoDialog();
                break;
            case R.id.ibt_authen_person_down_photo:/*身份证背面照片*/
                photoIndex = 1;
                showPhotoDialog();
                break;
            case R.id.btn_person_identfy_sure:/*提交个人认证信息*/
                if (presenter.validateInput(contactNameView.getReditTxt(), contactPhoneView.getReditTxt()
                        , idCardView.getReditTxt(), enterpriseNameView.getReditTxt(),
                        ossUtils)){
                    // Upload happens in two cases. In the first, no URLs are stored and the
                    // presenter reports both images present. In the second, both slots exist and
                    // either a front image is pending or the back slot is empty. For example,
                    // ["u1", ""] after cropping the back again takes the upload path.
                    if (((photoUrls==null||photoUrls.size()<=0)&&presenter.hasBothImages())
                            ||((photoUrls!=null&&photoUrls.size()>1)&&(presenter.hasFrontImage()||TextUtils.isEmpty(photoUrls.get(1))))){
                        /*上传身份证图片*/
                        presenter.uploadPhotos(ossUtils);
                    }else{
                        // Saving directly needs loaded person data and two stored URLs; otherwise
                        // the missing-photo message is shown.
                        if (personInfo!=null&&photoUrls!=null&&photoUrls.size()>1){
                            /*已有个人认证信息，提交修改后的个人认证信息*/
                            presenter.savePersonInfo(contactNameView.getReditTxt(), contactPhoneView.getReditTxt(),
                                    idCardView.getReditTxt(), enterpriseNameView.getReditTxt(),
                                    photoUrls.get(0).toString(), photoUrls.get(1).toString());
                        }else {
                            showError(getResources().getString(R.string.string_person_idcard_photo_null));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showSuccess() {
        // A saved form triggers a status reload; the new status comes back in
        // showEnterpriseAuthen.
        presenter.loadEnterpriseAuthen();
    }

    @Override
    public void showStsToken(StsTokenItemBean ossToken) {
        // A null token is ignored, so ossUtils keeps its earlier value or null, and validateInput
        // receives it as it is.
        if (ossToken !=null){
            stsToken=ossToken;
            ossUtils = new OssUtils(ossToken.getAccessKeyId(), ossToken.getAccessKeySecret(),
                    ossToken.getSecurityToken());

            ossUtils.setOnOssResultListener(this);
        }
    }

    @Override
    public void showError(final String warning) {
        // Posted to the UI thread so it can be called from upload callbacks, as
        // onOssUpListpicSuccess does.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(warning)){
                    ToastUtil.showToast(getActivity(),warning);
                }
            }
        });
    }

    @Override
    public void showEnterpriseAuthen(String status) {
        PrefsHelper prefsHelper=PrefsHelper.getInstance(MyApplication.getInstance());
        prefsHelper.putString2("userAuten",status);
        // This form stores role "2", while the enterprise form stores "1".
        prefsHelper.putString2("userRole", "2");
        prefsHelper.putString2("authenPersonName",contactNameView.getReditTxt());
        prefsHelper.commit2();

        showError(getResources().getString(R.string.string_autho_person_success));
        getActivity().setResult(2007);
        getActivity().onBackPressed();
    }

    public void showPhotoDialog() {
        photoDialog.show();
    }

    public void reloadItems() {
        if (photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
    }

    @Override
    public void onLoadingDone() {
        // The presenter's data is copied into the field before filling, which lets the submit
        // check it for null.
        personInfo=presenter.getPersonInfo();
        fillFromPersonInfo();
    }

    private void fillFromPersonInfo() {
        if (personInfo!=null){
            if (!TextUtils.isEmpty(personInfo.getEnterpriseName())){
                enterpriseNameView.setREdittxt(personInfo.getEnterpriseName());
            }
            if (!TextUtils.isEmpty(personInfo.getIdentityIdCard())){
                idCardView.setREdittxt(personInfo.getIdentityIdCard());
            }
            if (!TextUtils.isEmpty(personInfo.getIdentityName())){
                contactNameView.setREdittxt(personInfo.getIdentityName());
            }
            if (!TextUtils.isEmpty(personInfo.getIdentityMobile())){
                contactPhoneView.setREdittxt(personInfo.getIdentityMobile());
            }
            // The front URL always goes to index 0. If only a back URL exists, an empty
            // placeholder is added first so that it lands at index 1. For example, only back "b"
            // gives ["", "b"], and front "f" with back "b" gives ["f", "b"].
            if (!TextUtils.isEmpty(personInfo.getIdentityImageUp())){
                photoUrls.add(0,personInfo.getIdentityImageUp());
                ImageLoader.getInstance().displayUrl(personInfo.getIdentityImageUp()
                        ,upPhotoView,R.drawable.img_idcard_up);
            }
            if (!TextUtils.isEmpty(personInfo.getIdentityImageDown())){
                if (photoUrls.isEmpty()){
                    photoUrls.add("");
                }
                photoUrls.add(1,personInfo.getIdentityImageDown());
                ImageLoader.getInstance().displayUrl(personInfo.getIdentityImageDown()
                        ,downPhotoView,R.drawable.img_idcard_down);
            }
        }
    }

    @Override
    public void onTakePhoto() {
        reloadItems();
        // The camera is used only when external storage is mounted; a failure is both printed and
        // shown as a toast.
        if (Md5Util.isExternalStorageMounted()) {
            try {
                Intent intent = presenter.createCameraIntent();
                startActivityForResult(intent, 9162);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(getActivity(),
                        getResources().getString(R.string.string_photo_failure));
            }
        } else {
            Toast.makeText(getActivity(),
                    "没有sdcard", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPickPhoto() {
        reloadItems();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Gallery picks use the same request code as the camera, so both lead to cropPhoto.
        startActivityForResult(intent, 9162);
    }

    @Override
    public void onCancel() {
        reloadItems();
    }

    @Override
    public void onOssUppicSuccess(String str, boolean bIsVideo) {
    }

    @Override
    public void onOssUpListpicSuccess(List<String> list) {
        // A single URL goes into pendingPhotoIndex, so with ["u1", ""] and pending 1 the slot at
        // index 1 is filled. Two URLs fill both slots, or become the list when fewer than two
        // slots exist.
        if (list != null) {
            if (list.size() == 1 && photoUrls.size() >= pendingPhotoIndex){
                photoUrls.set(pendingPhotoIndex, list.get(0));
            }else if (list.size() == 2){
                if (photoUrls != null && photoUrls.size() >= 2){
                    photoUrls.set(0, list.get(0));
                    photoUrls.set(1, list.get(1));
                }else {
                    // From here on photoUrls is the same list object the callback passed in.
                    photoUrls = list;
                }
            }
        }

        /*两张图片都已上传*/
        if (photoUrls != null && photoUrls.size() >= 2) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    /*上传图片成功，调用接口*/
                    presenter.savePersonInfo(contactNameView.getReditTxt(), contactPhoneView.getReditTxt(),
                            idCardView.getReditTxt(), enterpriseNameView.getReditTxt(),
                            photoUrls.get(0).toString(), photoUrls.get(1).toString());
                }
            });
        }else {
            /*上传图片未完成*/
            showError(getResources().getString(R.string.string_data_error_retry));
        }

    }

    @Override
    public void onOssUppicFailure() {
        // The failure is posted to the UI thread for the toast and for hiding the loading
        // indicator.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                ToastUtil.showToast(getActivity(), getResources().getString(R.string.string_photo_failure));
                presenter.hideLoading();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        /*使用SDcard中的图片*/
        if (requestCode == 9162
                && resultCode == Activity.RESULT_OK) {
            // photoIndex is passed on so the presenter knows which side the crop is for.
            presenter.cropPhoto(data, photoIndex);
        }
        /*剪切返回监听*/
        else if (requestCode == 6709) {
            // A crop result with null data is ignored for both sides. On RESULT_OK, an existing
            // front slot is blanked and marked pending so the next single upload refills it.
            // handleCropResult still runs for any result code.
            if (photoIndex == 0 && data != null){/*顶部图*/
                if (resultCode == Activity.RESULT_OK){
                    if (photoUrls != null && photoUrls.size() > 0){/*是否已添加顶地图，有则替换*/
                        pendingPhotoIndex = 0;/*获取新的图片后需要上传图片在photoUrls数组中的索引*/

                        photoUrls.set(photoIndex, "");
                    }
                }
                presenter.handleCropResult(resultCode, data, upPhotoView, stsToken);
            }else if (photoIndex == 1 && data != null){/*底部图*/
                if (resultCode == Activity.RESULT_OK){
                    // The back slot can only be blanked when two slots exist; otherwise
                    // pendingPhotoIndex keeps its earlier value.
                    if (photoUrls != null && photoUrls.size() > 1){
                        pendingPhotoIndex = 1;
                        photoUrls.set(photoIndex, "");
                    }
                }
                presenter.handleCropResult(resultCode, data, downPhotoView, stsToken);
            }
        }

    }
}
