/*
 * Robolectric tests of eating: dots and a pellet scoring and powering Pacman, the view scrolling
 * with him, power mode ending on the game clock, and the maze refilling once everything is eaten.
 * The frames are run by calling update() directly.
 */
package com.galteren.pacmonoid.nearme.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EatingTest {
	/** Pacman on row 1, column 4, steered left over the dots of columns 4 to 2 onto the pellet at 1. */
	static GameEngine eatToThePellet(GameEngine game) {
		// x is vertical, so this is row 1; y is column 4.
		game.pacman.setX(32);
		game.pacman.setY(4 * 32);
		game.setKey(KeyEvent.KEYCODE_DPAD_LEFT);
		// The maze has four pellets, so the loop stops on the frame that eats the first one.
		while (game.pellets.size() == 4)
			game.update();
		return game;
	}

	@Test
	public void dotsAndAPelletScoreAndPowerPacman() {
		GameEngine game = eatToThePellet(Play.start().get().game);
		// Three dots at 10 each, from columns 4 to 2, plus one pellet at 50.
		assertEquals(3 * 10 + 50, game.score);
		assertEquals(3, game.pellets.size());
		assertTrue(game.pacman.isPowered());
		assertTrue(game.pacman.isActive());
		int eatenDots = 0;
		for (boolean eaten : game.eaten)
			eatenDots += eaten ? 1 : 0;
		assertEquals(3, eatenDots);

		Bitmap screen = Bitmap.createBitmap(game.getWidth(), game.getHeight(), Bitmap.Config.ARGB_8888);
		game.draw(new Canvas(screen));
		// Pacman in the top left corner leaves the view unscrolled.
		for (int col = 2; col <= 4; col++)
			assertEquals(Color.rgb(60, 60, 60), screen.getPixel(col * 32 + 15, 32 + 15));
		assertEquals(Color.WHITE, screen.getPixel(5 * 32 + 15, 32 + 15));
		// Pacman low on the left scrolls the view up: row 13's pellet and row 15's dot, lower than
		// the screen is wide, still show.
		game.pacman.setX(13 * 32);
		game.pacman.setY(2 * 32);
		game.draw(new Canvas(screen));
		// Scrolled to the bottom, offset() clamps the view to the screen height minus the maze's
		// 19 rows.
		int top = game.getHeight() - 19 * 32;
		assertEquals(Color.WHITE, screen.getPixel(32 + 15, top + 13 * 32 + 15));
		assertEquals(Color.WHITE, screen.getPixel(32 + 15, top + 15 * 32 + 15));
	}

	@Test
	public void powerModeEndsAfterFifteenSecondsOfGameClock() {
		GameEngine game = eatToThePellet(Play.start().get().game);
		// Ghosts are removed so no catch interrupts the 15 seconds.
		game.ghosts.clear();
		long poweredAt = game.getGameTime();
		while (game.getGameTime() - poweredAt < 12000000000L)
			game.update();
		// After 12 s Pacman blinks between his powered and plain sprites.
		Bitmap screen = Bitmap.createBitmap(game.getWidth(), game.getHeight(), Bitmap.Config.ARGB_8888);
		Set<Integer> colours = new HashSet<>();
		for (int i = 0; i < 4; i++) {
			game.update();
			game.draw(new Canvas(screen));
			// A pixel inside Pacman's cell at row 1, column 1, where the pellet was.
			colours.add(screen.getPixel(32 + 20, 32 + 16));
		}
		assertTrue(colours.contains(Color.rgb(255, 140, 0)));
		assertTrue(colours.contains(Color.rgb(255, 230, 0)));
		while (game.pacman.isActive())
			game.update();
		assertFalse(game.pacman.isPowered());
		// Integer division gives whole seconds, so any end within the 15th second passes.
		assertEquals(15, (game.getGameTime() - poweredAt) / 1000000000L);
	}

	@Test
	public void theMazeFillsAgainWhenAllIsEatenAndTheScoreStays() {
		GameEngine game = Play.start().get().game;
		game.ghosts.clear();
		Arrays.fill(game.eaten, true);
		game.pellets.clear();
		// The dot left of Pacman's start is the last one.
		for (ToggleSprite dot : game.dots)
			if (dot.getX() == 13 * 32 && dot.getY() == 8 * 32)
				game.eaten[dot.index] = false;
		game.score = 1000;
		game.setKey(KeyEvent.KEYCODE_DPAD_LEFT);
		// Moving left at 4 px a frame, after four frames he is at 272, and (272 + 16) / 32 is
		// still column 9. The fifth frame, at 268, rounds to column 8 and eats the dot.
		for (int i = 0; i < 5; i++)
			game.update();
		assertEquals(1010, game.score);
		assertEquals(4, game.pellets.size());
		for (boolean eaten : game.eaten)
			assertFalse(eaten);
	}
}
