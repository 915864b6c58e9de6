/*
 * Database callback that keeps a reference to its helper; its single event handler does nothing.
 */
package com.fenbedex.talkmoment;

import com.fenbedex.corelib.core.sqlite.DatabaseCallback;

class AppDbCallback implements DatabaseCallback {

	final AppDatabaseHelper helper;
	
	AppDbCallback(AppDatabaseHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onEvent() {
		// Nothing to do.
	}

}
