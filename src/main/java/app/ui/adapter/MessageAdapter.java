/*
 * Lists Message items in a RecyclerView, showing each one's title, its description rendered from
 * HTML, and its creation time as a long Persian date. One PersianCalendar, made in the
 * constructor, is reset to each message's time during binding. Row taps go to a
 * MessageClickListener with the row's current adapter position rather than the Message itself.
 */
package app.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Message;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import ir.evlerix.imi24.app.utils.AppUtils;

import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

public class MessageAdapter  extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    MessageClickListener listener;
    ArrayList<Message> items;
    private Context context;
    /**
     * Shared by all rows and overwritten on every bind, so after binding it holds the last bound
     * message's time.
     */
    private PersianCalendar dateFormatter;


    public MessageAdapter(Context a_context, ArrayList<Message> items, MessageClickListener a_itemClickListener) {
        this.context = a_context;
        this.listener = a_itemClickListener;
        this.items = items;
        this.dateFormatter = new PersianCalendar();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_type_message, viewGroup, false);
        return new MessageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Empties the list passed in by the caller and redraws all rows.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MessageViewHolder a_viewHolder, int a_position) {
        Message message = items.get(a_position);

        // A blank description sets empty text so a recycled row drops the previous message's body.
        if (AppUtils.isNotBlank(message.getDescription())) {
            // From API 24 the form with a mode flag is used; older releases only have the
            // one-argument fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                a_viewHolder.body.setText(Html.fromHtml(message.getDescription(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                a_viewHolder.body.setText(Html.fromHtml(message.getDescription()));
            }
        } else
            a_viewHolder.body.setText("");

        a_viewHolder.title.setText(message.getTitle());
        // getCreatedAt must be non-null here, since getTime is called on it directly.
        this.dateFormatter.setTimeInMillis(message.getCreatedAt().getTime());
        a_viewHolder.date.setText(this.dateFormatter.getPersianLongDate());

    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        View clickArea;
        TextView date;
        TextView title;
        TextView body;

        MessageViewHolder(View a_itemView) {
            super(a_itemView);
            clickArea = a_itemView.findViewById(R.id.mea_click_item);
            date = a_itemView.findViewById(R.id.mea_tv_text_date);
            title = a_itemView.findViewById(R.id.mea_tv_text_title);
            body = a_itemView.findViewById(R.id.mea_tv_text_body);

            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener gets a position, so it must look the message up in the same
                    // list this adapter shows.
                    listener.onItemClick(view, getAdapterPosition());
                }
            });
        }
    }


    public interface MessageClickListener{
        void onItemClick(View view, int a_position);
    }
}
