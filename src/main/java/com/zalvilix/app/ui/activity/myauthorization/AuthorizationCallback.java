/*
 * Declares four UI hooks: reload data, show a toast, show content, and report an error message.
 */
package com.zalvilix.app.ui.activity.myauthorization;

public interface AuthorizationCallback {

    void reloadData();

    void showToast(String text);

    void showContent();

    void onErrorMessage(String erroMsg);
}
