// Stand-in for moe.feng MaterialStepperView (not served by the registry): only the members this app calls.
package moe.feng.common.stepperview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One step: a numbered point with a line down to the next step, a title, a summary, and the
 * children given in the layout, which show while the step is selected. The layout may give
 * step_index, step_title and step_summary (attributes the app declares).
 */
public class VerticalStepperItemView extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_SELECTED = 1;
    public static final int STATE_DONE = 2;

    private final TextView pointView;
    private final View lineView;
    private final TextView titleView;
    private final TextView summaryView;
    private final LinearLayout contentView;
    private final int accentColor;
    private CharSequence summary;
    private CharSequence summaryFinished;
    private int state = STATE_NORMAL;
    private int index = 1;
    private boolean isLastStep;

    public VerticalStepperItemView(Context context) {
        this(context, null);
    }

    public VerticalStepperItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float dp = getResources().getDisplayMetrics().density;
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        accentColor = theme.getColor(0, 0xFF3F51B5);
        theme.recycle();

        LinearLayout pointColumn = new LinearLayout(context);
        pointColumn.setOrientation(VERTICAL);
        pointColumn.setGravity(Gravity.CENTER_HORIZONTAL);
        pointView = new TextView(context);
        pointView.setGravity(Gravity.CENTER);
        pointView.setTextColor(Color.WHITE);
        pointColumn.addView(pointView, new LayoutParams((int) (24 * dp), (int) (24 * dp)));
        lineView = new View(context);
        lineView.setBackgroundColor(0xFFBDBDBD);
        pointColumn.addView(lineView, new LayoutParams(Math.max(1, (int) dp), 0, 1f));
        super.addView(pointColumn, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        LinearLayout textColumn = new LinearLayout(context);
        textColumn.setOrientation(VERTICAL);
        textColumn.setPaddingRelative((int) (16 * dp), 0, 0, (int) (16 * dp));
        titleView = new TextView(context);
        summaryView = new TextView(context);
        contentView = new LinearLayout(context);
        contentView.setOrientation(VERTICAL);
        textColumn.addView(titleView);
        textColumn.addView(summaryView);
        textColumn.addView(contentView);
        super.addView(textColumn, -1, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        // Only step_title, step_summary and step_index are read; the library's other step_
        // attributes, such as its colours, have no effect here.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if (!name.startsWith("step_"))
                continue;
            int resId = attrs.getAttributeResourceValue(i, 0);
            String value = resId != 0 ? context.getString(resId) : attrs.getAttributeValue(i);
            if ("step_title".equals(name))
                titleView.setText(value);
            else if ("step_summary".equals(name))
                summary = value;
            else if ("step_index".equals(name))
                index = Integer.parseInt(value);
        }
        updateViews();
    }

    // children from the layout go into the content area
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        contentView.addView(child, index, params);
    }

    /** Draws the line of each step down to the next one; the last has none. */
    public static void bindSteppers(VerticalStepperItemView... items) {
        for (int i = 0; i < items.length; i++) {
            items[i].isLastStep = i == items.length - 1;
            items[i].updateViews();
        }
    }

    /**
     * The point colour, summary and content switch at once here, while the MaterialStepperView
     * library animates the change of state.
     */
    public void setState(int state) {
        this.state = state;
        updateViews();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSummary(CharSequence summary) {
        this.summary = summary;
        updateViews();
    }

    /** The summary shown once the step is done. */
    public void setSummaryFinished(CharSequence summaryFinished) {
        this.summaryFinished = summaryFinished;
        updateViews();
    }

    public void setIndex(int index) {
        this.index = index;
        updateViews();
    }

    private void updateViews() {
        pointView.setText(state == STATE_DONE ? "\u2713" : String.valueOf(index));
        GradientDrawable point = new GradientDrawable();
        point.setShape(GradientDrawable.OVAL);
        point.setColor(state == STATE_NORMAL ? 0xFFBDBDBD : accentColor);
        pointView.setBackground(point);
        titleView.setTypeface(null, state == STATE_SELECTED ? Typeface.BOLD : Typeface.NORMAL);
        CharSequence text = state == STATE_DONE && summaryFinished != null ? summaryFinished : summary;
        summaryView.setText(text);
        summaryView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        contentView.setVisibility(state == STATE_SELECTED ? VISIBLE : GONE);
        lineView.setVisibility(isLastStep ? INVISIBLE : VISIBLE);
    }
}
