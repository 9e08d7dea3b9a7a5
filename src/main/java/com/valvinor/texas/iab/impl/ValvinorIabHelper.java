/*
 * Wraps the in-app billing helper as a lazily created singleton. initHelper must run first: it
 * stores the context, builds the IabHelper and starts asynchronous setup. On success it tells
 * native code through JniHelper, queries inventory for twelve fixed product ids, and consumes
 * every purchase the inventory returns. startEnterPurchaseFlow launches a purchase, and the
 * activity must forward its results to handleActivityResult so the helper can finish it. Each
 * successful purchase is then consumed, and consume results are only logged.
 */
package com.valvinor.texas.iab.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valvinor.texas.iab.IabHelper;
import com.valvinor.texas.iab.IabResult;
import com.valvinor.texas.iab.Inventory;
import com.valvinor.texas.iab.Purchase;
import com.valvinor.texas.jni.JniHelper;

import java.util.ArrayList;
import java.util.List;

public class ValvinorIabHelper {

	/**
	 * Created on the first instance() call and then reused for the rest of the process.
	 */
	private static ValvinorIabHelper _instance;
	/**
	 * Null until initHelper runs; isSetupDone checks for that, but the purchase and result methods
	 * use it directly, so initHelper must be called before them.
	 */
	private IabHelper mHelper;
	/**
	 * startEnterPurchaseFlow casts this to Activity, so initHelper has to receive an Activity, not
	 * just any Context.
	 */
	private Context context;

	public static ValvinorIabHelper instance() {
		if (_instance == null) {
			_instance = new ValvinorIabHelper();
		}
		return _instance;
	}

	/**
	 * Setup is asynchronous, so this returns before the listener runs; isDebug only switches the
	 * helper's debug logging.
	 */
	public void initHelper(Context ctx, boolean isDebug) {
		Log.i("info", "Call initHelper");
		this.context = ctx;
		mHelper = new IabHelper(ctx, getRSA());
		mHelper.enableDebugLogging(isDebug); // is debug
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			public void onIabSetupFinished(IabResult result) {
				Log.i("IaHelper Setup", "Setup Listener CallBack");
				if (!result.isFailure()) {
					Log.i("IabHelper Setup", "Setup success");
					
					List<String> skus = new ArrayList<String>();
					skus.add("chip_1");
					skus.add("chip_2");
					skus.add("chip_3");
					skus.add("chip_4");
					skus.add("chip_5");
					skus.add("chip_6");
					skus.add("coin_1");
					skus.add("coin_2");
					skus.add("coin_3");
					skus.add("coin_4");
					skus.add("coin_5");
					skus.add("coin_6");
					// Native code hears about setup only when it succeeds, and always gets true; a
					// failed setup is only logged.
					JniHelper.googleIabSetupSuccessCallback(true);
					mHelper.queryInventoryAsync(false, skus, aueryInventoryFinishedListener);
				} else {
					Log.i("IabHelper Setup","Setup fail:" + result.getMessage());
				}
			}
		});
		Log.i("info", "Call initHelper end");
	}

	/**
	 * On success, hands every purchase in the inventory to one batch consume; a failed query does
	 * nothing.
	 */
	IabHelper.QueryInventoryFinishedListener aueryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
		
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			if (!result.isFailure()) {
				// 消耗所有已购买的商品
				List<Purchase> skuDetails = inv.getAllPurchases();
				mHelper.consumeAsync(skuDetails, mConsumeMultiFinishedListener);
			}
		}
	};

	public void startEnterPurchaseFlow(String goodId, String orderID) {
		// The helper gets this fixed code 10001 back through handleActivityResult; orderID is
		// handed to the helper along with the product id.
		int request_code = 10001;
		mHelper.launchPurchaseFlow((Activity) context,//启动支付flow
				goodId, request_code, mPurchaseFinishedListener, orderID);
	}

	/**
	 * Must be called from the hosting activity's onActivityResult; it logs only when the helper
	 * returns true for the result.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
			Log.i("ValvinorIabHelper", "Pay Success");
		}
	}

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener =
	new IabHelper.OnIabPurchaseFinishedListener() {
		
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// A successful purchase is consumed at once, one item at a time; the outcome reaches
			// mConsumeFinishedListener.
			if (result.isFailure()) {
				Log.i("IabPurchaseFlow", "Fail");
			} else {
				Log.i("IabPurchaseFlow", "success");
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		}
	};
	
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isFailure()) {
				Log.i("IabHelper", "Consume "+ purchase.getSku() + "Fail");
			} else {
				Log.i("IabHelper", "Consume "+ purchase.getSku() + "Success");
			}
		}
	};
	
	IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
		
		@Override
		public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
			int sizeOfPurchases = purchases.size();
			int sizeOfResult = results.size();
			// Purchases and results are paired by index, so they are logged only when both lists
			// have the same length; otherwise nothing is logged.
			if (sizeOfPurchases == sizeOfResult) {
				for (int i = 0; i < sizeOfPurchases; i++) {
					IabResult result = results.get(i);
					if (result.isFailure()) {
						Log.i("IabHelper", "Consume "+ purchases.get(i).getSku() + "Fail");
					} else {
						Log.i("IabHelper", "Consume "+ purchases.get(i).getSku() + "Success");
					}
				}
			}
		}
	};

	/**
	 * Returns false before initHelper has run; after that, it reports the helper's own setup
	 * state.
	 */
	public boolean isSetupDone() {
		if (mHelper == null) {
			return false;
		}
		return mHelper.ismSetupDone();
	}

	// RSA key
	private String getRSA() {
		return "USB";
	}
}
