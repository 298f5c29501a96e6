/*
 * Handles the retry button of a no-connection dialog during search. A click reruns loadFoods with
 * the search fragment's current query and the callback's context, then dismisses the dialog.
 */
package app.discount;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class SearchRetryListener implements View.OnClickListener {

    final SearchResultCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    SearchRetryListener(SearchResultCallback callback, AppUtils.NoConnectionDialog noConnectionDialog) {
        this.callback = callback;
        this.dialog = noConnectionDialog;
    }

    @Override
    public void onClick(View v) {
        callback.searchFragment.loadFoods(callback.context, callback.searchFragment.query);
        dialog.getDialog().dismiss();
    }
}
