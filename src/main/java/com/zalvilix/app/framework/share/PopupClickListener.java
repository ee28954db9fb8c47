/*
 * A share menu reports a tap through one callback per destination: WeChat Moments, WeChat chat, QQ
 * chat or Qzone.
 */
package com.zalvilix.app.framework.share;

public interface PopupClickListener {
    /**
     * 分享到朋友圈
     */
    void sharedWechatCircle();
    /**
     * 微信好友
     */
    void sharedWechat();
    /**
     * QQ好友
     */
    void sharedQQ();
    /**
     * QQ空间
     */
    void sharedQZone();
}
