/*
 * Forwards straight to HomeScreen and finishes, so Back from HomeScreen never returns to this
 * screen.
 */
package com.garberia.tivi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens HomeScreen and finishes.
 */
public class SplashScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, HomeScreen.class));
		finish();
	}
}
