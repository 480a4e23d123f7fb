/*
 * Runs the render loop at a 30 fps target. Each pass locks the surface canvas, updates and draws
 * the game while holding the holder's lock, posts the canvas, sleeps out the rest of the frame,
 * and logs the measured rate every 30 passes. Calling setRunning(false) ends the loop after the
 * current pass.
 */
package com.galteren.pacmonoid.nearme.gamecenter;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

public class GameThread extends Thread {
	private double fps;
    private SurfaceHolder holder;
    private GameEngine game;
    private volatile boolean running;  
    private int targetFps;
	public static Canvas canvas;
    
    public GameThread(SurfaceHolder holder, GameEngine game) {
    	this.holder = holder;
    	this.game = game;
    	this.targetFps = 30;
    }
    
    public void setRunning(boolean running) {
        this.running= running;
    }
    
    @Override
    public void run() {
    	long ticksPS = 1000/targetFps;
		long startTime;
		long sleepTime;
		long totalTime = 0;
		int framesDone = 0;
    	while (running) {
			startTime = System.nanoTime();
			canvas = null;
		    
		    try {
		        canvas = this.holder.lockCanvas();
		    	
		        synchronized (this.holder) {
		        	game.update();
		        	game.draw(canvas);
		        }
		    } catch (Exception e) {
		    } finally {
		    	try {
		    		if (canvas != null)
		    			this.holder.unlockCanvasAndPost(canvas);
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    	}
		    }
		    
		    // At 30 fps ticksPS is 33 ms. A pass longer than that makes this value negative, so
		    // sleep throws and the loop goes on at once.
		    sleepTime = ticksPS-((System.nanoTime()-startTime)/1000000);
		    try {
		    	Thread.sleep(sleepTime);
		    } catch (Exception e){
		    	
		    }

		    totalTime += System.nanoTime()-startTime;
		    framesDone++;
		    if (framesDone == targetFps) {
		    	// This uses integer arithmetic: an average pass of 34 ms gives 1000/34 = 29.
		    	fps = 1000/((totalTime/framesDone)/1000000);
		    	framesDone = 0;
		    	totalTime = 0;
				Log.d("myLog", fps+"");
		    }
		}
    }
}
