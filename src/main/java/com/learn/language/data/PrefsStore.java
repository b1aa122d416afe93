/*
 * Wraps the default SharedPreferences with typed getters and setters. One Editor, created in the
 * constructor, is reused, and each setter calls commit so the value is written before the setter
 * returns.
 */
package com.learn.language.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsStore {

	private final String prefix = "com.garmedor.learnspainish:";
	/**
	 * Each category gets its own high score: for category "quiz" the stored key is this value
	 * followed by "quiz".
	 */
	private final String highScoreKey = "com.garmedor.learnspainish:high_score";
	private final String dbVersionKey = "com.garmedor.learnspainish:db_version";
	public final String firstLaunchKey = "com.garmedor.learnspainish:f_launch";
	public final String languageKey = "com.garmedor.learnspainish:language";
	public final String premiumKey = "com.garmedor.learnspainish:premium";
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor editor = null;

	public PrefsStore(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();
	}

	/**
	 * Returns 1 when no version has been stored.
	 */
	public int getDbVersion() {
		return prefs.getInt(dbVersionKey, 1);
	}

	public int getHighScore(String category) {
		return prefs.getInt(highScoreKey + category, 0);
	}

	public void setDbVersion(int version) {
		editor.putInt(dbVersionKey, (version));
		editor.commit();
	}

	public void setHighScore(String category, int score) {
			editor.putInt(highScoreKey + category, (score));
		editor.commit();
	}

	public void setFirstLaunch(boolean isFirst) {
		editor.putBoolean(firstLaunchKey, isFirst);
		editor.commit();
	}

	/**
	 * This key and "notication_time" and "show_romanization" are used as written, with no prefix.
	 */
	public String getLanguageList() {
		return prefs.getString("langue_list", "english");

	}

	public void setNotificationTime(String time) {
		editor.putString("notication_time", time);
		editor.commit();
	}
	
	public void setPremium( boolean isPremium) {
		editor.putBoolean(premiumKey, (isPremium));
		editor.commit();
	}
	public void setLanguageFlag( boolean isSet) {
		editor.putBoolean(languageKey, (isSet));
		editor.commit();
	}
	public boolean isShowRomanization(){
		return prefs.getBoolean("show_romanization", true);
	}

	/**
	 * The time is stored as a string and defaults to "60".
	 */
	public String getNotificationTime() {
		return prefs.getString("notication_time", "60");
	}

	/**
	 * Returns true until setFirstLaunch(false) is stored.
	 */
	public boolean isFirstLaunch() {
		return prefs.getBoolean(firstLaunchKey, true);
	}
	public boolean isPremium() {
		return prefs.getBoolean(premiumKey, false);
	}
	
	public boolean isLanguageFlag() {
		return prefs.getBoolean(languageKey, false);
	}
}
