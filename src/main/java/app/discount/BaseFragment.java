/*
 * Base fragment that loads the user's stored settings into loader on attach, for subclasses to
 * read.
 */
package app.discount;

import android.content.Context;

import androidx.fragment.app.Fragment;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.PreferencesStore;

/**
 * Parent of the app's fragments: holds the stored settings of the user.
 */
public class BaseFragment extends Fragment {
    public PreferencesStore loader;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so loader is ready when subclasses build their views.
        loader = AppUtils.getSettingsOrDefault(context, loader);
    }
}
