/*
 * Interface for the recharge result screen, with no methods declared.
 */
package com.zalvilix.app.ui.activity.mine.rechargeresult;

public interface RechargeResultView {
}
