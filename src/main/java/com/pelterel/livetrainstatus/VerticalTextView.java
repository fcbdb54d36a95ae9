/*
 * Measures as a normal TextView, then reports the measured width and height swapped, and draws the
 * text on a canvas rotated so it reads from bottom to top. onMeasure keeps the unswapped sizes in
 * fields, and onDraw uses them to place the rotated origin and centre the baseline, so a measure
 * pass must come before each draw.
 */
package com.pelterel.livetrainstatus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A {@link TextView} that draws its text rotated 90 degrees counter-clockwise,
 * swapping the measured width and height.
 */
public class VerticalTextView extends TextView {
    private final Rect textBounds = new Rect();
    /**
     * width and height hold the sizes from before the swap, so height is the width the view
     * actually occupies.
     */
    private int width;
    private int height;

    public VerticalTextView(Context context) {
        super(context);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width  = getMeasuredWidth();
        height = getMeasuredHeight();

        setMeasuredDimension(height, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Moves the origin to the bottom-right corner of the swapped view; after the -90 rotation
        // x runs upward and y runs rightward, so text drawn at a negative y lands inside the view.
        canvas.translate(height, width);
        canvas.rotate(-90);

        TextPaint textPaint = getPaint();
        // drawText uses the paint directly, so the default text colour is set here and
        // state-dependent colours are not applied.
        textPaint.setColor(getTextColors().getDefaultColor());

        final String displayText = getDisplayText();
        textPaint.getTextBounds(displayText, 0, displayText.length(), textBounds);

        // With a pre-swap height of 40 and text bounds 20 high, y is (20 - 40) / 2 = -10, which
        // puts the baseline 10 px in from the right edge and centres the glyphs across the 40 px
        // width.
        canvas.drawText(displayText, getCompoundPaddingLeft(), (textBounds.height() - height) / 2, textPaint);
        canvas.restore();
    }

    private String getDisplayText() {
        return super.getText().toString();
    }
}
