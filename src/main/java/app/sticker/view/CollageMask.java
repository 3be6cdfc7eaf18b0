/*
 * Describes collage cell shapes and renders them as alpha masks. createMasks maps a layout index
 * to a list of CollageMask pieces, each built from up to four parts: an inset polygon and inset
 * bitmaps that are painted, and an outset polygon and outset bitmaps that are erased. Every
 * coordinate is a fraction of the frame plus an offset multiplied by a border width taken from
 * EditorHelper.lineThickness and the larger frame side, so one set of numbers fits any frame size.
 * draw applies those formulas to a canvas, and computeBounds applies them to the collage size held
 * in EditorHelper, caching the box until that size or the thickness changes. createRectPoints,
 * createImage and createImageWithFlag supply the recurring rectangles and images, giving
 * frame-edge sides a full offset and inner sides a half offset so adjacent pieces end one border
 * width apart.
 */
package app.sticker.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;

import app.collage.editor.EditorHelper;
import app.layout.constraint.MaskImage;
import app.layout.constraint.MaskPoint;
import app.common.util.lists.ListHelpers;

import com.lorvavan.photocollagemakerpro.R;

import java.util.ArrayList;
import java.util.List;

public class CollageMask {
    /**
     * Result object of computeBounds; it is created once and its four fields are overwritten on
     * each recompute, so every call returns this same instance.
     */
    public RectF bounds;
    /**
     * cachedHeight, cachedScale and cachedWidth hold EditorHelper.collageHeight, lineThickness and
     * collageWidth from the last recompute; computeBounds returns bounds untouched while all three
     * still match exactly.
     */
    public int cachedHeight;
    public float cachedScale;
    public int cachedWidth;
    /**
     * Bitmaps painted after the inset path, each placed from its centre and size and then pulled
     * inward by its edge scales times the border width. When this list is non-empty and the width
     * is positive, draw also erases a strip of that width along all four canvas edges.
     */
    public List<MaskImage> insetImages;
    /**
     * Outline of the painted area. Each point lies at relativeX and relativeY of the frame plus
     * offsetX and offsetY times the border width; the offsets used in createMasks point into the
     * shape, so it shrinks. computeBounds takes every point of this list into its box.
     */
    public List<MaskPoint> insetPath;
    /**
     * Bitmaps erased with DST_OUT after everything else in draw; their edge scales are subtracted,
     * so each erased box grows by the amount an inset copy of the same image would shrink.
     */
    public List<MaskImage> outsetImages;
    /**
     * Outline erased from the piece. draw subtracts the offsets here, so a point with an inward
     * offset moves outward; pairing it with an inset copy of the same points leaves a gap of one
     * full offset between the hole and the painted copy.
     */
    public List<MaskPoint> outsetPath;
    public static Paint scratchPaint = new Paint();
    public static Bitmap scratchBitmap;
    public static Canvas scratchCanvas;
    /**
     * sqrt2 (about 1.41421) and sqrt5 (about 2.23607) are filled in by the static block below and
     * read by the diagonal offsets in createMasks. sqrt2 is a float, so an expression such as
     * (sqrt2 - 1.0f) is computed in float before being widened to double for MaskPoint.
     */
    public static float sqrt2 = 0.0f;
    public static double sqrt5 = 0.0d;

    static {
        // Runs once when the class is initialised, so both constants hold their roots before
        // createMasks can read them.
        sqrt2 = (float) Math.sqrt(2.0d);
        sqrt5 = Math.sqrt(5.0d);
    }

    public CollageMask(List<MaskPoint> insetPath, List<MaskPoint> outsetPath, List<MaskImage> insetImages, List<MaskImage> outsetImages) {
        // The -1 sentinels cannot equal a nonnegative collage width or height, so the first
        // computeBounds call recomputes instead of returning the still-empty bounds.
        this.cachedScale = -1.0f;
        this.cachedWidth = -1;
        this.cachedHeight = -1;
        // Allocated once per piece; computeBounds fills and returns this object rather than
        // creating a new one.
        this.bounds = new RectF();
        // The four lists are stored by plain assignment, not copied, and any of them may be null;
        // draw and computeBounds skip parts that are null or empty.
        this.insetPath = insetPath;
        this.outsetPath = outsetPath;
        this.insetImages = insetImages;
        this.outsetImages = outsetImages;
    }

    /**
     * Builds the mask pieces of the collage layout with the given index.
     */
    public static List<CollageMask> createMasks(int layoutIndex) {
        // Masks accumulate here in the order each case creates them, and that order is the piece
        // order callers receive.
        ArrayList<CollageMask> masks = new ArrayList<>();
        // Each case builds one layout. Points come either from MaskPoint.presetPoint or from
        // explicit (relativeX, relativeY, offsetX, offsetY) values. A point shared by two
        // neighbouring outlines is repeated in each with the offset on the splitting axis
        // reversed, e.g. (0.5, 0.5, -0.5, …) and (0.5, 0.5, 0.5, …) in case 0, which draw turns
        // into one border width between them.
        switch (layoutIndex) {
            // Layout 0: the first two outlines each contain one centre point with offsets (-0.5,
            // -0.207) and (0.5, -0.207), since (sqrt2 - 1) * 0.5 is about 0.207. With a border
            // width of 10 these land 5 px left and 5 px right of the centre and about 2.07 px
            // above it, 10 px apart.
            case 0: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(0));
                piece1.add(MaskPoint.presetPoint(16));
                piece1.add(new MaskPoint(0.5, 0.5, -0.5, (sqrt2 - 1.0f) * -0.5));
                piece1.add(MaskPoint.presetPoint(14));
                // piece1 and masks go to ListHelpers.addMaskAndNewList, and the list it returns
                // receives the next outline's points; the same hand-off links consecutive outlines
                // throughout this switch.
                ArrayList piece2 = ListHelpers.addMaskAndNewList(piece1, null, null, null, masks);
                piece2.add(MaskPoint.presetPoint(17));
                piece2.add(MaskPoint.presetPoint(1));
                piece2.add(MaskPoint.presetPoint(8));
                piece2.add(new MaskPoint(0.5, 0.5, 0.5, (sqrt2 - 1.0f) * -0.5));
                ArrayList piece3 = ListHelpers.addMaskAndNewList(piece2, null, null, null, masks);
                // The last mask comes from ListHelpers.addPresetsAndCreateMask with the indices
                // 12, 10 and 11 and the list returned above, and the mask it returns is added here
                // directly.
                masks.add(ListHelpers.addPresetsAndCreateMask(12, piece3, 10, 11, piece3, null, null, null));
                break;
            }
            // Layout 1 reverses layout 0's vertical centre offsets: its first mask uses the
            // indices 6, 4 and 5, and the two centre points use a y offset of +0.207, so at a
            // border width of 10 they sit about 2.07 px below the centre and 5 px to its left and
            // right.
            case 1: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                // ListHelpers.addAndNewList receives masks and the freshly built mask, and the
                // list it returns becomes the next outline's point list.
                ArrayList piece2 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addPresetsAndCreateMask(6, piece1, 4, 5, piece1, null, null, null));
                piece2.add(MaskPoint.presetPoint(21));
                piece2.add(MaskPoint.presetPoint(3));
                piece2.add(MaskPoint.presetPoint(13));
                piece2.add(new MaskPoint(0.5, 0.5, -0.5, (sqrt2 - 1.0f) * 0.5));
                ArrayList piece3 = ListHelpers.addMaskAndNewList(piece2, null, null, null, masks);
                piece3.add(MaskPoint.presetPoint(2));
                piece3.add(MaskPoint.presetPoint(20));
                piece3.add(new MaskPoint(0.5, 0.5, 0.5, (sqrt2 - 1.0f) * 0.5));
                piece3.add(MaskPoint.presetPoint(7));
                ListHelpers.addMask(piece3, null, null, null, masks);
                break;
            }
            // Layout 2 swaps the axes of layout 0's centre offsets: the two centre points are
            // offset 0.5 up or down and about 0.207 left, so with a border width of 10 they land 5
            // px above and below the centre and about 2.07 px to its left.
            case 2: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                ArrayList piece2 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addPresetsAndCreateMask(9, piece1, 7, 8, piece1, null, null, null));
                piece2.add(MaskPoint.presetPoint(23));
                piece2.add(MaskPoint.presetPoint(0));
                piece2.add(MaskPoint.presetPoint(5));
                piece2.add(new MaskPoint(0.5, 0.5, (sqrt2 - 1.0f) * -0.5, -0.5));
                ArrayList piece3 = ListHelpers.addMaskAndNewList(piece2, null, null, null, masks);
                piece3.add(MaskPoint.presetPoint(3));
                piece3.add(MaskPoint.presetPoint(22));
                piece3.add(new MaskPoint(0.5, 0.5, (sqrt2 - 1.0f) * -0.5, 0.5));
                piece3.add(MaskPoint.presetPoint(10));
                ListHelpers.addMask(piece3, null, null, null, masks);
                break;
            }
            // Layout 3 keeps layout 2's axes with a +0.207 x offset, putting the two centre points
            // about 2.07 px right of centre and 5 px above and below it at a border width of 10.
            case 3: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                ArrayList piece2 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addPresetsAndCreateMask(15, piece1, 13, 14, piece1, null, null, null));
                piece2.add(MaskPoint.presetPoint(19));
                piece2.add(MaskPoint.presetPoint(2));
                piece2.add(MaskPoint.presetPoint(11));
                piece2.add(new MaskPoint(0.5, 0.5, (sqrt2 - 1.0f) * 0.5, 0.5));
                ArrayList piece3 = ListHelpers.addMaskAndNewList(piece2, null, null, null, masks);
                piece3.add(MaskPoint.presetPoint(1));
                piece3.add(MaskPoint.presetPoint(18));
                piece3.add(new MaskPoint(0.5, 0.5, (sqrt2 - 1.0f) * 0.5, -0.5));
                piece3.add(MaskPoint.presetPoint(4));
                ListHelpers.addMask(piece3, null, null, null, masks);
                break;
            }
            // Layout 4: the two centre points carry x offsets of -0.5 - sqrt2 * 0.5 and 0.5 +
            // sqrt2 * 0.5, about -1.207 and +1.207, with a y offset of 0.5. In the 500 × 400 frame
            // with a border width of 10 they land at about (237.9, 205) and (262.1, 205).
            case 4: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(0));
                piece1.add(MaskPoint.presetPoint(1));
                piece1.add(MaskPoint.presetPoint(18));
                piece1.add(MaskPoint.presetPoint(23));
                // A mask with only an inset path is constructed directly here rather than through
                // a helper.
                ArrayList piece2 = ListHelpers.addAndNewList(masks, new CollageMask(piece1, null, null, null));
                piece2.add(MaskPoint.presetPoint(22));
                piece2.add(new MaskPoint(0.5, 0.5, -0.5 - sqrt2 * 0.5, 0.5));
                piece2.add(MaskPoint.presetPoint(14));
                ArrayList piece3 = ListHelpers.addMaskAndNewList(piece2, null, null, null, masks);
                piece3.add(new MaskPoint(0.5, 0.5, 0.5 + sqrt2 * 0.5, 0.5));
                piece3.add(MaskPoint.presetPoint(19));
                piece3.add(MaskPoint.presetPoint(8));
                ArrayList piece4 = ListHelpers.addMaskAndNewList(piece3, null, null, null, masks);
                masks.add(ListHelpers.addPresetsAndCreateMask(12, piece4, 10, 11, piece4, null, null, null));
                break;
            }
            // Layout 5 uses layout 4's centre x offsets with a y offset of -0.5, so at a border
            // width of 10 the centre points sit 5 px above the centre and about 12.07 px to each
            // side; its last outline is built from the indices 22, 19, 2 and 3 and added directly.
            case 5: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                ArrayList piece2 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addPresetsAndCreateMask(4, piece1, 5, 6, piece1, null, null, null));
                piece2.add(MaskPoint.presetPoint(13));
                piece2.add(new MaskPoint(0.5, 0.5, -0.5 - sqrt2 * 0.5, -0.5));
                piece2.add(MaskPoint.presetPoint(23));
                ArrayList piece3 = ListHelpers.addMaskAndNewList(piece2, null, null, null, masks);
                piece3.add(new MaskPoint(0.5, 0.5, sqrt2 * 0.5 + 0.5, -0.5));
                piece3.add(MaskPoint.presetPoint(7));
                piece3.add(MaskPoint.presetPoint(18));
                ArrayList piece4 = ListHelpers.addMaskAndNewList(piece3, null, null, null, masks);
                piece4.add(MaskPoint.presetPoint(22));
                piece4.add(MaskPoint.presetPoint(19));
                piece4.add(MaskPoint.presetPoint(2));
                piece4.add(MaskPoint.presetPoint(3));
                masks.add(new CollageMask(piece4, null, null, null));
                break;
            }
            // Layout 6: two side outlines each cut around a centre rectangle spanning 0.2 to 0.8
            // across and 0.25 to 0.75 down, and that rectangle is a third outline. In the 500 ×
            // 400 frame with a border width of 10, the left outline's notch corner (0.2, 0.25,
            // -0.5, -0.5) lands at (95, 95) while the rectangle's matching corner (0.2, 0.25, 0.5,
            // 0.5) lands at (105, 105), 10 px apart on both axes.
            case 6: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(0));
                piece1.add(MaskPoint.presetPoint(16));
                piece1.add(new MaskPoint(0.5, 0.25, -0.5, -0.5));
                // 0.20000000298023224 and 0.800000011920929 are the exact double values of the
                // floats 0.2f and 0.8f, the same values createRectPoints produces when it widens
                // its float arguments.
                piece1.add(new MaskPoint(0.20000000298023224, 0.25, -0.5, -0.5));
                piece1.add(new MaskPoint(0.20000000298023224, 0.75, -0.5, 0.5));
                piece1.add(new MaskPoint(0.5, 0.75, -0.5, 0.5));
                piece1.add(MaskPoint.presetPoint(21));
                piece1.add(MaskPoint.presetPoint(3));
                ArrayList piece2 = ListHelpers.addMaskAndNewList(piece1, null, null, null, masks);
                piece2.add(MaskPoint.presetPoint(2));
                piece2.add(MaskPoint.presetPoint(20));
                piece2.add(new MaskPoint(0.5, 0.75, 0.5, 0.5));
                piece2.add(new MaskPoint(0.800000011920929, 0.75, 0.5, 0.5));
                piece2.add(new MaskPoint(0.800000011920929, 0.25, 0.5, -0.5));
                piece2.add(new MaskPoint(0.5, 0.25, 0.5, -0.5));
                piece2.add(MaskPoint.presetPoint(17));
                piece2.add(MaskPoint.presetPoint(1));
                ArrayList piece3 = ListHelpers.addMaskAndNewList(piece2, null, null, null, masks);
                piece3.add(new MaskPoint(0.20000000298023224, 0.25, 0.5, 0.5));
                piece3.add(new MaskPoint(0.800000011920929, 0.25, -0.5, 0.5));
                piece3.add(new MaskPoint(0.800000011920929, 0.75, -0.5, -0.5));
                piece3.add(new MaskPoint(0.20000000298023224, 0.75, 0.5, -0.5));
                ListHelpers.addMask(piece3, null, null, null, masks);
                break;
            }
            // Layout 7: the top and bottom halves each erase a hole equal to the centre rectangle,
            // and the rectangle itself is the third mask. All use createRectPoints with the same
            // box, whose inner edges carry half offsets: in the 500 × 400 frame with a border
            // width of 10, the hole's left edge is at 100 - 5 = 95 and the centre piece's at 100 +
            // 5 = 105.
            case 7: {
                List<MaskPoint> createRectPoints = createRectPoints(0.0f, 0.0f, 1.0f, 0.5f);
                List<MaskPoint> createRectPoints2 = createRectPoints(0.2f, 0.25f, 0.8f, 0.75f);
                masks.add(new CollageMask(createRectPoints, createRectPoints2, null, null));
                List<MaskPoint> createRectPoints3 = createRectPoints(0.0f, 0.5f, 1.0f, 1.0f);
                List<MaskPoint> createRectPoints4 = createRectPoints(0.2f, 0.25f, 0.8f, 0.75f);
                masks.add(new CollageMask(createRectPoints3, createRectPoints4, null, null));
                List<MaskPoint> createRectPoints5 = createRectPoints(0.2f, 0.25f, 0.8f, 0.75f);
                masks.add(new CollageMask(createRectPoints5, null, null, null));
                break;
            }
            // Layout 8: a left strip and a right strip each carry two inset images at their top
            // and bottom, and a centre rectangle is built after them. The left images reach 0.53
            // across and the right ones start at 0.47, so their boxes overlap by 0.06 of the
            // width; createImage gives those inner sides half scales and the frame-edge sides full
            // ones.
            case 8: {
                ArrayList<MaskImage> images1 = new ArrayList<>();
                images1.add(createImage(R.drawable.ixtezo_mask_sp8_1, 0.0f, 0.0f, 0.53f, 0.25f));
                images1.add(createImage(R.drawable.ixtezo_mask_sp8_1, 0.0f, 0.75f, 0.53f, 1.0f));
                List<MaskPoint> rect1 = createRectPoints(0.0f, 0.0f, 0.2f, 1.0f);
                // The list returned here collects the right strip's two images.
                ArrayList images2 = ListHelpers.addAndNewList(masks, new CollageMask(rect1, null, images1, null));
                images2.add(createImage(R.drawable.ixtezo_mask_sp8_2, 0.47f, 0.0f, 1.0f, 0.25f));
                images2.add(createImage(R.drawable.ixtezo_mask_sp8_2, 0.47f, 0.75f, 1.0f, 1.0f));
                List<MaskPoint> rect2 = createRectPoints(0.8f, 0.0f, 1.0f, 1.0f);
                masks.add(new CollageMask(rect2, null, images2, null));
                List<MaskPoint> rect3 = createRectPoints(0.2f, 0.25f, 0.8f, 0.75f);
                masks.add(new CollageMask(rect3, null, null, null));
                break;
            }
            // Layout 9: the left and right halves each erase a centred circle, and the last mask
            // paints that circle. With mode 0 the circle's size is measured on the shorter frame
            // side; in the 500 × 400 frame with a border width of 10, the erased circle spans x
            // 145 to 355 and the painted one 155 to 345.
            case 9: {
                ArrayList<MaskImage> images1 = new ArrayList<>();
                images1.add(createImageWithFlag(R.drawable.ixtezo_mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                List<MaskPoint> rect1 = createRectPoints(0.0f, 0.0f, 0.5f, 1.0f);
                ArrayList images2 = ListHelpers.addAndNewList(masks, new CollageMask(rect1, null, null, images1));
                images2.add(createImageWithFlag(R.drawable.ixtezo_mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                List<MaskPoint> rect2 = createRectPoints(0.5f, 0.0f, 1.0f, 1.0f);
                ArrayList images3 = ListHelpers.addAndNewList(masks, new CollageMask(rect2, null, null, images2));
                images3.add(createImageWithFlag(R.drawable.ixtezo_mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                masks.add(new CollageMask(null, null, images3, null));
                break;
            }
            // Layout 10: the index triples 13, 10, 3 and 4, 1, 8 each form a mask that erases the
            // same centred circle, and a third mask paints the circle.
            case 10: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(13));
                piece1.add(MaskPoint.presetPoint(10));
                piece1.add(MaskPoint.presetPoint(3));
                ArrayList<MaskImage> images1 = new ArrayList<>();
                images1.add(createImageWithFlag(R.drawable.ixtezo_mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                masks.add(new CollageMask(piece1, null, null, images1));
                ArrayList<MaskPoint> piece2 = new ArrayList<>();
                piece2.add(MaskPoint.presetPoint(4));
                piece2.add(MaskPoint.presetPoint(1));
                piece2.add(MaskPoint.presetPoint(8));
                ArrayList<MaskImage> images2 = new ArrayList<>();
                images2.add(createImageWithFlag(R.drawable.ixtezo_mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                masks.add(new CollageMask(piece2, null, null, images2));
                ArrayList<MaskImage> images3 = new ArrayList<>();
                images3.add(createImageWithFlag(R.drawable.ixtezo_mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                masks.add(new CollageMask(null, null, images3, null));
                break;
            }
            // Layout 11: a wavy vertical split. The five inner points alternate between x 0.45 and
            // 0.55 and are listed twice, with x offset -0.5 in the first outline and +0.5 in the
            // second; in the 500 × 400 frame with a border width of 10, (0.45, 0.1) becomes (220,
            // 48) in the first and (230, 48) in the second.
            case 11: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(0));
                piece1.add(MaskPoint.presetPoint(16));
                // The y offsets run from 0.8 down to -0.8 along the wave, shifting each inner
                // point vertically by up to 8 px at a border width of 10.
                piece1.add(new MaskPoint(0.45, 0.1, -0.5, 0.8));
                piece1.add(new MaskPoint(0.55, 0.3, -0.5, 0.4));
                piece1.add(new MaskPoint(0.45, 0.5, -0.5, 0.0));
                piece1.add(new MaskPoint(0.55, 0.7, -0.5, -0.4));
                piece1.add(new MaskPoint(0.45, 0.9, -0.5, -0.8));
                piece1.add(MaskPoint.presetPoint(21));
                piece1.add(MaskPoint.presetPoint(3));
                ArrayList piece2 = ListHelpers.addMaskAndNewList(piece1, null, null, null, masks);
                piece2.add(MaskPoint.presetPoint(1));
                piece2.add(MaskPoint.presetPoint(17));
                piece2.add(new MaskPoint(0.45, 0.1, 0.5, 0.8));
                piece2.add(new MaskPoint(0.55, 0.3, 0.5, 0.4));
                piece2.add(new MaskPoint(0.45, 0.5, 0.5, 0.0));
                piece2.add(new MaskPoint(0.55, 0.7, 0.5, -0.4));
                piece2.add(new MaskPoint(0.45, 0.9, 0.5, -0.8));
                piece2.add(MaskPoint.presetPoint(20));
                piece2.add(MaskPoint.presetPoint(2));
                ListHelpers.addMask(piece2, null, null, null, masks);
                break;
            }
            // Layout 12 applies layout 11's wave to a horizontal split: y alternates between 0.55
            // and 0.45, the first outline's points carry y offset -0.5 and the second's +0.5, so
            // at y 0.55 in a 400-high frame they land at 215 and 225 with a border width of 10.
            case 12: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(0));
                piece1.add(MaskPoint.presetPoint(23));
                piece1.add(new MaskPoint(0.1, 0.55, 0.8, -0.5));
                piece1.add(new MaskPoint(0.3, 0.45, 0.4, -0.5));
                piece1.add(new MaskPoint(0.5, 0.55, 0.0, -0.5));
                piece1.add(new MaskPoint(0.7, 0.45, -0.4, -0.5));
                piece1.add(new MaskPoint(0.9, 0.55, -0.8, -0.5));
                piece1.add(MaskPoint.presetPoint(18));
                piece1.add(MaskPoint.presetPoint(1));
                ArrayList piece2 = ListHelpers.addMaskAndNewList(piece1, null, null, null, masks);
                piece2.add(MaskPoint.presetPoint(3));
                piece2.add(MaskPoint.presetPoint(22));
                piece2.add(new MaskPoint(0.1, 0.55, 0.8, 0.5));
                piece2.add(new MaskPoint(0.3, 0.45, 0.4, 0.5));
                piece2.add(new MaskPoint(0.5, 0.55, 0.0, 0.5));
                piece2.add(new MaskPoint(0.7, 0.45, -0.4, 0.5));
                piece2.add(new MaskPoint(0.9, 0.55, -0.8, 0.5));
                piece2.add(MaskPoint.presetPoint(19));
                piece2.add(MaskPoint.presetPoint(2));
                ListHelpers.addMask(piece2, null, null, null, masks);
                break;
            }
            // Layout 13: two masks from ListHelpers.addImageAndCreateMask. Their coordinate ranges
            // on the first axis, 0 to 0.56 and 0.4466667 to 1, overlap by about 0.113.
            case 13: {
                ArrayList piece1 = new ArrayList<>();
                ArrayList piece2 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_sp13_1, 0.0f, 0.0f, 0.56f, 1.0f,
                                piece1, null, null, piece1, null));
                masks.add(ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_sp13_2, 0.4466667f, 0.0f, 1.0f, 1.0f,
                        piece2, null, null, piece2, null));
                break;
            }
            // Layout 14 uses the same two ranges, 0 to 0.56 and 0.4466667 to 1, on the second axis
            // instead.
            case 14: {
                ArrayList piece1 = new ArrayList<>();
                ArrayList piece2 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_sp14_1, 0.0f, 0.0f, 1.0f, 0.56f,
                                piece1, null, null, piece1, null));
                masks.add(ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_sp14_2, 0.0f, 0.4466667f, 1.0f, 1.0f,
                        piece2, null, null, piece2, null));
                break;
            }
            // Layout 15: four outlines, each including one of the indices 24 to 27. Each explicit
            // point appears in two outlines with one offset reversed, e.g. (0.4, 0.25) has x
            // offset -0.5 in the first and +0.5 in the second, placing it at x 195 and 205 in a
            // 500-wide frame with a border width of 10.
            case 15: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(0));
                piece1.add(MaskPoint.presetPoint(16));
                piece1.add(new MaskPoint(0.4, 0.25, -0.5, 0.5));
                piece1.add(MaskPoint.presetPoint(24));
                piece1.add(new MaskPoint(0.25, 0.6, 0.5, -0.5));
                piece1.add(MaskPoint.presetPoint(23));
                ArrayList piece2 = ListHelpers.addMaskAndNewList(piece1, null, null, null, masks);
                piece2.add(MaskPoint.presetPoint(1));
                piece2.add(MaskPoint.presetPoint(18));
                piece2.add(new MaskPoint(0.75, 0.4, -0.5, -0.5));
                piece2.add(MaskPoint.presetPoint(25));
                piece2.add(new MaskPoint(0.4, 0.25, 0.5, 0.5));
                piece2.add(MaskPoint.presetPoint(17));
                ArrayList piece3 = ListHelpers.addMaskAndNewList(piece2, null, null, null, masks);
                piece3.add(MaskPoint.presetPoint(2));
                piece3.add(MaskPoint.presetPoint(20));
                piece3.add(new MaskPoint(0.6, 0.75, 0.5, -0.5));
                piece3.add(MaskPoint.presetPoint(26));
                piece3.add(new MaskPoint(0.75, 0.4, -0.5, 0.5));
                piece3.add(MaskPoint.presetPoint(19));
                ArrayList piece4 = ListHelpers.addMaskAndNewList(piece3, null, null, null, masks);
                piece4.add(MaskPoint.presetPoint(3));
                piece4.add(MaskPoint.presetPoint(22));
                piece4.add(new MaskPoint(0.25, 0.6, 0.5, 0.5));
                piece4.add(MaskPoint.presetPoint(27));
                piece4.add(new MaskPoint(0.6, 0.75, -0.5, -0.5));
                piece4.add(MaskPoint.presetPoint(21));
                ListHelpers.addMask(piece4, null, null, null, masks);
                break;
            }
            // Layout 16: four image masks whose ranges, (0, 0, 0.5, 0.63), (0.37, 0, 1, 0.5),
            // (0.5, 0.37, 1, 1) and (0, 0.5, 0.63, 1), each extend 0.13 past the middle on one
            // axis.
            case 16: {
                ArrayList piece1 = new ArrayList<>();
                ArrayList piece2 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_sp16_1, 0.0f, 0.0f, 0.5f, 0.63f,
                                piece1, null, null, piece1, null));
                ArrayList piece3 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_sp16_2, 0.37f, 0.0f, 1.0f, 0.5f,
                                piece2, null, null, piece2, null));
                ArrayList piece4 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_sp16_3, 0.5f, 0.37f, 1.0f, 1.0f,
                                piece3, null, null, piece3, null));
                masks.add(ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_sp16_4, 0.0f, 0.5f, 0.63f, 1.0f,
                        piece4, null, null, piece4, null));
                break;
            }
            // Layout 17: the triples 6, 4, 5; 9, 7, 8; 12, 10, 11 and 15, 13, 14 each form a mask
            // that erases the centred circle, and a fifth mask paints the circle; layouts 23 and
            // 27 use the same triples.
            case 17: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(6));
                piece1.add(MaskPoint.presetPoint(4));
                piece1.add(MaskPoint.presetPoint(5));
                ArrayList<MaskImage> images1 = new ArrayList<>();
                images1.add(createImageWithFlag(R.drawable.ixtezo_mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                masks.add(new CollageMask(piece1, null, null, images1));
                ArrayList<MaskPoint> piece2 = new ArrayList<>();
                piece2.add(MaskPoint.presetPoint(9));
                piece2.add(MaskPoint.presetPoint(7));
                piece2.add(MaskPoint.presetPoint(8));
                ArrayList<MaskImage> images2 = new ArrayList<>();
                images2.add(createImageWithFlag(R.drawable.ixtezo_mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                masks.add(new CollageMask(piece2, null, null, images2));
                ArrayList<MaskPoint> piece3 = new ArrayList<>();
                piece3.add(MaskPoint.presetPoint(12));
                piece3.add(MaskPoint.presetPoint(10));
                piece3.add(MaskPoint.presetPoint(11));
                ArrayList<MaskImage> images3 = new ArrayList<>();
                images3.add(createImageWithFlag(R.drawable.ixtezo_mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                masks.add(new CollageMask(piece3, null, null, images3));
                ArrayList<MaskPoint> piece4 = new ArrayList<>();
                piece4.add(MaskPoint.presetPoint(15));
                piece4.add(MaskPoint.presetPoint(13));
                piece4.add(MaskPoint.presetPoint(14));
                ArrayList<MaskImage> images4 = new ArrayList<>();
                images4.add(createImageWithFlag(R.drawable.ixtezo_mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                masks.add(new CollageMask(piece4, null, null, images4));
                ArrayList<MaskImage> images5 = new ArrayList<>();
                images5.add(createImageWithFlag(R.drawable.ixtezo_mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                masks.add(new CollageMask(null, null, images5, null));
                break;
            }
            // Layout 18: four quadrants, each erasing a hole equal to the centre square from 0.25
            // to 0.75, plus that square as a fifth mask. At 500 × 400 with a border width of 10
            // the top-left quadrant's right edge is at 245 and the hole's left edge at 125 - 5 =
            // 120.
            case 18: {
                List<MaskPoint> rect1 = createRectPoints(0.0f, 0.0f, 0.5f, 0.5f);
                List<MaskPoint> hole1 = createRectPoints(0.25f, 0.25f, 0.75f, 0.75f);
                masks.add(new CollageMask(rect1, hole1, null, null));
                List<MaskPoint> rect2 = createRectPoints(0.5f, 0.0f, 1.0f, 0.5f);
                List<MaskPoint> hole2 = createRectPoints(0.25f, 0.25f, 0.75f, 0.75f);
                masks.add(new CollageMask(rect2, hole2, null, null));
                List<MaskPoint> rect3 = createRectPoints(0.5f, 0.5f, 1.0f, 1.0f);
                List<MaskPoint> hole3 = createRectPoints(0.25f, 0.25f, 0.75f, 0.75f);
                masks.add(new CollageMask(rect3, hole3, null, null));
                List<MaskPoint> rect4 = createRectPoints(0.0f, 0.5f, 0.5f, 1.0f);
                List<MaskPoint> hole4 = createRectPoints(0.25f, 0.25f, 0.75f, 0.75f);
                masks.add(new CollageMask(rect4, hole4, null, null));
                List<MaskPoint> rect5 = createRectPoints(0.25f, 0.25f, 0.75f, 0.75f);
                masks.add(new CollageMask(rect5, null, null, null));
                break;
            }
            // Layout 19: the left and right halves each erase a diamond whose corners are the edge
            // midpoints of the centre square, and the diamond is also painted as its own outline.
            // Each corner's offset points inward on one axis, so in a 400-high frame with a border
            // width of 10 the top corner (0.5, 0.25) sits at y 95 in the erased copy and y 105 in
            // the painted one.
            case 19: {
                ArrayList<MaskPoint> diamond1 = new ArrayList<>();
                diamond1.add(new MaskPoint(0.5, 0.25, 0.0, 0.5));
                diamond1.add(new MaskPoint(0.75, 0.5, -0.5, 0.0));
                diamond1.add(new MaskPoint(0.5, 0.75, 0.0, -0.5));
                diamond1.add(new MaskPoint(0.25, 0.5, 0.5, 0.0));
                List<MaskPoint> rect1 = createRectPoints(0.0f, 0.0f, 0.5f, 1.0f);
                // The list returned here receives a second copy of the four diamond points for the
                // right half's hole.
                ArrayList diamond2 = ListHelpers.addAndNewList(masks, new CollageMask(rect1, diamond1, null, null));
                diamond2.add(new MaskPoint(0.5, 0.25, 0.0, 0.5));
                diamond2.add(new MaskPoint(0.75, 0.5, -0.5, 0.0));
                diamond2.add(new MaskPoint(0.5, 0.75, 0.0, -0.5));
                diamond2.add(new MaskPoint(0.25, 0.5, 0.5, 0.0));
                List<MaskPoint> rect2 = createRectPoints(0.5f, 0.0f, 1.0f, 1.0f);
                ArrayList diamond3 = ListHelpers.addAndNewList(masks, new CollageMask(rect2, diamond2, null, null));
                diamond3.add(new MaskPoint(0.5, 0.25, 0.0, 0.5));
                diamond3.add(new MaskPoint(0.75, 0.5, -0.5, 0.0));
                diamond3.add(new MaskPoint(0.5, 0.75, 0.0, -0.5));
                diamond3.add(new MaskPoint(0.25, 0.5, 0.5, 0.0));
                ListHelpers.addMask(diamond3, null, null, null, masks);
                break;
            }
            // Layout 20: the halves each erase a pentagon image on the centre box 0.2 to 0.8, and
            // addImageAndCreateMask is given the same box for the painted pentagon. createImage
            // gives all four sides half scales because none lies exactly on 0 or 1.
            case 20: {
                ArrayList<MaskImage> images1 = new ArrayList<>();
                images1.add(createImage(R.drawable.ixtezo_mask_pentagon, 0.2f, 0.2f, 0.8f, 0.8f));
                List<MaskPoint> rect1 = createRectPoints(0.0f, 0.0f, 0.5f, 1.0f);
                ArrayList images2 = ListHelpers.addAndNewList(masks, new CollageMask(rect1, null, null, images1));
                images2.add(createImage(R.drawable.ixtezo_mask_pentagon, 0.2f, 0.2f, 0.8f, 0.8f));
                List<MaskPoint> rect2 = createRectPoints(0.5f, 0.0f, 1.0f, 1.0f);
                ArrayList images3 = ListHelpers.addAndNewList(masks, new CollageMask(rect2, null, null, images2));
                masks.add(ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_pentagon, 0.2f, 0.2f, 0.8f, 0.8f,
                        images3, null, null, images3, null));
                break;
            }
            // Layout 21: the quadrants top-left, top-right, bottom-right and bottom-left each
            // erase the centred circle, and the final mask paints it.
            case 21: {
                ArrayList<MaskImage> images1 = new ArrayList<>();
                images1.add(createImageWithFlag(R.drawable.ixtezo_mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                List<MaskPoint> rect1 = createRectPoints(0.0f, 0.0f, 0.5f, 0.5f);
                ArrayList images2 = ListHelpers.addAndNewList(masks, new CollageMask(rect1, null, null, images1));
                images2.add(createImageWithFlag(R.drawable.ixtezo_mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                List<MaskPoint> rect2 = createRectPoints(0.5f, 0.0f, 1.0f, 0.5f);
                ArrayList images3 = ListHelpers.addAndNewList(masks, new CollageMask(rect2, null, null, images2));
                images3.add(createImageWithFlag(R.drawable.ixtezo_mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                List<MaskPoint> rect3 = createRectPoints(0.5f, 0.5f, 1.0f, 1.0f);
                ArrayList images4 = ListHelpers.addAndNewList(masks, new CollageMask(rect3, null, null, images3));
                images4.add(createImageWithFlag(R.drawable.ixtezo_mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                List<MaskPoint> rect4 = createRectPoints(0.0f, 0.5f, 0.5f, 1.0f);
                ArrayList images5 = ListHelpers.addAndNewList(masks, new CollageMask(rect4, null, null, images4));
                images5.add(createImageWithFlag(R.drawable.ixtezo_mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                masks.add(new CollageMask(null, null, images5, null));
                break;
            }
            // Layout 22 puts layout 19's diamond hole into the quadrants top-left, top-right,
            // bottom-right and bottom-left, and ends with the diamond outline itself.
            case 22: {
                ArrayList<MaskPoint> diamond1 = new ArrayList<>();
                diamond1.add(new MaskPoint(0.5, 0.25, 0.0, 0.5));
                diamond1.add(new MaskPoint(0.75, 0.5, -0.5, 0.0));
                diamond1.add(new MaskPoint(0.5, 0.75, 0.0, -0.5));
                diamond1.add(new MaskPoint(0.25, 0.5, 0.5, 0.0));
                List<MaskPoint> rect1 = createRectPoints(0.0f, 0.0f, 0.5f, 0.5f);
                ArrayList diamond2 = ListHelpers.addAndNewList(masks, new CollageMask(rect1, diamond1, null, null));
                diamond2.add(new MaskPoint(0.5, 0.25, 0.0, 0.5));
                diamond2.add(new MaskPoint(0.75, 0.5, -0.5, 0.0));
                diamond2.add(new MaskPoint(0.5, 0.75, 0.0, -0.5));
                diamond2.add(new MaskPoint(0.25, 0.5, 0.5, 0.0));
                List<MaskPoint> rect2 = createRectPoints(0.5f, 0.0f, 1.0f, 0.5f);
                ArrayList diamond3 = ListHelpers.addAndNewList(masks, new CollageMask(rect2, diamond2, null, null));
                diamond3.add(new MaskPoint(0.5, 0.25, 0.0, 0.5));
                diamond3.add(new MaskPoint(0.75, 0.5, -0.5, 0.0));
                diamond3.add(new MaskPoint(0.5, 0.75, 0.0, -0.5));
                diamond3.add(new MaskPoint(0.25, 0.5, 0.5, 0.0));
                List<MaskPoint> rect3 = createRectPoints(0.5f, 0.5f, 1.0f, 1.0f);
                ArrayList diamond4 = ListHelpers.addAndNewList(masks, new CollageMask(rect3, diamond3, null, null));
                diamond4.add(new MaskPoint(0.5, 0.25, 0.0, 0.5));
                diamond4.add(new MaskPoint(0.75, 0.5, -0.5, 0.0));
                diamond4.add(new MaskPoint(0.5, 0.75, 0.0, -0.5));
                diamond4.add(new MaskPoint(0.25, 0.5, 0.5, 0.0));
                List<MaskPoint> rect4 = createRectPoints(0.0f, 0.5f, 0.5f, 1.0f);
                ArrayList diamond5 = ListHelpers.addAndNewList(masks, new CollageMask(rect4, diamond4, null, null));
                diamond5.add(new MaskPoint(0.5, 0.25, 0.0, 0.5));
                diamond5.add(new MaskPoint(0.75, 0.5, -0.5, 0.0));
                diamond5.add(new MaskPoint(0.5, 0.75, 0.0, -0.5));
                diamond5.add(new MaskPoint(0.25, 0.5, 0.5, 0.0));
                ListHelpers.addMask(diamond5, null, null, null, masks);
                break;
            }
            // Layout 23: the triples 6, 4, 5 through 15, 13, 14 each form a mask that erases the
            // centre square from 0.25 to 0.75, and the square is the fifth mask.
            case 23: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(6));
                piece1.add(MaskPoint.presetPoint(4));
                piece1.add(MaskPoint.presetPoint(5));
                List<MaskPoint> createRectPoints5 = createRectPoints(0.25f, 0.25f, 0.75f, 0.75f);
                ArrayList piece2 = ListHelpers.addAndNewList(masks, new CollageMask(piece1, createRectPoints5, null, null));
                piece2.add(MaskPoint.presetPoint(9));
                piece2.add(MaskPoint.presetPoint(7));
                piece2.add(MaskPoint.presetPoint(8));
                List<MaskPoint> createRectPoints6 = createRectPoints(0.25f, 0.25f, 0.75f, 0.75f);
                ArrayList piece3 = ListHelpers.addAndNewList(masks, new CollageMask(piece2, createRectPoints6, null, null));
                piece3.add(MaskPoint.presetPoint(12));
                piece3.add(MaskPoint.presetPoint(10));
                piece3.add(MaskPoint.presetPoint(11));
                List<MaskPoint> createRectPoints7 = createRectPoints(0.25f, 0.25f, 0.75f, 0.75f);
                ArrayList piece4 = ListHelpers.addAndNewList(masks, new CollageMask(piece3, createRectPoints7, null, null));
                piece4.add(MaskPoint.presetPoint(15));
                piece4.add(MaskPoint.presetPoint(13));
                piece4.add(MaskPoint.presetPoint(14));
                List<MaskPoint> createRectPoints8 = createRectPoints(0.25f, 0.25f, 0.75f, 0.75f);
                masks.add(new CollageMask(piece4, createRectPoints8, null, null));
                List<MaskPoint> createRectPoints9 = createRectPoints(0.25f, 0.25f, 0.75f, 0.75f);
                masks.add(new CollageMask(createRectPoints9, null, null, null));
                break;
            }
            // Layout 24: a square spanning x 0 to 2/3 and y 1/3 to 1 erases the outline of indices
            // 4, 1 and 8, a square spanning x 1/3 to 1 and y 0 to 2/3 erases that of 13, 10 and 3,
            // and the two remaining corner squares of side 1/3 are plain masks.
            case 24: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(4));
                piece1.add(MaskPoint.presetPoint(1));
                piece1.add(MaskPoint.presetPoint(8));
                // 0.3333333f and 0.6666667f are not exactly 1/3 and 2/3, but every rectangle in
                // this layout uses the same two constants, so the shared edges coincide.
                List<MaskPoint> createRectPoints9 = createRectPoints(0.0f, 0.3333333f, 0.6666667f, 1.0f);
                ArrayList piece2 = ListHelpers.addAndNewList(masks, new CollageMask(createRectPoints9, piece1, null, null));
                piece2.add(MaskPoint.presetPoint(13));
                piece2.add(MaskPoint.presetPoint(10));
                piece2.add(MaskPoint.presetPoint(3));
                List<MaskPoint> createRectPoints10 = createRectPoints(0.3333333f, 0.0f, 1.0f, 0.6666667f);
                masks.add(new CollageMask(createRectPoints10, piece2, null, null));
                masks.add(new CollageMask(createRectPoints(0.0f, 0.0f, 0.3333333f, 0.3333333f), null, null, null));
                masks.add(new CollageMask(createRectPoints(0.6666667f, 0.6666667f, 1.0f, 1.0f), null, null, null));
                break;
            }
            // Layout 25 uses the other diagonal: the top-left two-thirds square erases indices 11,
            // 7 and 2, the bottom-right one erases 0, 5 and 14, and the bottom-left and top-right
            // corner squares are plain masks.
            case 25: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(11));
                piece1.add(MaskPoint.presetPoint(7));
                piece1.add(MaskPoint.presetPoint(2));
                List<MaskPoint> createRectPoints11 = createRectPoints(0.0f, 0.0f, 0.6666667f, 0.6666667f);
                ArrayList piece2 = ListHelpers.addAndNewList(masks, new CollageMask(createRectPoints11, piece1, null, null));
                piece2.add(MaskPoint.presetPoint(0));
                piece2.add(MaskPoint.presetPoint(5));
                piece2.add(MaskPoint.presetPoint(14));
                List<MaskPoint> createRectPoints12 = createRectPoints(0.3333333f, 0.3333333f, 1.0f, 1.0f);
                masks.add(new CollageMask(createRectPoints12, piece2, null, null));
                masks.add(new CollageMask(createRectPoints(0.0f, 0.6666667f, 0.3333333f, 1.0f), null, null, null));
                masks.add(new CollageMask(createRectPoints(0.6666667f, 0.0f, 1.0f, 0.3333333f), null, null, null));
                break;
            }
            // Layout 26: a full-frame mask erases two circles of size 1 centred on the bottom-left
            // and top-right corners, and each circle is then painted by its own mask. Their boxes
            // run past the frame, e.g. -0.5 to 0.5 across; since those sides are not exactly 0 or
            // 1 they get half scales, and draw's edge strips clear the border the painted circles
            // would otherwise reach.
            case 26: {
                ArrayList<MaskImage> images1 = new ArrayList<>();
                images1.add(createImageWithFlag(R.drawable.ixtezo_mask_circle, -0.5f, 0.5f, 0.5f, 1.5f, 0));
                images1.add(createImageWithFlag(R.drawable.ixtezo_mask_circle, 0.5f, -0.5f, 1.5f, 0.5f, 0));
                List<MaskPoint> rect1 = createRectPoints(0.0f, 0.0f, 1.0f, 1.0f);
                ArrayList images2 = ListHelpers.addAndNewList(masks, new CollageMask(rect1, null, null, images1));
                images2.add(createImageWithFlag(R.drawable.ixtezo_mask_circle, -0.5f, 0.5f, 0.5f, 1.5f, 0));
                masks.add(new CollageMask(null, null, images2, null));
                ArrayList<MaskImage> images3 = new ArrayList<>();
                images3.add(createImageWithFlag(R.drawable.ixtezo_mask_circle, 0.5f, -0.5f, 1.5f, 0.5f, 0));
                masks.add(new CollageMask(null, null, images3, null));
                break;
            }
            // Layout 27 builds its masks purely through addPresetsAndCreateMask, passing the same
            // index groups that layout 23 adds by hand: 6, 4, 5; 9, 7, 8; 12, 10, 11; and 15, 13,
            // 14.
            case 27: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                ArrayList piece2 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addPresetsAndCreateMask(6, piece1, 4, 5, piece1, null, null, null));
                ArrayList piece3 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addPresetsAndCreateMask(9, piece2, 7, 8, piece2, null, null, null));
                ArrayList piece4 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addPresetsAndCreateMask(12, piece3, 10, 11, piece3, null, null, null));
                masks.add(ListHelpers.addPresetsAndCreateMask(15, piece4, 13, 14, piece4, null, null, null));
                break;
            }
            // Layout 28 passes the triples 0, 5, 14 and 7, 2, 11; layouts 34 and 36 use the same
            // triples with a quadrant erased.
            case 28: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                ArrayList piece2 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addPresetsAndCreateMask(0, piece1, 5, 14, piece1, null, null, null));
                masks.add(ListHelpers.addPresetsAndCreateMask(7, piece2, 2, 11, piece2, null, null, null));
                break;
            }
            // Layout 29 passes the triples 13, 10, 3 and 4, 1, 8, which layouts 10, 35 and 37 also
            // use.
            case 29: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                ArrayList piece2 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addPresetsAndCreateMask(13, piece1, 10, 3, piece1, null, null, null));
                masks.add(ListHelpers.addPresetsAndCreateMask(4, piece2, 1, 8, piece2, null, null, null));
                break;
            }
            // Layout 30 passes the triples 4, 5, 6; 13, 14, 15; and 7, 2, 11.
            case 30: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                ArrayList piece2 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addPresetsAndCreateMask(4, piece1, 5, 6, piece1, null, null, null));
                ArrayList piece3 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addPresetsAndCreateMask(13, piece2, 14, 15, piece2, null, null, null));
                masks.add(ListHelpers.addPresetsAndCreateMask(7, piece3, 2, 11, piece3, null, null, null));
                break;
            }
            // Layout 31 passes the triples 4, 5, 6; 7, 8, 9; and 13, 10, 3.
            case 31: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                ArrayList piece2 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addPresetsAndCreateMask(4, piece1, 5, 6, piece1, null, null, null));
                ArrayList piece3 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addPresetsAndCreateMask(7, piece2, 8, 9, piece2, null, null, null));
                masks.add(ListHelpers.addPresetsAndCreateMask(13, piece3, 10, 3, piece3, null, null, null));
                break;
            }
            // Layout 32 passes the triples 0, 5, 14; 7, 8, 9; and 10, 11, 12.
            case 32: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                ArrayList piece2 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addPresetsAndCreateMask(0, piece1, 5, 14, piece1, null, null, null));
                ArrayList piece3 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addPresetsAndCreateMask(7, piece2, 8, 9, piece2, null, null, null));
                masks.add(ListHelpers.addPresetsAndCreateMask(10, piece3, 11, 12, piece3, null, null, null));
                break;
            }
            // Layout 33 passes the triples 10, 11, 12; 13, 14, 15; and 4, 1, 8.
            case 33: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                ArrayList piece2 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addPresetsAndCreateMask(10, piece1, 11, 12, piece1, null, null, null));
                ArrayList piece3 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addPresetsAndCreateMask(13, piece2, 14, 15, piece2, null, null, null));
                masks.add(ListHelpers.addPresetsAndCreateMask(4, piece3, 1, 8, piece3, null, null, null));
                break;
            }
            // Layout 34: the triples 0, 5, 14 and 7, 2, 11 each erase the top-right quadrant, and
            // that quadrant is the third mask. The quadrant's edges at 0.5 carry half offsets, so
            // the hole grows and the painted quadrant shrinks by half a border width each: in a
            // 500-wide frame with a border width of 10, x 245 and 255.
            case 34: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(0));
                piece1.add(MaskPoint.presetPoint(5));
                piece1.add(MaskPoint.presetPoint(14));
                List<MaskPoint> createRectPoints13 = createRectPoints(0.5f, 0.0f, 1.0f, 0.5f);
                ArrayList piece2 = ListHelpers.addAndNewList(masks, new CollageMask(piece1, createRectPoints13, null, null));
                piece2.add(MaskPoint.presetPoint(7));
                piece2.add(MaskPoint.presetPoint(2));
                piece2.add(MaskPoint.presetPoint(11));
                List<MaskPoint> createRectPoints14 = createRectPoints(0.5f, 0.0f, 1.0f, 0.5f);
                masks.add(new CollageMask(piece2, createRectPoints14, null, null));
                masks.add(new CollageMask(createRectPoints(0.5f, 0.0f, 1.0f, 0.5f), null, null, null));
                break;
            }
            // Layout 35 does the same with the triples 4, 1, 8 and 13, 10, 3 around the top-left
            // quadrant.
            case 35: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(4));
                piece1.add(MaskPoint.presetPoint(1));
                piece1.add(MaskPoint.presetPoint(8));
                List<MaskPoint> createRectPoints15 = createRectPoints(0.0f, 0.0f, 0.5f, 0.5f);
                ArrayList piece2 = ListHelpers.addAndNewList(masks, new CollageMask(piece1, createRectPoints15, null, null));
                piece2.add(MaskPoint.presetPoint(13));
                piece2.add(MaskPoint.presetPoint(10));
                piece2.add(MaskPoint.presetPoint(3));
                List<MaskPoint> createRectPoints16 = createRectPoints(0.0f, 0.0f, 0.5f, 0.5f);
                masks.add(new CollageMask(piece2, createRectPoints16, null, null));
                masks.add(new CollageMask(createRectPoints(0.0f, 0.0f, 0.5f, 0.5f), null, null, null));
                break;
            }
            // Layout 36 uses layout 34's triples with the bottom-left quadrant.
            case 36: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(0));
                piece1.add(MaskPoint.presetPoint(5));
                piece1.add(MaskPoint.presetPoint(14));
                List<MaskPoint> createRectPoints17 = createRectPoints(0.0f, 0.5f, 0.5f, 1.0f);
                ArrayList piece2 = ListHelpers.addAndNewList(masks, new CollageMask(piece1, createRectPoints17, null, null));
                piece2.add(MaskPoint.presetPoint(7));
                piece2.add(MaskPoint.presetPoint(2));
                piece2.add(MaskPoint.presetPoint(11));
                List<MaskPoint> createRectPoints18 = createRectPoints(0.0f, 0.5f, 0.5f, 1.0f);
                masks.add(new CollageMask(piece2, createRectPoints18, null, null));
                masks.add(new CollageMask(createRectPoints(0.0f, 0.5f, 0.5f, 1.0f), null, null, null));
                break;
            }
            // Layout 37 uses layout 35's triples with the bottom-right quadrant.
            case 37: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(4));
                piece1.add(MaskPoint.presetPoint(1));
                piece1.add(MaskPoint.presetPoint(8));
                List<MaskPoint> createRectPoints19 = createRectPoints(0.5f, 0.5f, 1.0f, 1.0f);
                ArrayList piece2 = ListHelpers.addAndNewList(masks, new CollageMask(piece1, createRectPoints19, null, null));
                piece2.add(MaskPoint.presetPoint(13));
                piece2.add(MaskPoint.presetPoint(10));
                piece2.add(MaskPoint.presetPoint(3));
                List<MaskPoint> createRectPoints20 = createRectPoints(0.5f, 0.5f, 1.0f, 1.0f);
                masks.add(new CollageMask(piece2, createRectPoints20, null, null));
                masks.add(new CollageMask(createRectPoints(0.5f, 0.5f, 1.0f, 1.0f), null, null, null));
                break;
            }
            // Layout 38: three outlines split by two slanted lines. sqrt5 / 4 is about 0.559 and
            // sqrt5 / 2 + 1 about 2.118. In the 500 × 400 frame with a border width of 10, the
            // first outline's point (0, 0.5, 1, -0.559) lands at (10, 194.4) and the second's copy
            // (0, 0.5, 1, 0.559) at (10, 205.6), about 11.2 px apart; at the corner (1, 0) the
            // first outline uses (478.8, 10).
            case 38: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(0));
                piece1.add(new MaskPoint(0.0, 0.5, 1.0, -sqrt5 / 4.0));
                piece1.add(new MaskPoint(1.0, 0.0, -(sqrt5 / 2.0 + 1.0), 1.0));
                ArrayList piece2 = ListHelpers.addMaskAndNewList(piece1, null, null, null, masks);
                piece2.add(new MaskPoint(0.0, 0.5, 1.0, sqrt5 / 4.0));
                piece2.add(new MaskPoint(1.0, 0.0, -1.0, sqrt5 / 4.0 + 1.0));
                piece2.add(new MaskPoint(1.0, 0.5, -1.0, -sqrt5 / 4.0));
                piece2.add(new MaskPoint(0.0, 1.0, 1.0, -(sqrt5 / 4.0 + 1.0)));
                ArrayList piece3 = ListHelpers.addMaskAndNewList(piece2, null, null, null, masks);
                piece3.add(MaskPoint.presetPoint(2));
                piece3.add(new MaskPoint(1.0, 0.5, -1.0, sqrt5 / 4.0));
                piece3.add(new MaskPoint(0.0, 1.0, sqrt5 / 2.0 + 1.0, -1.0));
                ListHelpers.addMask(piece3, null, null, null, masks);
                break;
            }
            // Layout 39 is layout 38 mirrored left to right: the same offsets with x signs
            // reversed, starting from index 1 and ending with index 3.
            case 39: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(1));
                piece1.add(new MaskPoint(1.0, 0.5, -1.0, -sqrt5 / 4.0));
                piece1.add(new MaskPoint(0.0, 0.0, sqrt5 / 2.0 + 1.0, 1.0));
                ArrayList piece2 = ListHelpers.addMaskAndNewList(piece1, null, null, null, masks);
                piece2.add(new MaskPoint(1.0, 0.5, -1.0, sqrt5 / 4.0));
                piece2.add(new MaskPoint(0.0, 0.0, 1.0, sqrt5 / 4.0 + 1.0));
                piece2.add(new MaskPoint(0.0, 0.5, 1.0, -sqrt5 / 4.0));
                piece2.add(new MaskPoint(1.0, 1.0, -1.0, -(sqrt5 / 4.0 + 1.0)));
                ArrayList piece3 = ListHelpers.addMaskAndNewList(piece2, null, null, null, masks);
                piece3.add(MaskPoint.presetPoint(3));
                piece3.add(new MaskPoint(0.0, 0.5, 1.0, sqrt5 / 4.0));
                piece3.add(new MaskPoint(1.0, 1.0, -(sqrt5 / 2.0 + 1.0), -1.0));
                ListHelpers.addMask(piece3, null, null, null, masks);
                break;
            }
            // Layout 40 swaps layout 38's axes: the slanted lines run from the top edge midpoint
            // (0.5, 0) towards the bottom corners, with the 0.559 and 2.118 offsets now on x.
            case 40: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(0));
                piece1.add(new MaskPoint(0.5, 0.0, -sqrt5 / 4.0, 1.0));
                piece1.add(new MaskPoint(0.0, 1.0, 1.0, -(sqrt5 / 2.0 + 1.0)));
                ArrayList piece2 = ListHelpers.addMaskAndNewList(piece1, null, null, null, masks);
                piece2.add(new MaskPoint(0.5, 0.0, sqrt5 / 4.0, 1.0));
                piece2.add(new MaskPoint(0.0, 1.0, sqrt5 / 4.0 + 1.0, -1.0));
                piece2.add(new MaskPoint(0.5, 1.0, -sqrt5 / 4.0, -1.0));
                piece2.add(new MaskPoint(1.0, 0.0, -(sqrt5 / 4.0 + 1.0), 1.0));
                ArrayList piece3 = ListHelpers.addMaskAndNewList(piece2, null, null, null, masks);
                piece3.add(MaskPoint.presetPoint(2));
                piece3.add(new MaskPoint(0.5, 1.0, sqrt5 / 4.0, -1.0));
                piece3.add(new MaskPoint(1.0, 0.0, -1.0, sqrt5 / 2.0 + 1.0));
                ListHelpers.addMask(piece3, null, null, null, masks);
                break;
            }
            // Layout 41 is layout 40 mirrored top to bottom, starting from index 3 with the
            // midpoint (0.5, 1).
            case 41: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(3));
                piece1.add(new MaskPoint(0.5, 1.0, -sqrt5 / 4.0, -1.0));
                piece1.add(new MaskPoint(0.0, 0.0, 1.0, sqrt5 / 2.0 + 1.0));
                ArrayList piece2 = ListHelpers.addMaskAndNewList(piece1, null, null, null, masks);
                piece2.add(new MaskPoint(0.5, 1.0, sqrt5 / 4.0, -1.0));
                piece2.add(new MaskPoint(0.0, 0.0, sqrt5 / 4.0 + 1.0, 1.0));
                piece2.add(new MaskPoint(0.5, 0.0, -sqrt5 / 4.0, 1.0));
                piece2.add(new MaskPoint(1.0, 1.0, -(sqrt5 / 4.0 + 1.0), -1.0));
                ArrayList piece3 = ListHelpers.addMaskAndNewList(piece2, null, null, null, masks);
                piece3.add(MaskPoint.presetPoint(1));
                piece3.add(new MaskPoint(0.5, 0.0, sqrt5 / 4.0, 1.0));
                piece3.add(new MaskPoint(1.0, 1.0, -1.0, -(sqrt5 / 2.0 + 1.0)));
                ListHelpers.addMask(piece3, null, null, null, masks);
                break;
            }
            // Layout 42: its first outline matches layout 41's, the last runs from index 2 through
            // (0.5, 1) and (1, 0), and the middle one is the triangle (0, 0), (1, 0), (0.5, 1).
            // The apex offset of -(sqrt5 / 2 + 1) puts that corner about 21.2 px above the bottom
            // edge at a border width of 10, i.e. y 378.8 in a 400-high frame.
            case 42: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(3));
                piece1.add(new MaskPoint(0.5, 1.0, -sqrt5 / 4.0, -1.0));
                piece1.add(new MaskPoint(0.0, 0.0, 1.0, sqrt5 / 2.0 + 1.0));
                ArrayList piece2 = ListHelpers.addMaskAndNewList(piece1, null, null, null, masks);
                piece2.add(new MaskPoint(0.0, 0.0, sqrt5 / 4.0 + 1.0, 1.0));
                piece2.add(new MaskPoint(1.0, 0.0, -(sqrt5 / 4.0 + 1.0), 1.0));
                piece2.add(new MaskPoint(0.5, 1.0, 0.0, -(sqrt5 / 2.0 + 1.0)));
                ArrayList piece3 = ListHelpers.addMaskAndNewList(piece2, null, null, null, masks);
                piece3.add(MaskPoint.presetPoint(2));
                piece3.add(new MaskPoint(0.5, 1.0, sqrt5 / 4.0, -1.0));
                piece3.add(new MaskPoint(1.0, 0.0, -1.0, sqrt5 / 2.0 + 1.0));
                ListHelpers.addMask(piece3, null, null, null, masks);
                break;
            }
            // Layout 43: two corner outlines and a band between them. (sqrt2 + 1) / 2 is about
            // 1.207 and (sqrt2 - 1) / 2 about 0.207; the first outline's copy of (0.5, 0) uses x
            // offset -1.207 and the band's +0.207, a difference of sqrt2, so at a border width of
            // 10 they sit at x 237.9 and 252.1 in a 500-wide frame, about 14.1 px apart.
            case 43: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(0));
                piece1.add(new MaskPoint(0.5, 0.0, -(sqrt2 + 1.0f) / 2.0f, 1.0));
                piece1.add(new MaskPoint(0.0, 0.5, 1.0, -(sqrt2 + 1.0f) / 2.0f));
                ArrayList piece2 = ListHelpers.addMaskAndNewList(piece1, null, null, null, masks);
                piece2.add(MaskPoint.presetPoint(1));
                piece2.add(new MaskPoint(0.5, 0.0, (sqrt2 - 1.0f) / 2.0f, 1.0));
                piece2.add(new MaskPoint(0.0, 0.5, 1.0, (sqrt2 - 1.0f) / 2.0f));
                piece2.add(MaskPoint.presetPoint(3));
                piece2.add(new MaskPoint(0.5, 1.0, -(sqrt2 - 1.0f) / 2.0f, -1.0));
                piece2.add(new MaskPoint(1.0, 0.5, -1.0, -(sqrt2 - 1.0f) / 2.0f));
                ArrayList piece3 = ListHelpers.addMaskAndNewList(piece2, null, null, null, masks);
                piece3.add(MaskPoint.presetPoint(2));
                piece3.add(new MaskPoint(0.5, 1.0, (sqrt2 + 1.0f) / 2.0f, -1.0));
                piece3.add(new MaskPoint(1.0, 0.5, -1.0, (sqrt2 + 1.0f) / 2.0f));
                ListHelpers.addMask(piece3, null, null, null, masks);
                break;
            }
            // Layout 44: four outlines meeting at the centre, each with a side running to a point
            // a quarter along an edge: (0.75, 0), (1, 0.75), (0.25, 1) and (0, 0.25). Each
            // outline's copy of (0.5, 0.5) is offset half a border width in a different diagonal
            // direction, so in the 500 × 400 frame with a border width of 10 the first uses (245,
            // 195) and the second (255, 195).
            case 44: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(0));
                piece1.add(new MaskPoint(0.75, 0.0, -0.5, 1.0));
                piece1.add(new MaskPoint(0.5, 0.5, -0.5, -0.5));
                piece1.add(new MaskPoint(0.0, 0.25, 1.0, -0.5));
                ArrayList piece2 = ListHelpers.addMaskAndNewList(piece1, null, null, null, masks);
                piece2.add(MaskPoint.presetPoint(1));
                piece2.add(new MaskPoint(1.0, 0.75, -1.0, -0.5));
                piece2.add(new MaskPoint(0.5, 0.5, 0.5, -0.5));
                piece2.add(new MaskPoint(0.75, 0.0, 0.5, 1.0));
                ArrayList piece3 = ListHelpers.addMaskAndNewList(piece2, null, null, null, masks);
                piece3.add(MaskPoint.presetPoint(2));
                piece3.add(new MaskPoint(0.25, 1.0, 0.5, -1.0));
                piece3.add(new MaskPoint(0.5, 0.5, 0.5, 0.5));
                piece3.add(new MaskPoint(1.0, 0.75, -1.0, 0.5));
                ArrayList piece4 = ListHelpers.addMaskAndNewList(piece3, null, null, null, masks);
                piece4.add(MaskPoint.presetPoint(3));
                piece4.add(new MaskPoint(0.0, 0.25, 1.0, 0.5));
                piece4.add(new MaskPoint(0.5, 0.5, -0.5, 0.5));
                piece4.add(new MaskPoint(0.25, 1.0, -0.5, -1.0));
                ListHelpers.addMask(piece4, null, null, null, masks);
                break;
            }
            // Layout 45 is layout 44 with the edge points at (0.25, 0), (1, 0.25), (0.75, 1) and
            // (0, 0.75) instead; the offsets of the four centre copies are unchanged.
            case 45: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(0));
                piece1.add(new MaskPoint(0.25, 0.0, -0.5, 1.0));
                piece1.add(new MaskPoint(0.5, 0.5, -0.5, -0.5));
                piece1.add(new MaskPoint(0.0, 0.75, 1.0, -0.5));
                ArrayList piece2 = ListHelpers.addMaskAndNewList(piece1, null, null, null, masks);
                piece2.add(MaskPoint.presetPoint(1));
                piece2.add(new MaskPoint(1.0, 0.25, -1.0, -0.5));
                piece2.add(new MaskPoint(0.5, 0.5, 0.5, -0.5));
                piece2.add(new MaskPoint(0.25, 0.0, 0.5, 1.0));
                ArrayList piece3 = ListHelpers.addMaskAndNewList(piece2, null, null, null, masks);
                piece3.add(MaskPoint.presetPoint(2));
                piece3.add(new MaskPoint(0.75, 1.0, 0.5, -1.0));
                piece3.add(new MaskPoint(0.5, 0.5, 0.5, 0.5));
                piece3.add(new MaskPoint(1.0, 0.25, -1.0, 0.5));
                ArrayList piece4 = ListHelpers.addMaskAndNewList(piece3, null, null, null, masks);
                piece4.add(MaskPoint.presetPoint(3));
                piece4.add(new MaskPoint(0.0, 0.75, 1.0, 0.5));
                piece4.add(new MaskPoint(0.5, 0.5, -0.5, 0.5));
                piece4.add(new MaskPoint(0.75, 1.0, -0.5, -1.0));
                ListHelpers.addMask(piece4, null, null, null, masks);
                break;
            }
            // Layout 46: four image-only masks. Each paints a circle sized 1 by 1, in
            // createImage's argument order, centred on one edge midpoint, and erases the one
            // centred on the next midpoint clockwise: top, right, bottom, left. The MaskImage
            // constructor is called directly, so no edge scales are set here.
            case 46: {
                ArrayList<MaskImage> images1 = new ArrayList<>();
                images1.add(new MaskImage(R.drawable.ixtezo_mask_circle, 0.5f, 0.0f, 1.0f, 1.0f));
                ArrayList<MaskImage> images2 = new ArrayList<>();
                images2.add(new MaskImage(R.drawable.ixtezo_mask_circle, 1.0f, 0.5f, 1.0f, 1.0f));
                masks.add(new CollageMask(null, null, images1, images2));
                ArrayList<MaskImage> images3 = new ArrayList<>();
                images3.add(new MaskImage(R.drawable.ixtezo_mask_circle, 1.0f, 0.5f, 1.0f, 1.0f));
                ArrayList<MaskImage> images4 = new ArrayList<>();
                images4.add(new MaskImage(R.drawable.ixtezo_mask_circle, 0.5f, 1.0f, 1.0f, 1.0f));
                masks.add(new CollageMask(null, null, images3, images4));
                ArrayList<MaskImage> images5 = new ArrayList<>();
                images5.add(new MaskImage(R.drawable.ixtezo_mask_circle, 0.5f, 1.0f, 1.0f, 1.0f));
                ArrayList<MaskImage> images6 = new ArrayList<>();
                images6.add(new MaskImage(R.drawable.ixtezo_mask_circle, 0.0f, 0.5f, 1.0f, 1.0f));
                masks.add(new CollageMask(null, null, images5, images6));
                ArrayList<MaskImage> images7 = new ArrayList<>();
                images7.add(new MaskImage(R.drawable.ixtezo_mask_circle, 0.0f, 0.5f, 1.0f, 1.0f));
                ArrayList<MaskImage> images8 = new ArrayList<>();
                images8.add(new MaskImage(R.drawable.ixtezo_mask_circle, 0.5f, 0.0f, 1.0f, 1.0f));
                masks.add(new CollageMask(null, null, images7, images8));
                break;
            }
            // Layout 47: a full-frame mask erases circles of size 1 centred on all four corners,
            // then addImageAndCreateMask receives each corner circle in turn: top-left, top-right,
            // bottom-right, bottom-left.
            case 47: {
                ArrayList<MaskImage> images1 = new ArrayList<>();
                images1.add(createImage(R.drawable.ixtezo_mask_circle, -0.5f, -0.5f, 0.5f, 0.5f));
                images1.add(createImage(R.drawable.ixtezo_mask_circle, 0.5f, -0.5f, 1.5f, 0.5f));
                images1.add(createImage(R.drawable.ixtezo_mask_circle, 0.5f, 0.5f, 1.5f, 1.5f));
                images1.add(createImage(R.drawable.ixtezo_mask_circle, -0.5f, 0.5f, 0.5f, 1.5f));
                List<MaskPoint> createRectPoints21 = createRectPoints(0.0f, 0.0f, 1.0f, 1.0f);
                ArrayList images2 = ListHelpers.addAndNewList(masks,
                        new CollageMask(createRectPoints21, null, null, images1));
                ArrayList images3 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_circle, -0.5f, -0.5f, 0.5f, 0.5f,
                                images2, null, null, images2, null));
                ArrayList images4 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_circle, 0.5f, -0.5f, 1.5f, 0.5f,
                                images3, null, null, images3, null));
                ArrayList images5 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_circle, 0.5f, 0.5f, 1.5f, 1.5f,
                                images4, null, null, images4, null));
                masks.add(ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_circle, -0.5f, 0.5f, 0.5f, 1.5f,
                        images5, null, null, images5, null));
                break;
            }
            // Layout 48: one image mask on the full frame box; layouts 50 and 58 follow the same
            // pattern with other bitmaps.
            case 48: {
                ArrayList images1 = new ArrayList<>();
                masks.add(ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_heart, 0.0f, 0.0f, 1.0f, 1.0f,
                        images1, null, null, images1, null));
                break;
            }
            // Layout 49: two image masks on the boxes 0.39 to 1 and 0 to 0.61, which overlap by
            // 0.22 on both axes.
            case 49: {
                ArrayList images1 = new ArrayList<>();
                ArrayList images2 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_heart, 0.39f, 0.39f, 1.0f, 1.0f,
                                images1, null, null, images1, null));
                masks.add(ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_heart, 0.0f, 0.0f, 0.61f, 0.61f,
                        images2, null, null, images2, null));
                break;
            }
            // One image mask on the full frame box.
            case 50: {
                ArrayList images1 = new ArrayList<>();
                masks.add(ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_star, 0.0f, 0.0f, 1.0f, 1.0f,
                        images1, null, null, images1, null));
                break;
            }
            // Layout 51: two image-only masks through the five-argument MaskImage constructor, in
            // createImage's order of centre and size: both 0.6466666 wide and full height, centred
            // at 0.3233333 and 0.6766667, so they span 0 to 0.6466666 and about 0.3533 to 1
            // across.
            case 51: {
                ArrayList<MaskImage> images1 = new ArrayList<>();
                images1.add(new MaskImage(R.drawable.ixtezo_mask_sp51_1, 0.3233333f, 0.5f, 0.6466666f, 1.0f));
                masks.add(new CollageMask(null, null, images1, null));
                ArrayList<MaskImage> images2 = new ArrayList<>();
                images2.add(new MaskImage(R.drawable.ixtezo_mask_sp51_2, 0.6766667f, 0.5f, 0.6466666f, 1.0f));
                masks.add(new CollageMask(null, null, images2, null));
                break;
            }
            // Layout 52: five outlines. 0.3333333432674408, 0.20000000298023224 and
            // 0.800000011920929 are the exact doubles of 0.3333333f, 0.2f and 0.8f. sqrt2 * -0.5
            // is about -0.707, the x offset the first and third outlines use at the edge
            // midpoints, against +0.5 in the fourth and fifth: in a 500-wide frame with a border
            // width of 10, x 242.9 and 255.
            case 52: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(0));
                piece1.add(new MaskPoint(0.5, 0.0, sqrt2 * -0.5, 1.0));
                piece1.add(new MaskPoint(0.3333333432674408, 0.20000000298023224, -0.5, -0.5));
                piece1.add(new MaskPoint(0.0, 0.25, 1.0, -0.5));
                ArrayList piece2 = ListHelpers.addMaskAndNewList(piece1, null, null, null, masks);
                piece2.add(new MaskPoint(0.3333333432674408, 0.20000000298023224, -0.5, 0.5));
                piece2.add(new MaskPoint(0.0, 0.25, 1.0, 0.5));
                piece2.add(new MaskPoint(0.0, 0.75, 1.0, -0.5));
                piece2.add(new MaskPoint(0.3333333432674408, 0.800000011920929, -0.5, -0.5));
                piece2.add(new MaskPoint(0.75, 0.5, -0.5, 0.0));
                ArrayList piece3 = ListHelpers.addMaskAndNewList(piece2, null, null, null, masks);
                piece3.add(MaskPoint.presetPoint(3));
                piece3.add(new MaskPoint(0.0, 0.75, 1.0, 0.5));
                piece3.add(new MaskPoint(0.3333333432674408, 0.800000011920929, -0.5, 0.5));
                piece3.add(new MaskPoint(0.5, 1.0, sqrt2 * -0.5, -1.0));
                ArrayList piece4 = ListHelpers.addMaskAndNewList(piece3, null, null, null, masks);
                piece4.add(MaskPoint.presetPoint(1));
                piece4.add(new MaskPoint(0.5, 0.0, 0.5, 1.0));
                piece4.add(new MaskPoint(0.3333333432674408, 0.20000000298023224, 0.5, 0.0));
                piece4.add(new MaskPoint(0.75, 0.5, 0.5, -0.5));
                piece4.add(MaskPoint.presetPoint(18));
                ArrayList piece5 = ListHelpers.addMaskAndNewList(piece4, null, null, null, masks);
                piece5.add(MaskPoint.presetPoint(2));
                piece5.add(new MaskPoint(0.5, 1.0, 0.5, -1.0));
                piece5.add(new MaskPoint(0.3333333432674408, 0.800000011920929, 0.5, 0.0));
                piece5.add(new MaskPoint(0.75, 0.5, 0.5, 0.5));
                piece5.add(MaskPoint.presetPoint(19));
                ListHelpers.addMask(piece5, null, null, null, masks);
                break;
            }
            // Layout 53: four edge triangles and a central quadrilateral. Outer corners use
            // offsets of 2 along the edge and 1 across it, e.g. (0, 0, 2, 1) lands at (20, 10)
            // with a border width of 10. The triangles' inner points move a full width along one
            // axis: (0.75, 0.35, 0, -1) lands at y 130 in a 400-high frame, against 140 for the
            // centre outline.
            case 53: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(new MaskPoint(0.0f, 0.0f, 2.0f, 1.0f));
                piece1.add(new MaskPoint(1.0f, 0.0f, -2.0f, 1.0f));
                piece1.add(new MaskPoint(0.75, 0.35, 0.0, -1.0));
                ArrayList piece2 = ListHelpers.addMaskAndNewList(piece1, null, null, null, masks);
                piece2.add(new MaskPoint(1.0f, 0.0f, -1.0f, 2.0f));
                piece2.add(new MaskPoint(1.0f, 1.0f, -1.0f, -2.0f));
                piece2.add(new MaskPoint(0.65, 0.75, 1.0, 0.0));
                ArrayList piece3 = ListHelpers.addMaskAndNewList(piece2, null, null, null, masks);
                piece3.add(new MaskPoint(1.0f, 1.0f, -2.0f, -1.0f));
                piece3.add(new MaskPoint(0.0f, 1.0f, 2.0f, -1.0f));
                piece3.add(new MaskPoint(0.25, 0.65, 0.0, 1.0));
                ArrayList piece4 = ListHelpers.addMaskAndNewList(piece3, null, null, null, masks);
                piece4.add(new MaskPoint(0.0f, 0.0f, 1.0f, 2.0f));
                piece4.add(new MaskPoint(0.0f, 1.0f, 1.0f, -2.0f));
                piece4.add(new MaskPoint(0.35, 0.25, -1.0, 0.0));
                ArrayList piece5 = ListHelpers.addMaskAndNewList(piece4, null, null, null, masks);
                // Zero offsets leave the centre outline exactly on its fractional corners; the gap
                // to its neighbours comes entirely from their offsets.
                piece5.add(new MaskPoint(0.35, 0.25, 0.0, 0.0));
                piece5.add(new MaskPoint(0.75, 0.35, 0.0, 0.0));
                piece5.add(new MaskPoint(0.65, 0.75, 0.0, 0.0));
                piece5.add(new MaskPoint(0.25, 0.65, 0.0, 0.0));
                ListHelpers.addMask(piece5, null, null, null, masks);
                break;
            }
            // Layout 54: four corner outlines around a central hexagon with vertices (0.5, 0.2),
            // (1, 1/3), (1, 2/3), (0.5, 0.8), (0, 2/3) and (0, 1/3). At (0.5, 0.2) the first
            // outline uses y offset -0.5 and the hexagon +0.5, so in a 400-high frame with a
            // border width of 10 they sit at y 75 and 85.
            case 54: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(MaskPoint.presetPoint(0));
                piece1.add(MaskPoint.presetPoint(16));
                piece1.add(new MaskPoint(0.5, 0.20000000298023224, -0.5, -0.5));
                piece1.add(new MaskPoint(0.0, 0.3333333432674408, 1.0, -0.5));
                ArrayList piece2 = ListHelpers.addMaskAndNewList(piece1, null, null, null, masks);
                piece2.add(MaskPoint.presetPoint(1));
                piece2.add(MaskPoint.presetPoint(17));
                piece2.add(new MaskPoint(0.5, 0.20000000298023224, 0.5, -0.5));
                piece2.add(new MaskPoint(1.0, 0.3333333432674408, -1.0, -0.5));
                ArrayList piece3 = ListHelpers.addMaskAndNewList(piece2, null, null, null, masks);
                piece3.add(MaskPoint.presetPoint(2));
                piece3.add(MaskPoint.presetPoint(20));
                piece3.add(new MaskPoint(0.5, 0.800000011920929, 0.5, 0.5));
                piece3.add(new MaskPoint(1.0, 0.6666666865348816, -1.0, 0.5));
                ArrayList piece4 = ListHelpers.addMaskAndNewList(piece3, null, null, null, masks);
                piece4.add(MaskPoint.presetPoint(3));
                piece4.add(MaskPoint.presetPoint(21));
                piece4.add(new MaskPoint(0.5, 0.800000011920929, -0.5, 0.5));
                piece4.add(new MaskPoint(0.0, 0.6666666865348816, 1.0, 0.5));
                ArrayList piece5 = ListHelpers.addMaskAndNewList(piece4, null, null, null, masks);
                piece5.add(new MaskPoint(0.5, 0.20000000298023224, 0.0, 0.5));
                piece5.add(new MaskPoint(1.0, 0.3333333432674408, -1.0, 0.5));
                piece5.add(new MaskPoint(1.0, 0.6666666865348816, -1.0, -0.5));
                piece5.add(new MaskPoint(0.5, 0.800000011920929, 0.0, -0.5));
                piece5.add(new MaskPoint(0.0, 0.6666666865348816, 1.0, -0.5));
                piece5.add(new MaskPoint(0.0, 0.3333333432674408, 1.0, 0.5));
                ListHelpers.addMask(piece5, null, null, null, masks);
                break;
            }
            // Layout 55: two image-only masks, circles sized 1.8 / sqrt2, about 1.273, centred on
            // the frame corners (0, 0) and (1, 1) in createImage's argument order; the
            // nine-argument constructor also receives four zeros.
            case 55: {
                ArrayList<MaskImage> images1 = new ArrayList<>();
                images1.add(new MaskImage(R.drawable.ixtezo_mask_circle, 0.0f, 0.0f, 1.8f / sqrt2, 1.8f / sqrt2,
                        0.0f, 0.0f, 0.0f, 0.0f));
                masks.add(new CollageMask(null, null, images1, null));
                ArrayList<MaskImage> images2 = new ArrayList<>();
                images2.add(new MaskImage(R.drawable.ixtezo_mask_circle, 1.0f, 1.0f, 1.8f / sqrt2, 1.8f / sqrt2,
                        0.0f, 0.0f, 0.0f, 0.0f));
                masks.add(new CollageMask(null, null, images2, null));
                break;
            }
            // Layout 56: four image masks on the boxes (0, 0, 0.66, 0.5), (0.5, 0, 1, 0.5), (0,
            // 0.5, 0.5, 1) and (0.34, 0.5, 1, 1), so each row's two boxes overlap by 0.16 across.
            case 56: {
                ArrayList images1 = new ArrayList<>();
                ArrayList images2 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_sp56_1, 0.0f, 0.0f, 0.66f, 0.5f,
                                images1, null, null, images1, null));
                ArrayList images3 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_sp56_2, 0.5f, 0.0f, 1.0f, 0.5f,
                                images2, null, null, images2, null));
                ArrayList images4 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_sp56_3, 0.0f, 0.5f, 0.5f, 1.0f,
                                images3, null, null, images3, null));
                masks.add(ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_sp56_4, 0.34f, 0.5f, 1.0f, 1.0f,
                        images4, null, null, images4, null));
                break;
            }
            // Layout 57: four quadrant image masks, with sp57_1 on the top-left and bottom-right
            // and sp57_2 on the other two.
            case 57: {
                ArrayList images1 = new ArrayList<>();
                ArrayList images2 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_sp57_1, 0.0f, 0.0f, 0.5f, 0.5f,
                                images1, null, null, images1, null));
                ArrayList images3 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_sp57_2, 0.5f, 0.0f, 1.0f, 0.5f,
                                images2, null, null, images2, null));
                ArrayList images4 = ListHelpers.addAndNewList(masks,
                        ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_sp57_1, 0.5f, 0.5f, 1.0f, 1.0f,
                                images3, null, null, images3, null));
                masks.add(ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_sp57_2, 0.0f, 0.5f, 0.5f, 1.0f,
                        images4, null, null, images4, null));
                break;
            }
            // One image mask on the full frame box, using the circle bitmap.
            case 58: {
                ArrayList images1 = new ArrayList<>();
                masks.add(ListHelpers.addImageAndCreateMask(R.drawable.ixtezo_mask_circle, 0.0f, 0.0f, 1.0f, 1.0f,
                        images1, null, null, images1, null));
                break;
            }
            // Layout 59: one triangle with vertices (0.5, 0.1), (0.1, 0.9) and (0.9, 0.9), each
            // pulled one border width inward on its axes: at 500 × 400 with a width of 10 it
            // becomes (250, 50), (60, 350), (440, 350).
            case 59: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(new MaskPoint(0.5f, 0.1f, 0.0f, 1.0f));
                piece1.add(new MaskPoint(0.1f, 0.9f, 1.0f, -1.0f));
                piece1.add(new MaskPoint(0.9f, 0.9f, -1.0f, -1.0f));
                ListHelpers.addMask(piece1, null, null, null, masks);
                break;
            }
            // Layout 60 is layout 59 upside down: apex at (0.5, 0.9) and base at y 0.1.
            case 60: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(new MaskPoint(0.5f, 0.9f, 0.0f, -1.0f));
                piece1.add(new MaskPoint(0.1f, 0.1f, 1.0f, 1.0f));
                piece1.add(new MaskPoint(0.9f, 0.1f, -1.0f, 1.0f));
                ListHelpers.addMask(piece1, null, null, null, masks);
                break;
            }
            // Layout 61: one diamond through 0.1 and 0.9 on each axis, each corner pulled one
            // border width toward the centre on its own axis.
            case 61: {
                ArrayList<MaskPoint> piece1 = new ArrayList<>();
                piece1.add(new MaskPoint(0.5f, 0.1f, 0.0f, 1.0f));
                piece1.add(new MaskPoint(0.9f, 0.5f, -1.0f, 0.0f));
                piece1.add(new MaskPoint(0.5f, 0.9f, 0.0f, -1.0f));
                piece1.add(new MaskPoint(0.1f, 0.5f, 1.0f, 0.0f));
                ListHelpers.addMask(piece1, null, null, null, masks);
                break;
            }
            // Layout 62: one image mask centred at (0.5, 0.5), 0.783 wide and 0.9 high in
            // createImage's order; layout 63 swaps the two sizes.
            case 62: {
                ArrayList<MaskImage> images1 = new ArrayList<>();
                images1.add(new MaskImage(R.drawable.ixtezo_mask_hexagonal_1, 0.5f, 0.5f, 0.783f, 0.9f, 0));
                masks.add(new CollageMask(null, null, images1, null));
                break;
            }
            case 63: {
                ArrayList<MaskImage> images1 = new ArrayList<>();
                images1.add(new MaskImage(R.drawable.ixtezo_mask_hexagonal_2, 0.5f, 0.5f, 0.9f, 0.783f, 0));
                masks.add(new CollageMask(null, null, images1, null));
                break;
            }
            // Any other index, including negatives, matches no case and leaves masks empty.
            default:
                break;
        }
        // A new list is built on every call, so each caller gets fresh CollageMask objects with
        // their own bounds caches.
        return masks;
    }

    /**
     * Builds a mask image from a left, top, right, bottom box in frame fractions: passes the box's
     * centre and size to MaskImage, then sets per-edge scales of 1 or -1 where the side lies
     * exactly on 0 or 1 and 0.5 or -0.5 elsewhere, the rule createRectPoints uses for points.
     * Example: (0, 0.75, 0.53, 1) gives centre (0.265, 0.875), size (0.53, 0.25) and scales left
     * 1, top 0.5, right -0.5, bottom -1.
     */
    public static MaskImage createImage(int resId, float left, float top, float right, float bottom) {
        MaskImage maskImage = new MaskImage(resId, (right + left) / 2.0f, (bottom + top) / 2.0f, right - left, bottom - top);
        // Only exact float equality counts as touching the border, so a box starting at -0.5 or
        // 0.47 gets the half scale.
        maskImage.leftScale = left == 0.0f ? 1.0f : 0.5f;
        maskImage.topScale = top == 0.0f ? 1.0f : 0.5f;
        maskImage.rightScale = right == 1.0f ? -1.0f : -0.5f;
        maskImage.bottomScale = bottom == 1.0f ? -1.0f : -0.5f;
        return maskImage;
    }

    /**
     * Same placement and scales as createImage, plus mode: draw and computeBounds size a mode-0
     * image from the shorter frame side on both axes and any other mode from width and height
     * separately.
     */
    public static MaskImage createImageWithFlag(int resId, float left, float top, float right, float bottom, int mode) {
        MaskImage maskImage = new MaskImage(resId, (right + left) / 2.0f, (bottom + top) / 2.0f, right - left, bottom - top);
        maskImage.leftScale = left == 0.0f ? 1.0f : 0.5f;
        maskImage.topScale = top == 0.0f ? 1.0f : 0.5f;
        maskImage.rightScale = right == 1.0f ? -1.0f : -0.5f;
        // Written with != and swapped branches, this still yields -1 for a bottom at exactly 1 and
        // -0.5 otherwise, as in createImage.
        maskImage.bottomScale = bottom != 1.0f ? -0.5f : -1.0f;
        maskImage.mode = mode;
        return maskImage;
    }

    /**
     * Corner points of a rectangle; edges on the outer border get a full offset, inner edges half of it.
     */
    public static List<MaskPoint> createRectPoints(float left, float top, float right, float bottom) {
        List<MaskPoint> arrayList = new ArrayList<>();
        // Corners run top-left, top-right, bottom-right, bottom-left. Example: (0, 0, 0.5, 1)
        // gives offsets (1, 1), (-0.5, 1), (-0.5, -1) and (1, -1); in a 500 × 400 frame with a
        // border width of 10, draw places the corners at (10, 10), (245, 10), (245, 390) and (10,
        // 390), and the neighbouring half starting at 0.5 begins at x 255.
        arrayList.add(new MaskPoint((double) left, (double) top, left == 0.0f ? 1.0 : 0.5, top == 0.0f ? 1.0 : 0.5));
        arrayList.add(new MaskPoint((double) right, (double) top, right == 1.0f ? -1.0 : -0.5, top == 0.0f ? 1.0 : 0.5));
        arrayList.add(new MaskPoint((double) right, (double) bottom, right == 1.0f ? -1.0 : -0.5, bottom == 1.0f ? -1.0 : -0.5));
        arrayList.add(new MaskPoint((double) left, (double) bottom, left == 0.0f ? 1.0 : 0.5, bottom == 1.0f ? -1.0 : -0.5));
        return arrayList;
    }

    /**
     * Paints this piece's mask onto canvas with paint. Only the width and height of rectF are
     * read; coordinates are measured from the canvas origin, not from rectF.left and rectF.top.
     * Inset parts are painted first and outset parts erased afterwards, so within one call a hole
     * removes any painted area beneath it.
     */
    public void draw(Canvas canvas, RectF rectF, Paint paint) {
        // The border thickness in pixels. lineThickness 0.02 with a 500 × 400 frame gives f =
        // 10, so offsets of 1 and 0.5 become 10 and 5 pixels.
        float f = EditorHelper.lineThickness * Math.max(rectF.width(), rectF.height());
        // Skipped when the path is null or empty; with a single point the path has no area.
        if (!(this.insetPath == null || this.insetPath.size() <= 0)) {
            Path path = new Path();
            // Each vertex is width × relativeX + f × offsetX across and height × relativeY + f ×
            // offsetY down, computed in double and narrowed to float.
            path.moveTo((float) ((((double) rectF.width()) * this.insetPath.get(0).relativeX) + (((double) f) * this.insetPath.get(0).offsetX)), (float) ((((double) f) * this.insetPath.get(0).offsetY) + (((double) rectF.height()) * this.insetPath.get(0).relativeY)));
            for (int i = 1; i < this.insetPath.size(); i++) {
                path.lineTo((float) ((((double) rectF.width()) * this.insetPath.get(i).relativeX) + (((double) f) * this.insetPath.get(i).offsetX)), (float) ((((double) f) * this.insetPath.get(i).offsetY) + (((double) rectF.height()) * this.insetPath.get(i).relativeY)));
            }
            // The last segment returns to the first vertex, closing the outline before it is
            // drawn.
            path.lineTo((float) ((((double) rectF.width()) * this.insetPath.get(0).relativeX) + (((double) f) * this.insetPath.get(0).offsetX)), (float) ((((double) f) * this.insetPath.get(0).offsetY) + (((double) rectF.height()) * this.insetPath.get(0).relativeY)));
            canvas.drawPath(path, paint);
        }
        // Images are drawn with the caller's paint and transfer mode, on top of the inset path.
        if (this.insetImages != null && this.insetImages.size() > 0) {
            for (MaskImage image : this.insetImages) {
                RectF rect = new RectF();
                // For mode 0 both dimensions use the shorter frame side, so a square bitmap stays
                // square in a non-square frame; any other mode scales width and height separately.
                float width = image.mode == 0 ? Math.min(rectF.width(), rectF.height()) : rectF.width();
                float height = image.mode == 0 ? Math.min(rectF.width(), rectF.height()) : rectF.height();
                // Worked example for the centred circle from createImageWithFlag (centre 0.5, size
                // 0.5, scales 0.5 and -0.5) in the 500 × 400 frame with f = 10: size 200, so left
                // = 250 - 100 + 5 = 155, top = 200 - 100 + 5 = 105, right = 345, bottom = 295.
                rect.left = ((image.centerX * rectF.width()) - ((image.width * width) / 2.0f)) + (image.leftScale * f);
                rect.top = ((image.centerY * rectF.height()) - ((image.height * height) / 2.0f)) + (image.topScale * f);
                rect.right = ((image.centerX * rectF.width()) + ((image.width * width) / 2.0f)) + (image.rightScale * f);
                rect.bottom = ((image.centerY * rectF.height()) + ((image.height * height) / 2.0f)) + (image.bottomScale * f);
                // The whole bitmap is stretched into rect; image.bitmap must be non-null by the
                // time draw runs.
                canvas.drawBitmap(image.bitmap, new Rect(0, 0, image.bitmap.getWidth(), image.bitmap.getHeight()), rect, paint);
            }
            // Only reached when inset images exist; the four strips are each f thick and together
            // frame the whole canvas, erasing whatever was painted there, including the inset
            // path.
            if (f > 0.0f) {
                // Clear a border of the given thickness along all four edges
                Xfermode xfermode = paint.getXfermode();
                // The caller's transfer mode is saved so it can be put back once the strips are
                // erased.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                // Left strip: x from 0 to f over the full height; the next three paths are the
                // top, right and bottom strips.
                Path path2 = new Path();
                path2.moveTo(0.0f, 0.0f);
                path2.lineTo(0.0f, rectF.height());
                path2.lineTo(f, rectF.height());
                path2.lineTo(f, 0.0f);
                path2.lineTo(0.0f, 0.0f);
                canvas.drawPath(path2, paint);
                path2 = new Path();
                path2.moveTo(0.0f, 0.0f);
                path2.lineTo(rectF.width(), 0.0f);
                path2.lineTo(rectF.width(), f);
                path2.lineTo(0.0f, f);
                path2.lineTo(0.0f, 0.0f);
                canvas.drawPath(path2, paint);
                path2 = new Path();
                path2.moveTo(rectF.width(), 0.0f);
                path2.lineTo(rectF.width(), rectF.height());
                path2.lineTo(rectF.width() - f, rectF.height());
                path2.lineTo(rectF.width() - f, 0.0f);
                path2.lineTo(rectF.width(), 0.0f);
                canvas.drawPath(path2, paint);
                path2 = new Path();
                path2.moveTo(0.0f, rectF.height());
                path2.lineTo(rectF.width(), rectF.height());
                path2.lineTo(rectF.width(), rectF.height() - f);
                path2.lineTo(0.0f, rectF.height() - f);
                path2.lineTo(0.0f, rectF.height());
                canvas.drawPath(path2, paint);
                // Restores the caller's transfer mode before the outset step sets DST_OUT again.
                paint.setXfermode(xfermode);
            }
        }
        Xfermode xfermode2 = paint.getXfermode();
        // From here the paint erases: DST_OUT keeps the destination only where the source is
        // transparent, so opaque pixels of the outset path and images clear what was painted. The
        // mode is set even when both outset parts are empty.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        if (!(this.outsetPath == null || this.outsetPath.size() <= 0)) {
            Path path3 = new Path();
            // Offsets are subtracted here, so the hole grows: the centre square from
            // createRectPoints(0.25, 0.25, 0.75, 0.75) in the 500 × 400 frame with f = 10 starts
            // at (125 - 5, 100 - 5) = (120, 95).
            path3.moveTo((float) ((((double) rectF.width()) * this.outsetPath.get(0).relativeX) - (((double) f) * this.outsetPath.get(0).offsetX)), (float) ((((double) rectF.height()) * this.outsetPath.get(0).relativeY) - (((double) f) * this.outsetPath.get(0).offsetY)));
            for (int i2 = 1; i2 < this.outsetPath.size(); i2++) {
                path3.lineTo((float) ((((double) rectF.width()) * this.outsetPath.get(i2).relativeX) - (((double) f) * this.outsetPath.get(i2).offsetX)), (float) ((((double) rectF.height()) * this.outsetPath.get(i2).relativeY) - (((double) f) * this.outsetPath.get(i2).offsetY)));
            }
            path3.lineTo((float) ((((double) rectF.width()) * this.outsetPath.get(0).relativeX) - (((double) f) * this.outsetPath.get(0).offsetX)), (float) ((((double) rectF.height()) * this.outsetPath.get(0).relativeY) - (((double) f) * this.outsetPath.get(0).offsetY)));
            canvas.drawPath(path3, paint);
        }
        // Outset images go through the DST_OUT paint, so each bitmap's opaque pixels become
        // transparent in the result.
        if (this.outsetImages != null && this.outsetImages.size() > 0) {
            for (MaskImage image : this.outsetImages) {
                RectF rect2 = new RectF();
                float width = image.mode == 0 ? Math.min(rectF.width(), rectF.height()) : rectF.width();
                float height = image.mode == 0 ? Math.min(rectF.width(), rectF.height()) : rectF.height();
                // The scales are subtracted, enlarging the box: for the centred circle example
                // above this gives left 145 and right 355 instead of 155 and 345, leaving 10 px
                // between the hole and a painted copy.
                rect2.left = ((image.centerX * rectF.width()) - ((image.width * width) / 2.0f)) - (image.leftScale * f);
                rect2.top = ((image.centerY * rectF.height()) - ((image.height * height) / 2.0f)) - (image.topScale * f);
                rect2.right = ((image.centerX * rectF.width()) + ((image.width * width) / 2.0f)) - (image.rightScale * f);
                rect2.bottom = ((image.centerY * rectF.height()) + ((image.height * height) / 2.0f)) - (image.bottomScale * f);
                canvas.drawBitmap(image.bitmap, new Rect(0, 0, image.bitmap.getWidth(), image.bitmap.getHeight()), rect2, paint);
            }
        }
        // The paint leaves draw with the transfer mode it came in with.
        paint.setXfermode(xfermode2);
    }

    /**
     * Returns the bounding box of the inset path and inset images in a frame
     * EditorHelper.collageWidth wide and EditorHelper.collageHeight high. It uses the same formulas as
     * draw and is clamped to the frame. Outset parts only remove area, so they never widen it. The
     * result is cached on those three EditorHelper values and is the same RectF object each time,
     * so a caller that changes it changes later results.
     */
    public RectF computeBounds() {
        // Exact float and int comparisons; a change in any of the three values triggers a full
        // recompute, while changes to the point or image lists alone do not.
        if (EditorHelper.lineThickness == this.cachedScale && this.cachedWidth == EditorHelper.collageWidth && this.cachedHeight == EditorHelper.collageHeight) {
            return this.bounds;
        }
        // The cache keys are stored before computing, so the next call with matching values
        // returns whatever is computed below.
        this.cachedScale = EditorHelper.lineThickness;
        this.cachedWidth = EditorHelper.collageWidth;
        this.cachedHeight = EditorHelper.collageHeight;
        // Starting from an inverted box, left at the full width and right at 0, lets the first
        // point or image set each side through min and max. With no inset path and no inset
        // images, the box stays inverted and clamping leaves right smaller than left.
        this.bounds.left = (float) EditorHelper.collageWidth;
        this.bounds.right = 0.0f;
        this.bounds.top = (float) EditorHelper.collageHeight;
        this.bounds.bottom = 0.0f;
        // The border width draw derives, but from the stored collage size: lineThickness 0.02 with
        // a 500 × 400 collage gives 10.
        float max = EditorHelper.lineThickness * ((float) Math.max(EditorHelper.collageWidth, EditorHelper.collageHeight));
        float width;
        float height;
        if (!(this.insetPath == null || this.insetPath.size() <= 0)) {
            for (MaskPoint maskPoint : this.insetPath) {
                // Vertices use draw's inset formula, so the box matches the painted polygon's
                // corners.
                width = (float) ((((double) EditorHelper.collageWidth) * maskPoint.relativeX) + (((double) max) * maskPoint.offsetX));
                height = (float) ((((double) max) * maskPoint.offsetY) + (((double) EditorHelper.collageHeight) * maskPoint.relativeY));
                this.bounds.left = Math.min(this.bounds.left, width);
                this.bounds.top = Math.min(this.bounds.top, height);
                this.bounds.right = Math.max(this.bounds.right, width);
                this.bounds.bottom = Math.max(this.bounds.bottom, height);
            }
        }
        if (this.insetImages != null && this.insetImages.size() > 0) {
            for (MaskImage maskImage : this.insetImages) {
                RectF rectF = new RectF();
                // For mode 0 the shorter collage side is used on both axes, matching draw.
                width = maskImage.mode == 0 ? Math.min(EditorHelper.collageWidth, EditorHelper.collageHeight) : (float) EditorHelper.collageWidth;
                height = maskImage.mode == 0 ? Math.min(EditorHelper.collageWidth, EditorHelper.collageHeight) : (float) EditorHelper.collageHeight;
                rectF.left = ((((float) EditorHelper.collageWidth) * maskImage.centerX) - ((maskImage.width * width) / 2.0f)) + (maskImage.leftScale * max);
                rectF.top = ((((float) EditorHelper.collageHeight) * maskImage.centerY) - ((maskImage.height * height) / 2.0f)) + (maskImage.topScale * max);
                rectF.right = ((((float) EditorHelper.collageWidth) * maskImage.centerX) + ((maskImage.width * width) / 2.0f)) + (maskImage.rightScale * max);
                rectF.bottom = ((((float) EditorHelper.collageHeight) * maskImage.centerY) + ((maskImage.height * height) / 2.0f)) + (maskImage.bottomScale * max);
                // Each image box widens the running bounds even where the bitmap itself is
                // transparent.
                this.bounds.left = Math.min(this.bounds.left, rectF.left);
                this.bounds.top = Math.min(this.bounds.top, rectF.top);
                this.bounds.right = Math.max(this.bounds.right, rectF.right);
                this.bounds.bottom = Math.max(this.bounds.bottom, rectF.bottom);
            }
        }
        // Clamps to the frame, so images that extend past the edges, such as circles centred on a
        // corner, are cut at 0 and at the collage width and height.
        this.bounds.left = Math.max(0.0f, this.bounds.left);
        this.bounds.top = Math.max(0.0f, this.bounds.top);
        this.bounds.right = Math.min((float) EditorHelper.collageWidth, this.bounds.right);
        this.bounds.bottom = Math.min((float) EditorHelper.collageHeight, this.bounds.bottom);
        // Returns the shared bounds object, now tied to the three cache keys stored above.
        return this.bounds;
    }
}
