/*
 * Runs the app-update flow through one shared object. Callers set the URL, file name, dialog
 * messages and update type with the chained setters, then call showUpdateDialog. Type 2 is forced:
 * the dialog can't be cancelled, its buttons are hidden and the left button exits the process.
 * Type 1 downloads in the background and shows the dialog again once the APK is ready, while types
 * 0 and 2 download with a progress dialog and then install directly. The context is cast to
 * MainActivity in several places, so it must be one.
 */
package com.zalvilix.app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.util.log.Logger;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.framework.okHttp.DownloadUtil;
import com.zalvilix.app.ui.activity.MainActivity;
import com.zalvilix.app.views.dialog.UpdateDialog;

import java.io.File;

public class UpdateManager {

    /**
     * Created lazily by getInstance and kept for the life of the process, so the type, URL and
     * apkReady carry over from one dialog to the next.
     */
    public static UpdateManager instance = null;

    private UpdateDialog updateDialog;
    private ProgressDialog progressDialog;
    /**
     * downloadApk passes DownloadUtil the literal "zalvilix/cache/download", while the rename and
     * install read files from this directory, so the two strings must stay in step.
     */
    private String downloadDir = Environment.getExternalStorageDirectory() + "/zalvilix/cache/download/";   //下载路径

    /**
     * Only 0, 1 and 2 have meaning here. Any other value downloads without a progress dialog and
     * installs straight after, as 0 does.
     */
    private int updateType = 0;
    private String downloadUrl = "";
    private String[] options = new String[0];
    /**
     * Must be set before the right button or downloadApk runs, because both build file paths from
     * it and new File(dir, null) throws.
     */
    private String fileName = null;

    /**
     * Set through setApkReady, including after a type-1 background download, so that the next
     * right-button press installs the file instead of downloading it again.
     */
    private boolean apkReady = false;

    private UpdateManager() {

    }

    public static UpdateManager getInstance(){
        if (instance ==null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public void dismissDialog(){
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }


    public void showUpdateDialog(final Context context){
        //强制更新时不可取消
        boolean cancelable = updateType == 2 ? false:true;
        // Replaces any dialog still on screen, for example when a type-1 download finishes and
        // shows the dialog again.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        updateDialog = new UpdateDialog.UpdateDialogBuilder(context)
                .setMessages(options)
                .setCancelable(cancelable)
                .setLeftButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateDialog.dismiss();
                        if(updateType == 2){
                            System.exit(0);  //退出系统
                        }else{
                            PrefsHelper prefsHelper = PrefsHelper.getInstance(MyApplication.getInstance());
                            // Stores under updateVersion the time the non-forced dialog was
                            // dismissed with the left button, and commit2 saves it.
                            prefsHelper.putLong("updateVersion", System.currentTimeMillis());
                            prefsHelper.commit2();
                        }
                    }
                })
                .setRightButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //如果网络不可用
                        if(!NetworkUtils.isNetworkAvailable(context)){
                            // When offline the dialog stays open so that the user can press again.
                            ToastUtil.showToast(context, "请检查网络");
                        }else{
                            //更新版本
                            updateDialog.dismiss();
                            //提示更新---apk已下载
                            if(updateType == 1 && apkReady) {
                                File apkFile = new File(downloadDir, fileName);
                                installApk(context, apkFile);
                            }else{
                                //如果apk已下载好
                                if (apkReady) {
                                    File apkFile = new File(downloadDir, fileName);
                                    installApk(context, apkFile);
                                } else
                                if (downloadUrl == null || TextUtils.isEmpty(downloadUrl)) {
                                    // Shows the toast only while the activity is alive; the cast
                                    // requires a MainActivity.
                                    if(context != null && !((MainActivity)context).isFinishing()){
                                        ToastUtil.showToast(context, "下载地址错误");
                                    }
                                }else{
                                    // Types 0 and 2 show a progress dialog before downloading;
                                    // type 1 downloads without one.
                                    if(updateType == 0 || updateType == 2){
                                        //显示进度
                                        showProgressDialog(context);
                                    }
                                    //下载文件
                                    downloadApk(context);
                                }
                            }
                        }
                    }
                }).create();

        updateDialog.show();
        if(updateType == 2){ //强制更新应隐藏按钮
            updateDialog.hideButtons();
        }
    }

    /**
     * 下载相应文件
     * @param context
     */
    public void downloadApk(final Context context) {
        // Does nothing if the activity is finishing, and the download is not started again later.
        if (context != null && !((MainActivity)context).isFinishing()) {
            DownloadUtil.get().download(downloadUrl, "zalvilix/cache/download", fileName, new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess() {
                    //重命名文件
                    try {
                        // If a file with the .temp suffix exists after the download, it is renamed
                        // to the final name.
                        File temp = new File(downloadDir, fileName + ".temp");
                        if (temp.exists()) {
                            temp.renameTo(new File(downloadDir, fileName));
                        }
                    } catch (Exception e) {
                        Logger.debugTag(e.toString());
                    }
                    //提示下载完成
                    if(updateType == 0 || updateType == 2){
                        // Posted to the main thread because the dialog is changed from the
                        // download callback.
                        MyApplication.getInstance().postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.setMessage("下载完成");
                            }
                        });
                    }
                    //如果是提示升级
                    if(updateType == 1){
                        // Type 1 marks the file ready and shows the update dialog again, and that
                        // dialog's right button now installs the file.
                        setApkReady(true);
                        MyApplication.getInstance().postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if(context != null && !((MainActivity)context).isFinishing()){
                                    showUpdateDialog(context);
                                }
                            }
                        });
                    }else {
                        // Every type other than 1 closes the progress dialog and installs at once
                        // if the activity is still alive.
                        if(progressDialog != null){
                            progressDialog.dismiss();
                        }

                        if(context != null && !((MainActivity)context).isFinishing()){
                            //安装
                            installApk(context, new File(downloadDir, fileName));
                        }
                    }
                }

                @Override
                public void onDownloading(int progress) {
                    if(updateType == 0 || updateType == 2){
                        // Progress goes straight into a bar whose max is 100, so it is read as a
                        // percentage.
                        progressDialog.setProgress(progress);
                    }
                }

                @Override
                public void onDownloadFailed() {
                    // Closes the dialog and shows a toast; apkReady stays false, so the next
                    // right-button press downloads again.
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                    if(context != null){
                        ToastUtil.showToast(context, "下载失败，请重新下载");
                    }
                }
            });
        }
    }

    /**
     * 下载文件时显示进度显示
     */
    private void showProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在下载...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Cancelling the download ends the whole process, not just the dialog.
        progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.dismiss();
                System.exit(0);
            }
        });
        progressDialog.show();
    }

    /**
     * 安装应用
     * @param context
     * @param target
     */
    private void installApk(Context context, File target) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //SDK版本>=24时通过FileProvider获取Uri
                Uri apkUri = FileProvider.getUriForFile(context, "com.zalvilix.app.fileprovider", target);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(target), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        }catch (Exception e){
            // Any failure, such as a missing file or no installer activity, ends in a toast while
            // the activity is alive.
            if(context != null && !((MainActivity)context).isFinishing()) {
                ToastUtil.showToast(context, "安装失败，请到应用市场下载");
            }
        }
    }


    /**
     * The setters return this for chaining and only store values; each value takes effect when the
     * dialog or the download next reads it.
     */
    public UpdateManager setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public UpdateManager setUpdateType(int updateType) {
        this.updateType = updateType;
        return this;
    }

    public UpdateManager setOptions(String[] options) {
        this.options = options;
        return this;
    }

    public UpdateManager setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public UpdateManager setApkReady(boolean apkReady) {
        this.apkReady = apkReady;
        return this;
    }
}
