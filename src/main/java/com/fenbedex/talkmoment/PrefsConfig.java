/*
 * Supplies the app's preference store, named after the package of BeeMainActivity with dots
 * replaced and "_sp" appended. PrefsFactory exposes it to CoreLib through PrefsSource. Each
 * getPrefs call builds a new PrefsStore.
 */
package com.fenbedex.talkmoment;

import com.fenbedex.corelib.core.ContextHolder;

import unnamed.PrefsSource;
import unnamed.PrefsStore;

public class PrefsConfig extends ContextHolder {

	/**
	 * Dots become underscores. For example, "com.fenbedex.talkmoment" becomes
	 * "com_fenbedex_talkmoment_sp".
	 */
	private static String toPrefsName(String str) {
		return str.replace(".", "_") + "_sp";
	}

	public static PrefsSource getPrefsFactory() {
		return new PrefsFactory();
	}

	static PrefsStore getPrefs() {
		return new PrefsStore(getPrefsFileName());
	}

	private static String getPrefsFileName() {
		return toPrefsName(BeeMainActivity.class.getPackage().getName());
	}

}
