/*
 * Keeps up to three feedback image slots as two index-aligned lists (local cropped-file paths and
 * server upload paths) and drives the photo flow. createCameraIntent prepares a MediaStore target,
 * onImageResult fills the chosen slot and launches a crop, and showCroppedImage either displays
 * the output or rolls the slot back. Submission goes through validateFeedback and hasImages, then
 * uploadImages or saveFeedback, both forwarded to FeedbackRepository. As the repository's
 * listener, it turns token, success and failure callbacks into FeedbackView calls. For any slot,
 * onImageResult must run before showCroppedImage, because the two share the pending-slot fields.
 */
package com.zalvilix.app.ui.activity.mine.feedback;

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
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.NetworkUtils;
import com.zalvilix.app.util.ValidateUtils;
import com.zalvilix.app.util.image.ImageLoader;
import com.zalvilix.app.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackPresenter implements FeedbackRepository.FeedbackRepoListener {
    private final Activity activity;
    private Context context;
    private FeedbackView view;
    private FeedbackRepository repository;
    /**
     * Content URI that createCameraIntent inserts into MediaStore; onImageResult falls back to it
     * when the camera result carries no data URI.
     */
    private Uri imageUri;
    private String imageName;
    /**
     * Local file path for each image slot, kept index-aligned with imageTypes; a slot is filled
     * only when that image is picked, and uploadImages passes both lists whole to the repository.
     */
    private List<String> imagePaths;
    private String firstImagePath, secondImagePath, thirdImagePath;
    /**
     * Upload path for each slot, taken from Constants.getUploadPath for the feedback photo type;
     * it must keep the same length and order as imagePaths.
     */
    private List<String> imageTypes;
    /**
     * Slot whose path was recorded for the crop in progress, and that slot's values before it.
     */
    private int pendingIndex = -1;
    private String pendingPreviousPath, pendingPreviousType;

    public FeedbackPresenter(Activity activity, Context context, FeedbackView view) {
        this.activity = activity;
        this.context = context;
        this.view = view;
        this.repository = new FeedbackRepository(context);
        this.repository.setListener(this);
        this.imagePaths = new ArrayList<String>();
        this.imageTypes = new ArrayList<String>();
    }

    /**
     * Creates the pictures directory, inserts an empty MediaStore image row and asks the camera to
     * write into it; the row's URI is kept in imageUri for the result.
     */
    public Intent createCameraIntent() {
        NetworkUtils.createDirectory(context, Constants.picturesDir);
        ContentValues values = new ContentValues();
        imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        return intent;
    }
    /**
     * Receives the camera or gallery result for slot imageIndex. It stores the crop output path in
     * that slot before cropping starts and saves the slot's old values, so showCroppedImage can
     * put them back if the crop does not succeed.
     */
    public void onImageResult(Intent data, int imageIndex) {
        Uri imageFileUri = null;
        if (data == null || data.getData() == null) {
            Logger.debugTag("-------------------camera data is null");
            imageFileUri = imageUri;
        } else {
            imageFileUri = data.getData();
        }

        // The current time in milliseconds names the cropped file; for example, a time of 1234
        // gives imageDir + "1234.jpg".
        imageName = System.currentTimeMillis() + ".jpg";
        pendingIndex = imageIndex;
        // A slot not yet in the list has no previous value, so "" is saved; restoring it leaves
        // the slot empty, which hasImages treats as no image.
        pendingPreviousPath = imageIndex >= 0 && imageIndex < imagePaths.size() ? imagePaths.get(imageIndex) : "";
        pendingPreviousType = imageIndex >= 0 && imageIndex < imageTypes.size() ? imageTypes.get(imageIndex) : "";
        // Each branch adds one "" entry when the slot is the next one past the list's end, then
        // overwrites it. For example, with one path stored and imageIndex 1, size 1 < 2 adds "" at
        // index 1, which is then set to the new path.
        if (imageIndex == 0) {
            if (imagePaths.size() < 1) {
                imagePaths.add(0, "");
            }
            if (imageTypes.size() < 1) {
                imageTypes.add(0, "");
            }
            firstImagePath = Constants.imageDir + imageName;
            imagePaths.set(0, firstImagePath);
            imageTypes.set(0, Constants.getUploadPath(Constants.photoTypeFeedback));
        } else if (imageIndex == 1) {
            if (imagePaths.size() < 2) {
                imagePaths.add(1, "");
            }
            if (imageTypes.size() < 2) {
                imageTypes.add(1, "");
            }
            secondImagePath = Constants.imageDir + imageName;
            imagePaths.set(1, secondImagePath);
            imageTypes.set(1, Constants.getUploadPath(Constants.photoTypeFeedback));
        } else if (imageIndex == 2) {
            if (imagePaths.size() < 3) {
                imagePaths.add(2, "");
            }
            if (imageTypes.size() < 3) {
                imageTypes.add(2, "");
            }
            thirdImagePath = Constants.imageDir + imageName;
            imagePaths.set(2, thirdImagePath);
            imageTypes.set(2, Constants.getUploadPath(Constants.photoTypeFeedback));
        }

        // The crop writes to imageDir/imageName, the same path just stored in the slot, so the
        // directory is created first if missing.
        File imageFile = new File(Constants.imageDir);
        if (!imageFile.exists()) {
            imageFile.mkdirs();
        }
        Uri destinationUri = Uri.fromFile(new File(Constants.imageDir, imageName));
        // The crop is held to a 9:16 aspect and at most 720×1280; its result comes back through
        // the activity's onActivityResult.
        Crop.of(imageFileUri, destinationUri).withAspect(9, 16).withMaxSize(720, 1280).start(activity);
    }

    /**
     * On RESULT_OK it shows the cropped image; on any other result code it restores the slot saved
     * by onImageResult. It then clears pendingIndex so a later call cannot restore again.
     */
    public void showCroppedImage(int resultCode, Intent result, ImageView imageView, StsTokenItemBean stsTokenItemBean) {
        // 404 is the code Crop uses for an error, whose message is shown.
        if (resultCode == Activity.RESULT_OK) {
            ImageLoader.getInstance().displayUri(Crop.getOutput(result), imageView, R.drawable.icon_feedback_default);
        } else if (resultCode == 404) {
            view.showMessage(Crop.getError(result).getMessage());
        }
        // Cancel and error both roll back; the bounds checks skip a slot index the lists do not
        // reach.
        if (resultCode != Activity.RESULT_OK && pendingIndex >= 0) {
            if (pendingIndex < imagePaths.size()) {
                imagePaths.set(pendingIndex, pendingPreviousPath);
            }
            if (pendingIndex < imageTypes.size()) {
                imageTypes.set(pendingIndex, pendingPreviousType);
            }
        }
        pendingIndex = -1;
    }

    public void uploadImages(OssUtils ossUtils) {
        repository.uploadImages(imagePaths, imageTypes, ossUtils);
    }

    public void dismissProgress() {
        repository.dismissProgress();
    }

    public void fetchStsToken() {
        repository.fetchStsToken();
    }

    public void saveFeedback(String email, String type, String content, String images) {
        repository.saveFeedback(email, type, content, images);
    }

    /**
     * Checks email, then content, then type, and shows only the first problem; "-1" is the
     * activity's value for no type chosen.
     */
    public boolean validateFeedback(String email, String content, String type) {
        if (!TextUtils.isEmpty(email) && ValidateUtils.isEmail(email)) {
            if (TextUtils.isEmpty(content)) {
                view.showMessage(context.getResources().getString(R.string.string_feedback_content_null));
            } else {
                if (TextUtils.equals(type, "-1")) {
                    view.showMessage(context.getResources().getString(R.string.string_feedback_type_null));
                } else {
                    return true;
                }
            }
        } else {
            view.showMessage(context.getResources().getString(R.string.string_feedback_email_null));
        }
        return false;
    }

    /**
     * Only slot 0 is checked: both its path and its upload path must be non-empty.
     */
    public boolean hasImages() {
        if (imagePaths != null && imagePaths.size() > 0 && !TextUtils.isEmpty(imagePaths.get(0)) &&
         imageTypes != null && imageTypes.size() > 0 && !TextUtils.isEmpty(imageTypes.get(0))) {
            return true;
        }
        return false;
    }

    @Override
    public void onTokenReceived(StsTokenItemBean stsToken) {
        view.onStsTokenLoaded(stsToken);
    }

    @Override
    public void onSuccess() {
        view.onFeedbackSaved();
    }

    /**
     * Codes 0 and 1 show the message as given; the repository sends 0 with its own timeout text.
     * Other codes show the message, or text mapped from the code when the message is empty.
     */
    @Override
    public void onRequestFailure(int errCode, String message) {
        if (errCode == 0 || errCode == 1) {
            view.showMessage(message);
        } else {
            if (TextUtils.isEmpty(message)) {
                view.showMessage(ErrorCodeUtils.httpErrorCode(errCode + ""));
            } else {
                view.showMessage(message);
            }
        }
    }

    @Override
    public void onResultError(String message) {
        view.showMessage(message);
    }

    @Override
    public void onNetworkError() {
        view.showMessage(context.getResources().getString(R.string.string_http_failure));
    }
}
