package app.layout.constraint;

import android.graphics.Point;

/**
 * Receives what a collage photo reports: a tap on a tile, which asks for the pad, and a drag of
 * the photo, which asks for the plain editing page.
 */
public interface CollagePopListener {
    void onPopupRequested(Point point, boolean isTileFilled, int tileIndex);

    void onMainPageRequested();
}
