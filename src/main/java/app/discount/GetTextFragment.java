/*
 * Collects the comment text. The fragment only wires the send button: the hosting activity
 * receives the text, the progress bar and the button, and does the sending.
 */
package app.discount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

/**
 * Third tab of writing a comment: the user writes the text; the activity sends it and shows its
 * progress on the send button.
 */
public class GetTextFragment extends Fragment {

    public GetTextFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_get_text, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept final so the click listener reads the text at tap time rather than at setup.
        final EditText commentText = view.findViewById(R.id.fgt_et_comment);
        final ProgressBar progressBar = view.findViewById(R.id.fgt_progress);
        final TextView sendButton = view.findViewById(R.id.fgt_btn_send);
        // The host must implement CommentStepHost, or the cast throws on tap; the progress bar and
        // button are handed over so the host can show the sending state on them.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppUtils.CommentStepHost) getActivity()).sendComment(commentText.getText().toString(), progressBar, sendButton);
            }
        });
    }
}
