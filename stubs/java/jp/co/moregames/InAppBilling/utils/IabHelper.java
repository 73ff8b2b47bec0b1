/*
 * Stand-in for the in-app billing helper (the store is an outside service), with the members that
 * MainActivity calls. It plays the store through Store: setup succeeds, inventory and details come
 * from Store, the purchase flow starts the store's purchase screen for result, and the answer given
 * to handleActivityResult completes the purchase only when Store was set paid.
 */
package jp.co.moregames.InAppBilling.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_NOT_SET_UP = -1008;

	/** The store's purchase screen, started for result with these extras. */
	public static final String ACTION_PURCHASE = "jp.co.moregames.InAppBilling.PURCHASE";
	public static final String EXTRA_SKU = "sku";
	public static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";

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

	private final Handler main = new Handler(Looper.getMainLooper());
	private final Store store;
	private boolean debugLog;
	private boolean setupDone;
	private int requestCode;
	private String purchaseSku;
	private String purchasePayload;
	private OnIabPurchaseFinishedListener purchaseListener;

	/**
	 * The public key is ignored in this stub, so no purchase signature is ever checked, unlike the
	 * sample billing helper, which uses the key to verify purchase signatures.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		store = new Store(ctx.getApplicationContext());
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	private void logDebug(String msg) {
		if (debugLog) Log.d("IabHelper", msg);
	}

	/**
	 * Setup always reports success in this stub, posted to the main looper, whereas the sample
	 * helper binds to the store's billing service and can report a failure.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		main.post(new Runnable() {
			public void run() {
				setupDone = true;
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void dispose() {
		logDebug("Disposing.");
		setupDone = false;
		purchaseListener = null;
	}

	public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
		if (!setupDone) throw new IabException(new IabResult(IABHELPER_NOT_SET_UP, "IAB helper is not set up."));
		Inventory inv = new Inventory();
		try {
			for (Purchase p : store.ownedPurchases()) inv.purchaseMap.put(p.getSku(), p);
		} catch (JSONException e) {
			throw new IabException(new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data."));
		}
		if (querySkuDetails) {
			List<String> skus = new ArrayList<String>(inv.purchaseMap.keySet());
			if (moreSkus != null) skus.addAll(moreSkus);
			for (String sku : skus) {
				SkuDetails details = Store.details(sku);
				if (details != null) inv.skuMap.put(sku, details);
			}
		}
		logDebug("Inventory: " + inv.purchaseMap.keySet() + " " + inv.skuMap.keySet());
		return inv;
	}

	/**
	 * The query runs on the main thread in this stub; the sample helper runs it on a background
	 * thread and posts the result back.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		main.post(new Runnable() {
			public void run() {
				try {
					listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), queryInventory(true, null));
				} catch (IabException e) {
					listener.onQueryInventoryFinished(e.getResult(), null);
				}
			}
		});
	}

	private IabResult consume(Purchase purchase) {
		if (store.consume(purchase.getSku())) return new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
		return new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Error consuming sku " + purchase.getSku());
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		main.post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, consume(purchase));
			}
		});
	}

	public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
		main.post(new Runnable() {
			public void run() {
				List<IabResult> results = new ArrayList<IabResult>();
				for (Purchase purchase : purchases) results.add(consume(purchase));
				listener.onConsumeMultiFinished(purchases, results);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		if (Store.details(sku) == null) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "Item unavailable: " + sku), null);
			return;
		}
		if (store.owns(sku)) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned: " + sku), null);
			return;
		}
		this.requestCode = requestCode;
		purchaseSku = sku;
		purchasePayload = extraData;
		purchaseListener = listener;
		Intent screen = new Intent(ACTION_PURCHASE);
		screen.putExtra(EXTRA_SKU, sku);
		screen.putExtra(EXTRA_DEVELOPER_PAYLOAD, extraData);
		act.startActivityForResult(screen, requestCode);
	}

	/**
	 * Only resultCode and the Store's paid mark decide the outcome in this stub, and data is
	 * ignored, unlike the sample helper, which reads the response code and purchase data from it.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode || purchaseListener == null) return false;
		OnIabPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		if (resultCode != Activity.RESULT_OK || !Store.takePaid(purchaseSku)) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid: " + purchaseSku), null);
			return true;
		}
		try {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), store.own(purchaseSku, purchasePayload));
		} catch (JSONException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data."), null);
		}
		return true;
	}
}
