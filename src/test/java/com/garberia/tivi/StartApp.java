/*
 * Launches HomeScreen and prints the texts visible in its window and the names of the channel
 * groups. It then draws the window's decor view into a bitmap and saves it as a PNG.
 */
package com.garberia.tivi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): launches the app under Robolectric with the stand-in server, prints the texts that
 * HomeScreen shows and writes a picture of its window to target/homescreen.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		// Sends Robolectric's captured log to standard output, so the app's log appears beside the
		// printed texts.
		ShadowLog.stream = System.out;
		HomeScreen home = launch();
		View root = home.getWindow().getDecorView();
		System.out.println("== HomeScreen ==");
		for (String text : visibleTexts(root)) {
			System.out.println(text);
		}
		System.out.println("== channel groups ==");
		for (int i = 0; i < application.listChannel.size(); i++) {
			System.out.println(application.listChannel.get(i).getName_group());
		}
		// The bitmap takes the root's laid-out size; NATIVE graphics mode is what lets draw put
		// real pixels into it.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/homescreen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + png.getAbsolutePath());
	}
}
