/*
 * Uploads images to object storage and reports the outcome through OnOssResultListener. There are
 * two modes. A single upload returns the image URL together with a caller flag. A list upload
 * sends files one at a time, starting the next only from the previous one's success callback. The
 * list mode keeps its progress in instance state: number is the index of the next item and
 * successPath collects the URLs. Because this state lives on the instance, calling the list upload
 * again on the same object resumes from the stored index rather than from zero.
 */
package com.zalvilix.app.framework.oss;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zalvilix.app.MyApplication;
import com.zalvilix.app.framework.okHttp.GlobalConstant;
import com.zalvilix.app.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * oss 辅助类
 */
public class OssUtils {

        /**
         * The storage client that both upload methods use; either constructor sets it.
         */
        private OSS oss;
    private String testBucket;
    private String testObject;
    private String uploadFilePath;
    private OnOssResultListener onOssResultListener;
    String endpoint = GlobalConstant.getOssEndpoint();
    /**
     * The base URL for the URLs reported back to the listener, which take the form imgUrl + "/" +
     * objectKey.
     */
    String imgUrl = GlobalConstant.getOssEndpoint();
    private List<String> testObjects;
    private List<String> uploadFilePaths;
    /**
     * Holds the ETag of the most recent successful upload; each success overwrites it.
     */
    String eTag;
    List<String> paths = new ArrayList<>();
    /**
     * URLs of the list items uploaded so far, in upload order; they are passed whole to
     * onOssUpListpicSuccess.
     */
    List<String> successPath = new ArrayList<>();
    /**
     * Index of the next list item to upload; it advances only after a successful upload.
     */
    int number = 0;
    /**
     * Failures from either upload mode go to onOssUppicFailure; onOssUppicSuccess serves only the
     * single upload and onOssUpListpicSuccess only the list upload.
     */
    public interface OnOssResultListener {
        void onOssUppicSuccess(String url, boolean flag);
        void onOssUppicFailure();
        void onOssUpListpicSuccess(List<String> paths);
    }


    /**
     * Takes a prebuilt client; the bucket, object and path stored here are not read by the upload
     * methods, which take their own arguments.
     */
    public OssUtils(OSS oss, String testBucket, String testObject, String uploadFilePath) {
        this.oss = oss;
        this.testBucket = testBucket;
        this.testObject = testObject;
        this.uploadFilePath = uploadFilePath;
    }

    /**
     * Builds a client on the application context at the configured endpoint, signing requests with
     * the temporary STS key, secret and token.
     */
    public OssUtils(String ACCESS_KEY_ID, String ACCESS_KEY_SECRET, String SECURITY_TOKEN) {
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET, SECURITY_TOKEN);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // Socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        oss = new OSSClient(MyApplication.getInstance(), endpoint, credentialProvider, conf);
    }

    public void setOnOssResultListener(OnOssResultListener onOssResultListener) {
        this.onOssResultListener = onOssResultListener;
    }

    /**
     * oss 异步上传
     */
    public void asyncPutObjectFromLocalFile(String bucketName, final String objectKey, String uploadFilePath, final boolean flag) {
        // The content type is fixed to image/jpeg whatever the file actually holds.
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, uploadFilePath);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("image/jpeg");
        put.setMetadata(metadata);
        // 文件上传进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Logger.debug("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // The call returns at once; the result arrives later in one of the two callbacks below,
        // not on the calling thread.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                try {
                    Logger.debug("PutObject", "UploadSuccess");

                    eTag = result.getETag();
                    Logger.debug("ETag", eTag);
                    Logger.debug("RequestId", result.getRequestId());
                    Logger.debug("result", result.toString());
                    if (onOssResultListener != null) {
                        // The flag is passed back unchanged so the caller can tell apart uploads
                        // that share one listener.
                        onOssResultListener.onOssUppicSuccess(imgUrl + "/" + objectKey, flag);
                    }
                } catch (Exception e) {
                    Logger.debug("OSSAsyncTask", e.toString());
                    if (onOssResultListener != null) {
                        onOssResultListener.onOssUppicFailure();
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Request exception
                if (clientException != null) {
                    // Local exception, such as a network exception
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // Service exception
                    Logger.error("ErrorCode", serviceException.getErrorCode());
                    Logger.error("RequestId", serviceException.getRequestId());
                    Logger.error("HostId", serviceException.getHostId());
                    Logger.error("RawMessage", serviceException.getRawMessage());
                }
                // Client errors are only printed and service errors are logged; in both cases the
                // listener gets the same failure call with no details.
                if (onOssResultListener != null) {
                    onOssResultListener.onOssUppicFailure();
                }
            }
        });
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public void setSuccessPath(List<String> successPath) {
        this.successPath = successPath;
    }

    /**
     * oss 异步上传图片到多张
     */
    public void asyncPutListObjectFromLocalFile(final String bucketName, List<String> objectKeys, List<String> uploadFilePaths) {
        // The caller's lists are kept by reference, so the empty entries removed below are removed
        // from the caller's lists too.
        this.testObjects = objectKeys;
        this.uploadFilePaths = uploadFilePaths;
        for (int j = 0; j < this.testObjects.size(); j++) {
            if (TextUtils.isEmpty(this.testObjects.get(j))) {
                // Decrementing j makes the loop check again the entry that shifted into slot j.
                // For example, with ["a","","","b"], both blank entries are removed and the list
                // becomes ["a","b"].
                this.testObjects.remove(j--);
            }
        }
        // The path list is filtered on its own, so keys and paths pair by position only if both
        // lists have blank entries in the same places.
        for (int j = 0; j < this.uploadFilePaths.size(); j++) {
            if (TextUtils.isEmpty(this.uploadFilePaths.get(j))) {
                this.uploadFilePaths.remove(j--);
            }
        }
        // All items are done, so the collected URLs are reported. An empty key list on a fresh
        // instance (0 == 0) reports success with an empty list.
        if (number == this.testObjects.size()) {
            if (onOssResultListener != null) {
                onOssResultListener.onOssUpListpicSuccess(successPath);
            }
            return;
        }
        // If the local file at the current index is missing, the listener gets a failure below and
        // the chain stops.
        File file = new File(this.uploadFilePaths.get(number));
        if (file != null && file.exists()) {
            // The object key and local path are taken from the same index, number.
            PutObjectRequest put = new PutObjectRequest(bucketName, this.testObjects.get(number), this.uploadFilePaths.get(number));
            ObjectMetadata metadata = new ObjectMetadata();
            metadata.setContentType("image/jpeg");
            put.setMetadata(metadata);
            // 文件上传进度回调
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    Logger.debug("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            });
            // 调用异步上传接口
            oss
                    .asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            try {
                                Logger.debug("PutObject", "UploadSuccess");

                                eTag = result.getETag();
                                Logger.debug("ETag", eTag);
                                Logger.debug("RequestId", result.getRequestId());
                                Logger.debug("result", result.toString());

                                // The URL is recorded before number advances, so it uses the key
                                // of the item that just finished.
                                successPath.add(imgUrl + "/" + OssUtils.this.testObjects.get(number));
                                number += 1;
                                // With three items, the third success sets number to 3; 3 <= 2 is
                                // false, so the final report fires instead of a recursive call.
                                if (number <= OssUtils.this.testObjects.size() - 1) {
                                    // The recursion starts the next upload from within this
                                    // callback; this is what keeps uploads one at a time.
                                    asyncPutListObjectFromLocalFile(bucketName, OssUtils.this.testObjects, OssUtils.this.uploadFilePaths);
                                } else {
                                    if (onOssResultListener != null) {
                                        onOssResultListener.onOssUpListpicSuccess(successPath);
                                    }
                                }
                            } catch (Exception e) {
                                Logger.debug("OSSAsyncTask", e.toString());
                                if (onOssResultListener != null) {
                                    onOssResultListener.onOssUppicFailure();
                                }
                            }
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            // Request exception
                            if (clientException != null) {
                                // Local exception, such as a network exception
                                clientException.printStackTrace();
                            }
                            if (serviceException != null) {
                                // Service exception
                                Logger.error("ErrorCode", serviceException.getErrorCode());
                                Logger.error("RequestId", serviceException.getRequestId());
                                Logger.error("HostId", serviceException.getHostId());
                                Logger.error("RawMessage", serviceException.getRawMessage());
                            }
                            // A failure ends the chain with number still pointing at the failed
                            // item, so a later call with the same lists retries from that item.
                            if (onOssResultListener != null) {
                                onOssResultListener.onOssUppicFailure();
                            }
                        }
                    });

        } else {
            // A local file that doesn't exist is reported as the same failure as an upload error.
            if (onOssResultListener != null) {
                onOssResultListener.onOssUppicFailure();
            }
        }


    }
}
