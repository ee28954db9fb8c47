/*
 * Presenter for the enterprise authentication form: it validates the entered fields, drives photo
 * capture and cropping, and opens date, education and city pickers. Network work goes to an
 * AuthenModel that registers this presenter as its callback. Model results come back through the
 * AuthenCallback methods and are forwarded to the AuthenCompanyView, with each failure kind shown
 * through showError. A photo takes three calls in order: createCameraIntent stores the capture
 * Uri, cropPhoto picks the crop source and a fresh file name, and uploadPhoto sends that name
 * through the model. The city list lives in a field that loadCities and showCityPicker both refill
 * from CityLoader in an AsyncTask.
 */
package com.zalvilix.app.ui.activity.authen.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.CityBean;
import com.zalvilix.app.entity.EnterpriseInfoBean;
import com.zalvilix.app.framework.cropImage.Crop;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.oss.OssUtils;
import com.zalvilix.app.framework.oss.StsTokenItemBean;
import com.zalvilix.app.ui.activity.authen.AuthenCompanyView;
import com.zalvilix.app.ui.activity.authen.AuthenModel;
import com.zalvilix.app.util.CityLoader;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.NetworkUtils;
import com.zalvilix.app.util.ValidateUtils;
import com.zalvilix.app.util.image.ImageLoader;
import com.zalvilix.app.util.log.Logger;
import com.zalvilix.app.views.DatePickerDialog;
import com.zalvilix.app.views.DegreePickerDialog;
import com.zalvilix.app.views.picker.CityPickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EnterpriseAuthenPresenter implements AuthenModel.AuthenCallback {

    private Context context;
    private AuthenCompanyView view;
    private AuthenModel model;
    private final Fragment fragment;
    private DatePickerDialog pickerDialog;
    private List<String> educationItems;
    /**
     * Education levels offered by showEducationPicker, in display order, after a leading prompt
     * entry.
     */
    private String[] educationLevels = {"初中", "中技", "高中", "中专", "大专", "本科", "硕士", "MBA", "EMBA", "博士"};
    private DegreePickerDialog educationDialog;
    /**
     * Refilled by CityLoader from AsyncTask background work in loadCities or showCityPicker; stays
     * empty until one of them has run.
     */
    private List<CityBean> cities;

    public EnterpriseAuthenPresenter(Fragment fragment, Context context, AuthenCompanyView view) {
        this.fragment = fragment;
        this.context = context;
        this.view = view;
        // The model is created here and bound to this presenter, so all of its results arrive on
        // the callback methods below.
        model = new AuthenModel(context);
        model.setCallback(this);
        cities = new ArrayList<>();
        educationItems = new ArrayList<>();
    }

    public EnterpriseInfoBean.EnterpriseInfoItem getEnterpriseInfo() {
        return model.getEnterpriseInfo();
    }

    public String getPhotoName() {
        return photoName;
    }

    /**
     * Set by createCameraIntent and used by cropPhoto when the camera result carries no data Uri.
     */
    private Uri photoUri;
    /**
     * File name chosen by cropPhoto; null until the first crop, and later read by uploadPhoto and
     * getPhotoName.
     */
    private String photoName;

    /**
     * Inserts an empty MediaStore image row and asks the camera to write into it through
     * EXTRA_OUTPUT, so the photo lands at photoUri rather than in the returned Intent; call this
     * before launching capture so cropPhoto has a fallback source.
     */
    public Intent createCameraIntent() {
        NetworkUtils.createDirectory(context, Constants.picturesDir);
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        photoUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        return intent;
    }

    public void cropPhoto(Intent intent) {
        Uri destination;
        // When the capture Intent set EXTRA_OUTPUT the result usually has no data Uri, so the Uri
        // from createCameraIntent is used; a gallery pick supplies its own Uri.
        if (intent == null || intent.getData() == null) {
            Logger.debugTag("-------------------camera data is null");
            destination = photoUri;
        } else {
            destination = intent.getData();
        }
        // A new name per crop, the current time in milliseconds plus .jpg, so each crop writes its
        // own file under Constants.imageDir.
        photoName = System.currentTimeMillis() + ".jpg";
        File photoPath = new File(Constants.imageDir);
        // The crop output is written into this directory, so it has to exist before the crop
        // starts.
        if (!photoPath.exists()) {
            photoPath.mkdirs();
        }
        Uri output = Uri.fromFile(new File(Constants.imageDir, photoName));
        Crop.of(destination, output).start(context, fragment);
    }

    /**
     * On RESULT_OK the cropped image is shown with the business-photo placeholder; a result code
     * of 404 carries a crop error whose message goes to showError, and any other code, such as a
     * cancel, changes nothing.
     */
    public void handleCropResult(int resultCode, Intent data, ImageView imageView, StsTokenItemBean stsToken) {
        if (resultCode == Activity.RESULT_OK) {
            Uri output = Crop.getOutput(data);
            ImageLoader.getInstance().displayUri(output, imageView, R.drawable.img_business_photo);
        } else if (resultCode == 404) {
            view.showError(Crop.getError(data).getMessage());
        }
    }

    /**
     * Uploads the file named by the most recent cropPhoto call, passing true to the model
     * unchanged.
     */
    public void uploadPhoto(ImageView imageView, OssUtils ossUtils) {
        model.uploadImage(photoName, ossUtils, true);
    }

    public void hideLoading() {
        model.dismissProgress();
    }

    public void fetchStsToken() {
        model.loadStsToken();
    }

    public void loadEnterpriseInfo() {
        model.loadEnterpriseInfo();
    }

    public void loadEnterpriseAuthen() {
        model.loadEnterpriseAuthen();
    }

    /**
     * Forwards the fields in the same order and appends an empty string as the model's final
     * argument.
     */
    public void saveEnterpriseInfo(String authenId, String scores, String price, String address, String name, String phone, String position, String licenseCode, String licenseNo, String typeOneCode, String typeSecondCodes) {
        model.saveEnterpriseInfo(authenId, scores, price, address, name, phone, position, licenseCode, licenseNo, typeOneCode, typeSecondCodes, "");
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which is shown through showError
     * and returns false; for example, a blank enterprise name is the only error reported even when
     * every other field is also wrong.
     */
    public boolean validateInput(String personName, String licenseCode, String address, String mobile, String enterpriseName, String position, ArrayList<String> serviceCode, OssUtils ossUtils) {
        if (TextUtils.isEmpty(enterpriseName)) {
            view.showError(context.getResources().getString(R.string.string_enterprise_name_null));
            return false;
        } else if (serviceCode == null || serviceCode.size() <= 0) {
            view.showError(context.getResources().getString(R.string.string_company_categoey_null));
            return false;
        } else if (TextUtils.isEmpty(personName) || personName.length() < 2) {
            view.showError(context.getResources().getString(R.string.string_person_name_null));
            return false;
        } else if (TextUtils.isEmpty(mobile) || !ValidateUtils.isMobile(mobile)) {
            view.showError(context.getResources().getString(R.string.string_corporation_mobile_null));
            return false;
        } else if (TextUtils.isEmpty(position)) {
            view.showError(context.getResources().getString(R.string.string_company_contact_job_null));
            return false;
        } else if (TextUtils.isEmpty(address)) {
            view.showError(context.getResources().getString(R.string.string_chartered_address_null));
            return false;
        } else if (TextUtils.isEmpty(licenseCode) || (licenseCode.length() != 15 && licenseCode.length() != 18)) {
            view.showError(context.getResources().getString(R.string.string_certificate_code_null));
            return false;
        } else if (ossUtils == null) {
            view.showError(context.getResources().getString(R.string.string_data_error_retry));
            return false;
        }
        return true;
    }

    /**
     * The dialog is built once, so the listener from the first call stays attached and listeners
     * passed later are not applied.
     */
    public void showOptionPicker(String title, DatePickerDialog.DatePickerListener listener) {
        if (pickerDialog == null) {
            pickerDialog = new DatePickerDialog(context);
            pickerDialog.setListener(listener);
        }
        pickerDialog.show(title);
    }

    public void showEducationPicker(DegreePickerDialog.DatePickerListener listener) {
        // The list is filled only while empty, so it ends up with the prompt entry plus the ten
        // levels, eleven items, and is reused on later calls.
        if (educationItems == null || educationItems.size() <= 0) {
            educationItems.add("请选择学历");
            for (int i = 0; i < educationLevels.length; i++) {
                educationItems.add(educationLevels[i]);
            }
        }
        // As with the option picker, the dialog and its listener are fixed by the first call.
        if (educationDialog == null && context != null) {
            educationDialog = new DegreePickerDialog(context);
            educationDialog.setListener(listener);
        }
        educationDialog.show(educationItems);
    }

    public List<CityBean> getCities() {
        return cities;
    }

    /**
     * Refreshes the cities field in the background; nothing is called when it finishes, so callers
     * read getCities afterwards.
     */
    public void loadCities() {
        AsyncTask<String, String, String> loadTask = new AsyncTask<String, String, String>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public String doInBackground(String... params) {
                cities = CityLoader.loadCities();
                // wait up to three seconds after loading, stop early when interrupted
                for (int i = 0; i < 3; i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(String... progress) {
            }

            @Override
            public void onPostExecute(String result) {
            }

            @Override
            protected void onCancelled(String result) {
            }

        };
        loadTask.execute();
    }

    public void showCityPicker(final CityPickerDialog.CityCallback callback, final List<CityBean> cities) {
        // Three cases: a null or empty argument triggers a background load and builds the picker
        // once it finishes; a non-empty argument while the field is null only starts loadCities;
        // otherwise the argument is used directly.
        if (cities == null || cities.size() <= 0) {
            AsyncTask<String, String, String> loadTask = new AsyncTask<String, String, String>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public String doInBackground(String... params) {
                    // Writes the field rather than the same-named parameter, so getCities and
                    // later calls see the loaded list.
                    EnterpriseAuthenPresenter.this.cities = CityLoader.loadCities();
                    return null;
                }

                @Override
                protected void onProgressUpdate(String... progress) {
                }

                @Override
                public void onPostExecute(String result) {
                    CityPickerDialog cityDialog = new CityPickerDialog(context);
                    cityDialog.setCallback(callback);
                    // If loading produced no cities, the dialog is created with its callback but
                    // left unpopulated.
                    if (EnterpriseAuthenPresenter.this.cities != null && EnterpriseAuthenPresenter.this.cities.size() > 0) {
                        cityDialog.populate(EnterpriseAuthenPresenter.this.cities, 0);
                    }
                }

                @Override
                protected void onCancelled(String result) {
                }

            };
            loadTask.execute();
        } else if (this.cities == null) {
            loadCities();
        } else {
            // The caller's list is used as given, without consulting the field.
            CityPickerDialog cityDialog = new CityPickerDialog(context);
            cityDialog.setCallback(callback);
            cityDialog.populate(cities, 0);
        }
    }

    @Override
    public void onSuccess() {
        view.onEnterpriseInfoLoaded();
    }

    @Override
    public void onStsToken(StsTokenItemBean stsToken) {
        view.onStsTokenReceived(stsToken);
    }

    @Override
    public void onVerified() {
        view.reloadAuthenStatus();
    }

    @Override
    public void onMessage(String message) {
        // The model's message text is handed to the view's onAuthenSuccess.
        view.onAuthenSuccess(message);
    }

    /**
     * Status 0 shows the message unchanged; a nonzero status with an empty message is mapped to
     * text by ErrorCodeUtils, e.g. 500 becomes httpErrorCode("500"); otherwise the given message
     * is shown.
     */
    @Override
    public void onRequestFailed(int statusCode, String message) {
        if (statusCode == 0) {
            view.showError(message);
        } else if (TextUtils.isEmpty(message)) {
            view.showError(ErrorCodeUtils.httpErrorCode(statusCode + ""));
        } else {
            view.showError(message);
        }
    }

    @Override
    public void onWarning(String message) {
        view.showError(message);
    }

    @Override
    public void onNetworkError() {
        // Connection failures show the fixed string_http_failure text rather than any server
        // message.
        view.showError(context.getResources().getString(R.string.string_http_failure));
    }
}
