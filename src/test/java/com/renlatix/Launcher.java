package com.renlatix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the app against the stand-in server, with the
 * seed's account imported and synced, and a picture of its window.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppHarness {

	@Test
	public void start() throws Exception {
		launchWithAccount();
		activity.getTabHost().setCurrentTabByTag("Instances");
		idle();

		View window = activity.getWindow().getDecorView();
		window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File png = new File("target/awsandroid.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("AWSAndroid ran against the stand-in at " + server.url() + "; its window: " + png);
	}
}
