/*
 * Handles the server reply to the branch-list request that BranchSelectActivity.loadBranches
 * sends. It decrypts the body with that request's session key and parses it into a BranchResponse.
 * It then either appends branches to the activity's list, shows the empty state, or takes a lone
 * active branch straight to loadMenu. It reads and writes the activity's package-private fields
 * (loadingFrame, isLoading, hasMorePages, branches, pullToLoadView, settings, canReturnToBranch)
 * directly. The closed-hours dialog's buttons go through DismissFinishListener and
 * CancelFinishListener, and a network failure offers a retry through RetryBranchListener.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import app.crypto.CipherHelper;
import app.model.BranchResponse;
import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

class BranchListCallback implements Callback<String> {
    final BranchSelectActivity activity;
    final CipherHelper cipherHelper;
    /**
     * The plain session key the request was encrypted with. Before sending, the activity rekeyed
     * the shared helper to encrypt this key, so onResponse must set the key again before
     * decrypting.
     */
    final String sessionKey;
    final Context context;

    BranchListCallback(BranchSelectActivity activity, CipherHelper cipherHelper, String sessionKey, Context context) {
        this.activity = activity;
        this.cipherHelper = cipherHelper;
        this.sessionKey = sessionKey;
        this.context = context;
    }


    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // The reply is handled only while the loading overlay is still attached to a window. If
        // the screen went away while the request was in flight, the reply is dropped and no views
        // of the closed screen are touched.
        if (this.activity.loadingFrame != null && ViewCompat.isAttachedToWindow(this.activity.loadingFrame)) {
            AppUtils.hideView(this.activity.loadingFrame);
            // Clearing isLoading makes the pull callback's isLoading() report idle again.
            // setComplete stops the refresh indicator.
            this.activity.isLoading = false;
            this.activity.pullToLoadView.setComplete();

            if (response.isSuccessful()) {
                String data = response.body();
                this.cipherHelper.setKey(this.sessionKey);
                // A failure to decrypt or to parse ends with the generic error toast and leaves
                // the current list unchanged.
                try {
                    data = new String(cipherHelper.decrypt(data), "utf-8");
                } catch (Exception ex) {
                    AppUtils.showErrorToast(this.context);
                    return;
                }
                BranchResponse branchResponse;
                try {
                    branchResponse = AppUtils.createGson().fromJson(data, BranchResponse.class);
                } catch (Exception ex) {
                    AppUtils.showErrorToast(this.context);
                    return;
                }
                if (branchResponse.getSuccess()) {
                    // An empty page marks the end of the pages. The empty-state panel appears only
                    // when nothing was loaded before: if branches already holds 3 items, they stay
                    // on screen.
                    if (branchResponse.getBranches().size() == 0) {
                        this.activity.hasMorePages = false;
                        if (this.activity.branches.size() == 0) {
                            this.activity.showEmptyState();
                        }
                    }
                    // a single active branch is selected without showing the list
                    if (branchResponse.getBranches().size() == 1 && branchResponse.getBranches().get(0).isActive()) {
                        // This flag is later sent to MainActivity as extra q77 by
                        // MenuLoadRunnable. Tapping a branch leaves it at its default of true.
                        activity.canReturnToBranch = false;
                        activity.settings = AppUtils.getSettingsOrDefault(activity, activity.settings);
                        // The branch id goes under user pref q17 and the whole branch into
                        // settings before loadMenu runs. loadMenu builds its ClientInfo from these
                        // settings.
                        activity.settings.saveUserPref("q17", String.valueOf(branchResponse.getBranches().get(0).getId()));
                        activity.settings.saveBranchInfo(branchResponse.getBranches().get(0));
                        if (!branchResponse.getBranches().get(0).isActive()) {
                            Toast.makeText(activity, activity.getString(R.string.Thisـbranchـwillـbeـdisabled), Toast.LENGTH_SHORT).show();
                            activity.finish();
                        } else {
                            // If isTimeInRange accepts the branch's morning and afternoon hours,
                            // the menu is requested right away. Otherwise a dialog lists both time
                            // windows.
                            boolean isOpenTime = AppUtils.isTimeInRange(branchResponse.getBranches().get(0).getDetails().getMorningStart(),
                                    branchResponse.getBranches().get(0).getDetails().getMorningEnd(),
                                    branchResponse.getBranches().get(0).getDetails().getAfternoonStart(),
                                    branchResponse.getBranches().get(0).getDetails().getAfternoonEnd());
                            if (isOpenTime) {
                                activity.loadMenu(activity);
                            } else {
                                // For morning 08:00–12:00 and afternoon 16:00–22:00, the text is
                                // plz_from_time, "08:00 to 12:00", a line break, the "and" string,
                                // a line break, "16:00 to 22:00", a line break, and then
                                // submit_your_order.
                                String message = activity.getString(R.string.plz_from_time) + " " + branchResponse.getBranches().get(0).getDetails().getMorningStart() +
                                        " " + activity.getString(R.string.to) + " " + branchResponse.getBranches().get(0).getDetails().getMorningEnd() + " \n" +
                                        activity.getString(R.string.and)+" \n"+branchResponse.getBranches().get(0).getDetails().getAfternoonStart() +
                                        " " + activity.getString(R.string.to) + " " + branchResponse.getBranches().get(0).getDetails().getAfternoonEnd() + " \n"
                                        + activity.getString(R.string.submit_your_order);
                                // The title is filled with settingValue followed by the branch
                                // name in parentheses, for example "X(Center)". Each of the
                                // dialog's two buttons dismisses it and finishes the activity.
                                final AppUtils.MessageDialog messageDialog = new AppUtils.MessageDialog(context, R.layout.dialog_vert_title_text_btn, message,
                                        context.getString(R.string.title_close_rest_in_basket, activity.settingValue+"("+branchResponse.getBranches().get(0).getName() + ")"), context.getString(R.string.cancel));
                                messageDialog.setConfirmListener(new DismissFinishListener(this,messageDialog));
                                messageDialog.setCloseListener(new CancelFinishListener(this,messageDialog));
                            }

                        }
                    } else {
                        // Used when several branches arrive, or one inactive one. The items are
                        // appended to the list that setupList passed to the adapter, and
                        // notifyDataSetChanged redraws them.
                        this.activity.pullToLoadView.setVisibility(View.VISIBLE);
                        this.activity.branches.addAll(branchResponse.getBranches());
                        (this.activity.pullToLoadView.getRecyclerView().getActualAdapter()).notifyDataSetChanged();
                    }
                    return;
                }
                // If success is false, the server's message is shown when it has text; otherwise
                // the generic error toast appears.
                if (AppUtils.isNotBlank(branchResponse.getMessage()))
                    Toast.makeText(this.context, branchResponse.getMessage(), Toast.LENGTH_SHORT).show();
                else
                    AppUtils.showErrorToast(this.context);
                return;
            }
            // On an HTTP error, the shimmer placeholder is hidden only while pageIndex is 0. The
            // status code then goes to handleErrorCode.
            if (this.activity.pageIndex == 0) {
                activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
            }
            AppUtils.handleErrorCode(this.context, response.code(), false);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable y) {
        // A failure is ignored in the same way once the overlay has left the window. The retry
        // listener calls loadBranches again and dismisses this dialog.
        if (this.activity.loadingFrame != null && ViewCompat.isAttachedToWindow(this.activity.loadingFrame)) {
            AppUtils.hideView(this.activity.loadingFrame);
            final AppUtils.NoConnectionDialog noConnectionDialog=new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net),
                    true, true, false);
                    noConnectionDialog.setTryAgainListener(new RetryBranchListener(this,noConnectionDialog));

        }
    }
}
