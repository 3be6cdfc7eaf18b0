/*
 * Drives the collage editor in a Robolectric sandbox and checks what each editing panel does to
 * the shared EditorHelper state and to the pixels of the rendered frame. Every test starts from a
 * reset AppState and a freshly opened editor. Panels open through bar with the drawable of their
 * button, and the helpers imported from EditorTest pick photos, tap tiles and list items, and send
 * touches. The sticker and text tests read placed stickers back from the editing container. The
 * last test checks filter pixel rules on tiny bitmaps built by image, with filters looked up by
 * their display name.
 */
package com.lorvavan.photocollagemakerpro;

import static com.lorvavan.photocollagemakerpro.EditorTest.bar;
import static com.lorvavan.photocollagemakerpro.EditorTest.center;
import static com.lorvavan.photocollagemakerpro.EditorTest.chooseLayout;
import static com.lorvavan.photocollagemakerpro.EditorTest.frame;
import static com.lorvavan.photocollagemakerpro.EditorTest.open;
import static com.lorvavan.photocollagemakerpro.EditorTest.photo;
import static com.lorvavan.photocollagemakerpro.EditorTest.pickFromGallery;
import static com.lorvavan.photocollagemakerpro.EditorTest.shown;
import static com.lorvavan.photocollagemakerpro.EditorTest.tapItem;
import static com.lorvavan.photocollagemakerpro.EditorTest.tapTile;
import static com.lorvavan.photocollagemakerpro.EditorTest.tile;
import static com.lorvavan.photocollagemakerpro.EditorTest.touch;
import static com.lorvavan.photocollagemakerpro.EditorTest.win;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import app.collage.editor.EditorHelper;
import app.collage.editor.LogoHolder;
import app.editor.text.StickerFragment;
import app.editor.text.StyleFragment;
import app.editor.text.TextEditorFragment;
import app.filter.FilterItem;
import app.filter.core.BitmapFilter;
import app.filter.core.effects.StackBlurEffect;
import app.filter.ui.FiltersFragment;
import app.sticker.view.StickerView;
import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_EditingActivity;
import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_PreviewActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Collage editor panels (style, stickers, text, effects, frames), save and back, plus the filter rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class EditorPanelsTest {
    /**
     * The activity opened afresh for each test; the tests look up its views by id.
     */
    private Ixtezo_EditingActivity editor;

    @Before
    public void setUp() throws Exception {
        // Must run before open, so the editor starts from default statics rather than from
        // whatever an earlier test left in EditorHelper.
        AppState.reset();
        editor = open();
    }

    /**
     * Only direct children of the editing container are counted, in child order, so get(0) is the
     * first sticker placed; nested views are not searched.
     */
    private static List<StickerView> stickers() {
        List<StickerView> out = new ArrayList<>();
        ViewGroup c = EditorHelper.editingContainer;
        for (int i = 0; i < c.getChildCount(); i++) {
            if (c.getChildAt(i) instanceof StickerView) out.add((StickerView) c.getChildAt(i));
        }
        return out;
    }

    /**
     * True when red, green and blue are equal; the tests use this to tell a grayscale pixel from a
     * coloured one.
     */
    private static boolean gray(int c) {
        return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
    }

    @Test
    public void stylePanelSetsBorderCornerShadowBackgroundAndRatio() throws Exception {
        // A red photo in tile 0 gives the pixel probes below a known colour to look for.
        pickFromGallery(0, photo(Color.RED));
        bar(R.drawable.ixtezo_ic_editing_button);
        StyleFragment style = (StyleFragment) EditorHelper.currentFragment;
        assertEquals(View.VISIBLE, style.shapeLayout.getVisibility());
        // Full border thickness moves the tile's left edge in to 82 px; settle runs before tile
        // positions and pixels are read.
        style.borderSeekBar.setProgress(100);
        ScreenTools.settle(100);
        assertEquals(82, tile(0).getLeft());
        // Two pixels inside the tile's top-left corner: red while the corners are square, then
        // background white once the full corner radius rounds that spot away.
        int corner = tile(0).getLeft() + 2;
        assertEquals(Color.RED, frame().getPixel(corner, corner));
        style.cornerSeekBar.setProgress(100);
        ScreenTools.settle(100);
        assertEquals(Color.WHITE, frame().getPixel(corner, corner));
        // A point in the gap left of the tile; it stays white until the shadow, blurred behind the
        // tiles, spreads into the gap.
        int beside = tile(0).getLeft() - 4;
        assertEquals(Color.WHITE, frame().getPixel(beside, 411));
        style.shadowSeekBar.setProgress(100);
        ScreenTools.settle(100);
        assertNotEquals(Color.WHITE, frame().getPixel(beside, 411));

        bar(R.drawable.ixtezo_ic_background_button);
        style = (StyleFragment) EditorHelper.currentFragment;
        assertEquals(View.VISIBLE, style.bgLayout.getVisibility());
        // Palette entry 7 becomes the background colour, checked at (2, 2) in the border area
        // outside every tile.
        style.colorSeekBar.setProgress(7);
        ScreenTools.settle(100);
        assertEquals(EditorHelper.colorPalette[7], frame().getPixel(2, 2));
        ((ViewGroup) editor.findViewById(R.id.linearLayoutStyleBgButtons)).getChildAt(3).performClick();
        ScreenTools.settle(100);
        assertEquals(3, EditorHelper.backgroundImageIndex);
        assertNotEquals(EditorHelper.colorPalette[7], frame().getPixel(2, 2));

        bar(R.drawable.ixtezo_ic_ratio_button);
        style = (StyleFragment) EditorHelper.currentFragment;
        assertEquals(View.VISIBLE, style.ratioLayout.getVisibility());
        // The frame is 411 dp at xhdpi, which is 822 px wide. Ratio button 1 keeps that width and
        // sets a height of 548 px, a 3:2 frame, and the editing container takes the same height.
        style.ratioButtons.get(1).performClick();
        ScreenTools.settle(100);
        assertEquals(822, EditorHelper.frameView.getWidth());
        assertEquals(548, EditorHelper.frameView.getHeight());
        assertEquals(548, EditorHelper.editingContainer.getHeight());
        // Only the pressed ratio button stays selected.
        for (int i = 0; i < style.ratioButtons.size(); i++) {
            assertEquals(i == 1, style.ratioButtons.get(i).isSelected());
        }
    }

    @Test
    public void stickersArePlacedFadedMovedTurnedAndDeleted() throws Exception {
        bar(R.drawable.ixtezo_ic_sticker_button);
        StickerFragment panel = (StickerFragment) EditorHelper.currentFragment;
        RecyclerView groups = editor.findViewById(R.id.rvStrickerGroups);
        // One sticker group per folder under images/stickers. This count holds only because
        // AssetDirShadow lists subfolders rather than their files.
        assertEquals(editor.getAssets().list("images/stickers").length, groups.getAdapter().getItemCount());
        // Opacity set before any sticker exists is applied to the next one placed: 128 gives
        // 128/255.
        panel.opacityBar.setProgress(128);
        tapItem(R.id.rvStrickerGroups, 1, R.id.ibFrameIcon);
        RecyclerView inGroup = editor.findViewById(R.id.rvGroupStickers);
        assertEquals(editor.getAssets().list("images/stickers/1").length, inGroup.getAdapter().getItemCount());
        tapItem(R.id.rvGroupStickers, 2, R.id.ibFrameIcon);
        assertEquals(1, stickers().size());
        StickerView s = stickers().get(0);
        assertEquals(128 / 255f, s.getMyAlpha(), 1e-6);
        // Moving the bar afterwards restyles the sticker already placed: 51/255 is exactly 0.2.
        panel.opacityBar.setProgress(51);
        assertEquals(0.2f, s.getMyAlpha(), 1e-6);

        // Lets the sticker take its laid-out size and position before touch points are worked out
        // from it.
        ScreenTools.settle(200);
        float x = s.getX();
        float y = s.getY();
        // Down, move and up at the sticker's centre drag it by the same 60 and 40 px, within 1 px.
        float[] body = win(s, s.getWidth() / 2f, s.getHeight() / 2f);
        touch(MotionEvent.ACTION_DOWN, body[0], body[1]);
        touch(MotionEvent.ACTION_MOVE, body[0] + 60, body[1] + 40);
        touch(MotionEvent.ACTION_UP, body[0] + 60, body[1] + 40);
        assertEquals(x + 60, s.getX(), 1f);
        assertEquals(y + 40, s.getY(), 1f);

        // Dragging the point 10 px inside the bottom-right corner inwards both shrinks the sticker
        // below half scale and turns it.
        float[] handle = win(s, s.getWidth() - 10, s.getHeight() - 10);
        touch(MotionEvent.ACTION_DOWN, handle[0], handle[1]);
        touch(MotionEvent.ACTION_MOVE, handle[0] - 60, handle[1] - 20);
        touch(MotionEvent.ACTION_UP, handle[0] - 60, handle[1] - 20);
        assertTrue(s.getScaleX() < 0.5f);
        assertNotEquals(0f, s.getRotation(), 0.5f);

        // A tap 10 px inside the top-left corner hits the delete control and removes the sticker
        // from the container.
        float[] delete = win(s, 10, 10);
        touch(MotionEvent.ACTION_DOWN, delete[0], delete[1]);
        touch(MotionEvent.ACTION_UP, delete[0], delete[1]);
        assertTrue(stickers().isEmpty());
    }

    @Test
    public void textIsStyledPlacedOnBackAndReopenedByDoubleTap() throws Exception {
        bar(R.drawable.ixtezo_ic_text_button);
        TextEditorFragment text = (TextEditorFragment) EditorHelper.currentFragment;
        // Typing updates the preview sticker, which sits inside the panel's own layout until the
        // panel closes.
        text.editText.setText("Zebra");
        StickerView preview = text.stickerView;
        assertSame(text.relativeLayoutMainText, preview.getParent());
        assertEquals("Zebra", preview.getText());
        text.imageButtonTextFontContainer.performClick();
        assertEquals(View.VISIBLE, text.linearLayoutTextFont.getVisibility());
        ScreenTools.settle(100);
        // The font buttons sit in the first page of the font pager, which exists only after the
        // settle above.
        Button font = text.viewPagerTextFont.getChildAt(0).findViewById(R.id.buttonFont2);
        font.performClick();
        assertEquals(2, preview.getFontNum());
        // the button's label names the font file it applies
        assertTrue(EditorHelper.fontFiles[2].startsWith(font.getText() + "."));
        // Palette indexes 7 and 5 set the text and shadow colours. Colour opacity 50 gives text
        // alpha 0.5, and shadow offset progress 0 gives shadow size 1. Background button 3 with
        // opacity 25 gives background 3 at alpha 0.25.
        text.imageButtonTextColorContainer.performClick();
        text.seekBarTextColor.setProgress(7);
        text.seekBarTextColorOpacity.setProgress(50);
        text.imageButtonTextShadowContainer.performClick();
        text.seekBarTextShadowColor.setProgress(5);
        text.seekBarTextShadowOffset.setProgress(0);
        text.imageButtonTextBgContainer.performClick();
        text.linearLayoutTextBgButtons.getChildAt(3).performClick();
        text.seekBarTextBgOpacity.setProgress(25);
        assertEquals(EditorHelper.colorPalette[7], preview.getTextColor());
        assertEquals(0.5f, preview.getTextAlpha(), 1e-6);
        assertEquals(EditorHelper.colorPalette[5], preview.getShadowColor());
        assertEquals(1f, preview.getShadowSize(), 1e-6);
        assertEquals(3, preview.getTextBackground());
        assertEquals(0.25f, preview.getMyAlpha(), 1e-6);

        // Back closes the panel and moves the same preview view into the editing container, not a
        // copy of it.
        editor.onBackPressed();
        assertNull(EditorHelper.currentFragment);
        assertEquals(1, stickers().size());
        StickerView placed = stickers().get(0);
        assertSame(preview, placed);

        ScreenTools.settle(200);
        assertTextInside(placed);
        // Two taps at the same point make a double tap, which reopens the text panel filled with
        // the sticker's text and font.
        float[] p = win(placed, placed.getWidth() / 2f, placed.getHeight() / 2f);
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(MotionEvent.ACTION_UP, p[0], p[1]);
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(MotionEvent.ACTION_UP, p[0], p[1]);
        assertTrue(EditorHelper.currentFragment instanceof TextEditorFragment);
        text = (TextEditorFragment) EditorHelper.currentFragment;
        assertEquals("Zebra", text.editText.getText().toString());
        assertEquals(2, text.stickerView.getFontNum());
        // A longer text must still fit: after back, the sticker is sized so the text stays inside
        // it and inside the collage.
        text.editText.setText("Zebra 42 and friends");
        editor.onBackPressed();
        assertEquals(1, stickers().size());
        assertEquals("Zebra 42 and friends", stickers().get(0).getText());
        ScreenTools.settle(200);
        assertTextInside(stickers().get(0));
        // Shadow size 1 draws the shadow 8 px up and left of the text.
        int[] shadow = ink(stickers().get(0), 1, 0);
        // Text alone, with no shadow: its top-left ink corner is the reference the shadow's corner
        // is compared with.
        int[] ink = ink(stickers().get(0), 0, 1);
        assertEquals(ink[0] - 8, shadow[0], 1);
        assertEquals(ink[1] - 8, shadow[1], 1);
    }

    /** Left and top of the pixels where s, drawn with this shadow size and text alpha, differs from s with neither. */
    private static int[] ink(StickerView s, float shadowSize, float textAlpha) {
        // Draws a baseline with no shadow and transparent text, so only the pixels added by the
        // given settings differ from it.
        s.setShadowSize(0);
        s.setTextAlpha(0);
        Bitmap none = EditorTest.drawn(s);
        s.setShadowSize(shadowSize);
        s.setTextAlpha(textAlpha);
        Bitmap drawn = EditorTest.drawn(s);
        // Starts past the bitmap so that any differing pixel lowers it. Left and top are each
        // minimised on their own, so they may come from different pixels.
        int[] corner = {drawn.getWidth(), drawn.getHeight()};
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                if (drawn.getPixel(x, y) != none.getPixel(x, y)) {
                    corner[0] = Math.min(corner[0], x);
                    corner[1] = Math.min(corner[1], y);
                }
            }
        }
        // Fails when no pixel differed, instead of returning the bitmap size as a corner.
        assertTrue(corner[0] < drawn.getWidth());
        return corner;
    }

    /** The text, drawn at the size the sticker gives it, lies inside the sticker, and the sticker inside the collage. */
    private static void assertTextInside(StickerView s) {
        Paint paint = new Paint();
        paint.setTypeface(s.typeface);
        // The text size is 0.6 of the height left after padding on both sides; measureText at that
        // size must not exceed the sticker's width.
        paint.setTextSize((s.getHeight() - 2 * s.padding) * 0.6f);
        assertTrue(paint.measureText(s.getText()) <= s.getWidth());
        View c = EditorHelper.editingContainer;
        // The container matches the frame's width, so staying inside the container means staying
        // inside the collage.
        assertEquals(EditorHelper.frameView.getWidth(), c.getWidth());
        assertTrue(s.getLeft() >= 0 && s.getTop() >= 0 && s.getRight() <= c.getWidth() && s.getBottom() <= c.getHeight());
    }

    @Test
    public void emptyTextPlacesNoStickerAndTheTextBarPlacesTypedText() throws Exception {
        // Closing an empty text panel with back places nothing.
        bar(R.drawable.ixtezo_ic_text_button);
        editor.onBackPressed();
        assertNull(EditorHelper.currentFragment);
        assertTrue(stickers().isEmpty());

        bar(R.drawable.ixtezo_ic_text_button);
        ((TextEditorFragment) EditorHelper.currentFragment).editText.setText("Zebra");
        // Tapping the text button while its panel is open places the typed text and clears the
        // field for the next one.
        bar(R.drawable.ixtezo_ic_text_button);
        assertEquals(1, stickers().size());
        assertEquals("Zebra", stickers().get(0).getText());
        assertEquals("", ((TextEditorFragment) EditorHelper.currentFragment).editText.getText().toString());
    }

    @Test
    public void effectsShowSeventeenThumbnailsAndFilterEveryPhoto() throws Exception {
        // Layout 1 with tile 0 filled leaves tile 1 empty for the pick made later.
        chooseLayout(1);
        tapTile(0);
        pickFromGallery(0, photo(0xFFC83C1E));
        bar(R.drawable.ixtezo_ic_effect_button);
        FiltersFragment effects = (FiltersFragment) EditorHelper.currentFragment;
        // The thumbnails are built in the background; this waits until all 17 exist before the
        // list and the images are read.
        ScreenTools.idleUntil(() -> effects.getThumbnails().size() == 17);
        RecyclerView list = editor.findViewById(R.id.rvFiltersList);
        assertEquals(17, list.getAdapter().getItemCount());
        int size = (int) editor.getResources().getDimension(R.dimen.thumbnail_size);
        // Each thumbnail must equal its filter applied to the preview drawable, scaled without
        // smoothing to the thumbnail size.
        Bitmap thumb = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(editor.getResources(), R.drawable.ixtezo_effect_preview), size, size, false);
        for (FilterItem item : effects.getThumbnails()) {
            assertTrue(item.getName(), item.getImage().sameAs(item.getFilter().process(thumb)));
        }
        // The first thumbnail equals the plain scaled preview, so its filter leaves pixels
        // unchanged.
        assertTrue(effects.getThumbnails().get(0).getImage().sameAs(thumb));

        FilterItem bw = effects.getThumbnails().get(3);
        assertEquals("Black & White", bw.getName());
        tapItem(R.id.rvFiltersList, 3, R.id.ivThumbnail);
        // Tapping item 3 makes that filter instance itself the current one.
        assertSame(bw.getFilter(), EditorHelper.currentFilter);
        // The tile shows a grey filtered copy, while pageBitmaps keeps the unfiltered photo.
        ScreenTools.idleUntil(() -> gray(center(shown(0))));
        assertTrue(gray(center(shown(0))));
        assertFalse(gray(center(EditorHelper.pageBitmaps[0])));

        editor.onBackPressed();
        ScreenTools.settle(100);
        tapTile(1);
        // The filter stays current after the panel closes, so a photo picked later is also shown
        // grey.
        pickFromGallery(1, photo(0xFF1E3CC8));
        assertTrue(gray(center(shown(1))));
        assertFalse(gray(center(EditorHelper.pageBitmaps[1])));
    }

    @Test
    public void aDeletedPhotoStaysDeletedWhenAnEffectIsApplied() throws Exception {
        pickFromGallery(0, photo(Color.RED));
        tapTile(0);
        // Deleting clears the tile's URI, so the reload the effect triggers skips it and the tile
        // keeps the background bitmap.
        editor.findViewById(R.id.ibEditPopupDelete).performClick();
        bar(R.drawable.ixtezo_ic_effect_button);
        // The list's adapter is set asynchronously, and tapping an item needs it in place.
        ScreenTools.idleUntil(() -> ((RecyclerView) editor.findViewById(R.id.rvFiltersList)).getAdapter() != null);
        tapItem(R.id.rvFiltersList, 3, R.id.ivThumbnail);
        ScreenTools.settle(1000);
        assertSame(EditorHelper.backgroundBitmap, shown(0));
    }

    @Test
    public void framesComeFromAssetsOverlayTheCollageAndNoneClearsIt() throws Exception {
        bar(R.drawable.ixtezo_ic_frame_button);
        String[] groups = editor.getAssets().list("images/frames");
        assertEquals(groups.length, ((RecyclerView) editor.findViewById(R.id.rvFrameGroups)).getAdapter().getItemCount());
        tapItem(R.id.rvFrameGroups, 1, R.id.vClickable);
        String group = "images/frames/" + groups[1];
        String[] frames = editor.getAssets().list(group);
        // There is one more item than files, because the first entry is the no-frame choice; that
        // is why item 2 is frames[1].
        assertEquals(frames.length + 1, ((RecyclerView) editor.findViewById(R.id.rvGroupFrames)).getAdapter().getItemCount());
        // Pixel (1, 1) lies in the border area that a frame overlay covers; its colour without a
        // frame is the reference.
        int plain = frame().getPixel(1, 1);

        tapItem(R.id.rvGroupFrames, 2, R.id.ibFrameIcon);
        assertEquals(group + "/" + frames[1], EditorHelper.currentFrame);
        assertNotNull(EditorHelper.frameView.getLayerBorder().getBackground());
        assertNotEquals(plain, frame().getPixel(1, 1));

        // Item 0 removes the overlay and brings back the original pixel.
        tapItem(R.id.rvGroupFrames, 0, R.id.ibFrameIcon);
        assertNull(EditorHelper.frameView.getLayerBorder().getBackground());
        assertEquals(plain, frame().getPixel(1, 1));
    }

    @Test
    public void saveOpensThePreviewWithTheCapturedCollage() throws Exception {
        pickFromGallery(0, photo(Color.RED));
        // Save captures the collage into LogoHolder.bitmap at canvasSize width and starts the
        // preview activity.
        editor.findViewById(R.id.btnSave).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(Ixtezo_PreviewActivity.class.getName(), next.getComponent().getClassName());
        Bitmap shot = LogoHolder.bitmap;
        assertEquals(EditorHelper.canvasSize, shot.getWidth());
        assertEquals(Color.RED, center(shot));
        // The preview built from that intent shows the very same bitmap and does not finish
        // itself.
        Ixtezo_PreviewActivity preview = Robolectric.buildActivity(Ixtezo_PreviewActivity.class, next).setup().get();
        ImageView shown = preview.findViewById(R.id.previewImg);
        assertSame(shot, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        assertFalse(preview.isFinishing());
    }

    @Test
    public void backClosesPadThenPanelThenLeavesAtOnceWithoutPhotos() throws Exception {
        // The menu pad starts open, and each back press closes one layer: the pad, then the panel,
        // then the activity.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.linearLayoutMenuPad).getVisibility());
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.linearLayoutMenuPad).getVisibility());
        bar(R.drawable.ixtezo_ic_editing_button);
        editor.onBackPressed();
        assertNull(EditorHelper.currentFragment);
        assertEquals(View.GONE, editor.findViewById(R.id.fragment_container).getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        // With no photo picked, leaving needs no confirmation dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backWithPhotosAsksThenResetsAndFinishes() throws Exception {
        pickFromGallery(0, photo(Color.RED));
        editor.onBackPressed();
        // With a photo, back shows a dialog, and the activity stays open until it is confirmed.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertFalse(editor.isFinishing());
        // Confirming clears page 0's URI and bitmap and puts the background bitmap back in the
        // tile before finishing.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenTools.settle(100);
        assertTrue(editor.isFinishing());
        assertNull(EditorHelper.pageUris[0]);
        assertNull(EditorHelper.pageBitmaps[0]);
        assertSame(EditorHelper.backgroundBitmap, shown(0));
    }

    /** A 5 x 5 image of one colour, or black with a white dot at (x, y). */
    private static Bitmap image(int color, int x, int y) {
        // Callers pass x = -1 for a plain image. Otherwise the image gets one white pixel on the
        // given colour, which the blur checks use.
        Bitmap bm = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        bm.eraseColor(color);
        if (x >= 0) bm.setPixel(x, y, Color.WHITE);
        return bm;
    }

    private static BitmapFilter named(String name) {
        // Builds a new fragment only to read its filter list; an unknown name fails with that name
        // in the error.
        for (FilterItem item : new FiltersFragment().getFilterItems()) {
            if (item.getName().equals(name)) return item.getFilter();
        }
        throw new AssertionError(name);
    }

    @Test
    public void filterEffectsFollowTheirPixelRules() {
        // Tone curve ("Darken"): through its knots, flat past the last one, never falling.
        BitmapFilter darken = named("Darken");
        assertEquals(Color.rgb(32, 212, 255), darken.transform(image(Color.rgb(42, 206, 250), -1, 0)).getPixel(0, 0));
        int last = -1;
        // Passes greys 0, 5, ..., 250 through the curve; each red output must be at least the one
        // before it.
        for (int v = 0; v < 256; v += 5) {
            int out = Color.red(darken.transform(image(Color.rgb(v, v, v), -1, 0)).getPixel(0, 0));
            assertTrue(out >= last);
            last = out;
        }
        // Grayscale ("Black & White"): every channel becomes the luma; alpha stays.
        assertEquals(Color.argb(128, 98, 98, 98),
                named("Black & White").transform(image(Color.argb(128, 200, 60, 30), -1, 0)).getPixel(2, 2));
        // Contrast ("Pale", 0.5): halfway towards the middle grey.
        assertEquals(Color.rgb(164, 94, 79), named("Pale").transform(image(Color.rgb(200, 60, 30), -1, 0)).getPixel(2, 2));
        // Stack blur, radius 1: tent weights 1-2-1 along rows, then columns; edges repeat.
        BitmapFilter blur = new BitmapFilter();
        blur.getEffects().add(new StackBlurEffect(1));
        // White dot at (2, 2): the row pass gives 127.5 at the dot and 63.75 beside it. The column
        // pass then gives 63.75 at the dot, which rounds to 64, 31.9 one step away (32), and 15.9
        // diagonally (16).
        Bitmap dot = blur.transform(image(Color.BLACK, 2, 2));
        assertEquals(64, Color.red(dot.getPixel(2, 2)));
        assertEquals(32, Color.green(dot.getPixel(1, 2)));
        assertEquals(32, Color.blue(dot.getPixel(2, 3)));
        assertEquals(16, Color.red(dot.getPixel(3, 3)));
        // Pixels two or more steps from the dot stay black.
        assertEquals(Color.BLACK, dot.getPixel(0, 0));
        // Dot at (0, 0) with the edge repeated: the row pass gives (255 + 2·255 + 0) / 4 = 191.25
        // there. The column pass gives (191.25 + 2·191.25 + 0) / 4 = 143.4, which rounds to 143.
        assertEquals(143, Color.red(blur.transform(image(Color.BLACK, 0, 0)).getPixel(0, 0)));
    }
}
