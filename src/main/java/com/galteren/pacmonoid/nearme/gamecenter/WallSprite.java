/*
 * Draws one maze wall cell in one of two modes. The bitmap constructor crops a width-by-height
 * image and leaves shape at 0, so draw paints that image after a visibility test. The shape
 * constructor stores a shape code and a red fill Paint, and draw builds up to two rectangles from
 * the cell edges and 2/7 insets, clips them to the screen and fills them. Codes 2 to 15 select
 * particular arm layouts, and any other non-zero code draws an inset square.
 */
package com.galteren.pacmonoid.nearme.gamecenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class WallSprite extends GameObject {
    private Bitmap sheet;
    Paint paint;
    /**
     * Zero selects the bitmap path in draw. Only the shape constructor sets any other value.
     */
    private int shape = 0;
    int insetX;
    int insetY;

    public void reset() {

    }

    public WallSprite(Bitmap spriteBitmap, int y, int x, int width, int height) {
        this.y = y;
        this.x = x;
        this.width = width;
        this.height = height;

        //Frames n stuff
        sheet = Bitmap.createBitmap(spriteBitmap, 0, 0, width, height);
    }

    public WallSprite(int shape, int y, int x, int width, int height) {
        this.y = y;
        this.x = x;
        this.width = width;
        this.height = height;

        // For a 28 by 28 cell both insets are 8 (28 * 2/7), so arms are 12 pixels thick and span 8
        // to 20 across the cell.
        this.insetX = (int) (width * (2.0 / 7.0));
        this.insetY = (int) (height * (2.0 / 7.0));

        this.shape = shape;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(175, 51, 41));
    }

    public void draw(Canvas canvas, int xOffset, int yOffset, int sWidth, int sHeight) {
        if (shape == 0) {
            // Only the bitmap path culls with getBounds. y is the horizontal coordinate and x the
            // vertical one, both shifted by the offsets.
            if (getBounds().intersect(-yOffset, -xOffset, sHeight - yOffset, sWidth - xOffset))
                canvas.drawBitmap(sheet, this.y + xOffset, this.x + yOffset, null);
        } else // shapes
        {
            Rect r1 = null;
            Rect r2 = null;

            // Each case combines a middle band between the insets that reaches one or both edges
            // with an arm to another edge. For example, a 28-pixel cell at the origin gives r1
            // (8,8,28,20), reaching the right edge, and r2 (8,20,20,28), reaching the bottom.
            if (this.shape == 2) {//widest
                r1 = new Rect(this.y + xOffset + this.insetX, this.x + yOffset + this.insetY, this.y + xOffset + this.width, this.x + yOffset + this.height - this.insetY);
                r2 = new Rect(this.y + xOffset + this.insetX, this.x + yOffset + this.height - this.insetY, this.y + xOffset + this.width - this.insetX, this.x + yOffset + this.height);
            } else if (this.shape == 3) {//bridge
                r1 = new Rect(this.y + xOffset, this.x + yOffset + this.insetY, this.y + xOffset + this.width - this.insetX, this.x + yOffset + this.height - this.insetY);
                r2 = new Rect(this.y + xOffset + this.insetX, this.x + yOffset + this.height - this.insetY, this.y + xOffset + this.width - this.insetX, this.x + yOffset + this.height);
            } else if (this.shape == 4) {//L
                r1 = new Rect(this.y + xOffset, this.x + yOffset + this.insetY, this.y + xOffset + this.width - this.insetX, this.x + yOffset + this.height - this.insetY);
                r2 = new Rect(this.y + xOffset + this.insetX, this.x + yOffset, this.y + xOffset + this.width - this.insetX, this.x + yOffset + this.insetY);
            } else if (this.shape == 5) {//Г
                r1 = new Rect(this.y + xOffset + this.insetX, this.x + yOffset + this.insetY, this.y + xOffset + this.width, this.x + yOffset + this.height - this.insetY);
                r2 = new Rect(this.y + xOffset + this.insetX, this.x + yOffset, this.y + xOffset + this.width - this.insetX, this.x + yOffset + this.insetY);
            } else if (this.shape == 6) {//rect
                // A full-width horizontal band. Shape 7 below is the matching full-height vertical
                // band.
                r1 = new Rect(this.y + xOffset, this.x + yOffset + this.insetY, this.y + xOffset + this.width, this.x + yOffset + this.height - this.insetY);
            } else if (this.shape == 7) {//vertical rect
                r1 = new Rect(this.y + xOffset + this.insetX, this.x + yOffset, this.y + xOffset + this.width - this.insetX, this.x + yOffset + this.height);
            } else if (this.shape == 8) {
                // A stub reaching the left edge joined to a full-height vertical band. Shape 10
                // mirrors it, with the stub on the right.
                r1 = new Rect(this.y + xOffset, this.x + yOffset + this.insetY, this.y + xOffset + this.insetX, this.x + yOffset + this.height - this.insetY);
                r2 = new Rect(this.y + xOffset + this.insetX, this.x + yOffset, this.y + xOffset + this.width - this.insetX, this.x + yOffset + this.height);
            } else if (this.shape == 9) {//Г sym
                r1 = new Rect(this.y + xOffset + this.insetX, this.x + yOffset, this.y + xOffset + this.width - this.insetX, this.x + yOffset + this.insetY);
                r2 = new Rect(this.y + xOffset, this.x + yOffset + this.insetY, this.y + xOffset + this.width, this.x + yOffset + this.height - this.insetY);
            }
            else if (this.shape == 10) {
                r1 = new Rect(this.y + xOffset + this.width - this.insetX, this.x + yOffset + this.insetY, this.y + xOffset + this.width, this.x + yOffset + this.height - this.insetY);
                r2 = new Rect(this.y + xOffset + this.insetX, this.x + yOffset, this.y + xOffset + this.width - this.insetX, this.x + yOffset + this.height);
            } else if (this.shape == 11) {
                r1 = new Rect(this.y + xOffset + this.insetX, this.x + yOffset + this.height - this.insetY, this.y + xOffset + this.width - this.insetX, this.x + yOffset + this.height);
                r2 = new Rect(this.y + xOffset, this.x + yOffset + this.insetY, this.y + xOffset + this.width, this.x + yOffset + this.height - this.insetY);
            } else if (this.shape == 12) {
                // Shapes 12 to 15 are single arms from the centre to one edge: bottom, top, left
                // and right.
                r1 = new Rect(this.y + xOffset + this.insetX, this.x + yOffset + this.insetY, this.y + xOffset + this.width - this.insetX, this.x + yOffset + this.height);
            } else if (this.shape == 13) {
                r1 = new Rect(this.y + xOffset + this.insetX, this.x + yOffset, this.y + xOffset + this.width - this.insetX, this.x + yOffset + this.height - this.insetY);
            } else if (this.shape == 14) {
                r1 = new Rect(this.y + xOffset, this.x + yOffset + this.insetY, this.y + xOffset + this.width - this.insetX, this.x + yOffset + this.height - this.insetY);
            } else if (this.shape == 15) {
                r1 = new Rect(this.y + xOffset + this.insetX, this.x + yOffset + this.insetY, this.y + xOffset + this.width, this.x + yOffset + this.height - this.insetY);
            } else//Square
            {
                // Codes with no case, such as 1 or 16, land here and draw a centred square inset
                // by 1/7. For example, a 28-pixel cell gives an inset of 4 and the square
                // (4,4,24,24).
                int smallInset = (int) (width * (1.0 / 7.0));
                int smallInsetY = (int) (height * (1.0 / 7.0));
                r1 = new Rect(this.y + xOffset + smallInset, this.x + yOffset+ smallInsetY, this.y + xOffset + this.width - smallInset, this.x + yOffset + this.height - smallInsetY);
            }

            // Rect.intersect shrinks r1 to its overlap with the screen and returns false when
            // there is none, so off-screen parts are skipped. r2 stays null for single-rectangle
            // shapes.
            if (r1.intersect(0, 0, sWidth - 1, sHeight - 1)) canvas.drawRect(r1, paint);
            if (r2 != null) if (r2.intersect(0, 0, sWidth - 1, sHeight - 1)) canvas.drawRect(r2, paint);
        }
    }


}
