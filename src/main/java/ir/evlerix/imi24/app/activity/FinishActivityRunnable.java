/*
 * A delayed task, posted by SaveProfileCallback, that closes the edit screen after a save unless
 * the activity is already destroyed.
 */
package ir.evlerix.imi24.app.activity;

class FinishActivityRunnable implements Runnable {
    final SaveProfileCallback saveCallback;

    FinishActivityRunnable(SaveProfileCallback saveCallback) {
        this.saveCallback = saveCallback;
    }

    @Override
    public void run() {
        if (!saveCallback.activity.isDestroyed()) {
            saveCallback.activity.finish();
        }
    }
}
