/*
 * Card for an entry awaiting verification: inflates view_rel_txt_lin_v and binds a container, a
 * title, two message rows (each a layout with a star image and a text) and an image. setRelBg
 * styles the container and setRelVerifyTxt fills the three texts, showing "-" for missing values.
 * Every child is also reachable through getters for anything else, such as hiding a row or
 * changing a star.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilix.app.R;

/**
 * 构建待认证的View
 */
public class RelTxtLinVrView extends RelativeLayout {
    private RelativeLayout homeView;
    private TextView homeTitle;
    private LinearLayout oneMsgLayout;
    private ImageView homeStar;
    private TextView oneMsg;
    private LinearLayout twoMsgLayout;
    private ImageView twoStar;
    private TextView twoMsg;
    private ImageView homeImage;

    /**
     * Does not inflate the layout, so every child field stays null with this constructor.
     */
    public RelTxtLinVrView(Context context) {
        super(context);
    }

    public RelTxtLinVrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_rel_txt_lin_v, this);

        homeView = (RelativeLayout) findViewById(R.id.rel_view_verify_home);
        homeTitle = (TextView) findViewById(R.id.tv_verify_home_title);

        oneMsgLayout = (LinearLayout) findViewById(R.id.lin_verify_all_one_msg);
        homeStar = (ImageView) findViewById(R.id.iv_home_verify_star);
        oneMsg = (TextView) findViewById(R.id.tv_verify_all_one_msg);

        twoMsgLayout = (LinearLayout) findViewById(R.id.lin_verify_all_two_msg);
        twoStar = (ImageView) findViewById(R.id.iv_home_verify_two_star);
        twoMsg = (TextView) findViewById(R.id.tv_verify_all_two_msg);

        homeImage = (ImageView) findViewById(R.id.iv_view_verify_home);
    }

    /**
     * Only positive ids are tried; 0 or negative leaves the current background. An exception from
     * setBackgroundResource is swallowed, leaving the background unchanged.
     */
    public void setRelBg(int resid) {
        if (resid > 0) {
            try {
                homeView.setBackgroundResource(resid);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The getters return the live child views. Changes made through them persist, since
     * setRelVerifyTxt only sets text.
     */
    public TextView getTv_verify_home_title() {
        return homeTitle;
    }

    public LinearLayout getLin_verify_all_one_msg() {
        return oneMsgLayout;
    }

    public ImageView getIv_home_verify_star() {
        return homeStar;
    }

    public TextView getTv_verify_all_one_msg() {
        return oneMsg;
    }

    public LinearLayout getLin_verify_all_two_msg() {
        return twoMsgLayout;
    }

    public ImageView getIv_home_verify_two_star() {
        return twoStar;
    }

    public TextView getTv_verify_all_two_msg() {
        return twoMsg;
    }

    public ImageView getIv_view_verify_home() {
        return homeImage;
    }

    /**
     * The parameters shadow the fields, so "this." targets the views. Each null or empty value
     * shows "-"; for example, ("A", null, "") shows "A", "-", "-".
     */
    public void setRelVerifyTxt(String homeTitle, String oneMsg, String twoMsg) {
        if (!TextUtils.isEmpty(homeTitle)) {
            this.homeTitle.setText(homeTitle);
        } else {
            this.homeTitle.setText("-");
        }
        if (!TextUtils.isEmpty(oneMsg)) {
            this.oneMsg.setText(oneMsg);
        } else {
            this.oneMsg.setText("-");
        }

        if (!TextUtils.isEmpty(twoMsg)) {
            this.twoMsg.setText(twoMsg);
        } else {
            this.twoMsg.setText("-");
        }
    }
}
