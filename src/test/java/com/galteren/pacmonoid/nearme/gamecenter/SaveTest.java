/*
 * Checks that a game is restored after its activity is destroyed and started again: it plays to a
 * known point, snapshots score, time, eaten flags and saved sprite strings, restarts, and expects
 * the same values with the game paused until Enter.
 */
package com.galteren.pacmonoid.nearme.gamecenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
	/**
	 * Saved strings in list order, so two games compare with plain list equality.
	 */
	static List<String> ghosts(GameEngine game) {
		return game.ghosts.stream().map(AnimatedSprite::saveState).collect(Collectors.toList());
	}

	static List<String> pellets(GameEngine game) {
		return game.pellets.stream().map(AnimatedItem::savePosition).collect(Collectors.toList());
	}

	@Test
	public void aGameLeftAndComeBackToGoesOnFromWhereItWas() throws InterruptedException {
		ActivityController<MainActivity> controller = Play.start();
		GameEngine game = controller.get().game;
		GhostTest.ghostOnPacman(game);
		GhostTest.waitForTheDeath(game);
		EatingTest.eatToThePellet(game);
		for (int i = 0; i < 10; i++)
			game.update();
		String pacman = game.pacman.saveState();
		List<String> ghosts = ghosts(game);
		List<String> pellets = pellets(game);
		// Copied so the snapshot stays apart from the live array.
		boolean[] eaten = game.eaten.clone();
		int score = game.score;
		long time = game.getGameTime();

		// The new activity must find the saved state left by this teardown.
		controller.pause().stop().destroy();
		GameEngine back = Play.start().get().game;
		// The one ghost death above leaves two lives.
		assertEquals(2, back.lives);
		assertEquals(score, back.score);
		assertEquals(time, back.getGameTime());
		assertArrayEquals(eaten, back.eaten);
		assertEquals(pellets, pellets(back));
		assertEquals(pacman, back.pacman.saveState());
		assertEquals(ghosts, ghosts(back));
		assertTrue(back.pacman.isActive());
		assertTrue(back.paused);

		back.setKey(KeyEvent.KEYCODE_ENTER);
		back.update();
		assertFalse(back.paused);
		// Only the single resumed frame adds time; none passes while paused.
		assertEquals(time + GameEngine.FRAME_NANOS, back.getGameTime());
		assertTrue(back.pacman.isPowered());
	}
}
