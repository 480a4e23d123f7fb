/*
 * Draws a still image cropped from the top-left of a bitmap and records the game time at creation,
 * so getAge can report how long the sprite has existed. saveState and loadState round-trip the
 * position and that time.
 */
package com.galteren.pacmonoid.nearme.gamecenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class TimedSprite extends GameObject {
    private Bitmap image;  
    private long createdTime;
	GameEngine game;
    
    public TimedSprite(GameEngine game, Bitmap image, int x, int y, int width, int heigth) {
    	this.game = game;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = heigth;
        createdTime = game.getGameTime();
        // createBitmap needs the source to be at least width by heigth, otherwise it throws
        // IllegalArgumentException.
        this.image = Bitmap.createBitmap(image, 0, 0, width, heigth);
    }
    
	public void loadState(String state) {
    	String[] fields = state.split(";");
		
		if (fields.length != 3)
			return;
		
		x = Integer.parseInt(fields[0]);
		y = Integer.parseInt(fields[1]);
		createdTime = Long.parseLong(fields[2]);
	}

    public void update() {
		
    }

	public void draw(Canvas canvas, int offset_x, int offset_y, int finalX, int finalY) {
        if (getBounds().intersect(-offset_x, -offset_y, finalX-offset_x, finalY-offset_y))
		
			canvas.drawBitmap(image, x+offset_x, y+offset_y, null);
	}

	public String saveState() {
		return (x+";")+(y+";")+createdTime;
	}
    
    public long getAge() {
		// Devuelve cuántos milisegundos ha estado activo
		return (game.getGameTime()-createdTime)/1000000;
	}

}
