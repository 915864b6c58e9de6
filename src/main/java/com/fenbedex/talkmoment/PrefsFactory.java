/*
 * PrefsSource that returns a new store from PrefsConfig on every request.
 */
package com.fenbedex.talkmoment;

import unnamed.PrefsSource;
import unnamed.PrefsStore;

final class PrefsFactory implements PrefsSource {

	@Override
	public PrefsStore getPrefs() {
		return PrefsConfig.getPrefs();
	}

}
