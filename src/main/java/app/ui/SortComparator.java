/*
 * Comparator with three behaviors: modes 0 and 1 order LabelCandidates by weight, and any other
 * mode orders ScoredItems by ascending score.
 */
package app.ui;

import java.util.Comparator;

public final class SortComparator implements Comparator {
	public final int mode;

	public SortComparator(int sortMode) {
		mode = sortMode;
	}

	public final int compare(Object obj1, Object obj2) {
		switch (mode) {
			case 0 : {
				LabelCandidate labelA = (LabelCandidate) obj1;
				LabelCandidate labelB = (LabelCandidate) obj2;
				// When both weights exceed 1000, tile width decides instead, or height in mode 1.
				// For example, weights 1500 and 2000 with widths 40 and 60 give -20.
				return labelA.weight > 1000 && labelB.weight > 1000 ? labelA.tile.width - labelB.tile.width : labelA.weight - labelB.weight;
			}
			case 1 : {
				LabelCandidate labelC = (LabelCandidate) obj1;
				LabelCandidate labelD = (LabelCandidate) obj2;
				return labelC.weight > 1000 && labelD.weight > 1000 ? labelC.tile.height - labelD.tile.height : labelC.weight - labelD.weight;
			}
			default : {
				ScoredItem scoreA = (ScoredItem) obj1;
				ScoredItem scoreB = (ScoredItem) obj2;
				return Float.compare(scoreA.score, scoreB.score);
			}
		}
	}
}
