package com.melsarel.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GifUtilTest {

	@Test
	public void splitsAnAnimationIntoFramesWithTheirDelays() {
		ByteArrayOutputStream gif = new ByteArrayOutputStream();
		// 2x1 pixels, global table of 2 colours: red, blue
		write(gif, 'G', 'I', 'F', '8', '9', 'a', 2, 0, 1, 0, 0x80, 0, 0, 0xff, 0, 0, 0, 0, 0xff);
		frame(gif, 10, new int[] { 0x44, 0x0a });	// pixels 0,1: red, blue
		frame(gif, 25, new int[] { 0x4c, 0x0a });	// pixels 1,1: blue, blue
		write(gif, 0x3b);

		GifUtil util = new GifUtil();
		assertEquals(GifUtil.STATUS_OK, util.read(new ByteArrayInputStream(gif.toByteArray())));
		GifUtil.GifFrame[] frames = util.getFrames();
		assertEquals(2, frames.length);
		assertEquals(100, frames[0].delay);
		assertEquals(250, frames[1].delay);
		assertEquals(Color.RED, frames[0].image.getPixel(0, 0));
		assertEquals(Color.BLUE, frames[0].image.getPixel(1, 0));
		assertEquals(Color.BLUE, frames[1].image.getPixel(0, 0));
		assertFalse(new GifUtil().isGif(new ByteArrayInputStream("PNG image".getBytes())));
	}

	/** A graphic control block with the delay (1/100 s) and a 2x1 image of LZW data (min code size 2). */
	private static void frame(ByteArrayOutputStream out, int delay, int[] lzw) {
		write(out, 0x21, 0xf9, 4, 0, delay, 0, 0, 0);
		write(out, 0x2c, 0, 0, 0, 0, 2, 0, 1, 0, 0, 2, lzw.length);
		write(out, lzw);
		write(out, 0);
	}

	private static void write(ByteArrayOutputStream out, int... bytes) {
		for (int b : bytes) {
			out.write(b);
		}
	}
}
