/*
 * RecyclerView adapter for rated food comments. Each row shows the author's name, a
 * Persian-calendar date, a sticker for the rate, the like and dislike counts and icons, and an
 * optional rest answer. Like and dislike taps go to a CommentActionListener together with the
 * row's views and position, so the listener can update that row directly. The adapter works on the
 * caller's list itself, and clearComments empties it.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.FoodReview;

import ir.evlerix.imi24.app.utils.AppUtils;

import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

public class RatedCommentAdapter extends RecyclerView.Adapter<RatedCommentAdapter.CommentViewHolder> {

    /**
     * Held by reference, not copied: the caller's changes and clearComments both act on the same
     * list, and it must not be null, or getItemCount throws.
     */
    ArrayList<FoodReview> comments;
    CommentActionListener listener;

    private Context context;
    /**
     * One calendar is shared by all rows; each bind sets its time just before formatting, so a row
     * never shows another row's date.
     */
    private com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar calendar;

    public RatedCommentAdapter(Context context, ArrayList<FoodReview> comments, CommentActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.comments = comments;

        calendar = new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.activity_type_comment, parent, false);
        return new CommentViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Clears the caller's list as well, then redraws the empty list.
     */
    public void clearComments() {
        comments.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        FoodReview comment = comments.get(position);

        // Falls back to an empty name when either the user or the user's name is null, so a
        // recycled row never keeps a previous author's name.
        holder.nameView.setText((comment.getUser()) != null ? ((comment.getUser().getName()) != null ?
                comment.getUser().getName() : "") : "");
        // createdAt must not be null; its millisecond time feeds the shared calendar, whose
        // Persian long date becomes the row's text.
        calendar.setTimeInMillis(comment.getCreatedAt().getTime());
        holder.dateView.setText(calendar.getPersianLongDate());

        // The rate arrives as a string and is parsed as a float, then truncated: "4.6" becomes 4
        // and shows ic_rate4. A null or non-numeric rate throws, and a value outside 1 to 5
        // matches no case, leaving the sticker the recycled view already had.
        switch ((int) Float.parseFloat(comment.getRate())) {
            case 1:
                holder.stickerView.setImageResource(R.drawable.ic_rate1);
                break;
            case 2:
                holder.stickerView.setImageResource(R.drawable.ic_rate2);
                break;
            case 3:
                holder.stickerView.setImageResource(R.drawable.ic_rate3);
                break;
            case 4:
                holder.stickerView.setImageResource(R.drawable.ic_rate4);
                break;
            case 5:
                holder.stickerView.setImageResource(R.drawable.ic_rate5);
                break;
        }

        holder.commentView.setText(comment.getComment());

        // Missing counts show as 0 and 0, so old numbers from a recycled row are overwritten.
        if (comment.getLikeCommentCounts() != null) {
            holder.dislikeCountView.setText(String.valueOf(comment.getLikeCommentCounts().getDislikeCount()));
            holder.likeCountView.setText(String.valueOf(comment.getLikeCommentCounts().getLikeCount()));
        } else {
            holder.dislikeCountView.setText(String.valueOf(0));
            holder.likeCountView.setText(String.valueOf(0));
        }

        // Like and dislike are checked separately, and each branch sets an icon, so both icons are
        // reset on every bind; any other user-like value shows both as inactive.
        if (comment.getUserLike() == AppUtils.LikeState.Like.getInt()) {
            holder.likeView.setImageResource(R.drawable.ic_like_active);
        } else {
            holder.likeView.setImageResource(R.drawable.ic_like_deactive);
        }

        if (comment.getUserLike() == AppUtils.LikeState.Dislike.getInt()) {
            holder.dislikeView.setImageResource(R.drawable.ic_dislike_active);
        } else {
            holder.dislikeView.setImageResource(R.drawable.ic_dislike_deactive);
        }

        // The answer block is shown only when AppUtils.isNotBlank accepts the text; otherwise it
        // is removed with GONE, so it takes no space.
        if (AppUtils.isNotBlank(comment.getRestAnswer())) {
            holder.restAnswerLayout.setVisibility(View.VISIBLE);
            holder.restAnswerView.setText(comment.getRestAnswer());
        } else {
            holder.restAnswerLayout.setVisibility(View.GONE);
        }

    }

    /**
     * An inner, non-static class so its click handlers can reach the adapter's listener field.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView stickerView;
        AppCompatImageView likeView;
        AppCompatImageView dislikeView;

        TextView dateView;
        /**
         * The progress bars are never changed in this adapter; they are only passed on to the
         * listener.
         */
        ProgressBar likeProgress;
        ProgressBar dislikeProgress;

        TextView restAnswerView;
        TextView nameView;
        TextView commentView;
        TextView dislikeCountView;
        TextView likeCountView;

        View likeButton;
        View dislikeButton;

        View restAnswerLayout;

        CommentViewHolder(View v) {
            super(v);


            stickerView = v.findViewById(R.id.cma_at_ac_iv_sticker);
            likeView = v.findViewById(R.id.cma_ac_iv_like);
            dislikeView = v.findViewById(R.id.cma_ac_iv_dislike);
            dateView = v.findViewById(R.id.cma_at_tv_date);
            likeProgress = v.findViewById(R.id.cma_progress_like);
            dislikeProgress = v.findViewById(R.id.cma_progress_dislike);
            restAnswerView = v.findViewById(R.id.cma_at_tv_rest_answer);
            restAnswerLayout = v.findViewById(R.id.cma_at_all_view_rest_answer);
            nameView = v.findViewById(R.id.cma_at_tv_name);
            commentView = v.findViewById(R.id.cma_at_tv_comment);
            dislikeCountView = v.findViewById(R.id.cma_at_tv_count_dislike);
            likeCountView = v.findViewById(R.id.cma_at_tv_count_like);
            dislikeButton = v.findViewById(R.id.cma_click_on_dislike);
            likeButton = v.findViewById(R.id.cma_click_on_like);

            // Listeners are set once per holder, not on each bind; getAdapterPosition is read at
            // click time, so the listener gets the row's current position, which can be
            // RecyclerView.NO_POSITION during removal.
            dislikeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDislikeClick(likeView, likeCountView, dislikeView, dislikeCountView, likeProgress, dislikeProgress, getAdapterPosition());
                }
            });

            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLikeClick(likeView, likeCountView, dislikeView, dislikeCountView, likeProgress, dislikeProgress, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Receives the row's icon, count and progress views along with its position, so the handler
     * can change that row in place without a rebind.
     */
    public interface CommentActionListener {
        void onLikeClick(AppCompatImageView likeView, TextView likeCount, AppCompatImageView dislikeView, TextView dislikeCount, ProgressBar likeProgress, ProgressBar dislikeProgress, int position);

        void onDislikeClick(AppCompatImageView likeView, TextView likeCount, AppCompatImageView dislikeView, TextView dislikeCount, ProgressBar likeProgress, ProgressBar dislikeProgress, int position);
    }

}
