/*
 * Sits between an enterprise profile screen and an EnterpriseDataPresenter worker. The screen
 * calls in here for camera capture, square avatar cropping, the date and degree pickers, input
 * checks, and save or fetch requests. The worker reports back through the
 * EnterprisePresenterListener methods, which are relayed to the EnterpriseDataView callback. The
 * image flow depends on call order: createCameraIntent stores cameraUri, cropPickedImage falls
 * back to that URI and sets imageName, and uploadEnterpriseImage later uploads under that same
 * imageName. Each lifecycle hook forwards to a single worker call.
 */
package com.zalvilix.app.ui.activity.mine.enterprisedata;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zalvilix.app.R;
import com.zalvilix.app.framework.cropImage.Crop;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.oss.OssUtils;
import com.zalvilix.app.framework.oss.StsTokenItemBean;
import com.zalvilix.app.entity.EnterpriseDataItem;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.NetworkUtils;
import com.zalvilix.app.util.image.ImageLoader;
import com.zalvilix.app.util.log.Logger;
import com.zalvilix.app.views.DatePickerDialog;
import com.zalvilix.app.views.DegreePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：企业资料页面控制器
 */
public class EnterpriseDataPresenter2 implements EnterpriseDataPresenter.EnterprisePresenterListener {
    /**
     * Receives every message and state change that is relayed from the worker.
     */
    private EnterpriseDataView callback;
    private final Activity activity;
    private Context context;
    /**
     * Created in the constructor with this object as its listener, so the worker's results come
     * back through the overridden methods at the end of the class.
     */
    private EnterpriseDataPresenter manager;
    /**
     * Created on the first show. Because setListener runs only then, a listener passed on a later
     * call is ignored.
     */
    private DatePickerDialog typePicker;
    private DegreePickerDialog degreePicker;
    /**
     * Set by createCameraIntent and read by cropPickedImage when the camera result carries no
     * data.
     */
    private Uri cameraUri;
    /**
     * Empty until cropPickedImage runs. uploadEnterpriseImage passes it on as it is, so an upload
     * before any crop sends an empty name.
     */
    private String imageName = "";
    /**
     * Filled on the first showDegreePicker with a prompt entry followed by the ten degreeOptions,
     * giving 11 entries.
     */
    private List<String> degreeList;
    private String[] degreeOptions = new String[]{"初中", "中技", "高中", "中专", "大专", "本科", "硕士", "MBA", "EMBA", "博士"};

    public EnterpriseDataPresenter2(Activity activityParam, Context context, EnterpriseDataView callBack) {
        activity = activityParam;
        this.context = context;
        this.callback = callBack;
        manager = new EnterpriseDataPresenter(this.context);
        manager.setListener(this);
        degreeList = new ArrayList<>();
    }

    public EnterpriseDataItem getItem2(){
        return manager.getItem2();
    }

    public String getImageName() {
        return imageName;
    }

    /**
     * Inserts an empty MediaStore image row and asks the camera app to write the photo into it.
     * The row's URI is kept so that the crop step can find the photo afterwards.
     */
    public Intent createCameraIntent() {
        NetworkUtils.ensureDirectory(context, Constants.picturesDir);
        ContentValues valuesOne = new ContentValues();
        cameraUri = context.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, valuesOne);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        return intent;
    }

    public void cropPickedImage(Intent data) {
        Uri source;
        // A camera that was given EXTRA_OUTPUT may return a null Intent or no data, so the stored
        // cameraUri is used instead. A gallery pick returns its URI in getData.
        if (null == data || null == data.getData()) {
            Logger.debugTag("-------------------camera data is null");
            source = cameraUri;
        } else {
            source = data.getData();
        }
        // The name comes from the current time in milliseconds, so a time of 1234 ms gives
        // "1234.jpg".
        imageName = System.currentTimeMillis() + ".jpg";
        File file = new File(Constants.imageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        Uri outUri = Uri.fromFile(new File(Constants.imageDir, imageName));
        // Crops to a 1:1 square of at most 240 by 240 pixels. The crop result is delivered to
        // activity.
        Crop.of(source, outUri).withAspect(1,1).withMaxSize(240, 240).asSquare().start(activity);
    }

    /**
     * On RESULT_OK the cropped image is shown as a circle, with the default avatar as placeholder.
     * On code 404 the crop error message is shown. Any other code, such as a cancel, does nothing.
     */
    public void onCropResult(int resultCode, Intent data, ImageView imageView, StsTokenItemBean bean) {
        if (resultCode == Activity.RESULT_OK) {
            ImageLoader.getInstance().displayUriCircle(Crop.getOutput(data), imageView, context, R.drawable.icon_default_avatar);
        } else if (resultCode == 404) {
            callback.showMessage(Crop.getError(data).getMessage());
        }
    }

    public void showTypePicker(String selectTime, DatePickerDialog.DatePickerListener listener) {
        if (typePicker == null) {
            typePicker = new DatePickerDialog(context);
            typePicker.setListener(listener);
        }
        typePicker.show(selectTime);
    }

    /**
     * The list is built only while it is empty, so repeated calls reuse it. The dialog is created
     * only when context is non-null.
     */
    public void showDegreePicker(DegreePickerDialog.DatePickerListener listener) {
        if (degreeList == null || degreeList.size() <= 0) {
            degreeList.add("请选择学历");
            for (int i = 0; i < degreeOptions.length; i++) {
                degreeList.add(degreeOptions[i]);
            }
        }
        if (degreePicker == null && context != null) {
            degreePicker = new DegreePickerDialog(context);
            degreePicker.setListener(listener);
        }
        degreePicker.show(degreeList);
    }

    public void uploadEnterpriseImage(ImageView enterpriseIcon, OssUtils ossUtils) {
        manager.uploadAvatar(imageName, ossUtils);
    }

    /**
     * Resume loads the authentication state, pause loads HR data, stop hides loading, and destroy
     * requests an STS token.
     */
    public void onResumeData() {
        manager.fetchEnterpriseAuthen();
    }

    public void onPauseData() {
        manager.fetchEnterpriseHr();
    }

    public void onStopData() {
        manager.dismissLoading();
    }

    public void onDestroyData() {
        manager.fetchStsToken();
    }

    public void saveEnterpriseData(String enterpriseName, String hrName, String remark, String hrJob, String hrTelephone, String hrEmail, String enterpriseAddr, String enterpriseCode, String enterpriseLicense) {
        manager.saveEnterpriseHr(enterpriseName, hrName, remark, hrJob, hrTelephone, hrEmail, enterpriseAddr, enterpriseCode, enterpriseLicense);
    }

    /**
     * Stops at the first empty field and shows its message. The order is enterprise name, then
     * name, then major, and major uses the HR job message. Degree and duty are not checked. For
     * example, ("A", "", "", "x", "") fails at name and returns false.
     */
    public boolean validateInput(String enterpriseName, String name, String degree, String major, String duty) {
        boolean pass = false;
        if (TextUtils.isEmpty(enterpriseName)) {
            callback.showMessage(context.getResources().getString(R.string.string_enterprise_null));
        } else if(TextUtils.isEmpty(name)) {
            callback.showMessage(context.getResources().getString(R.string.string_hrname_null));
        } else if (TextUtils.isEmpty(major)) {
            callback.showMessage(context.getResources().getString(R.string.string_hrjob_null));
        } else {
            pass = true;
        }
        return pass;
    }

    /**
     * Worker messages go to the view's onAuthenState, not to its showMessage.
     */
    @Override
    public void showMessage(String message) {
        callback.onAuthenState(message);
    }

    @Override
    public void onSaveSuccess() {
        callback.onSaveSuccess();
    }

    @Override
    public void onDataLoaded() {
        callback.onDataLoaded();
    }

    @Override
    public void onStsToken(StsTokenItemBean item) {
        callback.onStsToken(item);
    }

    @Override
    public void onAuthenState(String authenMessage) {
        callback.showMessage(authenMessage);
        callback.showContent();
    }

    /**
     * Code 0 shows the message as it is. Any other code shows the message if it is non-empty, and
     * otherwise shows the text that ErrorCodeUtils maps from the code as a string, for example
     * "500" for 500. showContent runs in every case.
     */
    @Override
    public void onRequestError(int code, String message) {
        if (code == 0) {
            callback.showMessage(message);
        } else {
            if (TextUtils.isEmpty(message)) {
                callback.showMessage(ErrorCodeUtils.httpErrorCode(code + ""));
            } else {
                callback.showMessage(message);
            }
        }
        callback.showContent();
    }

    @Override
    public void showLoading() {
        // Shows the string_http_failure text and then switches the view to loading.
        callback.showMessage(context.getResources().getString(R.string.string_http_failure));
        callback.showLoading();
    }

    @Override
    public void showContent() {
        callback.showContent();
    }
}
