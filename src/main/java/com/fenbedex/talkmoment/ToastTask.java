/*
 * Runnable that shows a toast with its message through the application context; MainController
 * posts it to the main thread.
 */
package com.fenbedex.talkmoment;

import com.fenbedex.corelib.core.BaseRunnable;
import com.fenbedex.corelib.core.ContextHolder;
import com.fenbedex.corelib.core.utils.ToastUtils;

class ToastTask extends BaseRunnable {

    final MainController controller;
    final String message;

    ToastTask(MainController controller, String message) {
        this.controller = controller;
        this.message = message;
    }

    @Override
    public void doRun() {
        ToastUtils.show(ContextHolder.appContext, message);
    }
}
