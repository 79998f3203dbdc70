/*
 * Callback run when the user cancels a loading dialog.
 */
package com.zenbenor.app.net.progress;

public interface ProgressCancelListener {
    void onCancelProgress();
}
