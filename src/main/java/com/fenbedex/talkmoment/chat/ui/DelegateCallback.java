/*
 * MenuItemBase adapter that hands back navigation to a WebCard: it always reports active, declines
 * back-key handling, forwards canGoBack and goBack, and destroys the card's web view on destroy.
 */
package com.fenbedex.talkmoment.chat.ui;

import unnamed.MenuItemBase;

class DelegateCallback extends MenuItemBase {

    final WebViewHandler owner;
    final WebCard delegate;

    DelegateCallback(WebViewHandler owner, WebCard delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean handleKeyBack(boolean force) {
        // Returns false even when force is set.
        return false;
    }

    @Override
    public boolean canGoBack() {
        return delegate.canGoBack();
    }

    @Override
    public void goBack() {
        delegate.goBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        delegate.destroyWebView();
    }
}
