/*
 * Draws a text cell with a rounded, filled and outlined box behind its text. The fill colour,
 * corner radius and outline colour are fixed in the constructor, and every draw uses them. Each
 * draw paints the fill, then the outline, and then lets the superclass draw the text on top.
 */
package com.telberel.coursetable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;

public class CourseCell extends AppCompatTextView {
    private int fillColor=0x000000;
    private int cornerRadius=0;
    private int strokeColor=0x000000;

    public CourseCell(Context context, int fillColor, int cornerRadius, int strokeColor) {
        super(context);
        this.fillColor=fillColor;
        this.cornerRadius=cornerRadius;
        this.strokeColor=strokeColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint pain=new Paint();
        pain.setAntiAlias(true);
        pain.setColor(this.fillColor);
        pain.setStyle(Paint.Style.FILL);
        // The rectangle uses the measured size rather than getWidth/getHeight, so it covers the
        // whole area the view asked for in its last measure pass.
        RectF rectF=new RectF(0,0,getMeasuredWidth(),getMeasuredHeight());
        //从而向格子内添加了背景色
        canvas.drawRoundRect(rectF,cornerRadius,cornerRadius,pain);

        //添加边框
        pain.setColor(this.strokeColor);
        // The 2px stroke is centred on the rectangle's edge, so half of its width lies outside the
        // filled area.
        pain.setStrokeWidth(2f);
        pain.setStyle(Paint.Style.STROKE);
        //从而向格子内添加了边框颜色
        canvas.drawRoundRect(rectF,cornerRadius,cornerRadius,pain);
        // This runs after both shapes, so the text lands on top of them; calling it first would
        // let the fill paint over the text.
        super.onDraw(canvas);
    }
}
