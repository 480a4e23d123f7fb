/*
 * Robolectric tests of start-up, steering and wall shapes. They check that the engine fills the
 * screen and draws the maze, that turns wait for an open cell corner and walls stop Pacman, and
 * that wallShape maps neighbour sets through SHAPES.
 */
package com.galteren.pacmonoid.nearme.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameEngineTest {
	/**
	 * Counts the pixels of exactly one colour over the whole bitmap.
	 */
	static int count(Bitmap screen, int color) {
		int n = 0;
		for (int x = 0; x < screen.getWidth(); x++)
			for (int y = 0; y < screen.getHeight(); y++)
				if (screen.getPixel(x, y) == color)
					n++;
		return n;
	}

	@Test
	public void startShowsTheMazeAndPacmanFullScreen() {
		MainActivity activity = Play.start().get();
		GameEngine game = activity.game;
		assertSame(game, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, game.getWidth());
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels, game.getHeight());

		Bitmap screen = Bitmap.createBitmap(game.getWidth(), game.getHeight(), Bitmap.Config.ARGB_8888);
		game.update();
		game.draw(new Canvas(screen));
		// Both fixed colours must cover enough pixels to show that the maze and sprites were
		// drawn.
		assertTrue(count(screen, Color.rgb(175, 51, 41)) > 1000);
		assertTrue(count(screen, Color.rgb(255, 230, 0)) > 200);
		assertEquals(GameEngine.FRAME_NANOS, game.getGameTime());
	}

	@Test
	public void dpadSteersPacmanTurnsOnACellAndWallsStopHim() {
		MainActivity activity = Play.start().get();
		GameEngine game = activity.game;
		game.ghosts.clear();
		// Start: row 13, column 9; the row is open to the right up to column 14.
		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		game.update();
		// One frame to the right moves him 4 px.
		assertEquals(9 * 32 + 4, game.pacman.getY());
		assertEquals(13 * 32, game.pacman.getX());
		// Up is open only from column 10 on; the turn waits for that cell.
		game.setKey(KeyEvent.KEYCODE_DPAD_UP);
		// Seven more frames take 9 * 32 + 4 to 10 * 32, the corner where up is open.
		for (int i = 0; i < 7; i++)
			game.update();
		assertEquals(10 * 32, game.pacman.getY());
		assertEquals(13 * 32, game.pacman.getX());
		game.update();
		// The next frame turns him, moving him up by 4 px.
		assertEquals(13 * 32 - 4, game.pacman.getX());
		// Up from column 10 ends at row 9, where the wall above stops him.
		for (int i = 0; i < 40; i++)
			game.update();
		assertEquals(9 * 32, game.pacman.getX());
		assertEquals(10 * 32, game.pacman.getY());
	}

	@Test
	public void wallShapeFollowsTheWallNeighbours() {
		assertEquals(1, GameEngine.wallShape(false, false, false, false));
		assertEquals(1, GameEngine.wallShape(true, true, true, true));
		// Right and below give index 10, and SHAPES[10] is 2.
		assertEquals(2, GameEngine.wallShape(false, true, false, true));
		assertEquals(4, GameEngine.wallShape(true, false, true, false));
		assertEquals(6, GameEngine.wallShape(true, true, false, false));
		assertEquals(7, GameEngine.wallShape(false, false, true, true));
		assertEquals(10, GameEngine.wallShape(false, true, true, true));
		assertEquals(14, GameEngine.wallShape(true, false, false, false));
	}
}
