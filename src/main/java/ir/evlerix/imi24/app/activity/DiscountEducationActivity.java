/*
 * Builds the discount guide screen in code: a vertical LinearLayout with the shared action bar
 * layout on top and a full-size RecyclerView below it. Three title and explanation pairs are read
 * from string resources into NameValue items, and an EducationAdapter lists them in the order they
 * are added.
 */
package ir.evlerix.imi24.app.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.NameValue;
import app.ui.adapter.EducationAdapter;

import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

/**
 * The discount guide of the overflow menu: a list of topics, each a title and its explanation.
 */
public class DiscountEducationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is built here rather than inflated, so the action bar is the first child and
        // the list takes the remaining space.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // attachToRoot is true, so the inflated bar is added straight into root and nothing is
        // returned for a separate addView.
        getLayoutInflater().inflate(R.layout.include_action_bar, root, true);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        root.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        setupToolbar(getString(R.string.menu_discount_education), R.id.option_discount_education);

        // The order of these additions is the order the topics appear on screen.
        ArrayList<NameValue> items = new ArrayList<>();
        items.add(createItem(R.string.discount_education_code_title, R.string.discount_education_code_text));
        items.add(createItem(R.string.discount_education_food_title, R.string.discount_education_food_text));
        items.add(createItem(R.string.discount_education_message_title, R.string.discount_education_message_text));
        recyclerView.setAdapter(new EducationAdapter(this, items));
    }

    /**
     * Both strings are resolved when the item is built, so they follow the language the activity's
     * context uses at that moment.
     */
    private NameValue createItem(int titleRes, int textRes) {
        NameValue item = new NameValue();
        item.setName(getString(titleRes));
        item.setValue(getString(textRes));
        return item;
    }
}
