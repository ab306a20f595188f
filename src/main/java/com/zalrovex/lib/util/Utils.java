/*
 * Provides shared helpers: flipping a y coordinate to screen space, a clamped flat index, mapping
 * a type code to an asset folder, and point and rectangle tests.
 */
package com.zalrovex.lib.util;

import com.badlogic.gdx.Gdx;
import com.zalrovex.lib.GameConfig;

import java.util.Random;

public class Utils {

	public static final Random random = new Random();

	public static float screenY(float drawY, float height) {
		// For example, with a screen height of 480, drawY 32 and height 16, the result is 432.
		return GameConfig.CONF_SCREEN_HEIGHT - drawY - height;
	}

	public static int index(int row, int col, int rowSize) {
		int index = row * rowSize + col;
		// Negative results are clamped to 0. For example, row -1, col 3 and rowSize 10 give -7,
		// which becomes 0.
		return index < 0 ? 0 : index;
	}

	public static com.badlogic.gdx.files.FileHandle loadFile(String fname, byte targDir) {
		com.badlogic.gdx.files.FileHandle file;
		// Each code maps to one folder, and unknown codes throw. Code 1 tries actor/ first, then
		// actor/<Language.code>/.
		switch (targDir) {
		case 4:
			file = Gdx.files.internal("scene/" + fname);
			break;
		case 7:
			file = (Gdx.files.internal("texture/" + fname));
			break;
		case 3:
			file = (Gdx.files.internal("map/" + fname));
			break;
		case 8:
			file = (Gdx.files.internal("snd/" + fname));
			break;
		case 6:
			file = (Gdx.files.internal("font/" + fname));
			break;
		case 5:
			file = (Gdx.files.internal("xml/" + fname));
			break;
		case 2:
			file = (Gdx.files.internal("raw/" + fname));
			break;
		case 9:
			file = (Gdx.files.internal("cg/" + fname));
			break;
		case 1:
			file = (Gdx.files.internal("actor/" + fname));
			if (!file.exists()) {
				file = Gdx.files.internal("actor/" + Language.code + "/" + fname);
			}
			break;
		default:
			throw new RuntimeException("Oh ou, no this file type");
		}
		return file;
	}

	public static boolean inRange(float x, float y, float x0, float y0,
			float x1, float y1) {
		// Both ends are inclusive and the bounds may come in either order. For example, x = 5 with
		// x0 = 10 and x1 = 0 passes.
		return ((x0 > x1) ? (!(x > x0) && !(x < x1)) : (!(x < x0) && !(x > x1)))
				&& ((y0 > y1) ? (!(y > y0) && !(y < y1)) : (!(y < y0) && !(y > y1)));
	}

	/**
	 * Whether the point lies inside rect {x, y, width, height}.
	 */
	public static boolean pointInRect(int x, int y, short rect[]) {
		short w = rect[2], h = rect[3];
		// The OR of two numbers is negative exactly when either sign bit is set.
		if ((w | h) < 0) {
			// At least one of the dimensions is negative...
			return false;
		}
		// Note: if either dimension is zero, tests below must return false...
		short x0 = rect[0];
		short y0 = rect[1];
		if (x < x0 || y < y0) {
			return false;
		}
		int x1 = x0 + w;
		int y1 = y0 + h;
		if ((x1 < x0 || x1 > x) && (y1 < y0 || y1 > y)) {
			return true;
		}
		return false;
	}

	/**
	 * Treats each array as {left, top, right, bottom} with inclusive edges. A null array gives
	 * false.
	 */
	public static boolean rectsOverlap(short rect1[], short rect2[]) {
		return rect1 != null && rect2 != null && rect1[0] <= rect2[2]
				&& rect2[0] <= rect1[2] && rect1[1] <= rect2[3]
				&& rect2[1] <= rect1[3];
	}

}
