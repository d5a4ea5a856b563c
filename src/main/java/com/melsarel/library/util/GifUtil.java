package com.melsarel.library.util;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * GIF解码：把GIF动画拆成逐帧的位图和每帧的显示时长
 */
public class GifUtil {

	/** 解码成功 */
	public static final int STATUS_OK = 0;
	/** 格式错误 */
	public static final int STATUS_FORMAT_ERROR = 1;
	/** 读取失败 */
	public static final int STATUS_OPEN_ERROR = 2;

	/**
	 * 一帧：图像和显示时长(毫秒)
	 */
	public static class GifFrame {
		public Bitmap image;
		public int delay;

		public GifFrame(Bitmap image, int delay) {
			this.image = image;
			this.delay = delay;
		}
	}

	private InputStream in;
	private int width;
	private int height;
	private int[] globalTable;
	private int bgIndex;
	private int[] canvas;
	private final List<GifFrame> frames = new ArrayList<GifFrame>();

	// 图形控制扩展
	private int delay;
	private int dispose;
	private boolean transparency;
	private int transIndex;

	/**
	 * 判断输入流是否为GIF图片(只读取文件头)
	 */
	public boolean isGif(InputStream is) {
		try {
			byte[] head = new byte[6];
			int n = is.read(head);
			return n == 6 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 读取并解码全部帧，返回STATUS_OK表示成功
	 */
	public int read(InputStream is) {
		if (is == null) {
			return STATUS_OPEN_ERROR;
		}
		in = is instanceof BufferedInputStream ? is : new BufferedInputStream(is);
		frames.clear();
		try {
			if (!isGif(in)) {
				return STATUS_FORMAT_ERROR;
			}
			width = readShort();
			height = readShort();
			int packed = read();
			bgIndex = read();
			read(); // 像素宽高比
			if ((packed & 0x80) != 0) {
				globalTable = readColorTable(2 << (packed & 7));
			}
			canvas = new int[width * height];
			boolean done = false;
			while (!done) {
				int code = read();
				switch (code) {
				case 0x2C: // 图像
					readImage();
					break;
				case 0x21: // 扩展
					if (read() == 0xF9) {
						readGraphicControl();
					} else {
						skipBlocks();
					}
					break;
				case 0x3B: // 结束
				case -1:
					done = true;
					break;
				default:
					break;
				}
			}
		} catch (IOException e) {
			return STATUS_FORMAT_ERROR;
		} catch (RuntimeException e) {
			return STATUS_FORMAT_ERROR;
		}
		return frames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
	}

	public GifFrame[] getFrames() {
		return frames.toArray(new GifFrame[frames.size()]);
	}

	private void readGraphicControl() throws IOException {
		read(); // 块大小
		int packed = read();
		dispose = (packed & 0x1C) >> 2;
		transparency = (packed & 1) != 0;
		delay = readShort() * 10;
		transIndex = read();
		read(); // 块结束
	}

	private void readImage() throws IOException {
		int ix = readShort();
		int iy = readShort();
		int iw = readShort();
		int ih = readShort();
		int packed = read();
		boolean interlace = (packed & 0x40) != 0;
		int[] table = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : globalTable;
		byte[] pixels = decodeLzw(iw * ih);
		int[] before = dispose == 3 ? canvas.clone() : null;
		int pass = 0, inc = 8, line = 0;
		for (int i = 0; i < ih; i++) {
			int row = i;
			if (interlace) {
				if (line >= ih) {
					pass++;
					line = pass == 1 ? 4 : (pass == 2 ? 2 : 1);
					inc = pass == 1 ? 8 : (pass == 2 ? 4 : 2);
				}
				row = line;
				line += inc;
			}
			int y = iy + row;
			if (y >= height) {
				continue;
			}
			for (int j = 0; j < iw && ix + j < width; j++) {
				int index = pixels[i * iw + j] & 0xFF;
				if ((transparency && index == transIndex) || table == null || index >= table.length) {
					continue;
				}
				canvas[y * width + ix + j] = table[index];
			}
		}
		frames.add(new GifFrame(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888), delay > 0 ? delay : 100));
		if (dispose == 2) {
			int bg = transparency ? 0 : (globalTable != null && bgIndex < globalTable.length ? globalTable[bgIndex] : 0);
			for (int y = iy; y < iy + ih && y < height; y++) {
				for (int x = ix; x < ix + iw && x < width; x++) {
					canvas[y * width + x] = bg;
				}
			}
		} else if (before != null) {
			canvas = before;
		}
		transparency = false;
		dispose = 0;
		delay = 0;
	}

	/**
	 * LZW解码一幅图像的像素索引
	 */
	private byte[] decodeLzw(int count) throws IOException {
		int minCodeSize = read();
		int clear = 1 << minCodeSize;
		int end = clear + 1;
		short[] prefix = new short[4096];
		byte[] suffix = new byte[4096];
		byte[] stack = new byte[4097];
		byte[] out = new byte[count];
		for (int i = 0; i < clear; i++) {
			suffix[i] = (byte) i;
		}
		int codeSize = minCodeSize + 1;
		int available = clear + 2;
		int old = -1;
		int first = 0;
		int bits = 0, datum = 0, top = 0, pos = 0;
		byte[] block = new byte[256];
		int blockLen = 0, blockPos = 0;
		while (pos < count) {
			while (bits < codeSize) {
				if (blockPos >= blockLen) {
					blockLen = read();
					if (blockLen <= 0) {
						return out;
					}
					readFully(block, blockLen);
					blockPos = 0;
				}
				datum |= (block[blockPos++] & 0xFF) << bits;
				bits += 8;
			}
			int code = datum & ((1 << codeSize) - 1);
			datum >>= codeSize;
			bits -= codeSize;
			if (code == clear) {
				codeSize = minCodeSize + 1;
				available = clear + 2;
				old = -1;
				continue;
			}
			if (code == end) {
				break;
			}
			if (old == -1) {
				out[pos++] = suffix[code];
				old = code;
				first = code;
				continue;
			}
			int in = code;
			if (code >= available) {
				stack[top++] = (byte) first;
				code = old;
			}
			while (code >= clear) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xFF;
			stack[top++] = (byte) first;
			if (available < 4096) {
				prefix[available] = (short) old;
				suffix[available] = (byte) first;
				available++;
				if ((available & ((1 << codeSize) - 1)) == 0 && available < 4096) {
					codeSize++;
				}
			}
			old = in;
			while (top > 0 && pos < count) {
				out[pos++] = stack[--top];
			}
			top = 0;
		}
		skipBlocks();
		return out;
	}

	private int[] readColorTable(int size) throws IOException {
		byte[] c = new byte[size * 3];
		readFully(c, c.length);
		int[] table = new int[size];
		for (int i = 0; i < size; i++) {
			table[i] = 0xFF000000 | ((c[i * 3] & 0xFF) << 16) | ((c[i * 3 + 1] & 0xFF) << 8) | (c[i * 3 + 2] & 0xFF);
		}
		return table;
	}

	private void skipBlocks() throws IOException {
		byte[] block = new byte[256];
		int len;
		while ((len = read()) > 0) {
			readFully(block, len);
		}
	}

	private void readFully(byte[] b, int len) throws IOException {
		int n = 0;
		while (n < len) {
			int r = in.read(b, n, len - n);
			if (r < 0) {
				throw new IOException("GIF数据不完整");
			}
			n += r;
		}
	}

	private int read() throws IOException {
		return in.read();
	}

	private int readShort() throws IOException {
		return read() | (read() << 8);
	}
}
