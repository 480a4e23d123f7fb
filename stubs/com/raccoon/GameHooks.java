// Stand-in for the outside hook that Pacman.setDyingA calls; it does nothing.
package com.raccoon;

public class GameHooks {
	public static void onDyingChanged() {
	}
}
