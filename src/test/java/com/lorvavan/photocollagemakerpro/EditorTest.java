/*
 * Drives the collage editor under Robolectric on a fixed 411 x 891 dp xhdpi screen, building it as
 * the main screen's Create does and then reading the editor's static EditorHelper state and the
 * drawn frame. Helpers make clicks, multi-finger touch events and activity results. Checks cover
 * layouts, photo loading, the floating pad and pan and zoom. The static editor field set by open
 * is the handle every helper reads, so open must run first in each case. Touch helpers turn
 * view-local points into window coordinates with win and dispatch through the decor view, so
 * events go through the same hit-testing as real input. The last two cases call applyGridNumber
 * directly to check tile geometry and mask hit-testing.
 */
package com.lorvavan.photocollagemakerpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import app.collage.editor.EditorHelper;
import app.editor.text.CollageLayoutFragment;
import app.sticker.view.CollageMask;
import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_EditingActivity;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import photo.collage.view.complex.ComplexCollageView;
import photo.collage.view.complex.ThinGridView;

/**
 * The collage editor (open, layouts, photos, pan and zoom), each case started as the main screen's
 * Create starts the editor, and the layout rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class EditorTest {
    /**
     * Set by open and read by every helper. It is static so the static helpers can reach it, and
     * each later open replaces it.
     */
    static Ixtezo_EditingActivity editor;
    /**
     * Down time of the gesture in progress. ACTION_DOWN sets it, and every later event of the same
     * gesture reuses it, since all events of one gesture share one down time.
     */
    private static long downTime;

    @Before
    public void setUp() {
        AppState.reset();
    }

    /** The editor as Create starts it (a plain intent to the class), once the 1 s pad timer ran. */
    static Ixtezo_EditingActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ixtezo_EditingActivity.class);
        // setup runs create, start, postCreate, resume and visible, so views are laid out before
        // the helpers measure them.
        editor = Robolectric.buildActivity(Ixtezo_EditingActivity.class, intent).setup().get();
        // 1200 ms is 200 ms past the 1 s pad timer, so its posted work has run before any check.
        ScreenTools.settle(1200);
        return editor;
    }

    static View pad() {
        // The pad's tag holds the index of the cell it was opened for; the cases compare
        // pad().getTag() with cell numbers.
        return editor.findViewById(R.id.linearLayoutMenuPad);
    }

    /** The pad is shown wholly inside the work area, so all its buttons are on screen. */
    static void assertPadInsideWorkArea() {
        View work = editor.findViewById(R.id.relativeLayoutMainWork);
        View p = pad();
        assertEquals(View.VISIBLE, p.getVisibility());
        // getLeft, getTop, getRight and getBottom are relative to the pad's parent, so this check
        // holds only while the pad sits directly in the work area.
        assertTrue(p.getLeft() >= 0 && p.getTop() >= 0 && p.getRight() <= work.getWidth() && p.getBottom() <= work.getHeight());
    }

    static ViewGroup tiles() {
        // Children of this layer are the tiles in cell order, one ImageView per cell, which
        // tile(i) indexes.
        return EditorHelper.frameView.getLayerImages();
    }

    static ImageView tile(int i) {
        return (ImageView) tiles().getChildAt(i);
    }

    static Bitmap shown(int i) {
        // Assumes the tile's drawable is a BitmapDrawable. Callers compare the result by identity
        // with assertSame or read its centre pixel.
        return ((BitmapDrawable) tile(i).getDrawable()).getBitmap();
    }

    /** A one-colour PNG written in the test, as a gallery or camera would hand it over. */
    static Uri photo(int color) throws IOException {
        Bitmap bm = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bm.eraseColor(color);
        // nanoTime in the file name keeps each call's file distinct, so two photos in one case
        // never overwrite each other and their URIs differ.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + System.nanoTime() + ".png");
        return Uri.fromFile(ScreenTools.writePng(bm, f));
    }

    /** Taps the editing bar item with the given icon. */
    static void bar(int icon) throws InterruptedException {
        ViewGroup items = editor.findViewById(R.id.llEditingBarScrollable);
        // Items are matched by a tag holding the icon's resource id as an Integer. Every matching
        // item is clicked, and if the icon is absent nothing is clicked and no error is raised.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (Integer.valueOf(icon).equals(items.getChildAt(i).getTag())) items.getChildAt(i).performClick();
        }
        ScreenTools.settle(200);
    }

    /** Taps adapter position p of a panel's list (scrolled to it first); child null taps the item itself. */
    static void tapItem(int listId, int p, Integer child) throws InterruptedException {
        RecyclerView list = editor.findViewById(listId);
        // Scrolling first lets the holder for p be bound. Without it,
        // findViewHolderForAdapterPosition can return null for an off-screen position, and the
        // next line would throw NullPointerException.
        list.scrollToPosition(p);
        ScreenTools.settle(100);
        View item = list.findViewHolderForAdapterPosition(p).itemView;
        (child == null ? item : item.findViewById(child)).performClick();
        ScreenTools.settle(200);
    }

    static void chooseLayout(int grid) throws InterruptedException {
        bar(R.drawable.ixtezo_ic_grid_button);
        assertTrue(EditorHelper.currentFragment instanceof CollageLayoutFragment);
        // Grid numbers from 256 up are fancy layouts listed from adapter position 60. Fancy 257
        // maps to 257 - 256 + 60 = 61, while a plain grid below 256 uses its own number as its
        // position.
        tapItem(R.id.grid_recycler, grid < 256 ? grid : grid - 256 + 60, null);
        ScreenTools.settle(200);
    }

    /** Window coordinates of point (x, y) of view v, its scale and rotation included. */
    static float[] win(View v, float x, float y) {
        float[] p = {x, y};
        // The view's own matrix (scale, rotation, translation) takes the point into parent space.
        // The view's left and top and the parent's window location are then added. For an unscaled
        // tile at left 16 in a parent at window x 0, local x 0 becomes window x 16.
        v.getMatrix().mapPoints(p);
        int[] loc = new int[2];
        ((View) v.getParent()).getLocationInWindow(loc);
        return new float[] {p[0] + v.getLeft() + loc[0], p[1] + v.getTop() + loc[1]};
    }

    /** One touch event through the window's view tree; xy holds window x, y of each finger. */
    static void touch(int action, float... xy) {
        // Two floats per finger: an xy of length 4 gives pointers with ids 0 and 1, in that order.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Only DOWN restarts the gesture clock. Any other action reuses the downTime of the last
        // DOWN.
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, n, props, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        // Dispatching at the decor view sends the event down the whole tree, so the view under the
        // point receives it, as it would with real input.
        editor.getWindow().getDecorView().dispatchTouchEvent(e);
        // obtain takes the event from a pool; recycle hands it back once dispatch has returned.
        e.recycle();
        // Advancing the main looper 50 ms runs what the event posted and moves the clock, so the
        // next event gets a later event time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void tap(float[] p) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(MotionEvent.ACTION_UP, p[0], p[1]);
        // Waits 400 ms so that work the tap posts, such as showing the pad, has run before the
        // caller checks it.
        ScreenTools.settle(400);
    }

    static void tapTile(int i) throws InterruptedException {
        tap(win(tile(i), tile(i).getWidth() / 2f, tile(i).getHeight() / 2f));
    }

    /** Pad → Gallery, answered with uri (null: no data) for the cell the pad was opened for. */
    static void pickFromGallery(int cell, Uri uri) throws InterruptedException {
        editor.findViewById(R.id.ibPickPopupGallery).performClick();
        // The pad starts the pick for a result. Its request code is 0x1000 plus the cell index, so
        // cell 1 uses 0x1001, and that code carries the answer back to the right cell.
        ShadowActivity.IntentForResult req = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, req.intent.getAction());
        assertEquals(0x1000 + cell, req.requestCode);
        // Delivers RESULT_OK with uri as the data. With a null uri the result carries an intent
        // with no data.
        shadowOf(editor).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Loading finishes later, so this waits until the editor records the URI for the cell. A
        // null pick records no URI, so there is nothing to wait for.
        if (uri != null) ScreenTools.idleUntil(() -> uri.equals(EditorHelper.pageUris[cell]));
    }

    /** The collage as drawn on screen. */
    static Bitmap frame() {
        return drawn(EditorHelper.frameView);
    }

    static Bitmap drawn(View f) {
        // Renders the view at its laid-out size. createBitmap throws IllegalArgumentException if
        // the view has not been measured and its width or height is 0.
        Bitmap bm = Bitmap.createBitmap(f.getWidth(), f.getHeight(), Bitmap.Config.ARGB_8888);
        f.draw(new Canvas(bm));
        return bm;
    }

    static int center(Bitmap bm) {
        // Integer halves: for a 120 x 80 photo this reads pixel (60, 40).
        return bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2);
    }

    static float[] values(ImageView v) {
        float[] m = new float[9];
        // The nine values come in Matrix order, so Matrix.MSCALE_X and MTRANS_X can index them.
        v.getImageMatrix().getValues(m);
        return m;
    }

    @Test
    public void opensWithGridZeroBarAndPickPad() throws Exception {
        // onStart hides the pad; the 1 s timer opens it again for the empty cell
        open();
        // Grid 0 is a plain grid with a single cell.
        assertTrue(EditorHelper.frameView instanceof ThinGridView);
        assertEquals(0, EditorHelper.gridNumber);
        assertEquals(1, tiles().getChildCount());
        // square canvas min(height 5/8, width) on a 822 x 1782 px screen
        assertEquals(822, EditorHelper.frameView.getWidth());
        assertEquals(822, EditorHelper.frameView.getHeight());
        // The editing bar opens with eight items.
        assertEquals(8, ((ViewGroup) editor.findViewById(R.id.llEditingBarScrollable)).getChildCount());
        assertPadInsideWorkArea();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.linearLayoutMenuPadPick).getVisibility());
        // Tag 0: the pad was opened by the timer for the only cell, cell 0.
        assertEquals(0, pad().getTag());
    }

    @Test
    public void layoutsRebuildTheFrameAndKeepPhotosByCell() throws Exception {
        open();
        Uri red = photo(Color.RED);
        pickFromGallery(0, red);
        // Kept so the identity checks below prove that layout changes reuse this bitmap rather
        // than loading the photo again.
        Bitmap first = EditorHelper.pageBitmaps[0];

        // Plain grid 9 has four cells. The photo stays in cell 0, and each empty cell shows the
        // shared background bitmap.
        chooseLayout(9);
        assertTrue(EditorHelper.frameView instanceof ThinGridView);
        assertEquals(4, tiles().getChildCount());
        assertSame(first, shown(0));
        assertSame(EditorHelper.backgroundBitmap, shown(1));
        // Choosing a layout closes the layout panel, so no fragment remains current.
        assertNull(EditorHelper.currentFragment);

        // Fancy layout 1 is built as a ComplexCollageView with one tile per mask returned by
        // CollageMask.createMasks(1).
        chooseLayout(256 + 1);
        assertTrue(EditorHelper.frameView instanceof ComplexCollageView);
        assertEquals(257, EditorHelper.gridNumber);
        assertEquals(CollageMask.createMasks(1).size(), tiles().getChildCount());
        assertSame(first, shown(0));
        assertSame(EditorHelper.backgroundBitmap, shown(1));
    }

    @Test
    public void galleryAndCameraPhotosFillTheirCells() throws Exception {
        open();
        chooseLayout(1);
        // Grid 1 has two cells. Tapping the empty cell 1 opens the pick pad tagged 1.
        tapTile(1);
        assertPadInsideWorkArea();
        assertEquals(1, pad().getTag());
        Uri red = photo(Color.RED);
        pickFromGallery(1, red);
        ScreenTools.settle(100);
        View t = tile(1);
        Bitmap drawn = frame();
        // Red one pixel inside the top-left corner and two pixels inside the bottom-right one
        // means the photo fills the cell edge to edge. getRight and getBottom are exclusive
        // bounds.
        assertEquals(Color.RED, drawn.getPixel(t.getLeft() + 1, t.getTop() + 1));
        assertEquals(Color.RED, drawn.getPixel(t.getRight() - 2, t.getBottom() - 2));
        // The stored bitmap is scaled to a height of canvasSize (822 here), not the source's 80
        // px.
        assertEquals(EditorHelper.canvasSize, EditorHelper.pageBitmaps[1].getHeight());
        assertSame(EditorHelper.backgroundBitmap, shown(0));

        tapTile(0);
        // A filled cell would open the edit pad, but cell 0 is still empty, so the camera button
        // of the pick pad is shown.
        editor.findViewById(R.id.ibPopupTakePicture).performClick();
        ShadowActivity.IntentForResult req = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, req.intent.getAction());
        // The camera request code is 0x2000 for cell 0. The photo goes to the EXTRA_OUTPUT URI the
        // editor chose, so the result below carries no data.
        assertEquals(0x2000, req.requestCode);
        Uri out = req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(photo(Color.BLUE).getPath());
        // The content resolver returns the blue PNG's bytes whenever the editor opens the output
        // URI.
        shadowOf(editor.getContentResolver()).registerInputStreamSupplier(out, () -> {
            try {
                return new java.io.FileInputStream(shot);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        shadowOf(editor).receiveResult(req.intent, Activity.RESULT_OK, null);
        ScreenTools.idleUntil(() -> EditorHelper.pageBitmaps[0] != null);
        // The camera path records the output URI itself as the cell's source.
        assertEquals(out, EditorHelper.pageUris[0]);
        assertEquals(Color.BLUE, center(shown(0)));
    }

    @Test
    public void padForTheRightAndBottomCellsIsPinnedInsideTheWorkArea() throws Exception {
        open();
        // In layout 7, cell 2 lies toward the right or bottom of the frame, where a pad opened at
        // the tap point could overflow.
        chooseLayout(7);
        tapTile(2);
        assertPadInsideWorkArea();
        // a tap near the frame's bottom edge pins the pad to the work area's bottom
        chooseLayout(8);
        // 4 px above the bottom of tile 2, next to the frame's lower edge.
        tap(win(tile(2), tile(2).getWidth() / 2f, tile(2).getHeight() - 4));
        assertEquals(2, pad().getTag());
        // The pad is pinned with its bottom exactly on the work area's bottom.
        assertEquals(editor.findViewById(R.id.relativeLayoutMainWork).getHeight(), pad().getBottom());
        assertPadInsideWorkArea();
    }

    @Test
    public void aPickWithoutAnImageShowsTheError() throws Exception {
        open();
        pickFromGallery(0, null);
        // With no data in the result, the editor shows this toast and leaves the cell empty.
        assertEquals("Select image error, please check your SD card and try again!", ShadowToast.getTextOfLatestToast());
        assertNull(EditorHelper.pageBitmaps[0]);
    }

    @Test
    public void editPadChangesAndDeletesAPhoto() throws Exception {
        open();
        pickFromGallery(0, photo(Color.RED));
        tapTile(0);
        // A filled cell opens the edit variant of the pad instead of the pick one.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.linearLayoutMenuPadEdit).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.linearLayoutMenuPadPick).getVisibility());

        editor.findViewById(R.id.ibEditPopupChange).performClick();
        // Change swaps in the pick pad for the same cell, so the next gallery answer replaces the
        // photo.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.linearLayoutMenuPadPick).getVisibility());
        assertEquals(0, pad().getTag());
        Uri green = photo(Color.GREEN);
        pickFromGallery(0, green);
        // The new photo decodes later, so this waits for green at the tile centre.
        ScreenTools.idleUntil(() -> center(shown(0)) == Color.GREEN);
        assertEquals(Color.GREEN, center(shown(0)));

        tapTile(0);
        editor.findViewById(R.id.ibEditPopupDelete).performClick();
        // Delete puts the background bitmap back and clears both the stored bitmap and the URI of
        // the cell.
        assertSame(EditorHelper.backgroundBitmap, shown(0));
        assertNull(EditorHelper.pageBitmaps[0]);
        assertNull(EditorHelper.pageUris[0]);
    }

    /** Fingers down at at[0] - 40 and at[0] + 40 move to at[0] + first and at[0] + second, then lift, the second first. */
    private static void pinch(float[] at, float first, float second) {
        // Pointer index 1 is shifted into the action's index bits, so POINTER_DOWN and POINTER_UP
        // refer to the second finger.
        int pointer1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(MotionEvent.ACTION_DOWN, at[0] - 40, at[1]);
        touch(MotionEvent.ACTION_POINTER_DOWN | pointer1, at[0] - 40, at[1], at[0] + 40, at[1]);
        // Both fingers move in one event. The gap of 80 between them becomes second - first; with
        // -80 and 80 that is 160, a ratio of 2.
        touch(MotionEvent.ACTION_MOVE, at[0] + first, at[1], at[0] + second, at[1]);
        touch(MotionEvent.ACTION_POINTER_UP | pointer1, at[0] + first, at[1], at[0] + second, at[1]);
        // By then only the first finger is down, so UP carries one pointer.
        touch(MotionEvent.ACTION_UP, at[0] + first, at[1]);
    }

    /**
     * Drags, then pinches the photo of cell 0 at window point at: the image moves, then doubles in
     * scale about the fingers' midpoint. A pinch with the first finger held still opens no pad.
     */
    private void panAndZoom(float[] at) throws InterruptedException {
        ImageView v = tile(0);
        float[] m0 = values(v);
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(MotionEvent.ACTION_MOVE, at[0] + 40, at[1] + 30);
        touch(MotionEvent.ACTION_UP, at[0] + 40, at[1] + 30);
        float[] m1 = values(v);
        // A one-finger drag of (40, 30) must move the image translation by exactly that amount,
        // within half a pixel.
        assertEquals(m0[Matrix.MTRANS_X] + 40, m1[Matrix.MTRANS_X], 0.5f);
        assertEquals(m0[Matrix.MTRANS_Y] + 30, m1[Matrix.MTRANS_Y], 0.5f);
        // Maps the window point back to image space before the pinch. Mapping it forward again
        // afterwards shows whether the same image point is still under the fingers' midpoint.
        Matrix toImage = new Matrix();
        v.getImageMatrix().invert(toImage);
        float[] origin = win(v, 0, 0);
        float[] under = {at[0] - origin[0], at[1] - origin[1]};
        toImage.mapPoints(under);

        pinch(at, -80, 80);
        // The gap grows from 80 to 160, so MSCALE_X doubles from its value after the drag.
        assertEquals(2 * m1[Matrix.MSCALE_X], values(v)[Matrix.MSCALE_X], 0.01f);
        v.getImageMatrix().mapPoints(under);
        assertEquals(at[0] - origin[0], under[0], 1f);
        assertEquals(at[1] - origin[1], under[1], 1f);

        // The first finger stays at -40 while the second goes from +40 to +120. The gap again
        // grows from 80 to 160, so the scale reaches 4 times m1.
        pinch(at, -40, 120);
        ScreenTools.settle(400);
        assertEquals(4 * m1[Matrix.MSCALE_X], values(v)[Matrix.MSCALE_X], 0.01f);
        // Even after the 400 ms wait, no pad was opened by the gesture.
        assertEquals(View.GONE, pad().getVisibility());
    }

    @Test
    public void photosPanAndZoomInPlainAndFancyCells() throws Exception {
        open();
        pickFromGallery(0, photo(Color.RED));
        ScreenTools.settle(200);
        panAndZoom(win(tile(0), tile(0).getWidth() / 2f, tile(0).getHeight() / 2f));

        chooseLayout(256 + 1);
        ScreenTools.settle(200);
        // Fancy layout 1: cell 0 is the top triangle.
        View frame = EditorHelper.frameView;
        // Mid-width at 0.2 of the height lies inside that triangle.
        panAndZoom(win(frame, frame.getWidth() / 2f, frame.getHeight() * 0.2f));
    }

    /** Tile i's left, top, right, bottom in the frame after the editor applied grid number n. */
    private static int[][] tileRects(int n) throws InterruptedException {
        // Applies the layout directly, without going through the layout panel.
        editor.applyGridNumber(n);
        ScreenTools.settle(100);
        int[][] r = new int[tiles().getChildCount()][];
        for (int i = 0; i < r.length; i++) {
            View t = tile(i);
            r[i] = new int[] {t.getLeft(), t.getTop(), t.getRight(), t.getBottom()};
        }
        return r;
    }

    @Test
    public void plainPresetsPlaceTilesBetweenGuidelinesWithEqualGaps() throws Exception {
        open();
        // canvas 822, border 0.02: 16.44 px at the frame edge, half of it on each side of a guideline
        assertEquals(822, EditorHelper.canvasSize);
        assertArrayEquals(new int[][] {{16, 16, 806, 806}}, tileRects(0));
        assertArrayEquals(new int[][] {{16, 16, 403, 806}, {419, 16, 806, 806}}, tileRects(1));
        // 28: three columns in a band four 5 % steps below the top and above the bottom
        assertArrayEquals(new int[][] {{16, 181, 266, 641}, {282, 181, 540, 641}, {556, 181, 806, 641}}, tileRects(28));
        // 62 is a 3 x 3 grid on the same third guidelines, with tiles in row-major order.
        int[][] last = tileRects(62);
        assertEquals(9, last.length);
        int[] starts = {16, 282, 556};
        int[] ends = {266, 540, 806};
        for (int i = 0; i < 9; i++) {
            // i % 3 picks the column and i / 3 the row, so tile 4 is {282, 282, 540, 540}.
            assertArrayEquals(new int[] {starts[i % 3], starts[i / 3], ends[i % 3], ends[i / 3]}, last[i]);
        }
    }

    @Test
    public void fancyCellsAreFoundByTheirMaskAtAnyRatio() throws Exception {
        open();
        editor.applyGridNumber(256 + 1);
        ScreenTools.settle(100);
        // Fancy layout 1 has three cells.
        assertEquals(3, tiles().getChildCount());
        for (int[] size : new int[][] {{822, 822}, {822, 411}}) {
            // The same fractional points must hit the same cells at a square and at a 2:1 frame
            // size, so hit-testing has to follow the size passed to setTileSize.
            EditorHelper.frameView.setTileSize(size[0], size[1]);
            int w = size[0];
            int h = size[1];
            // (w/2, h/5) lies in the top cell, (w/5, 4h/5) in the lower-left one and (4w/5, 4h/5)
            // in the lower-right one.
            assertEquals(0, EditorHelper.frameView.findPressedIndex(new Point(w / 2, h / 5)));
            assertEquals(1, EditorHelper.frameView.findPressedIndex(new Point(w / 5, h * 4 / 5)));
            assertEquals(2, EditorHelper.frameView.findPressedIndex(new Point(w * 4 / 5, h * 4 / 5)));
            // inside the border at the frame edge, and past the frame
            assertEquals(-1, EditorHelper.frameView.findPressedIndex(new Point(2, 2)));
            assertEquals(-1, EditorHelper.frameView.findPressedIndex(new Point(w + 5, h / 2)));
        }
    }
}
