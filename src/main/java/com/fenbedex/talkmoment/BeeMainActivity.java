/*
 * Main screen that starts the core libraries, the database, storage paths and resources on
 * creation, shows the main view and starts an update check. finish tears down the same singletons.
 * The back key first closes an open dialog, then lets the main view use it, and only then asks the
 * user to confirm exit; confirming calls finish. Command handling is resumed and paused along with
 * the activity, and permission answers are passed on to PermissionManager. The static instance
 * refers to this activity from onCreate until finish.
 */
package com.fenbedex.talkmoment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.fenbedex.corelib.core.ActivityRegistry;
import com.fenbedex.corelib.core.ContextHolder;
import com.fenbedex.corelib.core.CoreLib;
import com.fenbedex.corelib.core.ValueType;
import com.fenbedex.corelib.core.ui.BlankView;
import com.fenbedex.corelib.core.ui.ViewUtils;

import unnamed.ChatController;
import unnamed.CommandManager;
import unnamed.HttpRequest;
import unnamed.MainView;
import unnamed.MessageDialog;
import unnamed.PreferenceValue;
import unnamed.ResourceManager;
import unnamed.ThemeColors;

public class BeeMainActivity extends Activity {


    private PreferenceValue hasInnerTestShow = new PreferenceValue(ValueType.BOOLEAN, "has_inner_test_show", false);

    /**
     * A stored false means no earlier start, so onCreate enables the welcome once and then stores
     * true, and later launches skip it.
     */
    private PreferenceValue isFirstStart = new PreferenceValue(ValueType.BOOLEAN, "is_first_start", false);

    /**
     * Set in onCreate and cleared in finish, so it is null outside that span.
     */
    public static BeeMainActivity instance;
    private MainView mainView;

    @Override
    public void finish() {
        super.finish();

        ActivityRegistry.unregister(this);

        CoreLib.release();

        ChatController.release();
        CommandManager.release();

        ContextHolder.clear();

        instance = null;
        // Swapping in a blank view detaches the main view from the window before its reference is
        // dropped.
        setContentView(new BlankView(this));
        mainView = null;
    }

    private void showExitDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setHasOkButton(true);
        dialog.setHasCancelButton(true);
        dialog.setMessage("确认退出吗?");
        dialog.setTitleHeight(0);
        dialog.setHeight(ViewUtils.dipToPx(BeeMainActivity.this, 158));
        dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
        dialog.getOkButton().setOnClickListener(new ExitConfirmListener(this));
        dialog.getCancelButton().setOnClickListener(new ExitCancelListener(this));
        MainController.getInstance().showDialog(dialog);
    }

    @Override
    public void onBackPressed() {
        // Order of checks: an open dialog is dismissed first; otherwise the main view may consume
        // the key, and the exit dialog appears only when it returns false.
        if (MainController.getInstance().isDialogShowing()) {
            MainController.getInstance().dismissOverlay();
        } else if (!MainController.getInstance().handleBack()) {
            showExitDialog();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreLib.init(getPackageName(), this, PrefsConfig.getPrefsFactory(), null, false);
        ActivityRegistry.register(this);
        AppBootstrap.init(this);

        StoragePaths.init(getApplicationContext());
        ResourceManager.getInstance().init(this, this.getResources());

        instance = this;

        if (ThemeColors.isTranslucentStatus()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (!isFirstStart.isEnabled()) {
            ChatController.getInstance().enableWelcome();
            isFirstStart.setValue(true);
        }
        ChatController.getInstance().registerIfNeeded();

        mainView = new MainView(this);
        setContentView(mainView);

        // The response goes to UpdateCheckCallback, which may post the update dialog back to the
        // main thread.
        HttpRequest request = new HttpRequest("https://updates.example/version/version.html");
        request.setCallback(new UpdateCheckCallback(this));
        request.send("", false, null);
    }

    final void showUpdateDialog(String description, String downloadUrl) {
        // The update prompt is skipped while another dialog, such as the exit dialog, is open, so
        // it does not stack on top of it.
        if (!MainController.getInstance().isDialogShowing()) {
            MessageDialog dialog = new MessageDialog(this);
            dialog.setHasOkButton(true);
            dialog.setHasCancelButton(true);
            dialog.setMessage(description);
            dialog.setTitle("更新提示");
            dialog.getOkButton().setOnClickListener(new UpdateLinkClickListener(this, downloadUrl));
            dialog.getCancelButton().setOnClickListener(new UpdateCancelListener(this));
            MainController.getInstance().showDialog(dialog);
        }
    }

    @Override
    protected void onNewIntent(Intent i) {
        super.onNewIntent(i);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result on lets PermissionManager run or drop the task stored for this
        // request code.
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Pairs with the pause in onPause, so the command manager is resumed each time the
        // activity returns to the foreground.
        CommandManager.getInstance().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses the command store until the next resume.
        CommandManager.getInstance().pause();
    }
}
