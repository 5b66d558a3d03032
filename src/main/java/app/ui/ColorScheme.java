package app.ui;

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
		Integer.valueOf(-5570621), Integer.valueOf(-7911), Integer.valueOf(-12128016), Integer.valueOf(-344386), Integer.valueOf(-10063), Integer.valueOf(-1655041), Integer.valueOf(-3285959),
		Integer.valueOf(-5185306), Integer.valueOf(-5374161), Integer.valueOf(-16713062)}, -1, -16777216, -16777216, -16777216, -1),
		new ColorScheme(new Integer[]{Integer.valueOf(-6750055), Integer.valueOf(-4643249), Integer.valueOf(-13776896), Integer.valueOf(-16777010), Integer.valueOf(-915713),
			Integer.valueOf(-14710617), Integer.valueOf(-32755), Integer.valueOf(-11053057), Integer.valueOf(-6447872)}, -13421773, -1, -1, -1, -16777216),
		new ColorScheme(new Integer[]{Integer.valueOf(-3346689)}, -1, -16777216, -16777216, -16777216, -1),
		new ColorScheme(new Integer[]{Integer.valueOf(-14531448)}, -13421773, -8388609, -8388609, -1, -16777216)};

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
				float distX = Math.abs(curRect.centerX() - obsRect.centerX()) - 10.0F;
				float distY = Math.abs(curRect.centerY() - obsRect.centerY()) - 10.0F;
				if (distX < (obsRect.width() + curRect.width()) * 0.5F && distY < (obsRect.height() + curRect.height()) * 0.5F) {
					available.remove(Integer.valueOf(obstacle.color));
				}
			}

			int index = (int) Math.floor(Math.random() * available.size());
			return available.isEmpty() ? -256 : ((Integer) available.get(index)).intValue();
		}
	}
}
