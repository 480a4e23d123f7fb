/*
 * Plays a looping animation cut from a horizontal sprite sheet at a world position: update
 * advances the FrameAnimation by elapsed time, and draw blits the current frame only when the
 * sprite overlaps the viewport. saveState and loadState round-trip the position, tag and mirrored
 * flag.
 */
package com.galteren.pacmonoid.nearme.gamecenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class AnimatedSprite extends GameObject {
	private FrameAnimation animation = new FrameAnimation();
	private Bitmap sheet;
	private String tag = "";
	private boolean mirrored = false;
	GameEngine game;
	
	/**
	 * totalFrames sets how many frames are cut left to right at y 0; totalFrames 4 with frameW 16
	 * needs a sheet at least 64 px wide.
	 */
	public AnimatedSprite(GameEngine game, Bitmap bmp, int frameW, int frameH, int totalFrames) {
		this.game = game;
		this.x = 0;
		this.y = 0;
		this.alpha = 0;
		this.height = frameH;
		this.width = frameW;
		
		// Cortamos cada frame
		Bitmap[] frames = new Bitmap[totalFrames];
		sheet = bmp;
		for (int i=0; i<frames.length; i++) 
			frames[i] = Bitmap.createBitmap(sheet, i*width, 0, width, height);
		animation.setFrames(frames);
		animation.setFrameDuration(300);
	}
	
	public String saveState() {
		return (x+";")+(y+";")+(tag+";")+(mirrored?"1":"0");
	}
	
	public void loadState(String state) {
		String[] fields = state.split(";");
		
		// Any other field count leaves the sprite unchanged, so a tag that contains ';' makes its
		// own saved state unloadable.
		if (fields.length != 4)
			return;
		
		x = Integer.parseInt(fields[0]);
		y = Integer.parseInt(fields[1]);
		tag = fields[2];
		mirrored = fields[3].equals("1");
	}

	public void update() {
		animation.advance();
	}

	public void draw(Canvas canvas, int offset_x, int offset_y, int finalX, int finalY) {
		// The viewport is tested in world coordinates. For example, offset_x -100 and finalX 480
		// span world x 100 to 580, so a sprite at x 150 draws at screen x 50.
		if (getBounds().intersect(-offset_x, -offset_y, finalX-offset_x, finalY-offset_y)) {
			canvas.drawBitmap(animation.getCurrentBitmap(), x+offset_x, y+offset_y, null);
		}
	}

	public String getTag() {
		return tag;
	}
	
	public boolean isMirrored() {
		return mirrored;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
	}
	
}
