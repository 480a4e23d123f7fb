/*
 * Draws one line of text with a Paint built from the given typeface, style, size, colour and
 * underline setting. The text sits at the position set by setPosX and setPosY and appears only
 * between show and hide calls. When outlined, a rounded pale box bordered in the text colour is
 * drawn behind the text, sized from getBounds.
 */
package com.galteren.pacmonoid.nearme.gamecenter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public class TextLabel{
    private Paint paint;
    private String text;
    private String label;
    private int posX;
    private int posY;
    /**
     * Labels start hidden, so draw paints nothing until show is called.
     */
    private boolean visible = false;
    private boolean outlined;

    public TextLabel(String text, String label, Typeface typeface, int style, boolean underline, int fontSize, int fontColor, boolean outlined)
    {
        this.text = text;
        this.label = label;
        this.outlined = outlined;

        paint = new Paint();
        paint.setColor(fontColor);
        paint.setTextSize(fontSize);
        paint.setTypeface(Typeface.create(typeface, style));
        paint.setUnderlineText(underline);
    }

    public void release()
    {
    }

    public void draw(Canvas canvas)
    {
        if (visible)
        {
            if (outlined) {
                Rect r = new Rect();
                Rect bounds = getBounds();
                int margin = 5;
                // With margin 5 the box extends 10 pixels left and right, 5 above and 15 below the
                // text bounds. For example, bounds (50,170,150,200) give (40,165,160,215).
                r.set(bounds.left - 2 * margin, bounds.top - margin, bounds.right + 2 * margin, bounds.bottom + 3 * margin);
                Paint outline = new Paint();
                outline.setColor(Color.parseColor("#FFFFCC"));
                outline.setStyle(Paint.Style.FILL);
                float radius = 18;
                canvas.drawRoundRect(new RectF(r), radius, radius, outline);
                outline.setColor(paint.getColor());
                outline.setStyle(Paint.Style.STROKE);
                outline.setStrokeWidth(3);
                canvas.drawRoundRect(new RectF(r), radius, radius, outline);
            }
            // posY is the baseline given to drawText.
            canvas.drawText(text, posX, posY, paint);
        }
    }

    public Rect measureText()
    {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    public String getLabel()
    {
        return this.label;
    }

    public Rect getBounds()
    {
        // Places the measured size with its bottom edge on the baseline posY. For example, a 100
        // by 30 measurement at (50, 200) gives (50, 170, 150, 200).
        return new Rect(posX, posY - measureText().height(), posX + measureText().width(), posY);
    }

    public void hide()
    {
        visible = false;
    }

    public void setPosX(int value)
    {
        posX = value;
    }

    public void setPosY(int value)
    {
        posY = value;
    }

    public void show()
    {
        visible = true;
    }

}
