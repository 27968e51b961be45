/*
 * A TextView that draws a one-pixel gray rectangle along its four edges, on top of its normal text
 * drawing.
 */
package com.zendeza.derivative.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

public class BorderedTextView extends TextView
{

    public BorderedTextView(Context context)
    {
        // Passes a null AttributeSet, so no XML attributes are applied. With only this
        // constructor, the view can't be inflated from a layout file.
        super(context, null);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas)
    {
        // The text and background are drawn first, so the border lines end up on top of them.
        super.onDraw(canvas);

        // A new Paint is made on every draw, which the DrawAllocation lint suppression above
        // allows.
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        // (f1:画笔的起始X坐标； f2:画笔的起始Y坐标；f3:画笔的结束X坐标； f4:画笔的结束Y坐标； paint:绘制在画布上的画笔，即绘图工具；f1,f2为画笔起始的位置，f3,f4为画笔结束的位置，整个函数为从起始位置到结束位置画一条线
        canvas.drawLine(0, 0, this.getWidth() - 1, 0, paint); // 上
        canvas.drawLine(0, 0, 0, this.getHeight() - 1, paint); // 左
        // The right and bottom edges sit at width - 1 and height - 1 because pixel coordinates
        // start at 0. A view 100 pixels wide draws its right edge at x = 99.
        canvas.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight() - 1, paint); // 右
        canvas.drawLine(0, this.getHeight() - 1, this.getWidth() - 1, this.getHeight() - 1, paint); // 下
    }
}
