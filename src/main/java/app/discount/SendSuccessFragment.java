/*
 * Inflates the success layout and wires its OK button to end the comment steps. The host activity
 * must implement AppUtils.CommentStepHost, because the click casts getActivity() to it and throws
 * ClassCastException otherwise.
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
 * Last tab of writing a comment: the comment was saved; OK leaves the screen through the activity.
 */
public class SendSuccessFragment extends Fragment {

    /**
     * A public no-arg constructor is required so the framework can recreate the fragment.
     */
    public SendSuccessFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_send_success, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The button is looked up here, after onCreateView, so the inflated layout already exists.
        view.findViewById(R.id.fss_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppUtils.CommentStepHost) getActivity()).closeSteps();
            }
        });
    }
}
