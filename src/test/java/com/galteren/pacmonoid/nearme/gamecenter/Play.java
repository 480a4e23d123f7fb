/*
 * Test helpers plus a scripted runner that plays the part of the device. start() builds the
 * activity, frame() runs one paced frame, and tap() sends a touch. play() reads the steps from the
 * play property, applies each to the current activity, stops early once the activity finishes, and
 * writes the screen and a summary line at the end.
 */
package com.galteren.pacmonoid.nearme.gamecenter;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the device's part: starts MainActivity and takes the steps in -Dplay, separated by spaces:
 * N frames, key:NAME, tap:X,Y, back, leave, shot:NAME. The screen goes to target/play.png.
 * mvn -q test -Dtest=Play -Dplay="30 key:DPAD_RIGHT 60"
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	ActivityController<MainActivity> controller;
	Bitmap screen;

	static ActivityController<MainActivity> start() {
		// setup() takes the activity to its visible, resumed state; idling the main looper then
		// runs the work posted during start-up.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/**
	 * Time of the previous frame, shared across calls so consecutive frames keep their spacing.
	 */
	static long lastFrame;

	/**
	 * One frame as the game thread runs it, 1/30 s of the device's time: the sprites' animations
	 * follow the real clock.
	 */
	static void frame(GameEngine game, Canvas canvas) throws InterruptedException {
		// On the first call lastFrame is 0, so the wait is negative and nothing sleeps.
		long wait = lastFrame + 33000000L - System.nanoTime();
		if (wait > 0)
			Thread.sleep(wait / 1000000);
		lastFrame = System.nanoTime();
		// Advances the main looper's clock by the same 33 ms before updating and drawing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
		game.update();
		game.draw(canvas);
	}

	static void tap(GameEngine game, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Sends a full press, down then up; the engine acts only on the down.
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void play() throws IOException, InterruptedException {
		controller = start();
		GameEngine game = controller.get().game;
		screen = Bitmap.createBitmap(game.getWidth(), game.getHeight(), Bitmap.Config.ARGB_8888);
		game.draw(new Canvas(screen));
		// An empty property splits into one empty step, which is skipped.
		for (String step : System.getProperty("play", "").trim().split("\\s+")) {
			// The activity is fetched again each step because "leave" replaces the controller.
			MainActivity activity = controller.get();
			if (step.isEmpty())
				continue;
			if (step.matches("\\d+")) {
				for (int i = 0; i < Integer.parseInt(step); i++)
					frame(activity.game, new Canvas(screen));
			} else if (step.startsWith("key:")) {
				int code = KeyEvent.keyCodeFromString("KEYCODE_" + step.substring(4));
				activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
			} else if (step.startsWith("tap:")) {
				String[] at = step.substring(4).split(",");
				tap(activity.game, Integer.parseInt(at[0]), Integer.parseInt(at[1]));
			} else if (step.equals("back")) {
				activity.onBackPressed();
			} else if (step.equals("leave")) {
				// Takes the activity through pause, stop and destroy, then builds a fresh one in
				// its place.
				controller.pause().stop().destroy();
				controller = start();
			} else if (step.startsWith("shot:")) {
				write(step.substring(5));
			} else {
				throw new IllegalArgumentException("unknown step " + step);
			}
			// A second back while paused finishes the activity, which ends the script.
			if (controller.get().isFinishing()) {
				System.out.println("Play: the activity finished");
				break;
			}
		}
		write("play");
		GameEngine shown = controller.get().game;
		System.out.println("Play: score " + shown.score + ", lives " + shown.lives + (shown.paused ? ", paused" : "") + (shown.over ? ", game over" : ""));
	}

	void write(String name) throws IOException {
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			// PNG is lossless, so the quality argument does not change the output. The file goes
			// under target relative to the working directory.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
