/*
 * Stand-in for the game's server (not part of the client): writes the small PNG images that the
 * stand-in sends (tile sheets, requested images), made in code from coloured rectangles.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {
	private final int width;
	private final int height;
	/** ARGB pixels, row by row; 0 is transparent. */
	private final int[] pixels;

	Png(int width, int height) {
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}

	/** Fills a rectangle (clipped to the image) with an opaque RGB colour. */
	Png fill(int x, int y, int w, int h, int rgb) {
		for (int j = Math.max(0, y); j < Math.min(height, y + h); j++)
			for (int i = Math.max(0, x); i < Math.min(width, x + w); i++)
				pixels[j * width + i] = 0xFF000000 | rgb;
		return this;
	}

	/** The image as PNG bytes: 8-bit RGBA, no filtering, one zlib stream. */
	byte[] bytes() {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				for (int y = 0; y < height; y++) {
					z.write(0);
					for (int x = 0; x < width; x++) {
						int p = pixels[y * width + x];
						z.write(p >> 16);
						z.write(p >> 8);
						z.write(p);
						z.write(p >>> 24);
					}
				}
			}
			ByteArrayOutputStream file = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(file);
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			DataOutputStream h = new DataOutputStream(header);
			h.writeInt(width);
			h.writeInt(height);
			h.write(new byte[] {8, 6, 0, 0, 0});
			chunk(out, "IHDR", header.toByteArray());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return file.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		out.writeInt(data.length);
		out.write(name);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}
