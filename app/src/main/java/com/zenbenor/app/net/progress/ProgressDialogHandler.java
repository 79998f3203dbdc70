/*
 * Owns at most one loading dialog per handler, created and dismissed only from main-thread
 * messages. showDialog refuses a non-Activity context or a finishing activity, so a request
 * started from elsewhere simply runs without a dialog.
 */
package com.zenbenor.app.net.progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows (message 1) and dismisses (message 2) the loading dialog of a request on the main thread.
 * Cancelling the dialog cancels the request through the listener.
 */
public class ProgressDialogHandler extends Handler {
    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private final Context context;
    private final ProgressCancelListener listener;
    private final boolean cancelable;
    private ProgressDialog dialog;

    public ProgressDialogHandler(Context context, ProgressCancelListener listener, boolean cancelable) {
        // Bound to the main looper, so the show and dismiss messages may be sent from any thread.
        super(Looper.getMainLooper());
        this.context = context;
        this.listener = listener;
        this.cancelable = cancelable;
    }

    private void showDialog() {
        // A dialog needs a live activity window.
        if (dialog != null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        // Back-press cancel, when cancelable, reaches the request through the listener.
        dialog.setOnCancelListener(d -> listener.onCancelProgress());
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null) {
            // The cast holds because dialog is set only when context is an Activity; dismissing on
            // a finishing activity is skipped.
            if (dialog.isShowing() && !((Activity) context).isFinishing()) {
                dialog.dismiss();
            }
            // Cleared so a later show message creates a fresh dialog.
            dialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == SHOW_PROGRESS_DIALOG) {
            showDialog();
        } else if (msg.what == DISMISS_PROGRESS_DIALOG) {
            dismissDialog();
        }
    }
}
