/*
 * Holds the app IDs that the WeChat and QQ share managers register with their SDKs.
 */
package com.zalvilix.app.framework.share;

public class Constants {
    // 微信分享注册id
    public static final String WX_APP_SHARE_ID = "YOUR_WECHAT_APP_ID";
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";


}
