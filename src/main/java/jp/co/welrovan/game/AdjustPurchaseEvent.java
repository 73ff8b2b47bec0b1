/*
 * Maps store product ids to a token string and a price through three static catalogs: main
 * products, side-story episodes and bonus stories. Each lookup method fills its own list on its
 * first call and keeps it for the rest of the process, so later calls only scan. A lookup walks
 * its list in insertion order and returns the entry whose id equals the argument, or null when
 * none does. Entries have no setters, so a returned object reads the same for every caller.
 */
package jp.co.welrovan.game;

import java.util.ArrayList;
import java.util.List;

public class AdjustPurchaseEvent {

	/**
	 * Main catalog, null until the first getPurchaseEvent call, which fills it with six entries.
	 */
	private static List<AdjustPurchaseEvent> list = null;
	/**
	 * Side-story catalog of twenty entries, built by the first getSideStoryPurchaseEvent call.
	 */
	private static List<AdjustPurchaseEvent> sideStorylist = null;
	/**
	 * Bonus-story catalog of ten entries, built by the first getBonusStoryPurchaseEvent call.
	 */
	private static List<AdjustPurchaseEvent> bonusStorylist = null;
	/**
	 * Looks up a main product by exact id. Example: the id ending "_003" returns the entry priced
	 * 840. A null or unknown id matches nothing and yields null, because the stored id is the
	 * receiver of equals.
	 */
	static AdjustPurchaseEvent getPurchaseEvent(String productId) {
		if(list == null) {
			list = new ArrayList<AdjustPurchaseEvent>();
			list.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_001",	"hz3a8y", 120));
			list.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_002",	"r7j084", 480));
			list.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_003",	"45xjf8", 840));
			list.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_004",	"ekez4t", 1600));
			list.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_005",	"6bgksa", 2500));
			list.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_006",	"b5820n", 4200));
		}
		// Returns the first match in insertion order. Every id in each list is distinct, so the
		// order never changes which entry is found.
		for (AdjustPurchaseEvent param : list) {
			if(param.getProductId().equals(productId)) {
				return param;
			}
		}
		return null;
	}

	/**
	 * Episode ids and their "_all" bundle ids are separate entries, so each must be listed. The
	 * 3001 episodes add up to 4×120 + 4×240 + 3×360 = 2520 against 2500 for its bundle, and the
	 * 3002 episodes to 2×120 + 2×240 + 3×360 = 1800, equal to its bundle.
	 */
	static AdjustPurchaseEvent getSideStoryPurchaseEvent(String productId) {
		if(sideStorylist == null) {
			sideStorylist = new ArrayList<AdjustPurchaseEvent>();
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_sidestory_3001_1_all",	"2tvrih", 2500));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_sidestory_3001_1_1",	"upp77l", 120));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_sidestory_3001_1_2",	"1jfjtj", 120));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_sidestory_3001_1_3",	"jtc6f1", 120));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_sidestory_3001_1_4",	"s0nagn", 120));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_sidestory_3001_1_5",	"59vxgl", 240));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_sidestory_3001_1_6",	"fy50ik", 240));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_sidestory_3001_1_7",	"q0488q", 240));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_sidestory_3001_1_8",	"ljh07w", 240));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_sidestory_3001_1_9",	"dph6a7", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_sidestory_3001_1_10",	"bc9vlg", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_sidestory_3001_1_11",	"3dvbr2", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_sidestory_3002_1_all",	"j5umm4", 1800));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_sidestory_3002_1_1",	"x3om19", 120));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_sidestory_3002_1_2",	"qmsm3z", 120));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_sidestory_3002_1_3",	"gd3wbk", 240));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_sidestory_3002_1_4",	"rm3bxj", 240));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_sidestory_3002_1_5",	"b5f3my", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_sidestory_3002_1_6",	"nxc76b", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_sidestory_3002_1_7",	"aaw6dz", 360));
		}
		for (AdjustPurchaseEvent param : sideStorylist) {
			if(param.getProductId().equals(productId)) {
				return param;
			}
		}
		return null;
	}

	/**
	 * Each id suffix has a "main" entry at 360 and an "album" entry at 480.
	 */
	static AdjustPurchaseEvent getBonusStoryPurchaseEvent(String productId) {
		if(bonusStorylist == null) {
			bonusStorylist = new ArrayList<AdjustPurchaseEvent>();
			bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_bonusstory_main_1_5_20",		"rcvkx2", 360));
			bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_bonusstory_main_1_6_19",		"e6emlb", 360));
			bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_bonusstory_main_1_10_19",		"e7nbzy", 360));
			bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_bonusstory_main_1_11_19",		"bbfvub", 360));
			bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_bonusstory_main_1_13_20",		"ewtn4f", 360));
			bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_bonusstory_album_1_5_20",		"h7540v", 480));
			bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_bonusstory_album_1_6_19",		"ydmb8w", 480));
			bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_bonusstory_album_1_10_19",	"aiuroo", 480));
			bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_bonusstory_album_1_11_19",	"gtelna", 480));
			bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.deceptionfianceeenglish_bonusstory_album_1_13_20",	"ln2gsy", 480));
		}
		for (AdjustPurchaseEvent param : bonusStorylist) {
			if(param.getProductId().equals(productId)) {
				return param;
			}
		}
		return null;
	}

	private String productId;
	private String adjustToken;
	private double price;
	/**
	 * Package-private, so only code in this package can create catalog entries.
	 */
	AdjustPurchaseEvent(String productId, String adjustToken, double price) {
		this.productId = productId;
		this.adjustToken = adjustToken;
		this.price = price;
	}

	public String getProductId() {
		return productId;
	}

	public String getAdjustToken() {
		return adjustToken;
	}

	public double getPrice() {
		return price;
	}

}
