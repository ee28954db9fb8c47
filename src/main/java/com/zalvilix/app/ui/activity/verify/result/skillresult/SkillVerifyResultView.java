/*
 * Lists the display calls the skill presenter makes on its result screen.
 */
package com.zalvilix.app.ui.activity.verify.result.skillresult;

/**
 * 技能认证结果
 */
public interface SkillVerifyResultView {

    void showToast(String toast);

    void hideLoading();

    void showResult();

    void showLoading();
}
