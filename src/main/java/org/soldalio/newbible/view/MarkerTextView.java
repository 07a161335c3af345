/*
 * Paints a per-item highlight behind the text of an AppCompatTextView. setHighlight picks a color
 * from a position, or clears it for null or a negative value, and stores the first line's left
 * margin. onDraw calls onDrawBackground before the text so the highlight sits beneath it, and a
 * failure while painting still lets the text draw. Subclasses reuse drawBitmap and drawColorLine
 * for their own backgrounds.
 */
package org.soldalio.newbible.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.soldalio.newbible.util.BitmapSpanUtil;
import org.soldalio.newbible.util.ColorUtil;

public class MarkerTextView extends AppCompatTextView {
    private ColorUtil.ActionColor actionColor;
    protected float leftMarginFirst;

    public MarkerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void drawBitmap(Canvas canvas, ColorUtil.ActionColor color, int width, int height, float left, float top) {
        canvas.drawBitmap(BitmapSpanUtil.getInstance().getBitmapFromResource(color, width, height), left, top, null);
    }

    /**
     * Draws a horizontal stroke of the given thickness, centered on top, from left to right.
     */
    protected void drawColorLine(Canvas canvas, int backgroundColor, float left, float top, float right, float height) {
        Paint rectPaint = new Paint();
        rectPaint.setColor(backgroundColor);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(height);
        canvas.drawLine(left, top, right, top, rectPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            onDrawBackground(canvas);
        } catch (Exception ignored) {
        }

        super.onDraw(canvas);
    }

    protected void onDrawBackground(Canvas canvas) {
        if (actionColor == null) {
            return;
        }

        float left = this.getPaddingLeft();
        float top = this.getPaddingTop();

        // Each line gets a bitmap one line height tall, stacked down from the top padding; a line
        // measuring zero wide ends the loop, so no later line is highlighted.
        for (int i = 0; i < getLineCount(); i++) {
            int lineStart = getLayout().getLineStart(i);
            int lineEnd = getLayout().getLineEnd(i);
            int width = (int) this.getPaint().measureText(this.getText(), lineStart, lineEnd);
            if (width == 0) {
                return;
            }

            float lineOffset = i * this.getLineHeight();
            int height = getLineHeight() > 0 ? getLineHeight() : 1;
            float marginFirstLeft = i == 0 ? leftMarginFirst : 0;

            drawBitmap(canvas, actionColor, width, height, left+marginFirstLeft, top + lineOffset);
        }
    }

    public void setHighlight(Integer position, float marginFirstLeft) {
        if (position == null || position < 0) {
            leftMarginFirst = 0;
            actionColor = null;
        } else {
            leftMarginFirst = marginFirstLeft;
            actionColor = ColorUtil.getColorByPosition(position);
        }
    }
}
