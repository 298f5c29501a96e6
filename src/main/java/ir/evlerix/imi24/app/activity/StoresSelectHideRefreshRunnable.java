/*
 * Runnable that StoresSelectCallback posts to stop the store screen's swipe-refresh spinner 300 ms
 * after a reply.
 */
package ir.evlerix.imi24.app.activity;

class StoresSelectHideRefreshRunnable implements Runnable {
    final StoresSelectCallback callback;

    StoresSelectHideRefreshRunnable(StoresSelectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.hideRefresh();
    }
}
