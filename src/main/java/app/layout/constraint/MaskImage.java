package app.layout.constraint;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.collage.editor.EditorHelper;

import java.util.HashMap;

/**
 * A drawable shape placed in a mask by its centre and size, as fractions of the frame. The scales
 * move each edge by that many border thicknesses.
 */
public class MaskImage {
    private static final HashMap<Integer, Bitmap> cache = new HashMap<>();

    public float centerX, centerY, width, height;
    public float leftScale, topScale, rightScale, bottomScale;
    /**
     * 0 sizes the image by the shorter frame side; any other value stretches it to the frame.
     */
    public int mode = 1;
    public Bitmap bitmap;

    public MaskImage(int resId, float centerX, float centerY, float width, float height) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
        this.height = height;
        this.bitmap = load(resId);
    }

    public MaskImage(int resId, float centerX, float centerY, float width, float height, int mode) {
        this(resId, centerX, centerY, width, height);
        this.mode = mode;
    }

    public MaskImage(int resId, float centerX, float centerY, float width, float height,
                     float leftScale, float topScale, float rightScale, float bottomScale) {
        this(resId, centerX, centerY, width, height);
        this.leftScale = leftScale;
        this.topScale = topScale;
        this.rightScale = rightScale;
        this.bottomScale = bottomScale;
    }

    /**
     * Masks are rebuilt on every layout change and touch test, so each drawable is decoded once.
     */
    private static Bitmap load(int resId) {
        Bitmap bitmap = cache.get(resId);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeResource(EditorHelper.editingActivity.getResources(), resId, options);
            cache.put(resId, bitmap);
        }
        return bitmap;
    }
}
