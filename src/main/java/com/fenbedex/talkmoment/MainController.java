/*
 * Singleton that fronts the main view for other code. Dialogs, overlays, back handling, added
 * views and keyboard hiding are forwarded to the view given to setMainView, and runnables such as
 * toasts are posted to the main thread. Most forwarding methods use the view without a null check,
 * so setMainView must be called before them; only hideKeyboard tolerates a null view.
 */
package com.fenbedex.talkmoment;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenbedex.corelib.core.BaseRunnable;
import com.fenbedex.corelib.core.ContextHolder;

import unnamed.MainView;
import unnamed.MessageDialog;
import unnamed.ViewParams;

public class MainController extends ContextHolder {

    private static MainController instance;

    public static MainController getInstance() {
        if (instance == null) {
            synchronized (MainController.class) {
                if (instance == null) {
                    instance = new MainController();
                }
            }
        }
        return instance;
    }

    private MainView mainView;

    public void setMainView(MainView mainView) {
        this.mainView = mainView;
    }

    public void addView(View child, ViewParams params) {
        mainView.addView(child, params);
    }

    public void dismissOverlay() {
        mainView.dismissOverlay();
    }

    public boolean isDialogShowing() {
        return mainView.isDialogShowing();
    }

    public void showDialog(MessageDialog messageDialog) {
        mainView.showDialog(messageDialog, true);
    }

    public void showToast(String msg) {
        // Posting lets showToast be called from any thread; the toast appears later on the main
        // looper.
        post(new ToastTask(this, msg));
    }

    public void post(BaseRunnable r) {
        // A new Handler is built for each call, but every one targets the main looper, so posted
        // tasks run on the UI thread.
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.post(r);
    }

    public void postDelayed(BaseRunnable r, long delay) {
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        // delay is in milliseconds; for example, 500 runs the task about half a second later.
        handler.postDelayed(r, delay);
    }

    public boolean handleBack() {
        return mainView.handleBack(true);
    }

    public void hideKeyboard() {
        if (mainView != null) {
            InputMethodManager manager = (InputMethodManager) mainView.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(mainView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public MainView getMainView() {
        return mainView;
    }
}
