package com.melsarel.base.utils.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageLoaderTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private final AtomicInteger fetches = new AtomicInteger();

	private HttpServer images;

	@After
	public void tearDown() {
		images.stop(0);
	}

	private String serveImage() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		images.createContext("/", ex -> {
			fetches.incrementAndGet();
			ex.sendResponseHeaders(200, png.size());
			ex.getResponseBody().write(png.toByteArray());
			ex.close();
		});
		images.start();
		return "http://127.0.0.1:" + images.getAddress().getPort() + "/icon/" + System.nanoTime() + ".png";
	}

	private static void waitFor(ImageView view) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (view.getDrawable() == null) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void fetchesOnceThenServesFromTheMemoryAndFileCaches() throws Exception {
		String url = serveImage();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);	// the file cache is on the SD card
		AsyncImageLoader loader = new AsyncImageLoader(app);
		ImageView view = new ImageView(app);
		assertNull(loader.loadDrawable(view, url));
		waitFor(view);
		assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

		assertNotNull("from memory", loader.loadDrawable(new ImageView(app), url));
		assertNotNull("a second loader shares the memory cache", new AsyncImageLoader(app).loadDrawable(new ImageView(app), url));

		ImageMemoryCache.clearCache();
		ImageView again = new ImageView(app);
		assertNull(loader.loadDrawable(again, url));
		waitFor(again);
		assertEquals(1, fetches.get());
	}
}
