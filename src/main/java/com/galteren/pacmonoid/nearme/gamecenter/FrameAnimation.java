/*
 * Steps through a bitmap array by wall-clock time, at most one frame per advance call. After the
 * last frame it wraps to the first and sets finished, which stays set until setFrame clears it.
 */
package com.galteren.pacmonoid.nearme.gamecenter;

import android.graphics.Bitmap;

public class FrameAnimation {
	private Bitmap[] frames;
	public int frame;
	public int getFrame(){
		return frame;
	}
	public Bitmap getCurrentBitmap() {
		return frames[frame];
	}
	private long frameDuration;
	private long lastFrameTime;

	public boolean isFinished() {
		return finished;
	}

	private boolean finished;
	
	public void setFrameDuration(long milliseconds) {
		this.frameDuration = milliseconds;
	}
	
	public void setFrame(int frameNumber) {
		this.frame = frameNumber;
		this.finished = false;
	}

	public void setFrames(Bitmap[] frames) {
		this.frames = frames;
		this.frame = 0;
		lastFrameTime = System.nanoTime();
	}
	
	/**
	 * Cambia al siguiente frame si es necesario.
	 */
	public void advance() {
		long elapsed = (System.nanoTime()-lastFrameTime)/1000000;
		// The test is strictly greater than, so with frameDuration 300 a frame lasts at least 301
		// ms. The time is counted from lastFrameTime, which is reset at each step and by
		// setFrames.
		if (elapsed > frameDuration) {
			frame++;
			lastFrameTime = System.nanoTime();
		}
		if (frame == frames.length) {
			frame = 0;                         // Volvemos al primero
			this.finished = true;
		}
	}
}
