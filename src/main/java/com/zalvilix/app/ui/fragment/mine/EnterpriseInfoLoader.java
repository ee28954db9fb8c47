/*
 * Fetches three kinds of enterprise account data through the shared gateway singleton and reports
 * each successful result to one registered LoaderCallback. Each load method passes an anonymous
 * ResultCallback whose onResponse(Object) casts the payload and hands it to a handler. The handler
 * runs the base onResponse, then acts only when the result code equals Constants.errorCode1001.
 * Only the enterprise-data load keeps state, replacing the item that getEnterpriseData returns.
 * The handlers call the callback without a null check, so setCallback must run before any response
 * arrives.
 */
package com.zalvilix.app.ui.fragment.mine;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.util.Constants;
import com.zalvilix.app.entity.EnterpriseAuthenBean;
import com.zalvilix.app.entity.EnterpriseDataBean;
import com.zalvilix.app.entity.EnterpriseDataItem;
import com.zalvilix.app.entity.MyWalletBalanceBean;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;

public class EnterpriseInfoLoader {
	/**
	 * Starts as a fresh item, so reads before the first successful load get a non-null object; a
	 * successful load replaces it with whatever item the response carries.
	 */
	private EnterpriseDataItem enterpriseData;
	private LoaderCallback callback;
	private Context context;

	public EnterpriseInfoLoader(Context context) {
		this.context = context;
		enterpriseData = new EnterpriseDataItem();
	}

	public void setCallback(LoaderCallback callback) {
		this.callback = callback;
	}

	public EnterpriseDataItem getEnterpriseData() {
		return enterpriseData;
	}

	public void loadEnterpriseData() {
		AbsGateway.getInstance().findEnterpriseHr(context, new ResultCallback() {
			// No-network is swallowed here: neither the base handler nor the LoaderCallback is
			// invoked.
			@Override
			public void onNoNetWork() {

			}

			// Checks the result code on the outer bean, unlike the other two handlers, which check
			// the nested item. onEnterpriseDataLoaded takes no argument, so receivers read the new
			// item through getEnterpriseData.
			public void handleEnterpriseData(ResultDecode<EnterpriseDataBean> result) {
				super.onResponse(result);
				EnterpriseDataBean mineBean = result.getCiphertext();
				if (mineBean != null && TextUtils.equals(mineBean.getResult(), Constants.errorCode1001)) {
					enterpriseData = mineBean.getItem();
					callback.onEnterpriseDataLoaded();
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Object object) {
				// The gateway delivers responses as Object; if this request ever yields another
				// payload type, a ClassCastException surfaces once getCiphertext is read as
				// EnterpriseDataBean.
				handleEnterpriseData((ResultDecode<EnterpriseDataBean>) object);
			}
		});
	}

	public void loadEnterpriseAuthen() {
		AbsGateway.getInstance().findEnterpriseAuthen(context, new ResultCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Object object) {
				handleEnterpriseAuthen((ResultDecode<EnterpriseAuthenBean>) object);
			}

			@Override
			public void onNoNetWork() {

			}

			@Override
			public void onFailure(Exception e) {
				super.onFailure(e);
			}

			@Override
			public void onError(int statusCode, String message) {
				super.onError(statusCode, message);
			}

			// Passes the nested item itself to onAuthenLoaded, and only when that item exists and
			// carries the success code.
			public void handleEnterpriseAuthen(ResultDecode<EnterpriseAuthenBean> result) {
				super.onResponse(result);
				EnterpriseAuthenBean enterpriseAuthenBean = result.getCiphertext();
				if (enterpriseAuthenBean != null && enterpriseAuthenBean.getItem() != null
						&& TextUtils.equals(enterpriseAuthenBean.getItem().getResult(), Constants.errorCode1001)) {
					callback.onAuthenLoaded(enterpriseAuthenBean.getItem());
				}
			}

			@Override
			public void onResponse(int statusCode, String message) {
				super.onResponse(statusCode, message);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}

	public void loadAccountBalance() {
		AbsGateway.getInstance().findGetAccountBalance(context, new ResultCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Object object) {
				handleAccountBalance((ResultDecode<MyWalletBalanceBean>) object);
			}

			@Override
			public void onFailure(Exception e) {
				super.onFailure(e);
			}

			@Override
			public void onNoNetWork() {

			}

			@Override
			public void onError(int statusCode, String message) {
				super.onError(statusCode, message);
			}

			// Same pattern as the authentication handler: the nested balance item must be non-null
			// and carry the success code before onBalanceLoaded receives it.
			public void handleAccountBalance(ResultDecode<MyWalletBalanceBean> result) {
				super.onResponse(result);
				MyWalletBalanceBean myWalletBalanceBean = result.getCiphertext();
				if (myWalletBalanceBean != null && myWalletBalanceBean.getItem() != null
						&& TextUtils.equals(myWalletBalanceBean.getItem().getResult(), Constants.errorCode1001)) {
					callback.onBalanceLoaded(myWalletBalanceBean.getItem());
				}
			}

			@Override
			public void onResponse(int statusCode, String message) {
				super.onResponse(statusCode, message);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}

	/**
	 * Each method fires only on the success path of its matching load; failures never reach this
	 * interface.
	 */
	public interface LoaderCallback {
		void onEnterpriseDataLoaded();

		void onAuthenLoaded(EnterpriseAuthenBean.EnterpriseAuthenItem item);

		void onBalanceLoaded(MyWalletBalanceBean.MyWalletBalanceItem item);
	}
}
