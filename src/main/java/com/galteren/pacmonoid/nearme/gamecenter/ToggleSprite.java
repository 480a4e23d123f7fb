/*
 * A static tile with two looks. The constructor crops the top-left width-by-height area of an on
 * bitmap and an off bitmap once. draw paints whichever one the caller's flag selects, but only
 * when the tile overlaps the visible window. index and total are stored as public fields for
 * callers.
 */
package com.galteren.pacmonoid.nearme.gamecenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ToggleSprite extends GameObject {
    private Bitmap onBitmap;
    private Bitmap offBitmap;
    public int index, total;

    public ToggleSprite(Bitmap onBitmap, Bitmap offBitmap, int y, int x, int width, int height, int index, int total) {
        this.y = y;
        this.x = x;
        this.width = width;
        this.height = height;
        this.index = index;
        this.total = total;

        this.onBitmap = Bitmap.createBitmap(onBitmap, 0, 0, width, height);
        this.offBitmap = Bitmap.createBitmap(offBitmap, 0, 0, width, height);

    }

    public void reset() {

    }

    public void draw(Canvas canvas, int xOffset, int yOffset, int sWidth, int sHeight, boolean on) {
        if (getBounds().intersect(-yOffset, -xOffset, sHeight - yOffset, sWidth - xOffset)) {
            if (on) canvas.drawBitmap(onBitmap, this.y + xOffset, this.x + yOffset, null);
            else canvas.drawBitmap(offBitmap, this.y + xOffset, this.x + yOffset, null);
        }
    }

}
