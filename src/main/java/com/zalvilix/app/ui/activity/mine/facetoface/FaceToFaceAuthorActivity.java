/*
 * Shows a QR code built from the stored userCode, under a header image and title that come from
 * the launching bundle or from restored state. initData reads userCode and the qrImgVerify flag
 * from preferences. It displays the cached file in Constants.imageDir when that file exists and
 * the flag equals Constants.maxAttempts; otherwise generateQrImage builds the bitmap, caches it
 * and sets the flag. The save button writes the bitmap to storage, building it first when it is
 * missing, and reports the outcome in a toast.
 */
package com.zalvilix.app.ui.activity.mine.facetoface;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.ImageUtils;
import com.zalvilix.app.util.QrCodeUtil;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.image.ImageLoader;
import com.zalvilix.app.util.log.Logger;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.ui.BaseActivity;

/*
* 类描述：面对面展示二维码
*/
public class FaceToFaceAuthorActivity extends BaseActivity {

    private ImageView qrImageView;
    private Button saveButton;
    private String userCode;
    private Bitmap qrBitmap;
    private boolean saved;

    private String topImageUrl;
    private ImageView topQrImageView;
    private String authenTitle;
    /**
     * initData replaces this starting value with the stored flag, which defaults to 0.
     */
    private int qrVerifyState = Constants.maxAttempts;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the header URL and title across activity recreation.
        outState.putString("imgTopUrl", topImageUrl);
        outState.putString("authenTitle", authenTitle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        if (savedState != null) {
            topImageUrl = savedState.getString("imgTopUrl");
            authenTitle = savedState.getString("authenTitle");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_to_face_author;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        qrImageView = (ImageView) findViewById(R.id.iv_qrcode);
        saveButton = (Button) findViewById(R.id.btn_save_photo);
        topQrImageView = (ImageView) findViewById(R.id.iv_qrcode_top);
        saveButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // An empty title falls back to string_face_to_face.
        if (!TextUtils.isEmpty(authenTitle)) {
            setToolbarTitle(authenTitle);
        } else {
            setToolbarTitle(getResources().getString(R.string.string_face_to_face));
        }
        if (!TextUtils.isEmpty(topImageUrl)) {
            ImageLoader.getInstance().displayUrl(topImageUrl, topQrImageView, R.drawable.icon_authen_qrcode_top_default);
        } else {
            topQrImageView.setImageResource(R.drawable.icon_authen_qrcode_top_default);
        }
        
        PrefsHelper prefs = PrefsHelper.getInstance(FaceToFaceAuthorActivity.this);
        userCode = prefs.getString2("userCode", "");
        qrVerifyState = prefs.getInt("qrImgVerify", 0);
        // When there is no userCode, nothing is drawn into qrImageView.
        if (!TextUtils.isEmpty(userCode)) {
            // Both conditions must hold. A flag still at its default of 0 forces regeneration even
            // when the cached file exists.
            if (ImageUtils.imageExists(userCode) && qrVerifyState == Constants.maxAttempts) {
                Logger.info("saveImage", "加载本地图片");
                ImageLoader.getInstance().displayUrl(Constants.imageDir + userCode, qrImageView, R.drawable.icon_feedback_default);
            } else {
                Logger.info("saveImage", "加载生成图片");
                generateQrImage();
            }
        }

    }

    @Override
    protected void eventBundle(Bundle bundle) {
        super.eventBundle(bundle);
        if (bundle != null) {
            // When the keys are absent, the header URL defaults to an empty string and the title
            // to string_face_to_face.
            topImageUrl = bundle.getString("imgTop", "");
            authenTitle = bundle.getString("authenTitle", getResources().getString(R.string.string_face_to_face));
        }
    }

    @Override
    protected void onClickView(int viewID) {
        switch (viewID) {
            case R.id.btn_save_photo:
                saveQrImage();
                break;
            default:
                break;
        }
    }

    /**
     * The file is named "qr_" plus userCode plus ".jpg", or uses the current milliseconds when
     * there is no userCode. When the screen loaded the cached file, qrBitmap is still null, so it
     * is rebuilt here at 272 by 272 pixels before saving.
     */
    private void saveQrImage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String name;
                if (!TextUtils.isEmpty(userCode)) {
                    name = "qr_" + userCode + ".jpg";
                } else {
                    name = "qr_" + System.currentTimeMillis() + ".jpg";
                }

                if (qrBitmap == null) {
                    qrBitmap = QrCodeUtil.createQrCode("https://api.company.example/staff/employee.html?userCode=" + userCode,
                            272,
                            272,
                            null);
                    saved = ImageUtils.saveImage(FaceToFaceAuthorActivity.this, qrBitmap, name);
                } else {
                    saved = ImageUtils.saveImage(FaceToFaceAuthorActivity.this, qrBitmap, name);
                }

                if (saved) {
                    ToastUtil.showToast(FaceToFaceAuthorActivity.this, getResources().getString(R.string.string_save_qr_success));
                } else {
                    ToastUtil.showToast(FaceToFaceAuthorActivity.this, getResources().getString(R.string.string_save_qr_failure));
                }
            }
        });
    }

    /**
     * 根据userCode生成二维码并缓存到本地
     */
    private void generateQrImage() {
        // Builds a 272 by 272 bitmap, shows it, and caches it under userCode only when creation
        // returned non-null.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                qrBitmap = QrCodeUtil.createQrCode("https://api.company.example/staff/employee.html?userCode=" + userCode,
                        272,
                        272,
                        null);
                qrImageView.setImageBitmap(qrBitmap);
                if (qrBitmap != null) {
                    QrCodeUtil.saveBitmap(qrBitmap, userCode);
                }
            }
        });
        // runOnUiThread runs the runnable at once when it is already on the UI thread and queues
        // it otherwise. These lines can therefore run before the bitmap exists, and the flag is
        // written either way.
        PrefsHelper prefs = PrefsHelper.getInstance(FaceToFaceAuthorActivity.this);
        prefs.putInt("qrImgVerify", Constants.maxAttempts);
        prefs.commit2();
    }

}
