/*
 * Robolectric tests of the controls: taps on the arrows and on the button, the back key, leaving
 * and coming back, and the NEW GAME reset after the last life. Each test starts a fresh
 * MainActivity through Play.start() and drives update() by hand.
 */
package com.galteren.pacmonoid.nearme.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
	static void tapTheButton(GameEngine game) {
		// The button gets its position only inside draw(), so drawing first makes its bounds real
		// before the tap.
		game.draw(new Canvas(Bitmap.createBitmap(game.getWidth(), game.getHeight(), Bitmap.Config.ARGB_8888)));
		Rect bounds = game.button.getBounds();
		Play.tap(game, bounds.centerX(), bounds.centerY());
	}

	@Test
	public void aTapOnAnArrowSteersPacman() {
		GameEngine game = Play.start().get().game;
		// Index 2 is TOP, following the order of WAYS.
		ImageLabel top = game.arrows.get(2);
		assertEquals("TOP", top.getText());
		assertTrue(top.getBounds().bottom <= game.getHeight());
		Play.tap(game, top.getBounds().centerX(), top.getBounds().centerY());
		assertEquals("TOP", game.pacman.getNextDirection());
	}

	@Test
	public void backPausesPlayAndASecondBackFinishes() {
		MainActivity activity = Play.start().get();
		GameEngine game = activity.game;
		activity.onBackPressed();
		assertTrue(game.paused);
		assertEquals("play", game.button.getLabel());
		long time = game.getGameTime();
		// While paused, an update leaves the clock where it was.
		game.update();
		assertEquals(time, game.getGameTime());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void playResumesByTapAndByEnter() {
		MainActivity activity = Play.start().get();
		GameEngine game = activity.game;
		activity.onBackPressed();
		tapTheButton(game);
		assertFalse(game.paused);
		activity.onBackPressed();
		activity.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertFalse(game.paused);
		game.update();
		// Exactly one frame is on the clock, so the paused stretch added none.
		assertEquals(GameEngine.FRAME_NANOS, game.getGameTime());
	}

	@Test
	public void leavingPausesPlayAndComingBackWaitsForPlay() {
		ActivityController<MainActivity> controller = Play.start();
		GameEngine game = controller.get().game;
		controller.pause();
		assertTrue(game.paused);
		// Coming back restarts nothing: the game stays paused behind PLAY.
		controller.resume();
		assertTrue(game.paused);
		assertEquals("play", game.button.getLabel());
	}

	@Test
	public void newGameAfterGameOverStartsAfresh() throws InterruptedException {
		GameEngine game = Play.start().get().game;
		// Changes score, a dot, a pellet and lives so the reset can be seen undoing each.
		game.score = 500;
		game.eaten[0] = true;
		game.pellets.remove(0);
		game.lives = 1;
		GhostTest.ghostOnPacman(game);
		GhostTest.waitForTheDeath(game);
		assertTrue(game.over);
		tapTheButton(game);
		assertFalse(game.over);
		assertFalse(game.paused);
		assertFalse(game.pacman.isDyingB());
		assertEquals(0, game.score);
		assertEquals(3, game.lives);
		assertFalse(game.eaten[0]);
		assertEquals(4, game.pellets.size());
		// Pacman is back on 'P' at row 13, column 9, and the first ghost found in MAZE is at
		// column 7.
		assertEquals(13 * 32, game.pacman.getX());
		assertEquals(9 * 32, game.pacman.getY());
		assertEquals(7 * 32, game.ghosts.get(0).getX());
	}
}
