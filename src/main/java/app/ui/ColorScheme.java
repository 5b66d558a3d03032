/*
 * Holds the color palettes for drawing tiles. SCHEMES lists four fixed schemes, two with several
 * tile colors and two with one, and each also sets background, stroke, fill, label and
 * label-shadow colors. pickColorAvoiding picks a tile color that no nearby tile already uses.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class ColorScheme {
	public final Integer[] colors;
	public final int backgroundColor;
	public final int fillColor;
	public final int labelColor;
	public final int strokeColor;
	public final int labelShadowColor;

	public static final ColorScheme[] SCHEMES = new ColorScheme[]{new ColorScheme(new Integer[]{
		-5570621, -7911, -12128016, -344386, -10063, -1655041, -3285959,
		-5185306, -5374161, -16713062}, Color.WHITE, Color.BLACK, Color.BLACK, Color.BLACK, Color.WHITE),
		new ColorScheme(new Integer[]{-6750055, -4643249, -13776896, -16777010, -915713,
			-14710617, -32755, -11053057, -6447872}, -13421773, Color.WHITE, Color.WHITE, Color.WHITE, Color.BLACK),
		new ColorScheme(new Integer[]{-3346689}, Color.WHITE, Color.BLACK, Color.BLACK, Color.BLACK, Color.WHITE),
		new ColorScheme(new Integer[]{-14531448}, -13421773, -8388609, -8388609, Color.WHITE, Color.BLACK)};

	/**
	 * Note the argument order: stroke comes before fill, which matters when reading the SCHEMES
	 * entries.
	 */
	public ColorScheme(Integer[] availableColors, int bgColor, int strokeClr, int fillClr, int labelClr, int labelShadowClr) {
		colors = availableColors;
		backgroundColor = bgColor;
		strokeColor = strokeClr;
		fillColor = fillClr;
		labelColor = labelClr;
		labelShadowColor = labelShadowClr;
	}

	// Picks a random color not used by any tile overlapping (or within 10px of) the current tile.
	public final int pickColorAvoiding(Tile currentTile, ArrayList obstacles) {
		// A single-color scheme skips the neighbor test and returns its only color.
		if (colors.length == 1) {
			return colors[0].intValue();
		} else {
			List colorList = Arrays.asList(colors);
			ArrayList available = new ArrayList(colorList);
			Iterator iterator = obstacles.iterator();

			while (iterator.hasNext()) {
				Tile obstacle = (Tile) iterator.next();
				int obsRight = (obstacle.bitmap.getWidth() + obstacle.targetX) - 1;
				int obsBottom = obstacle.bitmap.getHeight() + obstacle.targetY;
				Rect obsRect = new Rect(obstacle.targetX, obstacle.targetY, obsRight, obsBottom);
				int curRight = (currentTile.bitmap.getWidth() + currentTile.targetX) - 1;
				int curBottom = currentTile.bitmap.getHeight() + currentTile.targetY;
				Rect curRect = new Rect(currentTile.targetX, currentTile.targetY, curRight, curBottom);
				// Subtracting 10 from the center distances widens the overlap test by 10 px.
				// Example: two tiles of equal height, each 100 px wide, at x 0 and x 105 give
				// rects 99 wide with centers 49 and 154; 105 - 10 = 95 < 99, so the neighbor's
				// color is removed.
				float distX = Math.abs(curRect.centerX() - obsRect.centerX()) - 10.0F;
				float distY = Math.abs(curRect.centerY() - obsRect.centerY()) - 10.0F;
				if (distX < (obsRect.width() + curRect.width()) * 0.5F && distY < (obsRect.height() + curRect.height()) * 0.5F) {
					available.remove(Integer.valueOf(obstacle.color));
				}
			}

			int index = (int) Math.floor(Math.random() * available.size());
			// If the neighbors use up every color, yellow is returned; the index drawn from an
			// empty list is never used.
			return available.isEmpty() ? Color.YELLOW : ((Integer) available.get(index)).intValue();
		}
	}
}
