/*
 * Shows the first comment step as a single button. A tap passes control to the hosting activity,
 * which checks the login and moves the flow on to the sticker step.
 */
package app.discount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

/**
 * First tab of writing a comment: the user asks to write one; the activity checks the login.
 */
public class GetPermissionFragment extends Fragment {

    public GetPermissionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_get_permission, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.fgp_btn_set_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hosting activity must implement CommentStepHost, or this cast throws when
                // the button is tapped.
                AppUtils.CommentStepHost host = (AppUtils.CommentStepHost) getActivity();
                // Moves on to the sticker step only when the host confirms a login; otherwise
                // nothing more happens here.
                if (host.checkLoggedIn(v.getContext()))
                    host.showStickerStep();
            }
        });
    }
}
