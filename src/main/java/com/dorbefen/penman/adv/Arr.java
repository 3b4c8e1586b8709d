package com.dorbefen.penman.adv;

/**
 * Constant tables: the nine pen brushes and the colour pad's palette.
 */
public class Arr {
	/**
	 * Nine 17x17 brushes. In brush k the cells within radius k of the centre cell (8, 8) are 1,
	 * the rest 0; so brush 0 is one cell and brush 8 the disc that fills the square.
	 */
	public static final int[][][] mArr = new int[9][17][17];
	/**
	 * 12 x 11 RGB triples, row-major: row 0 greys from black to white, then one row per
	 * lightness, darkest first, with the twelve hues 30 degrees apart.
	 */
	public static final int[][] mPad = new int[12*11][3];

	static {
		for (int k = 0; k < 9; k++) {
			for (int i = 0; i < 17; i++) {
				for (int j = 0; j < 17; j++) {
					mArr[k][i][j] = ((i-8)*(i-8) + (j-8)*(j-8) <= k*k) ? 1 : 0;
				}
			}
		}

		// Where red, green and blue start on the hue circle, in steps of 30 degrees.
		int[] offset = {0, 8, 4};
		for (int row = 0; row < 11; row++) {
			for (int col = 0; col < 12; col++) {
				int[] rgb = mPad[row*12+col];
				if (row == 0) {
					rgb[0] = rgb[1] = rgb[2] = col*255/11;
					continue;
				}
				// HSL with full saturation, hue col*30 degrees, lightness row/11.
				float light = row / 11.0f;
				float a = Math.min(light, 1 - light);
				for (int c = 0; c < 3; c++) {
					int h = (offset[c] + col) % 12;
					float v = light - a * Math.max(-1, Math.min(Math.min(h - 3, 9 - h), 1));
					rgb[c] = Math.round(v * 255);
				}
			}
		}
	}
}
