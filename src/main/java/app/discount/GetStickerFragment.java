/*
 * Shows five rating stickers and keeps exactly one highlighted. Each sticker's listener carries
 * its own 1-based rate. A tap swaps every image to its active or inactive form and sends the
 * matching RatingLevel to the hosting CommentStepHost.
 */
package app.discount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

/**
 * Second tab of writing a comment: the user picks a rating sticker and hands it to the activity.
 */
public class GetStickerFragment extends Fragment {
    /**
     * The three arrays are parallel: index i holds the view id, the active image and the inactive
     * image for rate i + 1. They must keep the same length and order.
     */
    private static final int[] STICKER_IDS = {R.id.fgs_iv_rate1, R.id.fgs_iv_rate2, R.id.fgs_iv_rate3, R.id.fgs_iv_rate4, R.id.fgs_iv_rate5};
    private static final int[] ACTIVE_IMAGES = {R.drawable.ic_rate1, R.drawable.ic_rate2, R.drawable.ic_rate3, R.drawable.ic_rate4, R.drawable.ic_rate5};
    private static final int[] INACTIVE_IMAGES = {R.drawable.ic_rate_de1, R.drawable.ic_rate_de2, R.drawable.ic_rate_de3, R.drawable.ic_rate_de4, R.drawable.ic_rate_de5};
    /**
     * Filled in onViewCreated; the entries are null until the view exists.
     */
    private final ImageView[] stickers = new ImageView[STICKER_IDS.length];

    public GetStickerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_get_sticker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (int i = 0; i < STICKER_IDS.length; i++) {
            // A final copy per iteration, so each listener keeps its own rate rather than the loop
            // variable.
            final int rate = i + 1;
            stickers[i] = view.findViewById(STICKER_IDS[i]);
            stickers[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSticker(rate);
                }
            });
        }
    }

    // rate 1 (awful) .. 5 (excellent), as RatingLevel.setInt reads it
    private void selectSticker(int rate) {
        for (int i = 0; i < stickers.length; i++) {
            // Example: rate 3 makes index 2 show ic_rate3, and the other four show their inactive
            // images.
            stickers[i].setImageResource(i == rate - 1 ? ACTIVE_IMAGES[i] : INACTIVE_IMAGES[i]);
        }
        ((AppUtils.CommentStepHost) getActivity()).onRatingChanged(AppUtils.RatingLevel.NotSet.setInt(rate));
    }
}
