/*
 * Static helpers over one named SharedPreferences that PrefsProvider returns for the
 * AnalyticsManager context. The single-value setters open their own editor and apply it at once,
 * so the write is asynchronous. The overloads that take an Editor only stage the value. A caller
 * can therefore batch several writes and apply once, as StatsPrefs does.
 */
package org.zenlatec.analytics.util;

import android.content.SharedPreferences;

import java.util.Set;

import org.zenlatec.analytics.biz.AnalyticsManager;
import org.common.base.prefs.PrefsProvider;

public class PrefsStore {
	
	public static SharedPreferences prefs() {
		return PrefsProvider.getPreferences(AnalyticsManager.getContext(), "MainAlex");
	}
	
	/**
	 * Each call returns a new Editor, so values staged on one are not part of another and become
	 * visible only after apply.
	 */
	public static SharedPreferences.Editor editor() {
		SharedPreferences prefs = PrefsProvider.getPreferences(AnalyticsManager.getContext(), "MainAlex");
		return prefs.edit();
	}
	
	/**
	 * Stages only; nothing is stored until the caller applies or commits this editor.
	 */
	public static void putLong(final String key, final long value, SharedPreferences.Editor editor) {
		editor.putLong(key, value);
	}
	
	public static void putLong(final String key, final long value) {
		SharedPreferences.Editor editor = editor();
		editor.putLong(key, value);
		editor.apply();
	}

	public static long getLong(final String key, final long defaultValue) {
		SharedPreferences prefs = prefs();
		return prefs.getLong(key, defaultValue);
	}

	public static void putBoolean(final String key, final boolean value, SharedPreferences.Editor editor) {
		editor.putBoolean(key, value);
	}
	
	public static void putBoolean(final String key, final boolean value) {
		SharedPreferences.Editor editor = editor();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public static boolean getBoolean(final String key, final boolean defaultValue) {
		SharedPreferences prefs = prefs();
		return prefs.getBoolean(key, defaultValue);
	}
	
	public static void putString(final String key, final String value) {
		SharedPreferences.Editor editor = editor();
		editor.putString(key, value);
		editor.apply();
	}

	/**
	 * A missing key yields an empty string rather than null.
	 */
	public static String getString(final String key) {
		SharedPreferences prefs = prefs();
		return prefs.getString(key, "");
	}
	
	public static void putInt(final String key, final int value, SharedPreferences.Editor editor) {
		editor.putInt(key, value);
	}
	
	public static void putInt(final String key, final int value) {
		SharedPreferences.Editor editor = editor();
		editor.putInt(key, value);
		editor.apply();
	}

	public static int getInt(final String key, final int defaultValue) {
		SharedPreferences prefs = prefs();
		return prefs.getInt(key, defaultValue);
	}
	
	/**
	 * The set returned by SharedPreferences must not be modified, so callers copy it before
	 * changing it, as StatsPrefs does.
	 */
	public static Set<String> getStringSet(final String key, final Set<String> defaultValue) {
		SharedPreferences prefs = prefs();
		return prefs.getStringSet(key, defaultValue);
	}


	/**
	 * Removes the key and applies at once.
	 */
	public static void remove(final String key) {
		editor().remove(key).apply();
	}
}
