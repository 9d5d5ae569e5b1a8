/*
 * Exercises ImageLoader under Robolectric with small PNG files written to temp storage and loaded
 * through file addresses, so downloads need no network. It checks the placeholder-then-bitmap
 * sequence, reuse from the cache until it is cleared, and that a view rebound before its load
 * finishes keeps the placeholder.
 */
package com.dorsavio.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	private final ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());

	private static String png(int size) throws Exception {
		File file = File.createTempFile("thumb", ".png");
		file.deleteOnExit();
		// The image's width equals size, which the tests use to tell which file a view ended up
		// showing.
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.toURI().toString();
	}

	private static ImageView view() {
		return new ImageView(RuntimeEnvironment.getApplication());
	}

	/** The width of the bitmap that the view shows once its load has ended. */
	private static int shownWidth(ImageView view) throws Exception {
		// Polls up to 500 times, 10 ms apart (about five seconds), running main-looper posts each
		// time, since the loader delivers bitmaps through a main-thread handler.
		for (int i = 0; i < 500 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void showsTheDownloadedBitmapFromTheCacheUntilCleared() throws Exception {
		String url = png(3);
		ImageView view = view();
		loader.DisplayImage(url, view);
		// Right after the call only the placeholder colour is set; the bitmap arrives later.
		assertTrue(view.getDrawable() instanceof ColorDrawable);
		assertEquals(3, shownWidth(view));

		ImageView row = view();
		loader.DisplayImage(url, row);
		// The second view hits the cache and shows the bitmap at once.
		assertTrue(row.getDrawable() instanceof BitmapDrawable);
		loader.clearCache();
		// After clearing, the same request falls back to the placeholder and a fresh download.
		loader.DisplayImage(url, row);
		assertTrue(row.getDrawable() instanceof ColorDrawable);
		assertEquals(3, shownWidth(row));
	}

	@Test
	public void aReboundViewKeepsThePlaceholder() throws Exception {
		ImageView view = view(), other = view();
		loader.DisplayImage(png(3), view);
		// Rebinding to null supersedes the pending load, so when the first bitmap arrives it is
		// dropped.
		loader.DisplayImage(null, view);
		// one loader thread: the first image has arrived once the second one is shown
		loader.DisplayImage(png(4), other);
		assertEquals(4, shownWidth(other));
		assertTrue(view.getDrawable() instanceof ColorDrawable);
	}
}
