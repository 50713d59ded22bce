package com.zenmetia.classes;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The editor's photo effects. The index is the effects gallery position minus 1: 0 grayscale, 1
 * sepia, 2 oldphoto, 3 pixelate, 4 posterize, 5 emboss, 6 behind_glass, 7 mirror, 8 flip, 9
 * hdr_gamma, 10 motion, 11 vintage, 12 red, 13 greenish. Any other index gives the source back.
 */
public class MyFilters {

	/**
	 * Returns a new bitmap of the source's size; the source, which may be immutable, is left as
	 * it is.
	 */
	public Bitmap allEffects(int index, Bitmap source) {
		if (index < 0 || index > 13) {
			return source;
		}
		int w = source.getWidth(), h = source.getHeight();
		// Two int arrays of w*h each. A 2000x1500 photo takes 12 MB per array, beside the source
		// and the result.
		int[] in = new int[w * h];
		int[] out = new int[w * h];
		source.getPixels(in, 0, w, 0, 0, w, h);
		// Blocks are a twentieth of the shorter side, at least 2 pixels: 400x300 gives 15.
		int block = Math.max(2, Math.min(w, h) / 20);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int p = in[y * w + x];
				int a = Color.alpha(p), r = Color.red(p), g = Color.green(p), b = Color.blue(p);
				int gray = luma(p);
				// Darkening towards the corners, 1 in the middle and 0.5 in a corner.
				float dx = (x - w / 2f) / w, dy = (y - h / 2f) / h;
				float vignette = 1f - (dx * dx + dy * dy);
				switch (index) {
				case 0: // grayscale
					p = Color.argb(a, gray, gray, gray);
					break;
				case 1: // sepia
					// The red weights sum above 1, so white would reach 344 in red; argb clamps it
					// to 255.
					p = argb(a, 0.393f * r + 0.769f * g + 0.189f * b,
							0.349f * r + 0.686f * g + 0.168f * b,
							0.272f * r + 0.534f * g + 0.131f * b);
					break;
				case 2: // oldphoto: faded, yellowed and darker at the edges
					p = argb(a, (gray * 0.75f + 50) * vignette, (gray * 0.7f + 40) * vignette,
							(gray * 0.5f + 25) * vignette);
					break;
				case 3: // pixelate: each block takes the colour of its top left pixel
					// Partial blocks at the right and bottom edges use their own top left pixel,
					// which is always in range.
					p = in[(y - y % block) * w + (x - x % block)];
					break;
				case 4: // posterize: four levels a channel
					// r / 64 is 0 to 3, so each channel becomes 0, 85, 170 or 255.
					p = Color.argb(a, r / 64 * 85, g / 64 * 85, b / 64 * 85);
					break;
				case 5: { // emboss: grey relief from the difference along the diagonal
					// Neighbours are clamped to the image, so edge pixels never index outside it.
					// A flat area gives 128.
					int q = in[Math.min(y + 1, h - 1) * w + Math.min(x + 1, w - 1)];
					int o = in[Math.max(y - 1, 0) * w + Math.max(x - 1, 0)];
					int v = 128 + (luma(q) - luma(o)) * 2;
					p = argb(a, v, v, v);
					break;
				}
				case 6: { // behind_glass: each pixel taken from a near one, as through frosted glass
					// Both offsets are -3 to 3 before clamping. x*7 is a multiple of 7, so the
					// horizontal offset depends on y alone.
					int sx = Math.min(w - 1, Math.max(0, x + (x * 7 + y * 13) % 7 - 3));
					int sy = Math.min(h - 1, Math.max(0, y + (x * 11 + y * 5) % 7 - 3));
					p = in[sy * w + sx];
					break;
				}
				case 7: // mirror: left and right swapped
					p = in[y * w + (w - 1 - x)];
					break;
				case 8: // flip: top and bottom swapped
					p = in[(h - 1 - y) * w + x];
					break;
				case 9: // hdr_gamma: a gamma of 0.6 lifts the shadows and keeps the highlights
					p = argb(a, gamma(r), gamma(g), gamma(b));
					break;
				case 10: { // motion: each pixel the mean of the 9 before it in its row
					int sr = 0, sg = 0, sb = 0, n = 0;
					// Near the row start fewer pixels are averaged, one at x = 0, so n is never 0.
					for (int k = Math.max(0, x - 8); k <= x; k++, n++) {
						int q = in[y * w + k];
						sr += Color.red(q);
						sg += Color.green(q);
						sb += Color.blue(q);
					}
					p = Color.argb(a, sr / n, sg / n, sb / n);
					break;
				}
				case 11: // vintage: warm, low contrast, darker at the edges
					p = argb(a, (r * 0.8f + 45) * vignette, (g * 0.75f + 35) * vignette,
							(b * 0.6f + 20) * vignette);
					break;
				case 12: // red tint
					p = argb(a, r + 80, g * 0.7f, b * 0.7f);
					break;
				default: // greenish tint
					p = argb(a, r * 0.7f, g + 80, b * 0.7f);
					break;
				}
				out[y * w + x] = p;
			}
		}
		return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
	}

	private static int luma(int p) {
		// Weights 0.299, 0.587 and 0.114 in thousandths. They sum to 1000, so white gives 255.
		return (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
	}

	private static float gamma(int c) {
		// 64 becomes about 111, while 0 and 255 stay as they are.
		return (float) (255 * Math.pow(c / 255.0, 0.6));
	}

	private static int argb(int a, float r, float g, float b) {
		return Color.argb(a, clamp(r), clamp(g), clamp(b));
	}

	private static int clamp(float v) {
		// The cast truncates before clamping: 254.9 gives 254, and -3.5 gives 0.
		return Math.max(0, Math.min(255, (int) v));
	}
}
