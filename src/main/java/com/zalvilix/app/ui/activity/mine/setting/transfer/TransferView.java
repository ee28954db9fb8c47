/*
 * Screen callbacks the presenter uses for toasts and transfer outcomes.
 */
package com.zalvilix.app.ui.activity.mine.setting.transfer;

public interface TransferView {

  void showToast(String msg);

  void onTransferSuccess();

  void showAlreadyRegistered();
}
