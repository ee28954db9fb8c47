/*
 * Drives the company verification form. On start it asks the presenter for an upload token, cities
 * and the saved enterprise record, then fills the form from that record. Two pager pages hold the
 * license photo (page 0) and the signed protocol photo (page 1). The visible page index decides
 * which photo a camera, gallery or crop result belongs to, and it is also passed to validation. A
 * submit either saves at once with the image URLs already held or first uploads newly picked
 * images through OssUtils and saves from the last upload callback; imgPath, protocolPath and
 * categoryJsonList are the state both paths read.
 */
package com.zalvilix.app.ui.activity.authen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.flyco.tablayout.CommonTabLayout;
import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.adapter.ViewListPagerAdapter;
import com.zalvilix.app.util.DateUtils;
import com.zalvilix.app.util.ImageUtils;
import com.zalvilix.app.util.JsonUtils;
import com.zalvilix.app.util.Md5Util;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.image.ImageLoader;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.entity.CategoryItemBean;
import com.zalvilix.app.entity.EnterpriseInfoBean;
import com.zalvilix.app.framework.oss.OssUtils;
import com.zalvilix.app.framework.oss.StsTokenItemBean;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.login.LoginTabEntity;
import com.zalvilix.app.ui.activity.mine.categoey.MyCategoeyActivity;
import com.zalvilix.app.views.DegreePickerDialog;
import com.zalvilix.app.views.DatePickerDialog;
import com.zalvilix.app.views.MyCategoryLineView;
import com.zalvilix.app.views.MyTxtEditHorView;
import com.zalvilix.app.views.WrapHeightViewPager;
import com.zalvilix.app.views.dialog.PhotoSelectDialog;
import com.zalvilix.app.views.picker.CityPickerDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;

/**
 * Acts as the listener for the photo dialog, the pickers, the OSS uploads and the presenter
 * callbacks, so every one of those results comes back into this activity.
 */
public class AuthenCompanyIdentfyActivity extends BaseActivity implements View.OnLongClickListener,
        OssUtils.OnOssResultListener,
        AuthenCompanyView,
        PhotoSelectDialog.PhotoSelectListener,
        DegreePickerDialog.DatePickerListener,
        DatePickerDialog.DatePickerListener,
        CityPickerDialog.CityCallback{
    /**
     * Temporary credentials received from the presenter; they are used only to build ossUtils, and
     * they are kept across recreation through onSaveInstanceState.
     */
    private StsTokenItemBean stsToken;
    //企业认证
    private Button confirmButton;
    private MyTxtEditHorView companyNameView,
            corporationNameView,
            companyPhoneView,
            registerAddressView,
            businessLicenseView,
            contactJobView;
    private MyCategoryLineView categoryLineView;
    private List<CategoryItemBean> categoryItems;
    /**
     * Comma-joined codes and 、-joined names that showCategories rebuilds; both are saved and
     * restored with the instance state.
     */
    String categoryCodes, categoryNames;
    /**
     * Holds one JSON object string per chosen category, and its toString() is what the save sends.
     * It stays null until showCategories or a category result sets it.
     */
    private ArrayList<String> categoryJsonList;

    private CommonTabLayout tabLayout;
    private WrapHeightViewPager viewPager;
    private PhotoSelectDialog photoDialog;
    private EnterpriseInfoBean.EnterpriseInfoItem enterpriseInfo;

    /**
     * Image location for the license page: the server URL from fillEnterpriseInfo or the path from
     * a finished upload. An empty value means there is no license image yet.
     */
    private String imgPath = "";
    /**
     * Image location for the protocol page, filled the same way as imgPath from the loaded record
     * or from an upload.
     */
    private String protocolPath = "";
    private AuthenPresenter presenter;
    private ImageView businessPhotoView, protocolModelView, protocolUploadView;
    private MyTxtEditHorView schoolView, educationView, enterSchoolView;
    /**
     * Year string used as the starting value of the date picker; initView sets it to the current
     * year and each picked date replaces it.
     */
    String enterSchoolTime = "";
    /**
     * Set only when the loaded record has a model image; the long-press download reads it.
     */
    private String protocolModelUrl;//协议模板
    /**
     * Null until a token arrives, and the submit button does nothing while it is null.
     */
    private OssUtils ossUtils;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key here must match the key read back in onRestoreInstanceState.
        outState.putSerializable("itemBean", stsToken);
        outState.putString("categoeyListCode", categoryCodes);
        outState.putString("categoeyNameCode", categoryNames);
        outState.putString("imgPath", imgPath);
        outState.putString("protocolPath", protocolPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        stsToken = (StsTokenItemBean) savedInstanceState.get("itemBean");
        // String values default to empty when their key is absent.
        categoryCodes = savedInstanceState.getString("categoeyListCode", "");
        categoryNames = savedInstanceState.getString("categoeyNameCode", "");
        imgPath = savedInstanceState.getString("imgPath", "");
        protocolPath = savedInstanceState.getString("protocolPath", "");
    }

    @Override
    public void reloadAuthenStatus() {
        presenter.loadEnterpriseAuthen();
    }

    @Override
    public void onStsTokenReceived(StsTokenItemBean response) {
        this.stsToken = response;
        // A null response skips building the uploader, so uploads stay unavailable.
        if (stsToken != null) {
            ossUtils = new OssUtils(stsToken.getAccessKeyId(), stsToken.getAccessKeySecret(), stsToken.getSecurityToken());
            ossUtils.setOnOssResultListener(this);
        }
    }

    @Override
    public void showError(String msg) {
        // Empty messages are dropped, so callers can pass blank text without an empty toast
        // appearing.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(this, msg);
        }
    }
    @Override
    public void onAuthenSuccess(String userAuten) {
        // Stores the returned status, the company name currently typed in the form and role "1",
        // then commits before leaving so that later reads see the new values.
        PrefsHelper prefsHelper = PrefsHelper.getInstance(MyApplication.getInstance());
        prefsHelper.putString2("userAuten", userAuten);
        prefsHelper.putString2("enterpriseName", companyNameView.getReditTxt());
        prefsHelper.putString2("userRole", "1");
        prefsHelper.commit2();
        showError(getResources().getString(R.string.string_autho_company_success));
        // Result 2007 is set before the screen closes through the base back handling, so the
        // caller receives it.
        setResult(2007);
        super.onBackPressed();
    }

    @Override
    public void onEnterpriseInfoLoaded() {
        // The presenter holds the parsed record; this method only takes it and copies it into the
        // form.
        enterpriseInfo = presenter.getEnterpriseInfo();
        fillEnterpriseInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authen_company_identfy;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitle(getResources().getString(R.string.string_company_authen));
        isLoadImg = false;
        confirmButton = (Button)findViewById(R.id.btn_company_identfy_sure);
        companyNameView = (MyTxtEditHorView) findViewById(R.id.mte_company_name);
        corporationNameView = (MyTxtEditHorView) findViewById(R.id.mte_corporation_name);
        companyPhoneView = (MyTxtEditHorView) findViewById(R.id.mte_company_phone);
        registerAddressView = (MyTxtEditHorView) findViewById(R.id.mte_register_address);
        contactJobView = (MyTxtEditHorView) findViewById(R.id.mte_company_contact_job);
        categoryLineView = (MyCategoryLineView) findViewById(R.id.mte_company_categoey);
        schoolView =  (MyTxtEditHorView) findViewById(R.id.mte_hr_school);
        educationView =  (MyTxtEditHorView) findViewById(R.id.mte_hr_education);
        enterSchoolView = (MyTxtEditHorView) findViewById(R.id.mte_hr_enter_school);
        tabLayout = (CommonTabLayout) findViewById(R.id.tl_photo);
        viewPager = (WrapHeightViewPager) findViewById(R.id.vp_upload_photo);

        confirmButton.setOnClickListener(this);
        registerAddressView.setOnClickListener(this);
        educationView.setOnClickListener(this);
        enterSchoolView.setOnClickListener(this);
        categoryLineView.setOnClickListener(this);
        // The presenter must exist before the load calls below, and it reports back through the
        // AuthenCompanyView methods.
        presenter = new AuthenPresenter(this, this, this);
        // The token and the enterprise record load separately. A submit needs the token (through
        // ossUtils), and the path that uploads no new image also needs the record.
        presenter.loadStsToken();
        enterSchoolTime = DateUtils.formatYear(System.currentTimeMillis());
        PrefsHelper preferencesHelper = PrefsHelper.getInstance(MyApplication.getInstance());
        preferencesHelper.getString2("userAuten","");
        presenter.loadEnterpriseInfo();

        photoDialog = new PhotoSelectDialog(this, this);
        // Sets camera as the base class's permission, along with its help text.
        PERMISSIONS = new String[]{Manifest.permission.CAMERA};
        msg = getResources().getString(R.string.string_help_camera_text);
        presenter.loadCities();
        // Starts as an empty list, so the category screen receives a list even before any record
        // loads.
        categoryItems = new ArrayList();
        // Must run after the views above are found, because it creates the license and protocol
        // pages.
        initTabsAndPages();
    }

    /**
     * Builds two tabs with two matching pages and keeps the tab index and the page index equal in
     * both directions. That index (0 license, 1 protocol) is what the rest of the class uses to
     * route photos.
     */
    private void initTabsAndPages() {
        ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new LoginTabEntity("营业执照认证", R.mipmap.app_icon, R.mipmap.ic_launcher_round));
        tabEntities.add(new LoginTabEntity("合作协议认证", R.mipmap.app_icon, R.mipmap.ic_launcher_round));

        tabLayout.setTabData(tabEntities);
        tabLayout.setCurrentTab(0);
        tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }
            @Override
            public void onTabReselect(int position) {
            }
        });

        View v1 = LayoutInflater.from(mContext).inflate(R.layout.content_authen_certificate, null);
        View v2 = LayoutInflater.from(mContext).inflate(R.layout.content_authen_protocol, null);
        // Page views are looked up on the inflated page roots, because those pages are not yet
        // attached to the activity.
        businessPhotoView = (ImageView) v1.findViewById(R.id.ibt_authen_business_photo);
        businessLicenseView = (MyTxtEditHorView) v1.findViewById(R.id.mte_business_license_number);
        businessPhotoView.setOnClickListener(this);
        protocolModelView = (ImageView) v2.findViewById(R.id.img_protocol_model);
        protocolUploadView = (ImageView) v2.findViewById(R.id.img_protocol_upload);
        protocolUploadView.setOnClickListener(this);
        // A long press on the model image saves it to the device, while a tap on the upload image
        // opens the photo dialog.
        protocolModelView.setOnLongClickListener(this);
        List<View> views = new ArrayList();
        views.add(v1);
        views.add(v2);
        ViewListPagerAdapter adapter = new ViewListPagerAdapter(views);
        viewPager.setAdapter(adapter);
        viewPager.setViews(views);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                // The wrap-height pager is resized to the content of the newly selected page.
                viewPager.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClickLeftMenu() {
        // Hides the keyboard and reports result 2008 before the base class closes the screen.
        hideSortInput(companyPhoneView);
        setResult(2008);
        super.onClickLeftMenu();
    }

    @Override
    public void onKeyDownListener(int keyCode, KeyEvent event) {
        // Any key routed here sets result 2007 before the base handling runs.
        setResult(2007);
        super.onKeyDownListener(keyCode, event);
    }

    @Override
    protected void onClickView(int id) {
        switch (id){
            case R.id.mte_company_categoey:
                Bundle bundle = new Bundle();
                // Passes the current selection so the category screen starts from it;
                // onActivityResult reads the reply from its CategoryItemList extra.
                bundle.putSerializable("categoeyList", (Serializable) categoryItems);
                SkipActivityForResult(this, MyCategoeyActivity.class, bundle);
                break;
            case  R.id.mte_register_address:
                presenter.showCityPicker(this, presenter.getCities());
                break;
            case R.id.mte_hr_education:
                presenter.showEducationPicker(this);
                break;
            case R.id.mte_hr_enter_school:
                presenter.showSinglePicker(enterSchoolTime, this);
                break;
            case R.id.btn_company_identfy_sure:
                // Validation receives the visible page index along with the fields. Nothing
                // happens unless validation passes and the uploader exists.
                if (presenter.validateInput(corporationNameView.getReditTxt(), businessLicenseView.getReditTxt(), registerAddressView.getRTxt(), companyPhoneView.getReditTxt(), companyNameView.getReditTxt(),
                        contactJobView.getReditTxt(), categoryJsonList, viewPager.getCurrentItem()) && ossUtils != null) {
                    // When the presenter holds neither image name, nothing is uploaded and the
                    // save reuses imgPath and protocolPath; otherwise the upload path runs.
                    if (TextUtils.isEmpty(presenter.getFrontImageName()) && TextUtils.isEmpty(presenter.getBackImageName())) {
                        // At least one of the two paths must be set; for example, a loaded license
                        // URL with no protocol image is enough.
                        if (!TextUtils.isEmpty(imgPath) || !TextUtils.isEmpty(protocolPath)) {
                            // Without a loaded enterprise record, this branch saves nothing.
                            if (enterpriseInfo != null) {
                                presenter.saveEnterpriseInfo(corporationNameView.getReditTxt(), businessLicenseView.getReditTxt(), registerAddressView.getRTxt(), companyPhoneView.getReditTxt(), companyNameView.getReditTxt(), imgPath,
                                        schoolView.getReditTxt(), educationView.getRTxt(), enterSchoolView.getRTxt(), contactJobView.getReditTxt(), categoryJsonList.toString(), protocolPath);
                            }
                        } else {
                            showError(mContext.getResources().getString(R.string.string_company_photo_null));
                        }
                    } else {
                        // The baseline is taken before uploadImages, and onOssUppicSuccess
                        // compares its running count against the total that this call leaves.
                        uploadCount = presenter.getUploadCount();
                        presenter.uploadImages(ossUtils);
                    }
                }
                break;
            // Both photo targets open the same dialog, and the visible page later decides which
            // image the result fills.
            case R.id.ibt_authen_business_photo:
                showPhotoDialog();
                break;
            case R.id.img_protocol_upload:
                showPhotoDialog();
                break;
        }
    }

    /**
     * Each field is overwritten only when the record has a non-empty value, so blank record fields
     * leave the form as it was.
     */
    private void fillEnterpriseInfo() {
        if (enterpriseInfo != null) {
            if(!TextUtils.isEmpty(enterpriseInfo.getEnterpriseName())){
                companyNameView.setREdittxt(enterpriseInfo.getEnterpriseName());
            }
            if (!TextUtils.isEmpty(enterpriseInfo.getEnterpriseCorporationName())) {
                corporationNameView.setREdittxt(enterpriseInfo.getEnterpriseCorporationName());
            }
            if (!TextUtils.isEmpty(enterpriseInfo.getEnterpriseCorporationMobile())) {
                companyPhoneView.setREdittxt(enterpriseInfo.getEnterpriseCorporationMobile());
            }
            if (!TextUtils.isEmpty(enterpriseInfo.getEnterpriseCharteredAddress())) {
                registerAddressView.setRtxt(enterpriseInfo.getEnterpriseCharteredAddress());
            }
            if (!TextUtils.isEmpty(enterpriseInfo.getEnterpriseCertificateCode())) {
                businessLicenseView.setREdittxt(enterpriseInfo.getEnterpriseCertificateCode());
            }
            if (!TextUtils.isEmpty(enterpriseInfo.getEnterpriseHrJob())) {
                contactJobView.setREdittxt(enterpriseInfo.getEnterpriseHrJob());
            }
            if (!TextUtils.isEmpty(enterpriseInfo.getEducationSchoolName())) {
                schoolView.setREdittxt(enterpriseInfo.getEducationSchoolName());
            }
            if (!TextUtils.isEmpty(enterpriseInfo.getEducationStartTime())) {
                enterSchoolView.setRtxt(enterpriseInfo.getEducationStartTime());
            }
            if (!TextUtils.isEmpty(enterpriseInfo.getEducationGrade())) {
                educationView.setRtxt(enterpriseInfo.getEducationGrade());
            }
            if (!TextUtils.isEmpty(enterpriseInfo.getEnterpriseCharteredImage())) {
                ImageLoader.getInstance().displayUrl(enterpriseInfo.getEnterpriseCharteredImage(), businessPhotoView, R.drawable.img_business_photo);
                // Keeping the server URL lets a submit with no new photo pass the path check.
                imgPath = enterpriseInfo.getEnterpriseCharteredImage();
            }
            if (!TextUtils.isEmpty(enterpriseInfo.getCompanyProtocolModelImage())) {
                ImageLoader.getInstance().displayUrl(enterpriseInfo.getCompanyProtocolModelImage(), protocolModelView, R.drawable.bg_protocol_model);
                protocolModelUrl = enterpriseInfo.getCompanyProtocolModelImage();
            }else{
                // With no model image, the placeholder background is cleared and protocolModelUrl
                // stays unset.
                protocolModelView.setBackgroundResource(0);
            }
            if (!TextUtils.isEmpty(enterpriseInfo.getCompanyProtocolImage())) {
                ImageLoader.getInstance().displayUrl(enterpriseInfo.getCompanyProtocolImage(), protocolUploadView, R.drawable.bg_protocol_upload);
                protocolPath = enterpriseInfo.getCompanyProtocolImage();
            }else{
                protocolUploadView.setBackgroundResource(0);
            }
            try {
                // The category field's text form is parsed as a JSON list. Any exception,
                // including one from a null field, is swallowed, which leaves categoryItems
                // unchanged and the category line empty.
                String jsonString = enterpriseInfo.getCompanyCategory().toString();
                Gson gson = MyApplication.getInstance().getGson();
                categoryItems = gson.fromJson(jsonString, new TypeToken<List<CategoryItemBean>>() {
                }.getType());
                // An empty or null parse result shows nothing and leaves categoryJsonList unset.
                if (categoryItems != null && categoryItems.size() > 0) {
                    showCategories(categoryItems);
                }
            } catch (Exception e) {
            }
        }
    }

    public void showPhotoDialog() {
        photoDialog.show();
    }

    public void dismissPhotoDialog() {
        if (photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
    }

    @Override
    public void onTakePhoto() {
        dismissPhotoDialog();
        // Camera capture requires mounted external storage; otherwise a toast is shown and no
        // camera starts.
        if (Md5Util.isExternalStorageMounted()) {
            try {
                // Camera and gallery share request code 9162, so onActivityResult handles both the
                // same way.
                startActivityForResult(presenter.buildCameraIntent(),
                        9162);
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
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 9162);
    }

    @Override
    public void onCancel() {
        dismissPhotoDialog();
    }
    /**
     * Each submit starts at presenter.getUploadCount(), which keeps growing, and counts successful
     * uploads up to its new total; the save runs once every upload of that submit has succeeded.
     */
    int uploadCount = 0;

    @Override
    public void onOssUppicSuccess(String path, boolean isLicense) {
        // The counter goes up first, then isLicense picks which of the two paths this upload
        // fills.
        uploadCount++;
        if (isLicense) {
            imgPath = path;
        } else {
            protocolPath = path;
        }
        if (uploadCount == presenter.getUploadCount()) {
            // The save reads the form views, so it is posted to the UI thread from the upload
            // callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.saveEnterpriseInfo(corporationNameView.getReditTxt(), businessLicenseView.getReditTxt(), registerAddressView.getRTxt(), companyPhoneView.getReditTxt(), companyNameView.getReditTxt(),
                            imgPath, schoolView.getReditTxt(), educationView.getRTxt(), enterSchoolView.getRTxt(), contactJobView.getReditTxt(), categoryJsonList.toString(), protocolPath);
                }
            });
        }
    }

    @Override
    public void onOssUpListpicSuccess(List<String> objectKeyList) {
    }

    @Override
    public void onOssUppicFailure() {
        // Shows the failure toast and dismisses the progress indicator on the UI thread, since the
        // callback may arrive on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(AuthenCompanyIdentfyActivity.this, getResources().getString(R.string.string_photo_failure));
                presenter.dismissProgress();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This check comes first: request code 0 with result 1 closes the screen before the
        // category branch below can see that reply.
        if (requestCode == 0 && resultCode == 1) {
            this.finish();
        } else if (requestCode == 9162 && resultCode == Activity.RESULT_OK) { //系统相机或相册选择
            // The page index tells the presenter whether the picked image is for the license (page
            // 0) or for the protocol.
            presenter.handleCropResult(data, viewPager.getCurrentItem() == 0);
        } else if (requestCode == 6709) {   // 获取图片剪切监听
            // A result of 0 (RESULT_CANCELED) clears the pending image for the visible page.
            if (resultCode == 0) {
                presenter.clearImage(viewPager.getCurrentItem());
            } else {
                // Otherwise the cropped image goes to the image view of the visible page.
                if (viewPager.getCurrentItem() == 0) {
                    presenter.handleCropActivityResult(resultCode, data, businessPhotoView);
                } else {
                    presenter.handleCropActivityResult(resultCode, data, protocolUploadView);
                }
            }
        } else if (requestCode == 0 && data != null) {
            // An empty or missing list clears both the JSON list and the displayed text, so a
            // later submit sends "[]".
            categoryItems = (List<CategoryItemBean>) data.getSerializableExtra("CategoryItemList");
            if (categoryItems != null && categoryItems.size() > 0) {
                showCategories(categoryItems);
            } else {
                categoryJsonList = new ArrayList<>();
                categoryLineView.setText("");
            }
        }
    }

    /**
     * Rebuilds all three category fields from scratch. Empty codes or names are skipped in the
     * joined strings, but every item still adds a JSON entry; for example, codes "01", "", "03"
     * give categoryCodes "01,03" while categoryJsonList has three entries.
     */
    private void showCategories(List<CategoryItemBean> items) {
        categoryJsonList = new ArrayList<>();
        categoryCodes = "";
        categoryNames = "";
        for (int i = 0; i < items.size(); i++) {
            TreeMap map = new TreeMap();
            if (TextUtils.isEmpty(categoryCodes) && !TextUtils.isEmpty(items.get(i).getCategoryCode())) {
                categoryCodes = items.get(i).getCategoryCode();
            } else if (!TextUtils.isEmpty(items.get(i).getCategoryCode())) {
                categoryCodes = categoryCodes + "," + items.get(i).getCategoryCode();
            }

            if (TextUtils.isEmpty(categoryNames) && !TextUtils.isEmpty(items.get(i).getCategoryName())) {
                categoryNames = items.get(i).getCategoryName();
            } else if (!TextUtils.isEmpty(items.get(i).getCategoryName())) {
                categoryNames = categoryNames + "、" + items.get(i).getCategoryName();
            }
            map.put("categoryName", items.get(i).getCategoryName());
            map.put("categoryCode", items.get(i).getCategoryCode());
            // An item whose JSON conversion throws is left out of the list.
            try {
                categoryJsonList.add(JsonUtils.toJsonObject(map).toString());
            } catch (JSONException e) {
            }
        }
        // The line shows only the names; in this class the codes are only kept in the instance
        // state.
        categoryLineView.setText(categoryNames);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 9162:
                // When the camera permission is granted for request 9162, the camera starts at
                // once, using the same request code as a normal capture.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //同意获取拍照权限
                    startActivityForResult(presenter.buildCameraIntent(), 9162);
                } else {                                                    //拒绝获取拍照权限
                    ToastUtil.showToast(this, "获取拍照权限失败！");
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSelected(String pNname, String cName) {
        // Province and city names are joined with no separator, so the address reads pNname
        // directly followed by cName.
        registerAddressView.setRtxt(pNname + cName);
    }

    @Override
    public void onDegreeSelected(String education, int index) {
        if (!TextUtils.isEmpty(education)) {
            // Index 0 clears the field instead of showing its label, and an empty education string
            // changes nothing.
            if (index == 0) {
                educationView.setRtxt("");
            } else {
                educationView.setRtxt(education);
            }
        }
    }

    @Override
    public void onDateSelected(String time) {
        // Stored so the next picker opens at this date.
        enterSchoolTime = time;
        enterSchoolView.setRtxt(time);
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.img_protocol_model:
                // Downloads protocolModelUrl, which is unset when no model image was loaded, and
                // reports the outcome as a toast.
                ImageUtils.downloadImage(mContext, protocolModelUrl, new ImageUtils.ResultCallback2() {
                    @Override
                    public void onSuccess() {
                        showError(AuthenCompanyIdentfyActivity.this.getString(R.string.string_save_model_success));
                    }

                    @Override
                    public void onFailure() {
                        showError(AuthenCompanyIdentfyActivity.this.getString(R.string.string_save_model_failed));
                    }
                });
                break;
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
