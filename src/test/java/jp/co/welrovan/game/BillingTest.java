/*
 * Robolectric tests of MainActivity's in-app billing entry points for main, side-story and
 * bonus-story products. Each test asks for product details and either drives the purchase screen
 * through answer or seeds owned items with ownFromEarlierSession. It then checks the calls
 * reaching the game and the lines logged for IGAWorks, CBAnalytics and Adjust. A purchase whose
 * payload no longer matches the one stored under the product id plus "payload" in the default
 * shared preferences is reported as false.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.List;

import jp.co.moregames.InAppBilling.utils.IabHelper;
import jp.co.moregames.InAppBilling.utils.IabResult;
import jp.co.moregames.InAppBilling.utils.Purchase;
import jp.co.moregames.InAppBilling.utils.Store;

import org.junit.Test;

public class BillingTest extends GameTest {

	static final String MAIN = "jp.co.welrovan.deceptionfianceeenglish_001";
	static final String MAIN_2 = "jp.co.welrovan.deceptionfianceeenglish_002";
	static final String SIDE = "jp.co.welrovan.deceptionfianceeenglish_sidestory_3001_1_all";
	static final String BONUS = "jp.co.welrovan.deceptionfianceeenglish_bonusstory_album_1_5_20";

	/** The store's answer to the purchase screen that the last purchase started. */
	void answer(boolean paid) {
		// Taking the next started activity also removes it from the shadow's queue, so each answer
		// consumes one purchase screen.
		Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
		if (paid) Store.setPaid(screen.getStringExtra(IabHelper.EXTRA_SKU));
		// RESULT_OK is sent in both cases, so only setPaid tells a paid answer from an unpaid one.
		shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, new Intent());
		idle();
	}

	/** An item bought in an earlier session and not consumed, with its payload kept as the game keeps it. */
	void ownFromEarlierSession(String sku) {
		IabHelper helper = new IabHelper(activity, "");
		helper.startSetup(result -> { });
		idle();
		// The payload comes from MainActivity.createPayload, so it matches what the game stores
		// for its own purchases.
		helper.launchPurchaseFlow(activity, sku, 9, (IabResult result, Purchase info) -> { }, MainActivity.createPayload(sku));
		Store.setPaid(sku);
		assertTrue(helper.handleActivityResult(9, Activity.RESULT_OK, new Intent()));
		// Drops the purchase screen this flow started, so a later answer does not pick it up.
		shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void productDetailsReachTheGameInOrder() {
		MainActivity.getSkuDetailsList(new String[] { MAIN_2, MAIN });
		// Details arrive in the order asked for, MAIN_2 before MAIN, as four parallel lists of
		// ids, titles, descriptions and prices.
		assertTrue(game().contains("onSuccessGetProductId([" + MAIN_2 + ", " + MAIN + "], [Ticket pack 2, Ticket pack 1], "
			+ "[Tickets for the main story, pack 2., Tickets for the main story, pack 1.], [¥480, ¥120])"));
		MainActivity.getBonusStorySkuDetailsList(new String[] { BONUS });
		assertTrue(game().contains("onSuccessGetBonusStoryProductId([" + BONUS + "], [Bonus story 1-5-20 album], [Unlocks bonus story 1-5-20 album.], [¥480])"));
	}

	@Test
	public void unknownProductGivesNoList() {
		MainActivity.getSkuDetailsList(new String[] { MAIN, "unknown" });
		MainActivity.getSideStorySkuDetailsList(new String[] { "unknown" });
		List<String> game = game();
		// One unknown id suppresses the main-product callback entirely, while the side-story
		// callback is still made with four nulls.
		assertFalse(game.stream().anyMatch(call -> call.startsWith("onSuccessGetProductId")));
		assertTrue(game.contains("onSuccessGetSideStoryProductId(null, null, null, null)"));
	}

	@Test
	public void ownedItemsFoundAtStartAreGrantedAndConsumed() {
		ownFromEarlierSession(SIDE);
		ownFromEarlierSession(BONUS);
		ownFromEarlierSession(MAIN);
		// A stored payload that differs from the purchase's makes the owned main product come back
		// as false.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(MAIN + "payload", "another").commit();
		MainActivity.getSideStorySkuDetailsList(new String[] { SIDE });
		MainActivity.getBonusStorySkuDetailsList(new String[] { BONUS });
		MainActivity.getSkuDetailsList(new String[] { MAIN });
		List<String> game = game();
		assertTrue(game.contains("onFinishedSideStoryPurchase(true, " + SIDE + ")"));
		assertTrue(game.contains("onFinishedBonusStoryPurchase(true, " + BONUS + ")"));
		assertTrue(game.contains("onFinishedPurchase(false, " + MAIN + ")"));
		// Exactly two CBAnalytics lines for the three owned items.
		assertEquals(2, log("CBAnalytics").size());
		MainActivity.getSideStorySkuDetailsList(new String[] { SIDE });
		// Asking again grants nothing more, so the side story was consumed the first time.
		assertEquals(1, game().stream().filter(call -> call.startsWith("onFinishedSideStoryPurchase")).count());
	}

	@Test
	public void paidPurchaseIsGrantedConsumedAndTracked() throws Exception {
		MainActivity.onStartedGame();
		MainActivity.getSkuDetailsList(new String[] { MAIN });
		idle();
		MainActivity.purchaseProductId(MAIN);
		// The game hears onPurchase as soon as the purchase starts, before any answer.
		assertTrue(game().contains("onPurchase(" + MAIN + ")"));
		answer(false);
		assertFalse(game().stream().anyMatch(call -> call.startsWith("onFinishedPurchase")));

		MainActivity.purchaseProductId(MAIN);
		answer(true);
		assertTrue(game().contains("onFinishedPurchase(true, " + MAIN + ")"));
		assertTrue(log("IGAWorks").contains("buy(" + MAIN + ")"));
		assertTrue(log("CBAnalytics").get(0).startsWith("trackInAppGooglePlayPurchaseEvent(Ticket pack 1, Tickets for the main story, pack 1., ¥120, JPY, " + MAIN));
		assertTrue(adjustLogged("(event(120.00000 JPY, 'hz3a8y'))"));

		MainActivity.purchaseProductId(MAIN);
		assertTrue(game().contains("onPurchase(" + MAIN + ")"));
		// Changing the stored payload after the launch but before the answer turns a paid purchase
		// into a false finish.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(MAIN + "payload", "another").commit();
		answer(true);
		assertTrue(game().contains("onFinishedPurchase(false, " + MAIN + ")"));
	}

	@Test
	public void sideAndBonusPurchasesAreGranted() {
		MainActivity.getSideStorySkuDetailsList(new String[] { SIDE });
		MainActivity.getBonusStorySkuDetailsList(new String[] { BONUS });
		idle();
		MainActivity.purchaseSideStoryProductId(SIDE);
		answer(true);
		MainActivity.purchaseBonusStoryProductId(BONUS);
		answer(true);
		List<String> game = game();
		assertTrue(game.contains("onSideStoryPurchase(" + SIDE + ")"));
		assertTrue(game.contains("onFinishedSideStoryPurchase(true, " + SIDE + ")"));
		assertTrue(game.contains("onBonusStoryPurchase(" + BONUS + ")"));
		assertTrue(game.contains("onFinishedBonusStoryPurchase(true, " + BONUS + ")"));
		// Exactly two IGAWorks lines, in purchase order.
		assertEquals(List.of("buy(" + SIDE + ")", "buy(" + BONUS + ")"), log("IGAWorks"));
	}

	/** Adjust works on its own threads: waits a little for the line. */
	static boolean adjustLogged(String text) throws InterruptedException {
		// 200 tries 100 ms apart, so it waits about 20 seconds before giving up.
		for (int i = 0; i < 200; i++) {
			if (log("Adjust").stream().anyMatch(line -> line.contains(text))) return true;
			Thread.sleep(100);
		}
		return false;
	}
}
