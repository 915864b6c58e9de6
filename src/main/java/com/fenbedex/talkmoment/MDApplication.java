/*
 * Sets up storage paths when the process starts, before any activity is created.
 */
package com.fenbedex.talkmoment;

import android.app.Application;

import unnamed.StorageUtils;

public class MDApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		StorageUtils.initPaths(this);
	}

}
