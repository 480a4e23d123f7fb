/*
 * Hosts the game as a fullscreen view with no title bar and forwards lifecycle, back and key
 * events to GameEngine.
 */
package com.galteren.pacmonoid.nearme.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.inref.ConversionReporter;

public class MainActivity extends Activity {
	GameEngine game;
	@Override
	public void onBackPressed() {
		game.handleBackPressed();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		game = new GameEngine(this);
		setContentView(game);

		// This runs on each onCreate of the activity, after the game view has been set.
		new ConversionReporter(this).report("https://api.tracker.example/conversion?clickid=");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("myLog", keyCode+"");
		game.setKey(keyCode);
		// Returning the superclass result keeps the default key handling, and every key code is
		// also logged.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		powerManager.isInteractive();
		// game.pause runs on each onPause and game.resume on each onResume, so the two calls
		// alternate over the lifecycle.
		game.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		game.resume();
	}

	@Override protected void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		game.stop();
	}
}
