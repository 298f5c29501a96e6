/*
 * Retry button handler for the no-connection dialog opened by CommentsLoadCallback: it asks the
 * activity to load comments again with the callback's context, at the unchanged page offset, and
 * then dismisses the dialog.
 */
package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class CommentsRetryClickListener implements View.OnClickListener
{
    final CommentsLoadCallback commentsLoadCallback;

    final AppUtils.NoConnectionDialog noConnectionDialog;

    CommentsRetryClickListener(CommentsLoadCallback commentsLoadCallback, AppUtils.NoConnectionDialog noConnectionDialog)
    {
        this.commentsLoadCallback = commentsLoadCallback;
        this.noConnectionDialog = noConnectionDialog;
    }

    @Override
    public void onClick(View view)
    {
        commentsLoadCallback.activity.loadComments(commentsLoadCallback.context);
        // The request is queued before the dialog is dismissed; its reply is handled by a new
        // CommentsLoadCallback.
        noConnectionDialog.getDialog().dismiss();
    }
}
