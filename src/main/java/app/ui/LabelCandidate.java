/*
 * Pairs a tile with a weight for SortComparator modes 0 and 1.
 */
package app.ui;

public final class LabelCandidate {
	public final Tile tile;
	public final int weight;

	public LabelCandidate(Tile labelTile, int labelWeight) {
		tile = labelTile;
		weight = labelWeight;
	}
}
