/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: the error a share
 * hands to IUiListener.onError.
 */
package com.tencent.tauth;

public class UiError {
}
