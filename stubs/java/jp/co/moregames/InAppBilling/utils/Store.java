/*
 * Stand-in for the store behind the in-app billing helper (an outside service). Its catalogue is
 * catalogue.tsv beside this class (id, title, description, price). It answers unpaid: a purchase
 * completes only after a test's own call to setPaid. Owned items are kept, until consumed, in the
 * app's preferences file "store".
 */
package jp.co.moregames.InAppBilling.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Store {

	private static final Set<String> paid = new HashSet<String>();
	private static Map<String, SkuDetails> catalogue;

	/** A test's own call: the next purchase of this product is paid. */
	public static synchronized void setPaid(String sku) {
		paid.add(sku);
	}

	static synchronized boolean takePaid(String sku) {
		return paid.remove(sku);
	}

	static synchronized SkuDetails details(String sku) {
		if (catalogue == null) {
			catalogue = new HashMap<String, SkuDetails>();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(Store.class.getResourceAsStream("catalogue.tsv"), StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null; ) {
					String[] f = line.split("\t");
					if (f.length == 4) catalogue.put(f[0], new SkuDetails(f[0], f[1], f[2], f[3]));
				}
			} catch (IOException e) {
				throw new IllegalStateException("store catalogue unreadable", e);
			}
		}
		return catalogue.get(sku);
	}

	private final SharedPreferences owned;

	Store(Context context) {
		owned = context.getSharedPreferences("store", Context.MODE_PRIVATE);
	}

	Purchase own(String sku, String developerPayload) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("orderId", UUID.randomUUID().toString());
		o.put("productId", sku);
		o.put("purchaseTime", System.currentTimeMillis());
		o.put("developerPayload", developerPayload);
		owned.edit().putString(sku, o.toString()).commit();
		return new Purchase(o.toString(), "");
	}

	boolean owns(String sku) {
		return owned.contains(sku);
	}

	List<Purchase> ownedPurchases() throws JSONException {
		List<Purchase> list = new ArrayList<Purchase>();
		for (Object json : owned.getAll().values()) list.add(new Purchase((String) json, ""));
		return list;
	}

	boolean consume(String sku) {
		return owns(sku) && owned.edit().remove(sku).commit();
	}
}
