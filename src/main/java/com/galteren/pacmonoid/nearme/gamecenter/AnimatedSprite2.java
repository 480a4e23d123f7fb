/*
 * Looping animated sprite with no saved state: frames are cut from a horizontal strip, update
 * advances them with a 40 duration per frame, and draw paints the current one at the offset
 * position only when the sprite overlaps the visible window.
 */
package com.galteren.pacmonoid.nearme.gamecenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class AnimatedSprite2 extends GameObject
{
    private Bitmap sheet;
    private FrameAnimation animation = new FrameAnimation();

    public AnimatedSprite2(Bitmap spriteBitmap, int y, int x, int width, int height, int totalFrames)
    {
        this.y = y;
        this.x = x;
        this.alpha = 0;
        this.height = height;
        this.width = width;

        //Frames n stuff
        Bitmap[] frames = new Bitmap[totalFrames];
        sheet = spriteBitmap;
        for (int i = 0; i < totalFrames; ++i)
            frames[i] = Bitmap.createBitmap(sheet,i * this.width, 0,this.width,this.height);
        animation.setFrames(frames);
        animation.setFrameDuration(40);
    }

    public void draw(Canvas canvas, int xOffset, int yOffset, int sw, int sh)
    {
        if (getBounds().intersect(-yOffset, -xOffset, sh-yOffset, sw-xOffset))
            canvas.drawBitmap(animation.getCurrentBitmap(), this.y + xOffset, this.x + yOffset, null);
    }

    public void update()
    {
        animation.advance();
    }

}
