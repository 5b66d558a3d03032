/*
 * Holds an index with a float score, ordered by SortComparator's default mode.
 */
package app.ui;

public final class ScoredItem {
	public int index = 0;
	public float score = 0.0F;
}
