package com.garberia.tivi.DAO;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads four Roboto weights from the app assets once, so screens such as SelectFavoriteScreen
 * reuse MainApplication's shared instance instead of reading fonts again.
 */
public class DAOTypeface {
	public Typeface Regular, Light, Thin, Bold;

	public DAOTypeface(Context ctx) {
		// Each createFromAsset call reads a file under fonts/ and fails at construction if that
		// asset is absent.
		Regular = Typeface.createFromAsset(ctx.getAssets(),
				"fonts/Roboto-Regular.ttf");
		Light = Typeface.createFromAsset(ctx.getAssets(),
				"fonts/Roboto-Light.ttf");
		Thin = Typeface
				.createFromAsset(ctx.getAssets(), "fonts/Roboto-Thin.ttf");
		Bold = Typeface
				.createFromAsset(ctx.getAssets(), "fonts/Roboto-Bold.ttf");
	}
}
