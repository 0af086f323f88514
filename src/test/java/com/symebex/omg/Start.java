/*
 * Runs MainActivity through its whole start-up under Robolectric with native graphics, so real
 * rendering code draws the decor view.
 */
package com.symebex.omg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's host: starts it as Android would and writes its screen to target/screen.png. */
@RunWith(RobolectricTestRunner.class) @GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test public void start() throws Exception {
		// setup takes the activity through to visible, so the decor view has been measured; a zero
		// size would make createBitmap throw.
		final View screen = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
		final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
	}
}
