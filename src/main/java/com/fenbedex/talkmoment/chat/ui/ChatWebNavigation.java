/*
 * Adapts a WebPageHolder's web view to menu-item callbacks. Back navigation goes to the web view's
 * history, and refresh is allowed only while the holder is not full-screen. Pausing pauses the
 * dialogue script through CommandManager, and destroying resumes it again.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.view.View;

import unnamed.CommandManager;
import unnamed.MenuItemBase;

class ChatWebNavigation extends MenuItemBase {
    final WebPageHolder host;

    ChatWebNavigation(WebPageHolder host) {
        this.host = host;
    }

    @Override
    public void onItemClick(View view) {
        super.onItemClick(view);
    }

    @Override
    public boolean isPullEnabled() {
        return true;
    }

    @Override
    public boolean isRefreshable(boolean detail) {
        return !host.mFullScreen;
    }

    @Override
    public boolean canGoBack() {
        return host.mWebView.canGoBack();
    }

    @Override
    public void goBack() {
        host.mWebView.goBack();
    }

    @Override
    public void onDestroy() {
        // The dialogue script is resumed before the web view is destroyed, and the superclass runs
        // last.
        CommandManager.getInstance().resumeScript();
        host.mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        CommandManager.getInstance().pauseScript();
        super.onPause();
    }

    @Override
    public void toggleState() {
        // The full-screen flag is recomputed as the opposite of navigation visibility, not flipped
        // from its previous value.
        host.mFullScreen = !host.isNavigationVisible();
    }
}
