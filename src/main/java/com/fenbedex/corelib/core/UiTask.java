package com.fenbedex.corelib.core;

/**
 * A runnable for the UI thread.
 */
public abstract class UiTask extends BaseRunnable {
}
