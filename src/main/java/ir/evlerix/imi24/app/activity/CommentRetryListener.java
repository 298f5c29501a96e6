/*
 * Retry button for the no-connection dialog: it resends the saved comments through sendComments,
 * which enqueues a fresh request, then dismisses the dialog.
 */
package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class CommentRetryListener implements View.OnClickListener {
    final CommentCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    CommentRetryListener(CommentCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.activity.sendComments(callback.context, callback.comments);
        dialog.getDialog().dismiss();
    }
}
