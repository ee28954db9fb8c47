/*
 * Runs the enterprise certification form: it binds the form views, creates an
 * EnterpriseAuthenPresenter, asks it for an OSS token and, when the stored status allows, for
 * earlier enterprise data to prefill the form. Pickers for city, degree, entry year and industry
 * report back through the callback methods, and fillCategories turns the chosen industries into
 * JSON strings. On submit the input is validated, then either a newly cropped photo is uploaded
 * and onOssUppicSuccess saves the form, or the form is resaved with the photo URL it already has.
 * A successful save stores status and names in prefs, sets result 2007 and closes the screen.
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
import com.zalvilix.app.entity.CategoryItemBean;
import com.zalvilix.app.entity.EnterpriseInfoBean;
import com.zalvilix.app.framework.oss.OssUtils;
import com.zalvilix.app.framework.oss.StsTokenItemBean;
import com.zalvilix.app.ui.activity.authen.AuthenCompanyView;
import com.zalvilix.app.ui.activity.mine.categoey.MyCategoeyActivity;
import com.zalvilix.app.ui.fragment.BaseFragment;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.DateUtils;
import com.zalvilix.app.util.JsonUtils;
import com.zalvilix.app.util.Md5Util;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.image.ImageLoader;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.views.DatePickerDialog;
import com.zalvilix.app.views.DegreePickerDialog;
import com.zalvilix.app.views.MyTxtEditHorView;
import com.zalvilix.app.views.dialog.PhotoSelectDialog;
import com.zalvilix.app.views.picker.CityPickerDialog;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;

/**
 * The interfaces let the presenter, the OSS uploader, the photo dialog and the pickers call back
 * into this fragment, so its state is changed from several callbacks rather than from one place.
 */
public class AuthenCompanyIdentfyFragment extends BaseFragment implements OssUtils.OnOssResultListener,
        AuthenCompanyView, PhotoSelectDialog.PhotoSelectListener,
        DegreePickerDialog.DatePickerListener, DatePickerDialog.DatePickerListener, CityPickerDialog.CityCallback {
    private PhotoSelectDialog photoDialog;
    private EnterpriseAuthenPresenter presenter;
    /**
     * Kept so the crop result can be handed to presenter.handleCropResult together with the token;
     * it stays null until onStsTokenReceived runs.
     */
    private StsTokenItemBean stsToken;
    private ImageView businessPhotoView;/*营业资格照片*/
    private Button submitButton;/*提交认证*/
    /**
     * Null until a non-null token has arrived; it is passed as-is to validateInput and
     * uploadPhoto.
     */
    private OssUtils ossUtils;
    private MyTxtEditHorView companyNameView;/*企业名称*/
    private MyTxtEditHorView corporationNameView;/*企业法人姓名*/
    private MyTxtEditHorView companyPhoneView;/*企业法人手机号*/
    private MyTxtEditHorView registerAddressView;/*企业注册地址*/
    private MyTxtEditHorView licenseNumberView;/*营业执照编号*/
    private MyTxtEditHorView contactJobView;/*联系人职务*/
    /**
     * Set only by onEnterpriseInfoLoaded; when no new photo is pending, submit saves only if this
     * is non-null.
     */
    private EnterpriseInfoBean.EnterpriseInfoItem enterpriseInfo;
    /*HR信息认证*/
    private MyTxtEditHorView hrSchoolView;/*企业HR毕业学校*/
    private MyTxtEditHorView hrEducationView;/*企业HR学历*/
    private MyTxtEditHorView hrEnterSchoolView;/*企业HR入学时间*/

    private MyTxtEditHorView categoryView;/*所属行业*/

    private List<CategoryItemBean> categoryList;

    /**
     * Each entry is one category serialized as a JSON object string; the list's toString, such as
     * "[{…}, {…}]", is what saveEnterpriseInfo receives. It is null until fillCategories runs or
     * the picker returns an empty selection.
     */
    private ArrayList<String> categoryJsonList;/*企业所属行业*/
    /**
     * Filled either from the loaded enterprise data or from a successful upload, so a resubmit
     * without a new photo can reuse it.
     */
    private String photoUrl;/*营业执照图片地址*/

    @Override
    public void reloadAuthenStatus() {
        presenter.loadEnterpriseAuthen();
    }

    @Override
    public void onStsTokenReceived(StsTokenItemBean ossToken) {
        stsToken = ossToken;
        // A null token leaves ossUtils unchanged, which is null if no earlier token arrived.
        if (stsToken!=null){
            ossUtils = new OssUtils(ossToken.getAccessKeyId(), ossToken.getAccessKeySecret(),
                    ossToken.getSecurityToken());

            // Without this listener the upload result would not reach onOssUppicSuccess, and the
            // form would never be saved after a photo upload.
            ossUtils.setOnOssResultListener(this);
        }
    }

    @Override
    public void showError(String message) {
        if (!TextUtils.isEmpty(message)){
            ToastUtil.showToast(getActivity(),message);
        }
    }

    @Override
    public void onAuthenSuccess(String status) {
        // The name values are read from the form views rather than from the server reply, so they
        // reflect what was just submitted. commit2 runs after all four puts.
        PrefsHelper prefsHelper=PrefsHelper.getInstance(MyApplication.getInstance());
        prefsHelper.putString2("userAuten",status);
        prefsHelper.putString2("enterpriseName",companyNameView.getReditTxt());
        prefsHelper.putString2("authenPersonName",corporationNameView.getReditTxt());
        prefsHelper.putString2("userRole", "1");
        prefsHelper.commit2();

        showError(getResources().getString(R.string.string_autho_company_success));
        // Result code 2007 tells the calling screen that certification succeeded before the
        // activity is closed.
        getActivity().setResult(2007);
        getActivity().onBackPressed();
    }

    @Override
    public void onEnterpriseInfoLoaded() {
        // The presenter holds the loaded data, so it is copied into the field before filling,
        // which lets later submits check it.
        enterpriseInfo=presenter.getEnterpriseInfo();
        fillFromEnterpriseInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_authen_company_identfy;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        useEventBus=false;
        businessPhotoView=(ImageView)rootView.findViewById(R.id.ibt_authen_business_photo);
        submitButton=(Button)rootView.findViewById(R.id.btn_company_identfy_sure);
        companyNameView=(MyTxtEditHorView)rootView.findViewById(R.id.mte_company_name);
        corporationNameView=(MyTxtEditHorView)rootView.findViewById(R.id.mte_corporation_name);
        companyPhoneView=(MyTxtEditHorView)rootView.findViewById(R.id.mte_company_phone);
        registerAddressView=(MyTxtEditHorView)rootView.findViewById(R.id.mte_register_address);
        licenseNumberView=(MyTxtEditHorView)rootView.findViewById(R.id.mte_business_license_number);
        contactJobView=(MyTxtEditHorView)rootView.findViewById(R.id.mte_company_contact_job);
        hrSchoolView=(MyTxtEditHorView)rootView.findViewById(R.id.mte_hr_school);
        hrEducationView=(MyTxtEditHorView)rootView.findViewById(R.id.mte_hr_education);
        hrEnterSchoolView=(MyTxtEditHorView)rootView.findViewById(R.id.mte_hr_enter_school);
        categoryView=(MyTxtEditHorView)rootView.findViewById(R.id.mte_company_categoey);
        // These six views share this fragment as click listener, and their ids are the cases in
        // onViewClick.
        businessPhotoView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        registerAddressView.setOnClickListener(this);
        hrEducationView.setOnClickListener(this);
        hrEnterSchoolView.setOnClickListener(this);
        categoryView.setOnClickListener(this);
        // The presenter must exist before the calls below. The token arrives later through
        // onStsTokenReceived.
        presenter=new EnterpriseAuthenPresenter(this,getActivity(),this);
        presenter.fetchStsToken();
        // The entry-year picker starts at the current year until onDateSelected stores a
        // chosen time.
        hrEnterSchoolTime=DateUtils.formatYear(System.currentTimeMillis());

        // This is the status written by onAuthenSuccess, with an empty default when nothing is
        // stored yet.
        String userAuten=PrefsHelper.getInstance(MyApplication.getInstance()).getString2("userAuten","");
        // loadEnterpriseInfo is called only when a stored status exists and differs from
        // Constants.selectZero.
        if (!TextUtils.isEmpty(userAuten)&&!TextUtils.equals(userAuten,Constants.selectZero)){
            presenter.loadEnterpriseInfo();
        }
        // The dialog reports the user's choice through onTakePhoto, onPickPhoto or onCancel.
        photoDialog=new PhotoSelectDialog(getActivity(),this);
        /*加载城市数据*/
        presenter.loadCities();

        // Starts empty so the industry picker always gets a non-null list; fillFromEnterpriseInfo
        // and onActivityResult replace it later.
        categoryList = new ArrayList<CategoryItemBean>();
    }

    @Override
    protected void onViewClick(int viewId) {
        switch (viewId){
            case R.id.ibt_authen_business_photo:
                showPhotoDialog();
                break;
            case R.id.btn_company_identfy_sure:
                /*提交企业认证信息*/
                if(presenter.validateInput(corporationNameView.getReditTxt(), licenseNumberView.getReditTxt()
                                         , registerAddressView.getRTxt(), companyPhoneView.getReditTxt()
                                         , companyNameView.getReditTxt(), contactJobView.getReditTxt()
                                         , categoryJsonList, ossUtils)) {

                    // A non-empty photo name means a cropped photo is waiting; the save then
                    // happens later in onOssUppicSuccess, not here.
                    if (!TextUtils.isEmpty(presenter.getPhotoName())){/*修改已获取到的图片url，上传图片到oss*/
                        presenter.uploadPhoto(businessPhotoView, ossUtils);
                    }else {
                        if (TextUtils.isEmpty(photoUrl)){
                            /*营业执照照片地址为空*/
                            showError(getResources().getString(R.string.string_company_photo_null));
                        }else {
                            /*已有企业信息，有修改过或者无修改的信息 重新提交信息*/
                            if (enterpriseInfo!=null){
                                presenter.saveEnterpriseInfo(corporationNameView.getReditTxt(), licenseNumberView.getReditTxt(),
                                        registerAddressView.getRTxt(), companyPhoneView.getReditTxt(),
                                        companyNameView.getReditTxt(), photoUrl,
                                        hrSchoolView.getReditTxt(), hrEducationView.getRTxt(),
                                        hrEnterSchoolView.getRTxt(), contactJobView.getReditTxt(),
                                        categoryJsonList.toString());
                            }
                        }
                    }
                }

                break;
            case R.id.mte_register_address:
                /*选择注册地址*/
                presenter.showCityPicker(this, presenter.getCities());
                break;
            case R.id.mte_hr_education:
                /*选择hr学历*/
                presenter.showEducationPicker(this);
                break;
            case R.id.mte_hr_enter_school:
                /*选择hr入学时间*/
                presenter.showOptionPicker(hrEnterSchoolTime, this);
                break;
            case R.id.mte_company_categoey:
                /*选择企业所属行业*/
                Bundle bundle = new Bundle();
                // The current selection is passed in so the picker opens with it. Its result comes
                // back with request code 0, which onActivityResult matches.
                bundle.putSerializable("categoeyList", (Serializable) categoryList);
                startActivityForResult(new Intent(getActivity(), MyCategoeyActivity.class).putExtras(bundle), 0);
                break;
            default:
                break;
        }
    }

    /*填充企业认证信息*/
    private void fillFromEnterpriseInfo() {
        // A field is only set when the loaded value is non-empty, so an empty value on the server
        // leaves whatever the view already shows.
        if (enterpriseInfo!=null){
            if(!TextUtils.isEmpty(enterpriseInfo.getEnterpriseName())){/*企业名称*/
                companyNameView.setREdittxt(enterpriseInfo.getEnterpriseName());
            }
            if (!TextUtils.isEmpty(enterpriseInfo.getEnterpriseCorporationName())){/*企业法人姓名*/
                corporationNameView.setREdittxt(enterpriseInfo.getEnterpriseCorporationName());
            }
            if (!TextUtils.isEmpty(enterpriseInfo.getEnterpriseCorporationMobile())){/*企业法人手机号*/
                companyPhoneView.setREdittxt(enterpriseInfo.getEnterpriseCorporationMobile());
            }
            if (!TextUtils.isEmpty(enterpriseInfo.getEnterpriseCharteredAddress())){/*企业所在地址*/
                // The address, entry time and degree views use setRtxt because they are filled by
                // pickers; submit reads them back with getRTxt.
                registerAddressView.setRtxt(enterpriseInfo.getEnterpriseCharteredAddress());
            }
            if (!TextUtils.isEmpty(enterpriseInfo.getEnterpriseCertificateCode())){/*营业执照编号*/
                licenseNumberView.setREdittxt(enterpriseInfo.getEnterpriseCertificateCode());
            }
            if (!TextUtils.isEmpty(enterpriseInfo.getEnterpriseHrJob())){/*联系人职务*/
                contactJobView.setREdittxt(enterpriseInfo.getEnterpriseHrJob());
            }
            if (!TextUtils.isEmpty(enterpriseInfo.getEducationSchoolName())){/*企业HR毕业学校*/
                hrSchoolView.setREdittxt(enterpriseInfo.getEducationSchoolName());
            }
            if (!TextUtils.isEmpty(enterpriseInfo.getEducationStartTime())){/*企业HR入学时间*/
                hrEnterSchoolView.setRtxt(enterpriseInfo.getEducationStartTime());
            }
            if (!TextUtils.isEmpty(enterpriseInfo.getEducationGrade())){/*企业HR学历*/
                hrEducationView.setRtxt(enterpriseInfo.getEducationGrade());
            }
            if (!TextUtils.isEmpty(enterpriseInfo.getEnterpriseCharteredImage())){
                ImageLoader.getInstance().displayUrl(enterpriseInfo.getEnterpriseCharteredImage(),businessPhotoView,R.drawable.img_business_photo);
                // Storing the URL lets a later submit without a new photo pass validation of
                // photoUrl and resend this image.
                photoUrl=enterpriseInfo.getEnterpriseCharteredImage();
            }

            try {
                // The category value is turned into text and parsed as a JSON list. If it is null
                // or the JSON is bad, the exception is swallowed and categoryList keeps its
                // previous value.
                String category = enterpriseInfo.getCompanyCategory().toString();
                categoryList = MyApplication.getInstance().getGson().fromJson(category, new TypeToken<List<CategoryItemBean>>() {}.getType());

                // With no categories, fillCategories is skipped and categoryJsonList stays as it
                // was, possibly null.
                if (categoryList != null && categoryList.size() > 0){
                    fillCategories(categoryList);
                }
            } catch (Exception e) {
            }
        }
    }

    public void showPhotoDialog() {
        photoDialog.show();
    }

    public void reloadItems() {
        // Each dialog callback calls this first, so the dialog is closed before the camera,
        // gallery or cancel action.
        if (photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
    }

    @Override
    public void onTakePhoto() {
        reloadItems();
        // The camera is used only when external storage is mounted. An exception from building or
        // starting the intent is only printed.
        if (Md5Util.isExternalStorageMounted()) {
            try {
                Intent intent = presenter.createCameraIntent();
                // Camera and gallery share request code 9162, so onActivityResult sends both to
                // cropPhoto.
                startActivityForResult(intent, 9162);
            } catch (Exception e) {
                e.printStackTrace();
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
        startActivityForResult(intent, 9162);
    }

    @Override
    public void onCancel() {
        reloadItems();
    }

    @Override
    public void onOssUppicSuccess(final String picUrl, boolean bIsVideo) {
        // The URL is stored first, so a later resubmit can reuse it. The save is posted to the UI
        // thread because it reads the form views.
        photoUrl=picUrl;
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                /*上传图片成功，调用接口提交后台*/
                presenter.saveEnterpriseInfo(corporationNameView.getReditTxt(), licenseNumberView.getReditTxt(),
                        registerAddressView.getRTxt(), companyPhoneView.getReditTxt(),
                        companyNameView.getReditTxt(), picUrl,
                        hrSchoolView.getReditTxt(), hrEducationView.getRTxt(),
                        hrEnterSchoolView.getRTxt(), contactJobView.getReditTxt(),
                        categoryJsonList.toString());
            }
        });
    }

    @Override
    public void onOssUpListpicSuccess(List<String> list) {

    }

    @Override
    public void onOssUppicFailure() {
        // The failure is posted to the UI thread for the toast and for hiding the loading
        // indicator.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // After the failure toast only the loading is hidden; the next submit uses the
                // same ossUtils.
                ToastUtil.showToast(getActivity(), getResources().getString(R.string.string_photo_failure));
                /*图片上传失败*/
                presenter.hideLoading();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Request code 9162 (picked or captured photo) leads to the crop, 6709 (crop result) shows
        // the image and prepares the upload, and 0 is the industry picker.
        if (requestCode == 9162
                && resultCode == Activity.RESULT_OK) {
            presenter.cropPhoto(data);
        } else if (requestCode == 6709) {
            presenter.handleCropResult(resultCode, data, businessPhotoView, stsToken);
        }else if (requestCode == 0 && data != null){
            categoryList = (List<CategoryItemBean>) data.getSerializableExtra("CategoryItemList");

            if (categoryList != null && categoryList.size() > 0){
                fillCategories(categoryList);
            }else {
                categoryJsonList = new ArrayList<String>();
                categoryView.setRtxt("");
            }
        }
    }

    /**
     * Both strings are rebuilt from scratch on each fillCategories call.
     */
    String categoryCodes;
    String categoryNames;
    private void fillCategories(List<CategoryItemBean> categoryList) {
        categoryJsonList = new ArrayList<String>();
        categoryCodes = "";
        categoryNames = "";
        // Empty codes or names are skipped, and the first non-empty one starts the string without
        // a comma. For names "IT", "" and "Retail" the result is "IT,Retail".
        for (int i = 0; i < categoryList.size(); i++){
            TreeMap<String,Object> categoryMap= new TreeMap<String,Object>();

            if (TextUtils.isEmpty(categoryCodes) && !TextUtils.isEmpty(categoryList.get(i).getCategoryCode())){
                categoryCodes = categoryList.get(i).getCategoryCode();
            }else if (!TextUtils.isEmpty(categoryList.get(i).getCategoryCode())){
                categoryCodes = categoryCodes + ","+ categoryList.get(i).getCategoryCode();
            }

            if (TextUtils.isEmpty(categoryNames) && !TextUtils.isEmpty(categoryList.get(i).getCategoryName())){
                categoryNames = categoryList.get(i).getCategoryName();
            }else if (!TextUtils.isEmpty(categoryList.get(i).getCategoryName())){
                categoryNames = categoryNames + "," + categoryList.get(i).getCategoryName();
            }

            // The map always gets both keys, even when a value is empty, and TreeMap keeps the
            // keys sorted.
            categoryMap.put("categoryName",categoryList.get(i).getCategoryName());
            categoryMap.put("categoryCode",categoryList.get(i).getCategoryCode());
            // If the JSON conversion throws, that category is left out of categoryJsonList but its
            // name is still shown.
            try {
                categoryJsonList.add(JsonUtils.toJsonObject(categoryMap).toString());
            } catch (JSONException e) {
            }
        }
        categoryView.setRtxt(categoryNames);
    }

    /*城市选择*/
    @Override
    public void onSelected(String province, String city) {
        // Province and city are joined with no separator, so "Hebei" and "Shijiazhuang" show as
        // "HebeiShijiazhuang".
        registerAddressView.setRtxt(province + city);
    }
    /*hr学历选择*/
    @Override
    public void onDegreeSelected(String degree, int dePos) {
        // An empty degree is ignored, and position 0 clears the field, so the first option means
        // no degree.
        if (!TextUtils.isEmpty(degree)){
            if (dePos == 0){
                hrEducationView.setRtxt("");
            }else {
                hrEducationView.setRtxt(degree);
            }
        }
    }
    /*hr入学时间*/
    String hrEnterSchoolTime = "";
    @Override
    public void onDateSelected(String time) {
        // Storing the time makes the picker open at this value next time.
        hrEnterSchoolTime = time;
        hrEnterSchoolView.setRtxt(hrEnterSchoolTime);
    }
}
