/*
 * Static slot sharing one Bitmap across the whole process.
 */
package app.collage.editor;

import android.graphics.Bitmap;

public class LogoHolder {
    public static Bitmap bitmap;
}
