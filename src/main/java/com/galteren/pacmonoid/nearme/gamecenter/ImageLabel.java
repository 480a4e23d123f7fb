/*
 * Pairs a bitmap at a fixed screen position with a text value. The text is only returned, never
 * drawn, and getBounds spans the bitmap's own size.
 */
package com.galteren.pacmonoid.nearme.gamecenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class ImageLabel {
	private String text;
	private int x, y;
	private Bitmap image;
	
	public ImageLabel(Bitmap image, int x, int y, String text) {
		this.image = image;
		this.x = x;
		this.y = y;
		this.text = text;
	}
	
	public void draw(Canvas canvas) {
		canvas.drawBitmap(image, x, y, null);
	}
	
	public String getText() {
		return text;
	}

	public Rect getBounds() {
		return new Rect(x, y, x+image.getWidth(), y+image.getHeight());
	}
}
