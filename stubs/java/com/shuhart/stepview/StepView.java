// Stand-in for shuhart StepView (not served by the registry): only the members this app calls.
package com.shuhart.stepview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of step points joined by lines, filled up to the current step. The layout gives the count as sv_stepsNumber. */
public class StepView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int accentColor;
    private int stepsNumber;
    private int currentStep;
    private boolean done;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        accentColor = theme.getColor(0, 0xFF3F51B5);
        theme.recycle();
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("sv_stepsNumber".equals(attrs.getAttributeName(i)))
                stepsNumber = attrs.getAttributeIntValue(i, 0);
        }
    }

    /**
     * The animate flag is ignored and the view redraws at once, while the StepView library
     * animates the move to the new step when it is true.
     */
    public void go(int step, boolean animate) {
        currentStep = step;
        done = false;
        invalidate();
    }

    public void done(boolean isDone) {
        done = isDone;
        invalidate();
    }

    public int getCurrentStep() {
        return currentStep;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (32 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    /**
     * Only plain circles and joining lines are drawn here; the library also draws step numbers and
     * text labels.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f;
        float stepWidth = getWidth() / (float) Math.max(1, stepsNumber);
        paint.setStrokeWidth(radius / 4);
        for (int i = 0; i < stepsNumber; i++) {
            float x = stepWidth * (i + 0.5f);
            paint.setColor(i <= currentStep || done ? accentColor : 0xFFBDBDBD);
            canvas.drawCircle(x, getHeight() / 2f, radius, paint);
            if (i > 0)
                canvas.drawLine(x - stepWidth + radius, getHeight() / 2f, x - radius, getHeight() / 2f, paint);
        }
    }
}
