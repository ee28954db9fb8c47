/*
 * Stand-in for the QQ open SDK (com.tencent.connect.auth), which no registry serves: the app's
 * QQ identity that the share clients are built with.
 */
package com.tencent.connect.auth;

public class QQToken {
}
