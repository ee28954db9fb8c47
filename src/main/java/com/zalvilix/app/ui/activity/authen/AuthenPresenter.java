/*
 * Drives the company-verification screen: it owns an AuthenModel, registers itself as that model's
 * callback, and turns each model outcome into a call on the AuthenCompanyView. It also keeps the
 * state the model does not hold: the picker dialogs, the cached city and education lists, and the
 * generated file names of the front and back photos. A photo goes from buildCameraIntent to
 * handleCropResult, which names the output file and starts the crop. handleCropActivityResult then
 * displays it, and uploadImages later hands each non-empty name to the model. validateInput checks
 * the form against those names and against the enterprise info the model loaded, so
 * loadEnterpriseInfo must have succeeded before it runs.
 */
package com.zalvilix.app.ui.activity.authen;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zalvilix.app.R;
import com.zalvilix.app.util.CityLoader;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.NetworkUtils;
import com.zalvilix.app.util.ValidateUtils;
import com.zalvilix.app.util.image.ImageLoader;
import com.zalvilix.app.util.log.Logger;
import com.zalvilix.app.entity.CityBean;
import com.zalvilix.app.entity.EnterpriseInfoBean;
import com.zalvilix.app.framework.cropImage.Crop;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.oss.OssUtils;
import com.zalvilix.app.framework.oss.StsTokenItemBean;
import com.zalvilix.app.views.DatePickerDialog;
import com.zalvilix.app.views.DegreePickerDialog;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;
import com.zalvilix.app.views.picker.CityPickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AuthenPresenter implements AuthenModel.AuthenCallback {
    /**
     * Kept apart from context because Crop.start needs an Activity to launch the crop screen.
     */
    private final Activity activity;
    private DegreePickerDialog educationPicker;
    private DatePickerDialog singlePicker;
    private AuthenCompanyView view;
    private AuthenModel model;
    private List<CityBean> cities;
    private List<String> educations;
    /**
     * Levels listed after a prompt entry; the picker shows them in this order.
     */
    private String[] educationLevels = new String[]{"初中", "中技", "高中", "中专", "大专", "本科", "硕士", "MBA", "EMBA", "博士"};
    /**
     * Used only when onRequestFailed receives error code 1004.
     */
    private CustomConfirmDialog messageDialog;

    private Context context;
    /**
     * Set by buildCameraIntent and used as the image source whenever the camera result carries no
     * data URI.
     */
    private Uri photoUri;
    /**
     * File names under Constants.imageDir built from the current time; an empty or null name means
     * that slot has no new photo, and both uploadImages and validateInput test for this.
     */
    private String frontImageName;
    private String backImageName;
    /**
     * Counts started uploads and is not reset anywhere here, so every uploadImages call adds to
     * the previous total.
     */
    int uploadCount = 0;

    /**
     * Registers this presenter as the model's callback before any request can be made through it.
     */
    public AuthenPresenter(Activity activity, Context context, AuthenCompanyView view) {
        this.activity = activity;
        this.context = context;
        this.view = view;
        model = new AuthenModel(context);
        model.setCallback(this);

        cities = new ArrayList<>();
        educations = new ArrayList<>();
        messageDialog = new CustomConfirmDialog(context, null);
    }

    /**
     * The dialog is built once, so only the listener from the first call is kept and later
     * listeners are ignored.
     */
    public void showSinglePicker(String key, DatePickerDialog.DatePickerListener listener) {
        if (singlePicker == null) {
            singlePicker = new DatePickerDialog(context);
            singlePicker.setListener(listener);
        }
        singlePicker.show(key);
    }

    /**
     * Fills the list only while it is empty: a prompt first, then the ten levels, for eleven
     * entries that later calls reuse. As with the date picker, the first listener passed is the
     * one kept.
     */
    public void showEducationPicker(DegreePickerDialog.DatePickerListener listener) {
        if (educations == null || educations.size() <= 0) {
            educations.add("请选择学历");
            for (int i = 0; i < educationLevels.length; i++) {
                educations.add(educationLevels[i]);
            }
        }

        if (educationPicker == null && context != null) {
            educationPicker = new DegreePickerDialog(context);
            educationPicker.setListener(listener);
        }
        educationPicker.show(educations);
    }

    public List<CityBean> getCities() {
        return cities;
    }

    /**
     * Fills the cities field off the main thread. The completion hook does nothing, so callers
     * read the result later through getCities.
     */
    public void loadCities() {
        new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onProgressUpdate(String... values) {
            }

            @Override
            protected void onPostExecute(String s) {
                onCitiesLoaded(s);
            }

            @Override
            protected void onCancelled(String s) {
            }

            @Override
            protected String doInBackground(String... params) {
                cities = CityLoader.loadCities();
                for (int i = 0; i < 3; i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                        break;
                    }
                }

                return null;
            }

            void onCitiesLoaded(String s) {
            }
        }.execute();
    }

    /**
     * The list argument picks the path. If it is empty, cities load in the background and the
     * picker is built in onPostExecute on the main thread, filled only when the load returned
     * entries. If the argument has entries but the field is still null, only loadCities runs and
     * no picker appears on that call. Otherwise the picker is built at once from the argument.
     */
    public void showCityPicker(final CityPickerDialog.CityCallback callback, final List<CityBean> cities) {
        if (cities == null || cities.size() <= 0) {
            new AsyncTask<String, String, String>() {
                @Override
                protected void onPreExecute() {
                }

                @Override
                protected void onProgressUpdate(String... values) {
                }

                @Override
                protected void onPostExecute(String s) {
                    onCitiesLoaded(s);
                }

                @Override
                protected void onCancelled(String s) {
                }

                @Override
                protected String doInBackground(String... params) {
                    // Writes the shared field, so later calls and getCities see the loaded list.
                    AuthenPresenter.this.cities = CityLoader.loadCities();
                    return null;
                }

                void onCitiesLoaded(String s) {
                    CityPickerDialog cityDialog = new CityPickerDialog(context);
                    cityDialog.setCallback(callback);
                    if (AuthenPresenter.this.cities != null && AuthenPresenter.this.cities.size() > 0) {
                        cityDialog.populate(AuthenPresenter.this.cities, 0);
                    }
                }
            }.execute();
        } else if (AuthenPresenter.this.cities == null) {
            loadCities();
        } else {
            CityPickerDialog cityDialog = new CityPickerDialog(context);
            cityDialog.setCallback(callback);
            cityDialog.populate(cities, 0);
        }
    }

    public EnterpriseInfoBean.EnterpriseInfoItem getEnterpriseInfo() {
        return model.getEnterpriseInfo();
    }

    public String getFrontImageName() {
        return frontImageName;
    }

    /**
     * 根据点击的那个进行清理
     */
    public void clearImage(int index) {
        // Index 0 clears the front name and 1 the back name, and any other index changes nothing.
        // A cleared slot is skipped by uploadImages and counts as "no new photo" in validateInput.
        if (index == 0) {
            frontImageName = "";
        } else if (index == 1) {
            backImageName = "";
        }
    }

    /**
     * Creates an empty MediaStore entry and asks the camera to write into it, keeping the entry's
     * URI in photoUri for handleCropResult. A second call replaces photoUri, so each capture has
     * to be handled before the next one starts.
     */
    public Intent buildCameraIntent() {
        NetworkUtils.prepareDir(context, Constants.picturesDir);
        ContentValues values = new ContentValues();
        photoUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        return intent;
    }

    /**
     * 处理拍照返回的结果
     */
    public void handleCropResult(Intent data, boolean isFront) {
        // Uses the URI from the returned intent, and falls back to photoUri when the intent or its
        // data is null.
        Uri sourceUri ;
        if (data == null){
            // 针对性处理(比如使用Uri而不通过Intent传递)
            Logger.debugTag("-------------------camera data is null");
            sourceUri = photoUri;
        } else {
            sourceUri = data.getData() != null ? data.getData() : photoUri;
        }

        if (isFront) {
            // A millisecond-timestamp name gives each new capture a fresh file and replaces the
            // previous name for this slot only.
            frontImageName = System.currentTimeMillis() + ".jpg";
        } else {
            backImageName = System.currentTimeMillis() + ".jpg";
        }

        // The crop writes into Constants.imageDir, the same directory AuthenModel.uploadImage
        // reads from, so the directory must exist before cropping starts.
        File fDir = new File(Constants.imageDir);
        if (!fDir.exists()) {
            fDir.mkdirs();
        }
        // The crop writes straight to the file named above, so that name is what uploadImages
        // later sends.
        Crop.of(sourceUri, isFront ? Uri.fromFile(new File(Constants.imageDir, frontImageName)) :
                Uri.fromFile(new File(Constants.imageDir, backImageName))).start(activity);
    }

    /**
     * 处理裁剪的结果
     */
    public void handleCropActivityResult(int resultCode, Intent result, ImageView view) {
        // Any other result code, such as a cancel, leaves the image view unchanged.
        if (resultCode == Activity.RESULT_OK) {
            Uri uriImage = Crop.getOutput(result);
            ImageLoader.getInstance().displayUri(uriImage, view, R.drawable.img_business_photo);
        } else if (resultCode == 404) {
            // A result code of 404 is treated as a crop failure, and the message of the exception
            // from Crop.getError is shown.
            this.view.showError(Crop.getError(result).getMessage());
        }
    }

    /**
     * Starts one upload for each non-empty name and raises uploadCount for each; with both photos
     * taken, two uploads start and the count grows by 2. The count rises for each non-empty name,
     * whether or not the model finds the file.
     */
    public void uploadImages(OssUtils ossUtils) {
        if (!TextUtils.isEmpty(frontImageName)) {
            model.uploadImage(frontImageName, ossUtils, true);
            uploadCount++;
        }
        if (!TextUtils.isEmpty(backImageName)) {
            model.uploadImage(backImageName, ossUtils, false);
            uploadCount++;
        }
    }

    public int getUploadCount() {
        return uploadCount;
    }

    public String getBackImageName() {
        return backImageName;
    }

    public void dismissProgress() {
        model.dismissProgress();
    }

    /**
     * The token comes back through onStsToken, and failures come back through onRequestFailed or
     * onNetworkError.
     */
    public void loadStsToken() {
        model.loadStsToken();
    }

    /**
     * Success reaches the view through onSuccess, after which getEnterpriseInfo returns the loaded
     * item.
     */
    public void loadEnterpriseInfo() {
        model.loadEnterpriseInfo();
    }

    public void saveEnterpriseInfo(String corporationName, String corporationCardNo, String charteredAddress, String orporationMobile,
                                   String enterpriseName, String contactJob, String category,
                                   String education, String introduction, String companyAddress,
                                   String scale, String website) {
        model.saveEnterpriseInfo(corporationName, corporationCardNo, charteredAddress, orporationMobile,
                enterpriseName, contactJob, category, education, introduction,
                companyAddress, scale, website);
    }

    /**
     * The status string comes back through onMessage, and a non-success result through onWarning.
     */
    public void loadEnterpriseAuthen() {
        model.loadEnterpriseAuthen();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing its message; this
     * order is the order in which the user meets the errors. The category argument selects the
     * document rule: 0 needs a front photo, new or stored, and a card number of 15 or 18
     * characters, while 1 needs a protocol photo, new or stored. The categories list only has to
     * be non-empty, and the corporation name needs at least two characters.
     */
    public boolean validateInput(String corporationName, String corporationCardNo, String charteredAddress, String orporationMobile,
                                 String enterpriseName, String contactJob, ArrayList<String> categories, int category) {
        if (TextUtils.isEmpty(enterpriseName)) {
            view.showError(context.getResources().getString(R.string.string_enterprise_name_null));
            return false;
        }

        if (categories == null || categories.size() <= 0) {
            view.showError(context.getResources().getString(R.string.string_company_categoey_null));
            return false;
        }

        if (TextUtils.isEmpty(corporationName) || corporationName.length() < 2) {
            view.showError(context.getResources().getString(R.string.string_corporation_name_null));
            return false;
        }

        if (TextUtils.isEmpty(orporationMobile) || !ValidateUtils.isMobile(orporationMobile)) {
            view.showError(context.getResources().getString(R.string.string_corporation_mobile_null));
            return false;
        }

        if (TextUtils.isEmpty(contactJob)) {
            view.showError(context.getResources().getString(R.string.string_company_contact_job_null));
            return false;
        }

        if (TextUtils.isEmpty(charteredAddress)) {
            view.showError(context.getResources().getString(R.string.string_chartered_address_null));
            return false;
        }

        // For example, with category 0, a new front photo and a 16-character number, this check
        // fails; a number of 15 or 18 characters passes.
        if (category == 0 && !TextUtils.isEmpty(frontImageName) && (TextUtils.isEmpty(corporationCardNo)
                || !(corporationCardNo.length() == 15 || corporationCardNo.length() == 18))) {
            view.showError(context.getResources().getString(R.string.string_certificate_code_null));
            return false;
        }

        // The same number rule applies when only a previously stored chartered image exists; this
        // reads the info the model loaded.
        if (category == 0 && !TextUtils.isEmpty(model.getEnterpriseInfo().getEnterpriseCharteredImage())
                && (TextUtils.isEmpty(corporationCardNo)
                || !(corporationCardNo.length() == 15 || corporationCardNo.length() == 18))) {
            view.showError(context.getResources().getString(R.string.string_certificate_code_null));
            return false;
        }

        // A back photo taken in this session satisfies the rule even if no protocol image is
        // stored yet.
        if (category == 1 && TextUtils.isEmpty(model.getEnterpriseInfo().getCompanyProtocolImage()) && TextUtils.isEmpty(backImageName)) {
            view.showError(context.getResources().getString(R.string.string_company_protocol_null));
            return false;
        }

        // With no photo at all, neither number check above fires, so the user sees this photo
        // message and not the number message.
        if (category == 0 && TextUtils.isEmpty(model.getEnterpriseInfo().getEnterpriseCharteredImage()) && TextUtils.isEmpty(frontImageName)) {
            view.showError(context.getResources().getString(R.string.string_company_photo_null));
            return false;
        }

        return true;
    }

    @Override
    public void onSuccess() {
        view.onEnterpriseInfoLoaded();
    }

    @Override
    public void onStsToken(StsTokenItemBean stsTokenItem) {
        view.onStsTokenReceived(stsTokenItem);
    }

    @Override
    public void onVerified() {
        view.reloadAuthenStatus();
    }

    @Override
    public void onMessage(String message) {
        view.onAuthenSuccess(message);
    }

    /**
     * Code 0 comes from the model's transport failures and is shown as given, and 1004 opens the
     * confirm dialog instead. Any other code with an empty message gets its text from
     * ErrorCodeUtils; code 500, for example, becomes httpErrorCode("500").
     */
    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        if (errorCode == 0) {
            view.showError(errorMessage);
        } else if (errorCode == 1004) {
            messageDialog.showDialogWithCallbackFlag(errorMessage, context.getString(R.string.string_know_dialog), false, false);
        } else if (TextUtils.isEmpty(errorMessage)) {
            String error = ErrorCodeUtils.httpErrorCode(errorCode + "");
            view.showError(error);
        } else {
            view.showError(errorMessage);
        }
    }

    @Override
    public void onWarning(String message) {
        view.showError(message);
    }

    @Override
    public void onNetworkError() {
        view.showError(context.getResources().getString(R.string.string_http_failure));
    }
}
