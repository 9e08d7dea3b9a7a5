// Stand-in for the Google Play in-app billing helper (com.valvinor.texas.iab.IabHelper). No billing
// service is reached: every call answers at once on the calling thread. A purchase flow answers
// "unpaid" unless a test sets IabHelper.paid; the helper owns exactly the purchases its flows made
// and have not been consumed yet.
package com.valvinor.texas.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
	/** Only tests set this: when true, a purchase flow succeeds instead of answering unpaid. */
	public static boolean paid = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	private boolean mSetupDone = false;
	private boolean mDebugLog = false;
	private final List<Purchase> mOwned = new ArrayList<Purchase>();

	/** The context and public key are accepted and not used. */
	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public boolean ismSetupDone() {
		return mSetupDone;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		mSetupDone = true;
		logDebug("setup done");
		listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
	}

	/** Reports what the helper owns; the SKU list is not looked at. */
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			QueryInventoryFinishedListener listener) {
		logDebug("query inventory: " + mOwned.size() + " owned");
		listener.onQueryInventoryFinished(new IabResult(true, "Inventory refreshed."), new Inventory(mOwned));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (!paid) {
			logDebug("purchase " + sku + ": unpaid");
			listener.onIabPurchaseFinished(new IabResult(false, "unpaid"), null);
			return;
		}
		Purchase purchase = new Purchase(sku, extraData);
		mOwned.add(purchase);
		logDebug("purchase " + sku + ": paid");
		listener.onIabPurchaseFinished(new IabResult(true, "Purchase successful."), purchase);
	}

	/** Always false: a purchase flow answers at once, so none is ever pending here. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, consume(purchase));
	}

	public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
		List<IabResult> results = new ArrayList<IabResult>();
		for (Purchase purchase : purchases)
			results.add(consume(purchase));
		listener.onConsumeMultiFinished(new ArrayList<Purchase>(purchases), results);
	}

	private IabResult consume(Purchase purchase) {
		if (mOwned.remove(purchase)) {
			logDebug("consumed " + purchase.getSku());
			return new IabResult(true, "Successful consume of sku " + purchase.getSku());
		}
		return new IabResult(false, "Item not owned: " + purchase.getSku());
	}

	private void logDebug(String msg) {
		if (mDebugLog)
			Log.d("IabHelper", msg);
	}
}
