/*
 * Shows name and value pairs as rows with a name text and an explanation text. The adapter keeps
 * and mutates the list passed to the constructor: replaceItems clears it, copies the new entries
 * in and redraws every row.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.NameValue;

import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

public class EducationAdapter extends RecyclerView.Adapter<EducationAdapter.EducationViewHolder> {


    private Context context;
    private ArrayList<NameValue> items;

    public EducationAdapter(Context context, ArrayList<NameValue> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public EducationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_type_ade_education,parent,false);
        return new EducationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The held list is cleared first. Passing that same list as the argument therefore leaves the
     * adapter empty, and a null argument throws only after the list has been cleared.
     */
    public void replaceItems(ArrayList<NameValue> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(EducationViewHolder holder, int position) {

        NameValue nameValue = items.get(position);

        holder.nameView .setText(nameValue.getName());
        holder.explanationView.setText(nameValue.getValue());

    }


    class EducationViewHolder extends RecyclerView.ViewHolder{

        TextView nameView,explanationView;

        EducationViewHolder(View itemView) {
            super(itemView);

            explanationView = itemView.findViewById(R.id.at_ade_shimmer_explanation);
            nameView = itemView.findViewById(R.id.at_ade_shimmer_name);

        }

    }
}
