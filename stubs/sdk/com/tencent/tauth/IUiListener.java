/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: the callback a share
 * reports its end to.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
