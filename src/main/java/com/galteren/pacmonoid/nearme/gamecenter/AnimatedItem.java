/*
 * Animated sprite at a fixed position: the constructor cuts a horizontal strip into frames for a
 * FrameAnimation with a 130 frame duration, update advances it, and draw paints the current frame,
 * shifted by the scroll offsets, when the item overlaps the visible window. savePosition and
 * loadPosition turn the position into a "y;x" string and read it back.
 */
package com.galteren.pacmonoid.nearme.gamecenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class AnimatedItem extends GameObject
{
    GameEngine game;
    private Bitmap sheet;
    private FrameAnimation animation = new FrameAnimation();

    public AnimatedItem(GameEngine game, Bitmap spriteBitmap, int y, int x, int width, int height, int totalFrames)
    {
        this.game = game;
        this.y = y;
        this.x = x;
        this.alpha = 0;
        this.height = height;
        this.width = width;

        //Frames n stuff
        Bitmap[] frames = new Bitmap[totalFrames];
        sheet = spriteBitmap;
        // Frame i is the width-by-height block at column i * width on row 0, so the strip must
        // hold totalFrames frames side by side.
        for (int i = 0; i < totalFrames; ++i)
            frames[i] = Bitmap.createBitmap(sheet, i * this.width, 0, this.width, this.height);
        animation.setFrames(frames);
        animation.setFrameDuration(130);

    }

    public void loadPosition(String s)
    {
        String[] strings = s.split(";");
        // Input that does not split into exactly two parts is ignored and the position is kept.
        // For example, "40;96" sets y to 40 and x to 96, in the same form savePosition writes.
        if (strings.length != 2) return;
        this.y = Integer.parseInt(strings[0]);
        this.x = Integer.parseInt(strings[1]);
    }

    public void draw(Canvas canvas, int xOffset, int yOffset, int sWidth, int sHeight)
    {
        if (getBounds().intersect(-yOffset, -xOffset, sHeight - yOffset, sWidth - xOffset))
            canvas.drawBitmap(animation.getCurrentBitmap(), this.y + xOffset, this.x + yOffset, null);

    }

    public String savePosition()
    {
        String result = "";
        result += this.y + ";";
        result += this.x;
        return result;
    }

    public void update()
    {
        animation.advance();
    }

}
