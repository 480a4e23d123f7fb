/*
 * Holds the position, size, layer and alpha shared by the game's drawable objects. getBounds
 * builds a fresh Rect on each call, with right at x+width and bottom at y+height.
 */
package com.galteren.pacmonoid.nearme.gamecenter;

import android.graphics.Rect;

public abstract class GameObject {
    protected int x, y;
	protected int width;
	protected int height;
    protected int layer;
    protected int alpha;

    public Rect getBounds(){
        return new Rect(x, y, x+width, y+height);
    }
    public int getWidth() {
        return width;
    }
    public int getX() {
        return x;
    }
    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getHeight() {
        return height;
    }
}
