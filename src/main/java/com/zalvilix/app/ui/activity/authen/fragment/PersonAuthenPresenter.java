/*
 * Presenter for the personal authentication form: it validates the entered fields, manages two ID
 * photo slots through capture and cropping, and sends network work to a PersonAuthenModel that
 * registers it as callback. Model outcomes arrive on the ModelCallback methods and go to the
 * AuthenView, with failures shown through showError. A photo passes through createCameraIntent,
 * then cropPhoto with slot 0 or 1, then handleCropResult, which keeps or rolls back that slot;
 * uploadPhotos later sends both lists. imagePaths and uploadPaths are parallel lists indexed by
 * slot.
 */
package com.zalvilix.app.ui.activity.authen.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.PersonInfoBean;
import com.zalvilix.app.framework.cropImage.Crop;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.oss.OssUtils;
import com.zalvilix.app.framework.oss.StsTokenItemBean;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.NetworkUtils;
import com.zalvilix.app.util.ValidateUtils;
import com.zalvilix.app.util.image.ImageLoader;
import com.zalvilix.app.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PersonAuthenPresenter implements PersonAuthenModel.ModelCallback {

    private Context context;
    private AuthenView view;
    private final Fragment fragment;
    private PersonAuthenModel model;
    /**
     * Local path last chosen for slot 0; backPath holds the one for slot 1.
     */
    private String frontPath;
    private String backPath;

    public PersonAuthenPresenter(Fragment fragment, Context context, AuthenView view) {
        this.fragment = fragment;
        this.context = context;
        this.view = view;
        model = new PersonAuthenModel(context);
        model.setCallback(this);
        // Both lists start empty and are padded by cropPhoto on demand.
        imagePaths = new ArrayList<>();
        uploadPaths = new ArrayList<>();
    }

    public PersonInfoBean.PersonInfoItem getPersonInfo() {
        return model.getPersonInfo();
    }

    public void savePersonInfo(String personName, String personPhone, String personIdCard, String company, String photoUrls, String other) {
        model.savePersonInfo(personName, personPhone, personIdCard, company, photoUrls, other);
    }

    public void loadEnterpriseAuthen() {
        model.loadEnterpriseAuthen();
    }

    private Uri photoUri;
    private String photoName;

    public Intent createCameraIntent() {
        NetworkUtils.createDirectory(context, Constants.picturesDir);
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        photoUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        return intent;
    }

    /**
     * Local crop output paths by slot, kept index-aligned with uploadPaths; an entry of "" is a
     * padded slot with no image.
     */
    private List<String> imagePaths;
    private List<String> uploadPaths;
    /**
     * The slot whose previous values can be restored, or -1 when there is none.
     */
    private int cropIndex = -1;
    /**
     * Values the slot held before the current crop, restored if the crop does not succeed.
     */
    private String previousImagePath;
    private String previousUploadPath;

    /**
     * Only index 0 or 1 updates a slot; any other index still starts the crop but leaves both
     * lists and cropIndex untouched.
     */
    public void cropPhoto(Intent intent, int index) {
        Uri destination;
        if (intent == null || intent.getData() == null) {
            Logger.debugTag("-------------------camera data is null");
            destination = photoUri;
        } else {
            destination = intent.getData();
        }
        photoName = System.currentTimeMillis() + ".jpg";
        // Reset first, so an unsupported index cannot roll back a slot left from an earlier crop.
        cropIndex = -1;
        if (index == 0) {
            if (imagePaths.size() < 1) {
                imagePaths.add(0, "");
            }
            if (uploadPaths.size() < 1) {
                uploadPaths.add(0, "");
            }
            rememberSlot(0);
            frontPath = Constants.imageDir+photoName;
            imagePaths.set(0, frontPath);
            uploadPaths.set(0, Constants.getUploadPath(Constants.photoTypeIdentity));
        } else if (index == 1) {
            // Padding both positions lets set(1, ...) work when the back is chosen first; e.g.
            // empty lists become ["", back path].
            if (imagePaths.size() < 1) {
                imagePaths.add(0, "");
            }
            if (imagePaths.size() < 2) {
                imagePaths.add(1, "");
            }
            if (uploadPaths.size() < 1) {
                uploadPaths.add(0, "");
            }
            if (uploadPaths.size() < 2) {
                uploadPaths.add(1, "");
            }
            // Remembered after padding, so the saved previous values exist, possibly "".
            rememberSlot(1);
            backPath = Constants.imageDir+photoName;
            imagePaths.set(1, backPath);
            uploadPaths.set(1, Constants.getUploadPath(Constants.photoTypeIdentity));
        }
        File photoPath = new File(Constants.imageDir);
        if (!photoPath.exists()) {
            photoPath.mkdirs();
        }
        Uri output = Uri.fromFile(new File(Constants.imageDir, photoName));
        // Crops to an 8:5 aspect, capped at 1280 by 720.
        Crop.of(destination, output).withAspect(8,5).withMaxSize(1280, 720).start(context, fragment);
    }

    /**
     * Snapshots the slot so handleCropResult can undo the paths cropPhoto is about to write.
     */
    private void rememberSlot(int index) {
        cropIndex = index;
        previousImagePath = imagePaths.get(index);
        previousUploadPath = uploadPaths.get(index);
    }

    public void handleCropResult(int resultCode, Intent data, ImageView imageView, StsTokenItemBean stsToken) {
        // Any non-OK result restores the slot: if slot 0 held a.jpg and a new crop set b.jpg but
        // was cancelled, slot 0 returns to a.jpg.
        if (resultCode != Activity.RESULT_OK && cropIndex >= 0) {
            imagePaths.set(cropIndex, previousImagePath);
            uploadPaths.set(cropIndex, previousUploadPath);
        }
        // Cleared so a later result cannot roll the slot back again.
        cropIndex = -1;
        if (resultCode == Activity.RESULT_OK) {
            Uri output = Crop.getOutput(data);
            ImageLoader.getInstance().displayUri(output, imageView, R.drawable.img_idcard_up);
        } else if (resultCode == 404) {
            view.showError(Crop.getError(data).getMessage());
        }
    }

    /**
     * Sends the local paths and the upload paths; the model rejects the call when either list is
     * empty.
     */
    public void uploadPhotos(OssUtils ossUtils) {
        model.uploadImages(imagePaths, uploadPaths, ossUtils);
    }

    public void hideLoading() {
        model.hideLoading();
    }

    public void fetchStsToken() {
        model.fetchStsToken();
    }

    public void loadPersonInfo() {
        model.loadPersonInfo();
    }

    /**
     * Both slots must hold a chosen path; a padded "" slot does not count as an image.
     */
    public boolean hasBothImages() {
        boolean result = true;
        if (imagePaths == null || imagePaths.size() <=1
                || uploadPaths == null || uploadPaths.size() <= 1) {
            result = false;
        } else {
            if (imagePaths.size() < 2
                    || uploadPaths.size() < 2
                    || TextUtils.isEmpty(imagePaths.get(0)) || TextUtils.isEmpty(imagePaths.get(1))) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Looks only at list sizes, so a slot 0 padded with "" after choosing only the back still
     * counts.
     */
    public boolean hasFrontImage() {
        boolean result = true;
        if (imagePaths == null || imagePaths.size() < 1
                || uploadPaths == null || uploadPaths.size() < 1) {
            result = false;
        }
        return result;
    }

    /**
     * The first failed check shows its message and returns false; the order is name, mobile, ID
     * card, company, then OssUtils.
     */
    public boolean validateInput(String personName, String mobile, String idCard, String enterpriseName, OssUtils ossUtils) {
        // Names shorter than two characters fail.
        if (TextUtils.isEmpty(personName) || personName.length() < 2) {
            view.showError(context.getResources().getString(R.string.string_person_name_null));
            return false;
        } else if (TextUtils.isEmpty(mobile) || !ValidateUtils.isMobile(mobile)) {
            view.showError(context.getResources().getString(R.string.string_person_mobile_null));
            return false;
        } else if (TextUtils.isEmpty(idCard) || !ValidateUtils.isIdCard(idCard)) {
            view.showError(context.getResources().getString(R.string.string_person_idcard_null));
            return false;
        } else if (TextUtils.isEmpty(enterpriseName)) {
            view.showError(context.getResources().getString(R.string.string_person_enterprise_name_null));
            return false;
        } else if (ossUtils == null) {
            view.showError(context.getResources().getString(R.string.string_data_error_retry));
            return false;
        }
        return true;
    }

    @Override
    public void onStsToken(StsTokenItemBean stsToken) {
        view.showStsToken(stsToken);
    }

    @Override
    public void onSaved() {
        view.showSuccess();
    }

    @Override
    public void onFailure(int statusCode, String message) {
        // Status 0 shows the text as is; a nonzero status with empty text maps the code through
        // ErrorCodeUtils, e.g. 404 becomes httpErrorCode("404").
        if (statusCode == 0) {
            view.showError(message);
        } else if (TextUtils.isEmpty(message)) {
            view.showError(ErrorCodeUtils.httpErrorCode(statusCode + ""));
        } else {
            view.showError(message);
        }
    }

    @Override
    public void onMessage(String message) {
        // Server messages, including failed save and info results, are shown as errors.
        view.showError(message);
    }

    @Override
    public void onError() {
        view.showError(context.getResources().getString(R.string.string_http_failure));
    }

    @Override
    public void onEnterpriseAuthen(String enterpriseAuthen) {
        view.showEnterpriseAuthen(enterpriseAuthen);
    }

    @Override
    public void onLoadingDone() {
        view.onLoadingDone();
    }
}
