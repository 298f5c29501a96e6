/*
 * Binds a list of food reviews to rows that show the review date in the Persian calendar, the
 * reviewer's name and the comment text. Each row's main layout forwards clicks to the one listener
 * given to the constructor. That listener receives the clicked view, not a position, so it must
 * work out the item itself.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import app.model.FoodReview;

import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {


    private Context context;
    private ArrayList<FoodReview> comments;
    private PersianCalendar dateFormatter;
    private View.OnClickListener clickListener;

    public CommentAdapter(Context context, ArrayList<FoodReview> comments, View.OnClickListener listener) {
        this.clickListener = listener;
        this.context = context;
        this.comments = comments;
        // One calendar instance is shared by every row. onBindViewHolder sets its time before
        // formatting, so no row depends on the state left by the previous row.
        dateFormatter = new PersianCalendar();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.activity_type_afi_comment, parent,false);
        return new CommentViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor is stored as is, so later changes to it show once the
        // caller notifies the adapter.
        return comments.size();
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        FoodReview review = comments.get(position);
        // Each review must have a non-null creation date and a non-null user, or binding throws.
        dateFormatter.setTimeInMillis(review.getCreatedAt().getTime());

        holder.dateView.setText(dateFormatter.getPersianLongDate());
        holder.nameView.setText(review.getUser().getName());
        holder.textView.setText(review.getComment());
    }


    class CommentViewHolder extends RecyclerView.ViewHolder{

        LinearLayout mainLayout;
        TextView dateView,nameView,textView;

        CommentViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.at_afi_c_ll_main);
            dateView = itemView.findViewById(R.id.at_afi_c_tv_date_comment);
            nameView = itemView.findViewById(R.id.at_afi_c_tv_name_comment);
            textView = itemView.findViewById(R.id.at_afi_c_tv_text_comment);

            mainLayout.setOnClickListener(CommentAdapter.this.clickListener);
        }

    }
}
