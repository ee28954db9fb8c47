/*
 * Connects an EnterpriseInfoLoader to a MineView: it creates the loader, registers itself as the
 * loader's callback, forwards the three load requests and relays each success to the matching view
 * method. It also formats label text that ends in an arrow icon.
 */
package com.zalvilix.app.ui.fragment.mine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.EnterpriseAuthenBean;
import com.zalvilix.app.entity.EnterpriseDataItem;
import com.zalvilix.app.entity.MyWalletBalanceBean;

public class MinePresenter implements EnterpriseInfoLoader.LoaderCallback {
	private EnterpriseInfoLoader loader;
	private Context context;
	private MineView view;

	public MinePresenter(Context context, MineView view) {
		this.context = context;
		this.view = view;
		loader = new EnterpriseInfoLoader(context);
		loader.setCallback(this);
	}

	public EnterpriseDataItem getEnterpriseData() {
		return loader.getEnterpriseData();
	}

	public void loadEnterpriseAuthen() {
		loader.loadEnterpriseAuthen();
	}

	public void loadEnterpriseData() {
		loader.loadEnterpriseData();
	}

	public void loadAccountBalance() {
		loader.loadAccountBalance();
	}

	@Override
	public void onBalanceLoaded(MyWalletBalanceBean.MyWalletBalanceItem item) {
		view.onWalletBalanceLoaded(item);
	}

	@Override
	public void onEnterpriseDataLoaded() {
		view.showHomeConfig();
	}

	@Override
	public void onAuthenLoaded(EnterpriseAuthenBean.EnterpriseAuthenItem item) {
		view.onEnterpriseAuthenChanged(item);
	}

	/**
	 * Appends two spaces and replaces the last one with the arrow drawable. For example, "Wallet"
	 * becomes "Wallet  " (8 chars), and the span covers index 7 to 8, so the label reads "Wallet",
	 * one space, then the icon.
	 */
	public void setArrowText(String text, TextView textView) {
		String arrowTxt = text + "  ";
		if (!TextUtils.isEmpty(arrowTxt)) {
			SpannableString ss = new SpannableString(arrowTxt);
			Drawable d = context.getResources().getDrawable(R.drawable.icon_arrow_sign);
			// A Drawable has empty bounds by default, and ImageSpan draws within those bounds, so
			// without this the icon would not show.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			// Replace the trailing space with the arrow icon
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
			ss.setSpan(span, ss.length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			textView.setText(ss);
		} else
			textView.setText("");
	}
}
