/*
 * Compound row that inflates item_post_assessment into itself and binds a logo image, a state
 * image and a title text. Callers then set those through the setters.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilix.app.R;

/**
 * 构建职位评估自定义View
 */
public class PoseAssessmentView extends LinearLayout {
    private ImageView ivLogo;
    private ImageView ivAssState;
    private TextView tvAssTitle;

    /**
     * Only the attribute constructor inflates the layout and binds the three child views. This one
     * leaves the fields unset.
     */
    public PoseAssessmentView(Context context) {
        super(context);
    }

    public PoseAssessmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_post_assessment, this);
        ivLogo = (ImageView) findViewById(R.id.iv_item_post_ass);
        ivAssState = (ImageView) findViewById(R.id.iv_item_post_ass_state);
        tvAssTitle = (TextView) findViewById(R.id.tv_item_post_ass_title);
    }

    public void setIvLogoImageRes(int resid) {
        ivLogo.setImageResource(resid);
    }

    public void setIvAssStateImageRes(int resid) {
        ivAssState.setImageResource(resid);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the state icon keeps its space in the layout.
     */
    public void setIcAssStateGone() {
        ivAssState.setVisibility(INVISIBLE);
    }

    public void setTvAssTitle(String title) {
        tvAssTitle.setText(title);
    }
}
