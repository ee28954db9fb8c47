/*
 * Compound view that inflates view_rel_img_txt_txt into itself and binds a background image, an
 * authentication image and two text lines. The getters hand out the images directly, and the text
 * setters show "-" for null or empty text. Only the attribute constructor inflates and binds these
 * views.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilix.app.R;

/**
 * 构建二维码认证自定义View
 */
public class RelImgHoTxtTxtVrView extends RelativeLayout {
    private ImageView bgImage;
    private ImageView authenImage;
    private TextView titleText;
    private TextView msgText;

    public RelImgHoTxtTxtVrView(Context context) {
        super(context);
    }

    public RelImgHoTxtTxtVrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_rel_img_txt_txt, this);
        bgImage = (ImageView) findViewById(R.id.iv_qrcode_authen_bg);
        authenImage = (ImageView) findViewById(R.id.iv_qrcode_authen);
        titleText = (TextView) findViewById(R.id.tv_qrcode_authen_title);
        msgText = (TextView) findViewById(R.id.tv_qrcode_authen_msg);
    }

    public ImageView getIv_qrcode_authen_bg() {
        return bgImage;
    }


    /**
     * If setting the resource throws, the default authentication icon is shown instead.
     */
    public void setIvQrAuthenSrc(int resid) {
        try {
            authenImage.setImageResource(resid);
        } catch (Exception e) {
            authenImage.setImageResource(R.drawable.icon_qrcode_authen_default);
        }
    }

    public ImageView getIv_qrcode_authen() {
        return authenImage;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so either case shows "-".
     */
    public void setTvQrAuthenTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setText("-");
        }
    }

    public void setTvQrAuthenMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            msgText.setText(msg);
        } else {
            msgText.setText("-");
        }
    }
}
