/*
 * Describes layout boxes whose four edges are given as codes, each either an index into a list of
 * Guideline objects or a negative margin code, and tests whether a box leaves room inside a given
 * width and height. buildPresets maps a layout number to a fixed list of boxes. Horizontal codes
 * index one guideline list and vertical codes index another. fitsWithin turns the codes into inset
 * distances from each side, stores them in left, top, right and bottom, and reuses them while
 * resolved is non-zero. The caller must pass guideline lists long enough for the largest index a
 * box uses.
 */
package app.layout.constraint;

import app.common.util.lists.ListHelpers;
import java.util.ArrayList;
import java.util.List;

/*
	constraints are relative to the guidelines.
 */

public class ConstraintBox {
	/**
	 * Takes the codes in the order start horizontal, start vertical, end horizontal, end vertical,
	 * which differs from the field declaration order; every preset below passes its four codes in
	 * this order. Setting resolved to 0 makes the first fitsWithin call compute the insets.
	 */
	public ConstraintBox(int startH, int startV, int endH, int endV) {
		this.startH = startH;
		this.startV = startV;
		this.endH = endH;
		this.endV = endV;
		resolved = 0;
	}

	/* A value >= 0 is an index into the guideline list.
	 * -1 means the plain margin.
	 * Other negative values add MARGIN_PERCENT of the size per step to the margin.
	 */

	public int startH; // left
	public int endH; // right
	public int startV; // top
	public int endV; // bottom
	/**
	 * Inset distances measured inward from each side of the area, not coordinates: right and
	 * bottom count from the right and bottom edges, so the free room is width - left - right. They
	 * stay 0 until fitsWithin computes them.
	 */
	public float left, top, right, bottom;
	/**
	 * Any non-zero value makes fitsWithin skip the computation and test with whatever insets are
	 * stored, even if the sizes or guidelines passed in have changed.
	 */
	public int resolved; // while 0, the edges are recomputed on every check

	/**
	 * Used only by codes below -1: code -3 on a vertical edge with height 600 adds 600 * 0.05 * 3
	 * = 90 to the inset, and on a horizontal edge it scales by width instead.
	 */
	public static final float MARGIN_PERCENT = 0.05f; // fraction of either the width or height

	/**
	 * Returns a new list for layout number guidelineIndex, or null for any number outside 0 to 62.
	 * An index used as an end code by one box is used as a start code by a neighbouring box or
	 * among the ints passed to ListHelpers.addIntEntry, so neighbours meet at that guideline. The
	 * largest index a case uses fixes how many guidelines a later fitsWithin call needs; case 9
	 * uses horizontal indexes 0 to 2, so it needs three entries in Hguidelines.
	 */
	public static List<ConstraintBox>buildPresets (int guidelineIndex) {

		ArrayList<ConstraintBox> presets = new ArrayList<>();

		// Each case adds its boxes with presets.add, then makes one ListHelpers.addIntEntry call on
		// the same list.
		switch (guidelineIndex) {
			// Adds no box through presets.add; the list's content here comes only from
			// ListHelpers.addIntEntry.
			case 0: {
				ListHelpers.addIntEntry(-1, -1, -1, -1, presets);
				break;
			}

			// Needs one horizontal guideline: this box ends at index 0, and 0 is also the first
			// int passed to the helper, the position startH takes in the constructor.
			case 1: {
				presets.add(new ConstraintBox(-1, -1, 0, -1));
				ListHelpers.addIntEntry(0, -1, -1, -1, presets);
				break;
			}

			// Vertical counterpart of case 1: the split uses Vguidelines index 0, so one vertical
			// guideline is needed.
			case 2: {
				presets.add(new ConstraintBox(-1, -1, -1, 0));
				ListHelpers.addIntEntry(-1, 0, -1, -1, presets);
				break;
			}

			// Index 0 appears in both horizontal and vertical positions, so one guideline is
			// needed in each list.
			case 3: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(-1, 0, 0, -1));
				ListHelpers.addIntEntry(0, -1, -1, -1, presets);
				break;
			}

			case 4: {
				presets.add(new ConstraintBox(-1, -1, 0, -1));
				presets.add(new ConstraintBox(0, -1, -1, 0));
				ListHelpers.addIntEntry(0, 0, -1, -1, presets);
				break;
			}

			case 5: {
				presets.add(new ConstraintBox(-1, -1, -1, 0));
				presets.add(new ConstraintBox(-1, 0, 0, -1));
				ListHelpers.addIntEntry(0, 0, -1, -1, presets);
				break;
			}

			case 6: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(0, -1, -1, 0));
				ListHelpers.addIntEntry(-1, 0, -1, -1, presets);
				break;
			}

			// Columns are chained through horizontal guidelines 0 and 1. Boxes meeting at a
			// guideline are each inset m/2 from it in fitsWithin, so the gap between them is m
			// whatever the bias.
			case 7: {
				presets.add(new ConstraintBox(-1, -1, 0, -1));
				presets.add(new ConstraintBox(0, -1, 1, -1));
				ListHelpers.addIntEntry(1, -1, -1, -1, presets);
				break;
			}

			case 8: {
				presets.add(new ConstraintBox(-1, -1, -1, 0));
				presets.add(new ConstraintBox(-1, 0, -1, 1));
				ListHelpers.addIntEntry(-1, 1, -1, -1, presets);
				break;
			}

			case 9: {
				presets.add(new ConstraintBox(-1, -1, 0, -1));
				presets.add(new ConstraintBox(0, -1, 1, -1));
				presets.add(new ConstraintBox(1, -1, 2, -1));
				ListHelpers.addIntEntry(2, -1, -1, -1, presets);
				break;
			}

			case 10: {
				presets.add(new ConstraintBox(-1, -1, -1, 0));
				presets.add(new ConstraintBox(-1, 0, -1, 1));
				presets.add(new ConstraintBox(-1, 1, -1, 2));
				ListHelpers.addIntEntry(-1, 2, -1, -1, presets);
				break;
			}

			case 11: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(0, -1, -1, 0));
				presets.add(new ConstraintBox(-1, 0, 1, -1));
				ListHelpers.addIntEntry(1, 0, -1, -1, presets);
				break;
			}

			case 12: {
				presets.add(new ConstraintBox(-1, -1, 0, -1));
				presets.add(new ConstraintBox(0, -1, 1, 0));
				presets.add(new ConstraintBox(0, 0, 1, -1));
				ListHelpers.addIntEntry(1, -1, -1, -1, presets);
				break;
			}

			case 13: {
				presets.add(new ConstraintBox(-1, -1, -1, 0));
				presets.add(new ConstraintBox(-1, 0, 0, 1));
				presets.add(new ConstraintBox(0, 0, -1, 1));
				ListHelpers.addIntEntry(-1, 1, -1, -1, presets);
				break;
			}

			case 14: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(-1, 0, 0, -1));
				presets.add(new ConstraintBox(0, -1, 1, -1));
				presets.add(new ConstraintBox(1, -1, -1, 1));
				ListHelpers.addIntEntry(1, 1, -1, -1, presets);
				break;
			}

			case 15: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(0, -1, -1, 0));
				presets.add(new ConstraintBox(-1, 0, -1, 1));
				presets.add(new ConstraintBox(-1, 1, 1, -1));
				ListHelpers.addIntEntry(1, 1, -1, -1, presets);
				break;
			}

			case 16: {
				presets.add(new ConstraintBox(-1, -1, 0, -1));
				presets.add(new ConstraintBox(0, -1, -1, 0));
				presets.add(new ConstraintBox(0, 0, -1, 1));
				ListHelpers.addIntEntry(0, 1, -1, -1, presets);
				break;
			}

			case 17: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(-1, 0, 0, 1));
				presets.add(new ConstraintBox(-1, 1, 0, -1));
				ListHelpers.addIntEntry(0, -1, -1, -1, presets);
				break;
			}

			case 18: {
				presets.add(new ConstraintBox(-1, -1, -1, 0));
				presets.add(new ConstraintBox(-1, 0, 0, -1));
				presets.add(new ConstraintBox(0, 0, 1, -1));
				ListHelpers.addIntEntry(1, 0, -1, -1, presets);
				break;
			}

			case 19: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(0, -1, 1, 0));
				presets.add(new ConstraintBox(1, -1, -1, 0));
				ListHelpers.addIntEntry(-1, 0, -1, -1, presets);
				break;
			}

			case 20: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(-1, 0, 0, -1));
				presets.add(new ConstraintBox(0, -1, -1, 1));
				presets.add(new ConstraintBox(0, 1, -1, 2));
				ListHelpers.addIntEntry(0, 2, -1, -1, presets);
				break;
			}

			case 21: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(-1, 0, 0, 1));
				presets.add(new ConstraintBox(-1, 1, 0, -1));
				presets.add(new ConstraintBox(0, -1, -1, 2));
				ListHelpers.addIntEntry(0, 2, -1, -1, presets);
				break;
			}

			case 22: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(0, -1, -1, 0));
				presets.add(new ConstraintBox(-1, 0, 1, -1));
				presets.add(new ConstraintBox(1, 0, 2, -1));
				ListHelpers.addIntEntry(2, 0, -1, -1, presets);
				break;
			}

			case 23: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(0, -1, 1, 0));
				presets.add(new ConstraintBox(1, -1, -1, 0));
				presets.add(new ConstraintBox(-1, 0, 2, -1));
				ListHelpers.addIntEntry(2, 0, -1, -1, presets);
				break;
			}

			case 24: {
				presets.add(new ConstraintBox(-1, -1, 0, -1));
				presets.add(new ConstraintBox(0, -1, 1, 0));
				presets.add(new ConstraintBox(0, 0, 1, -1));
				presets.add(new ConstraintBox(1, -1, -1, 1));
				ListHelpers.addIntEntry(1, 1, -1, -1, presets);
				break;
			}

			case 25: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(-1, 0, 0, -1));
				presets.add(new ConstraintBox(0, -1, 1, 1));
				presets.add(new ConstraintBox(0, 1, 1, -1));
				ListHelpers.addIntEntry(1, -1, -1, -1, presets);
				break;
			}

			case 26: {
				presets.add(new ConstraintBox(-1, -1, -1, 0));
				presets.add(new ConstraintBox(-1, 0, 0, 1));
				presets.add(new ConstraintBox(0, 0, -1, 1));
				presets.add(new ConstraintBox(-1, 1, 1, -1));
				ListHelpers.addIntEntry(1, 1, -1, -1, presets);
				break;
			}

			case 27: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(0, -1, -1, 0));
				presets.add(new ConstraintBox(-1, 0, 1, 1));
				presets.add(new ConstraintBox(1, 0, -1, 1));
				ListHelpers.addIntEntry(-1, 1, -1, -1, presets);
				break;
			}

			// Code -4 on both vertical edges: with height 600 each edge is inset m + 600 * 0.05 *
			// 4 = m + 120, leaving 360 - 2m of height, while the split uses horizontal guidelines
			// 0 and 1.
			case 28: {
				presets.add(new ConstraintBox(-1, -4, 0, -4));
				presets.add(new ConstraintBox(0, -4, 1, -4));
				ListHelpers.addIntEntry(1, -4, -1, -4, presets);
				break;
			}

			case 29: {
				presets.add(new ConstraintBox(-4, -1, -4, 0));
				presets.add(new ConstraintBox(-4, 0, -4, 1));
				ListHelpers.addIntEntry(-4, 1, -4, -1, presets);
				break;
			}

			// Mixes margin codes: the first box has bottom code -3, the second has -2 on top and
			// bottom, and -3 also appears among the helper ints; with height 600 those codes add
			// 90 and 60 to m.
			case 30: {
				presets.add(new ConstraintBox(-1, -1, 0, -3));
				presets.add(new ConstraintBox(0, -2, 1, -2));
				ListHelpers.addIntEntry(1, -3, -1, -1, presets);
				break;
			}

			// Horizontal counterpart of case 30, with -3 and -2 on left and right edges scaled by
			// width.
			case 31: {
				presets.add(new ConstraintBox(-1, -1, -3, 0));
				presets.add(new ConstraintBox(-2, 0, -2, 1));
				ListHelpers.addIntEntry(-3, 1, -1, -1, presets);
				break;
			}

			// Like case 28 with one guideline fewer: the box and the helper ints split the -4 band
			// at horizontal guideline 0.
			case 32: {
				presets.add(new ConstraintBox(-1, -4, 0, -4));
				ListHelpers.addIntEntry(0, -4, -1, -4, presets);
				break;
			}

			case 33: {
				presets.add(new ConstraintBox(-4, -1, -4, 0));
				ListHelpers.addIntEntry(-4, 0, -4, -1, presets);
				break;
			}

			case 34: {
				presets.add(new ConstraintBox(-1, -1, 0, -1));
				presets.add(new ConstraintBox(0, -1, 1, -1));

				presets.add(new ConstraintBox(1, -1, -1, 0));
				presets.add(new ConstraintBox(1, 0, -1, 1));
				ListHelpers.addIntEntry(1, 1, -1, -1, presets);

				break;
			}

			case 35: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(-1, 0, 0, 1));
				presets.add(new ConstraintBox(-1, 1, 0, -1));
				presets.add(new ConstraintBox(0, -1, 1, -1));

				ListHelpers.addIntEntry(1, -1, -1, -1, presets);
				break;
			}

			case 36: {
				presets.add(new ConstraintBox(-1, -1, -1, 0));
				presets.add(new ConstraintBox(-1, 0, -1, 1));
				presets.add(new ConstraintBox(-1, 1, 0, -1));
				presets.add(new ConstraintBox(0, 1, 1, -1));

				ListHelpers.addIntEntry(1, 1, -1, -1, presets);
				break;
			}

			case 37: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(0, -1, 1, 0));
				presets.add(new ConstraintBox(1, -1, -1, 0));
				presets.add(new ConstraintBox(-1, 0, -1, 1));

				ListHelpers.addIntEntry(-1, 1, -1, -1, presets);
				break;
			}

			case 38: {
				presets.add(new ConstraintBox(-1, -1, 0, -1));
				presets.add(new ConstraintBox(0, -1, -1, 0));

				presets.add(new ConstraintBox(0, 0, -1, 1));
				presets.add(new ConstraintBox(0, 1, -1, 2));
				ListHelpers.addIntEntry(0, 2, -1, -1, presets);
				break;
			}

			case 39: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(-1, 0, 0, 1));

				presets.add(new ConstraintBox(-1, 1, 0, 2));
				presets.add(new ConstraintBox(-1, 2, 0, -1));
				ListHelpers.addIntEntry(0, -1, -1, -1, presets);
				break;
			}

			case 40: {
				presets.add(new ConstraintBox(-1, -1, -1, 0));
				presets.add(new ConstraintBox(-1, 0, 0, -1));

				presets.add(new ConstraintBox(0, 0, 1, -1));
				presets.add(new ConstraintBox(1, 0, 2, -1));
				ListHelpers.addIntEntry(2, 0, -1, -1, presets);
				break;
			}

			case 41: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(0, -1, 1, 0));

				presets.add(new ConstraintBox(1, -1, 2, 0));
				presets.add(new ConstraintBox(2, -1, -1, 0));
				ListHelpers.addIntEntry(-1, 0, -1, -1, presets);
				break;
			}

			case 42: {
				presets.add(new ConstraintBox(-1, -1, 0, -1));
				presets.add(new ConstraintBox(0, -1, 1, 0));

				presets.add(new ConstraintBox(0, 0, 1, 1));
				presets.add(new ConstraintBox(0, 1, 1, -1));
				ListHelpers.addIntEntry(1, -1, -1, -1, presets);
				break;
			}

			case 43: {
				presets.add(new ConstraintBox(-1, -1, -1, 0));
				presets.add(new ConstraintBox(-1, 0, 0, 1));

				presets.add(new ConstraintBox(0, 0, 1, 1));
				presets.add(new ConstraintBox(1, 0, -1, 1));
				ListHelpers.addIntEntry(-1, 1, -1, -1, presets);
				break;
			}

			case 44: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(-1, 0, 0, -1));

				presets.add(new ConstraintBox(0, -1, 1, 1));
				presets.add(new ConstraintBox(0, 1, 1, -1));

				presets.add(new ConstraintBox(1, -1, -1, 2));
				ListHelpers.addIntEntry(1, 2, -1, -1, presets);
				break;
			}

			case 45: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(0, -1, -1, 0));

				presets.add(new ConstraintBox(-1, 0, 1, 1));
				presets.add(new ConstraintBox(1, 0, -1, 1));

				presets.add(new ConstraintBox(-1, 1, 2, -1));
				ListHelpers.addIntEntry(2, 1, -1, -1, presets);
				break;
			}

			case 46: {

				presets.add(new ConstraintBox(-1, -1, 0, -1));
				presets.add(new ConstraintBox(0, -1, 1, 0));

				presets.add(new ConstraintBox(0, 0, 1, -1));
				presets.add(new ConstraintBox(1, -1, -1, 1));
				presets.add(new ConstraintBox(1, 1, -1, 2));
				ListHelpers.addIntEntry(1, 2, -1, -1, presets);
				break;
			}

			case 47: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(-1, 0, 0, 1));
				presets.add(new ConstraintBox(-1, 1, 0, -1));

				presets.add(new ConstraintBox(0, -1, 1, 2));
				presets.add(new ConstraintBox(0, 2, 1, -1));
				ListHelpers.addIntEntry(1, -1, -1, -1, presets);
				break;
			}

			case 48: {
				presets.add(new ConstraintBox(-1, -1, -1, 0));
				presets.add(new ConstraintBox(-1, 0, 0, 1));
				presets.add(new ConstraintBox(0, 0, -1, 1));

				presets.add(new ConstraintBox(-1, 1, 1, -1));
				presets.add(new ConstraintBox(1, 1, 2, -1));
				ListHelpers.addIntEntry(2, 1, -1, -1, presets);
				break;
			}

			case 49: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(0, -1, 1, 0));
				presets.add(new ConstraintBox(1, -1, -1, 0));

				presets.add(new ConstraintBox(-1, 0, 2, 1));
				presets.add(new ConstraintBox(2, 0, -1, 1));
				ListHelpers.addIntEntry(-1, 1, -1, -1, presets);
				break;
			}

			case 50: {
				presets.add(new ConstraintBox(-1, -1, 0, 1));
				presets.add(new ConstraintBox(0, -1, -1, 0));

				presets.add(new ConstraintBox(0, 0, -1, 1));
				presets.add(new ConstraintBox(-1, 1, 1, -1));
				presets.add(new ConstraintBox(1, 1, 2, -1));
				ListHelpers.addIntEntry(2, 1, -1, -1, presets);
				break;
			}

			case 51: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(-1, 0, 0, 1));
				presets.add(new ConstraintBox(0, -1, -1, 1));
				presets.add(new ConstraintBox(-1, 1, 1, -1));
				presets.add(new ConstraintBox(1, 1, 2, -1));
				ListHelpers.addIntEntry(2, 1, -1, -1, presets);
				break;
			}

			case 52: {

				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(0, -1, 1, 0));
				presets.add(new ConstraintBox(-1, 0, 1, -1));

				presets.add(new ConstraintBox(1, -1, -1, 1));
				presets.add(new ConstraintBox(1, 1, -1, 2));
				ListHelpers.addIntEntry(1, 2, -1, -1, presets);
				break;
			}

			case 53: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(-1, 0, 0, 1));
				presets.add(new ConstraintBox(-1, 1, 0, -1));

				presets.add(new ConstraintBox(0, -1, 1, 2));
				presets.add(new ConstraintBox(1, -1, -1, 2));
				ListHelpers.addIntEntry(0, 2, -1, -1, presets);
				break;
			}

			case 54: {
				presets.add(new ConstraintBox(-1, -1, -1, 0));
				presets.add(new ConstraintBox(-1, 0, -1, 1));
				presets.add(new ConstraintBox(-1, 1, -1, 2));
				presets.add(new ConstraintBox(-1, 2, -1, 3));

				ListHelpers.addIntEntry(-1, 3, -1, -1, presets);
				break;
			}

			case 55: {
				presets.add(new ConstraintBox(-1, -1, 0, -1));
				presets.add(new ConstraintBox(0, -1, 1, -1));
				presets.add(new ConstraintBox(1, -1, 2, -1));
				presets.add(new ConstraintBox(2, -1, 3, -1));
				ListHelpers.addIntEntry(3, -1, -1, -1, presets);
				break;
			}

			case 56: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(-1, 0, 0, -1));

				presets.add(new ConstraintBox(0, -1, 1, 1));
				presets.add(new ConstraintBox(0, 1, 1, -1));

				presets.add(new ConstraintBox(1, -1, 2, 2));
				presets.add(new ConstraintBox(1, 2, 2, -1));

				presets.add(new ConstraintBox(2, -1, -1, 3));
				ListHelpers.addIntEntry(2, 3, -1, -1, presets);

				break;
			}

			case 57: {

				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(0, -1, -1, 0));

				presets.add(new ConstraintBox(-1, 0, 1, 1));
				presets.add(new ConstraintBox(1, 0, -1, 1));

				presets.add(new ConstraintBox(-1, 1, 2, 2));
				presets.add(new ConstraintBox(2, 1, -1, 2));

				presets.add(new ConstraintBox(-1, 2, 3, -1));
				ListHelpers.addIntEntry(3, 2, -1, -1, presets);

				break;
			}

			// Uses horizontal indexes 0 to 3 and vertical indexes 0 to 4, so it needs four
			// horizontal and five vertical guidelines.
			case 58: {

				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(0, -1, -1, 0));

				presets.add(new ConstraintBox(-1, 0, 1, 1));
				presets.add(new ConstraintBox(-1, 1, 1, -1));

				presets.add(new ConstraintBox(1, 0, 2, 2));
				presets.add(new ConstraintBox(1, 2, 2, -1));

				presets.add(new ConstraintBox(2, 0, 3, 3));
				presets.add(new ConstraintBox(2, 3, 3, -1));

				presets.add(new ConstraintBox(3, 0, -1, 4));
				ListHelpers.addIntEntry(3, 4, -1, -1, presets);

				break;
			}

			case 59: {

				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(-1, 0, 0, 4));

				presets.add(new ConstraintBox(0, -1, 1, 1));
				presets.add(new ConstraintBox(0, 1, 1, 4));

				presets.add(new ConstraintBox(1, -1, 2, 2));
				presets.add(new ConstraintBox(1, 2, 2, 4));

				presets.add(new ConstraintBox(2, -1, -1, 3));
				presets.add(new ConstraintBox(2, 3, -1, 4));

				presets.add(new ConstraintBox(-1, 4, 3, -1));
				ListHelpers.addIntEntry(3, 4, -1, -1, presets);

				break;
			}

			case 60: {

				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(-1, 0, 0, -1));

				presets.add(new ConstraintBox(0, -1, 1, 1));
				presets.add(new ConstraintBox(1, -1, -1, 1));

				presets.add(new ConstraintBox(0, 1, 2, 2));
				presets.add(new ConstraintBox(2, 1, -1, 2));

				presets.add(new ConstraintBox(0, 2, 3, 3));
				presets.add(new ConstraintBox(3, 2, -1, 3));

				presets.add(new ConstraintBox(0, 3, 4, -1));
				ListHelpers.addIntEntry(4, 3, -1, -1, presets);

				break;
			}

			case 61: {

				presets.add(new ConstraintBox(-1, -1, 0, 0));
				presets.add(new ConstraintBox(0, -1, 4, 0));

				presets.add(new ConstraintBox(-1, 0, 1, 1));
				presets.add(new ConstraintBox(1, 0, 4, 1));

				presets.add(new ConstraintBox(-1, 1, 2, 2));
				presets.add(new ConstraintBox(2, 1, 4, 2));

				presets.add(new ConstraintBox(-1, 2, 3, -1));
				presets.add(new ConstraintBox(3, 2, 4, -1));

				presets.add(new ConstraintBox(4, -1, -1, 3));
				ListHelpers.addIntEntry(4, 3, -1, -1, presets);

				break;
			}

			// Uses horizontal indexes 0 to 5 and vertical indexes 0 and 1, so it needs six
			// horizontal and two vertical guidelines.
			case 62: {
				presets.add(new ConstraintBox(-1, -1, 0, 0));

				presets.add(new ConstraintBox(0, -1, 1, 0));
				presets.add(new ConstraintBox(1, -1, -1, 0));

				presets.add(new ConstraintBox(-1, 0, 2, 1));
				presets.add(new ConstraintBox(2, 0, 3, 1));
				presets.add(new ConstraintBox(3, 0, -1, 1));

				presets.add(new ConstraintBox(-1, 1, 4, -1));
				presets.add(new ConstraintBox(4, 1, 5, -1));

				ListHelpers.addIntEntry(5, 1, -1, -1, presets);

				break;
			}

			// Any other number, negatives included, gives null rather than an empty list, so
			// callers must check for null.
			default:
				return null;
		}

		return presets;
	}

	/**
	 * Returns true when width - left - right and height - top - bottom are both at least 0, first
	 * computing the insets if resolved is 0. margin is a fraction of the larger dimension.
	 * Hguidelines serves startH and endH and Vguidelines serves startV and endV; either list may
	 * be null only if no code on its axis is 0 or more. The insets are left in the fields as a
	 * side effect.
	 */
	public Boolean fitsWithin(float width, float height, float margin, List Hguidelines, List Vguidelines) {
		// Shared base margin for both axes: width 800, height 600 and margin 0.02 give m = 800 *
		// 0.02 = 16.
		float m = Math.max(width, height) * margin;

		// The four blocks read only the codes and the lists, so their order does not matter; when
		// skipped, whatever insets are stored are tested as they stand.
		if (resolved == 0) {
			// top
			if (this.startV >= 0) {
				// Checked only when assertions are enabled; otherwise a null list or an index past
				// the end fails in the get call, and an element that is not a Guideline fails the
				// cast.
				assert Vguidelines != null && this.startV < Vguidelines.size();
				Guideline startGuideline = (Guideline) (Vguidelines.get(this.startV));
				// A guideline start sits m/2 past the guideline rather than m. With m 16, height
				// 600 and bias 0.25, top = 8 + 150 = 158.
				top = m / 2.0f + startGuideline.bias * height;
			} else if (this.startV == -1) {
				top = m;
			} else {
				// Subtracting the negative code makes the inset grow: code -2 with m 16 and height
				// 600 gives 16 + 600 * 0.05 * 2 = 76.
				top = m - height * MARGIN_PERCENT * this.startV;
			}

			// bottom
			if (this.endV >= 0) {
				assert Vguidelines != null && this.endV < Vguidelines.size();
				Guideline endGuideline = (Guideline) (Vguidelines.get(this.endV));
				// Measured from the bottom edge, hence 1 - bias. With bias 0.25, height 600 and m
				// 16, bottom = 8 + 450 = 458, so the lower edge is at 600 - 458 = 142. A box
				// starting at the same guideline has top 158, a gap of 16 = m.
				bottom = m / 2.0f + (1 - endGuideline.bias) * height;
			} else if (this.endV == -1) {
				bottom = m;
			} else {
				bottom = m - height * MARGIN_PERCENT * this.endV;
			}

			// left
			if (this.startH >= 0) {
				assert Hguidelines != null && this.startH < Hguidelines.size();
				Guideline startGuideline = (Guideline) (Hguidelines.get(this.startH));
				// Same rule as top, scaled by width: bias 0.5 with width 800 and m 16 gives left =
				// 8 + 400 = 408.
				left = m / 2.0f + startGuideline.bias * width;
			} else if (this.startH == -1) {
				left = m;
			} else {
				left = m - width * MARGIN_PERCENT * this.startH;
			}

			// right
			if (this.endH >= 0) {
				assert Hguidelines != null && this.endH < Hguidelines.size();
				Guideline endGuideline = (Guideline) (Hguidelines.get(this.endH));
				// With width 800, m 16 and bias 0.5, right = 8 + 400 = 408, so the edge is at 392,
				// m short of a box whose left is 408.
				right = m / 2.0f + (1 - endGuideline.bias) * width;
			} else if (this.endH == -1) {
				right = m;
			} else {
				// Same as the vertical formula with width in place of height: code -4 on width 800
				// gives m + 160.
				right = m - MARGIN_PERCENT * width * this.endH;
			}
		}

		// Zero room counts as fitting; only insets that overlap make the box fail. Width 800 with
		// left 408 and right 16 leaves 376 and passes.
		if (width - left - right < 0) {
			return false;
		}

		// Either axis alone can reject the box.
		if (height - top - bottom < 0) {
			return false;
		}

		return true;
	}
}
