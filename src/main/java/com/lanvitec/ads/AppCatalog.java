/*
 * Holds process-wide settings and a catalogue of promoted apps, all in public static fields. The
 * string fields are key names and the flag and interval are tunables; none is final, so any code
 * in the process can change them. populateApps rebuilds the shared apps list from scratch on each
 * call, so callers see the last populated list; before the first call the list is empty.
 */
package com.lanvitec.ads;

import com.ssa.lib.model.AppItem;

import java.util.ArrayList;
import java.util.List;

public class AppCatalog {
    /**
     * These key strings are plain public static fields, not constants, so reassigning one changes
     * it for every reader in the process. Code that stores a value and later reads it back should
     * go through the field rather than retyping the literal, so both sides use the same key.
     */
    public static String rateDelayKey = "ssa_rate_delay";
    public static String rateExitKey = "ssa_rate_exit";
    public static String adsFreeDateKey = "ssa_ads_free_date";
    public static String adsOnKey = "ass_ads_on";
    public static String askRateKey = "ssa_ask_rate";
    public static String ratedKey = "ssa_rated";
    /**
     * Nothing here checks the range of these two values; any boolean or int, including zero or a
     * negative interval, is accepted as it stands.
     */
    public static boolean ratingEnabled = true;
    public static int rateInterval = 120;
    
	/**
	 * Shared ArrayList with no synchronization of its own. populateApps clears and refills it in
	 * place, so an adapter holding this same reference sees the new contents but must be told to
	 * redraw.
	 */
	public static  List<AppItem> apps = new ArrayList<AppItem>();
	
	/**
	 * Clearing first keeps repeated calls from piling up: two calls still leave 65 entries, not
	 * 130. Entries are appended in id order from "0" to "64", so the list index equals the integer
	 * value of each id string, e.g. index 40 holds id "40".
	 */
	public static void populateApps() {
		apps.clear();
		 // Each entry takes a string id, a package name, a third argument that is empty for every
		 // entry here, and a short tag. Related packages share a tag, e.g. "flash" for ids 0, 11
		 // and 19.
		 apps.add(new AppItem("0","com.ssa.app.flashlight","","flash"));
		 apps.add(new AppItem("1","com.ssa.app.magicmirror","","mirror"));
		 apps.add(new AppItem("2","com.ssa.app.makeupmirror","","mirror"));
		 apps.add(new AppItem("3","com.ssa.app.compass","","compass"));
		 apps.add(new AppItem("4","com.ssa.app.compasspt","","compass_pt"));
		 apps.add(new AppItem("5","com.abox.swiss.knife","","smartbox"));
		 apps.add(new AppItem("6","com.ssa.app.bubble","","bubble"));
		 apps.add(new AppItem("7","com.ssa.app.tuvi12giap","","tuvi"));
		 apps.add(new AppItem("8","com.lich.van.nien","","lvs"));
		 apps.add(new AppItem("9","com.ssa.app.secrethoroscope","","12cung"));
		 apps.add(new AppItem("10","com.ss.chuctet.sms","","lovesms"));
		 apps.add(new AppItem("11","com.tsa.app.flashlight","","flash"));
		 apps.add(new AppItem("12","com.pro.app.compass","","compass_360pro"));
		 apps.add(new AppItem("13","com.tsa.app.bubble","","bubble"));
		 apps.add(new AppItem("14","com.tsa.app.lovesms","","lovesms"));
		 apps.add(new AppItem("15","com.tsa.app.vietaudio","","lovesms"));
		 apps.add(new AppItem("16","com.ss.cung.hoangdao.pro","","hoangdao"));
		 apps.add(new AppItem("17","com.tntvn.studio.app.lichvansu","","lvs"));
		 // Package names can repeat under different ids: com.tsa.app.bubble is both 13 and 18, so
		 // anything keyed by package name meets it twice.
		 apps.add(new AppItem("18","com.tsa.app.bubble","","bubble"));
		  apps.add(new AppItem("19","com.tsa.app.flashlight","","flash"));
		  apps.add(new AppItem("20","com.tsa.app.compass","","compass"));
		  apps.add(new AppItem("21","com.tsa.app.smarttoolbox","","smartbox"));
		  apps.add(new AppItem("22","com.tntvn.studio.app.vankhan","","lvs"));
		  apps.add(new AppItem("23","com.ssa.app.vankhan","","lvs"));
		  apps.add(new AppItem("24","com.ssa.app.tuthuocviet","","tuthuoc"));
		  apps.add(new AppItem("25","com.ssa.app.antimosquitor","","antimos"));
		  // From here some entries carry an empty tag instead of a short word.
		  apps.add(new AppItem("26","com.nextstudio.game.floppy","",""));
		  apps.add(new AppItem("27","com.nextapp.apps.depvl","",""));

          apps.add(new AppItem("28","com.nextapp.app.stupidbird","",""));
          apps.add(new AppItem("29","com.ssa.app.flashoncall","",""));
          apps.add(new AppItem("30","com.ssa.app.slocker","",""));
          apps.add(new AppItem("31","com.nextapp.haivl","",""));
          apps.add(new AppItem("32","com.tsa.app.smarttoolbox","","smartbox"));
          apps.add(new AppItem("33","com.ssa.app.antimosquitorpro","","antimos"));
          apps.add(new AppItem("34","com.sss.root.checker.pro","","root_checker"));
          apps.add(new AppItem("35","com.proapp.pro.app.compasspt","","compass_pt"));

		  apps.add(new AppItem("36","com.ssa.app.appmanager","",""));
		  apps.add(new AppItem("37","com.proapp.pro.app.antimosquitor","","antimos"));
		  apps.add(new AppItem("38","com.ss.app.dapan.dhbc.pro","","dapan"));
          apps.add(new AppItem("39","com.ssa.app.duoihinh","","duoihinh"));
          apps.add(new AppItem("40","com.ssa.app.camera3600","","camera360"));
          apps.add(new AppItem("41","com.gamev.thuthach.trieuphu","","altp"));
          apps.add(new AppItem("42","com.gamev.eggshoot.bubble","","eggshoot"));
          apps.add(new AppItem("43","com.ringtonedroid","","ringtone"));

        		// Ids 44 to 63 form a run whose tags mostly end in "_frame". Id 64 reuses the
        		// "eggshoot" tag of id 42 with a longer package name.
        		apps.add(new AppItem ( "44",  "com.camera.baby.photo.frame.pro", "", "baby_frame" ));
        		apps.add(new AppItem ( "45",  "com.camera.christmas.photo.frame.pro", "", "christmas_frame" ));
        		apps.add(new AppItem ( "46",  "com.camera.love.photo.frame.pro", "", "love_frame" ));
        		apps.add(new AppItem ( "47",  "com.camera.wedding.photo.frame.pro", "", "wedding_frame" ));
        		apps.add(new AppItem ( "48",  "com.camera.halloween.photo.frame.pro", "", "halloween_frame" ));
        		apps.add(new AppItem ( "49",  "com.camera.autumn.photo.frame.pro", "", "autumn_frame" ));
        		apps.add(new AppItem ( "50",  "com.camera.heart.photo.frame.pro", "", "heart_frame" ));
        		apps.add(new AppItem ( "51",  "com.camera.womanday.photo.frame.pro", "", "womanday_frame" ));
        		apps.add(new AppItem ( "52",  "com.camera.holiday.photo.frame.pro", "", "holiday_frame" ));
        		apps.add(new AppItem ( "53",  "com.camera.summer.photo.frame.pro", "", "summer_frame" ));
        		apps.add(new AppItem ( "54",  "com.camera.funny.photo.frame.pro", "", "funny_frame" ));
        		apps.add(new AppItem ( "55",  "com.camera.facechanger.photo.frame.pro", "", "facechanger_frame" ));
        		apps.add(new AppItem ( "56",  "com.camera.flower.photo.frame.pro", "", "flower_frame" ));
        		apps.add(new AppItem ( "57",  "com.camera.meme.photo.frame.pro", "", "meme_frame" ));
        		apps.add(new AppItem ( "58",  "com.camera.hoarding.photo.frame.pro", "", "hoading_frame" ));
        		apps.add(new AppItem ( "59",  "com.camera.valentine.photo.frame.pro", "", "valentine_frame" ));
        		apps.add(new AppItem ( "60",  "com.camera.star.photo.frame.pro", "", "star_frame" ));
        		apps.add(new AppItem ( "61",  "com.funny.camera.pro", "", "funycam_frame" ));
        		apps.add(new AppItem ( "62",  "com.winter.photo.frame.pro", "", "winter_frame" ));
        		apps.add(new AppItem ( "63",  "com.spring.photo.frame.pro", "", "spring_frame" ));
        		apps.add(new AppItem ( "64",  "com.gamev.eggshoot.bubble.shoot", "", "eggshoot" ));

	}

}
