/*
 * Robolectric tests of ghosts: a catch with lives left, a catch on the last life, a powered Pacman
 * eating a ghost, and the way a ghost chooses at a crossing. ghostOnPacman and waitForTheDeath are
 * shared with ControlsTest.
 */
package com.galteren.pacmonoid.nearme.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GhostTest {
	static void ghostOnPacman(GameEngine game) {
		// Ghosts keep x horizontal while Pacman keeps it vertical, hence the swap.
		game.ghosts.get(0).setX(game.pacman.getY());
		game.ghosts.get(0).setY(game.pacman.getX());
		// In this update the ghost may step 2 px, but centre rounding keeps it in Pacman's cell.
		game.update();
	}

	/** Frames as the device runs them until Pacman's death sequence has played. */
	static void waitForTheDeath(GameEngine game) throws InterruptedException {
		Canvas canvas = new Canvas(Bitmap.createBitmap(game.getWidth(), game.getHeight(), Bitmap.Config.ARGB_8888));
		// The death animation follows the real clock, so frames are paced by Play.frame rather
		// than called back to back.
		while (game.pacman.isAnimating())
			Play.frame(game, canvas);
	}

	@Test
	public void caughtWithLivesLeftPacmanDiesAndEveryoneGoesBackToTheStarts() throws InterruptedException {
		GameEngine game = Play.start().get().game;
		game.pacman.setX(3 * 32);
		game.pacman.setY(4 * 32);
		ghostOnPacman(game);
		assertEquals(2, game.lives);
		assertTrue(game.pacman.isDyingA());
		assertTrue(game.pacman.isAnimating());
		int[] at = {game.pacman.getX(), game.ghosts.get(0).getX()};
		// During the death animation, update() moves neither Pacman nor the ghost.
		game.update();
		assertEquals(at[0], game.pacman.getX());
		assertEquals(at[1], game.ghosts.get(0).getX());

		waitForTheDeath(game);
		assertFalse(game.pacman.isDyingA());
		// Pacman is back on 'P', and the first ghost is on its start at row 7, column 7.
		assertEquals(13 * 32, game.pacman.getX());
		assertEquals(9 * 32, game.pacman.getY());
		assertEquals(7 * 32, game.ghosts.get(0).getX());
		assertEquals(7 * 32, game.ghosts.get(0).getY());
		assertFalse(game.over);
	}

	@Test
	public void caughtOnTheLastLifeTheGameIsOver() throws InterruptedException {
		GameEngine game = Play.start().get().game;
		game.lives = 1;
		ghostOnPacman(game);
		assertEquals(0, game.lives);
		assertTrue(game.pacman.isDyingB());
		waitForTheDeath(game);
		assertTrue(game.over);
		assertEquals("new", game.button.getLabel());
		long time = game.getGameTime();
		int ghostX = game.ghosts.get(1).getX();
		// Once the game is over, update() moves nothing and leaves the clock alone.
		game.update();
		assertEquals(time, game.getGameTime());
		assertEquals(ghostX, game.ghosts.get(1).getX());
	}

	@Test
	public void poweredPacmanEatsAGhost() {
		GameEngine game = Play.start().get().game;
		// Only the first ghost remains, so only one can be eaten.
		game.ghosts.subList(1, game.ghosts.size()).clear();
		game.pacman.setPowered();
		game.pacman.start();
		ghostOnPacman(game);
		assertEquals(200, game.score);
		assertEquals(3, game.lives);
		assertEquals(1, game.popups.size());
		assertEquals(7 * 32, game.ghosts.get(0).getX());
		assertEquals(7 * 32, game.ghosts.get(0).getY());
		// The popup lasts more than 30 frames and is gone after the 31st.
		for (int i = 0; i < 30; i++)
			game.update();
		assertEquals(1, game.popups.size());
		game.update();
		assertEquals(0, game.popups.size());
	}

	@Test
	public void aGhostTakesTheWayNearestPacmanOrFarthestWhilePoweredButNotBack() {
		GameEngine game = Play.start().get().game;
		// Row 3, column 4 is open on all four sides; Pacman is to the right of it.
		game.pacman.setX(3 * 32);
		game.pacman.setY(9 * 32);
		// With no way to rule out, RIGHT is nearest; the squared distances are worked out in
		// chooseWay.
		assertEquals("RIGHT", game.chooseWay(3, 4, ""));
		assertEquals("TOP", game.chooseWay(3, 4, "LEFT"));
		game.pacman.setPowered();
		assertEquals("LEFT", game.chooseWay(3, 4, ""));
	}
}
