package app.layout.constraint;

/**
 * A corner of a mask outline: a fraction of the frame size plus an offset counted in border
 * thicknesses.
 */
public class MaskPoint {
    public double relativeX;
    public double relativeY;
    public double offsetX;
    public double offsetY;

    public MaskPoint(double relativeX, double relativeY, double offsetX, double offsetY) {
        this.relativeX = relativeX;
        this.relativeY = relativeY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    private static final double S = Math.sqrt(2.0d) / 2.0d;
    private static final double K = 1.0d + S;

    /**
     * Rows of relativeX, relativeY, offsetX, offsetY. 0-3 are the frame corners; 4-6, 7-9, 10-12
     * and 13-15 the corners and centre of the top, right, bottom and left diagonal triangles;
     * 16-23 the edge midpoints on either side of a split; 24-27 the centre corners of the four
     * pinwheel pieces.
     */
    private static final double[][] PRESETS = {
            {0, 0, 1, 1}, {1, 0, -1, 1}, {1, 1, -1, -1}, {0, 1, 1, -1},
            {0, 0, K, 1}, {1, 0, -K, 1}, {.5, .5, 0, -S},
            {1, 0, -1, K}, {1, 1, -1, -K}, {.5, .5, S, 0},
            {1, 1, -K, -1}, {0, 1, K, -1}, {.5, .5, 0, S},
            {0, 0, 1, K}, {0, 1, 1, -K}, {.5, .5, -S, 0},
            {.5, 0, -.5, 1}, {.5, 0, .5, 1}, {1, .5, -1, -.5}, {1, .5, -1, .5},
            {.5, 1, .5, -1}, {.5, 1, -.5, -1}, {0, .5, 1, .5}, {0, .5, 1, -.5},
            {.5, .5, -.6499, -.2785}, {.5, .5, .2785, -.6499}, {.5, .5, .6499, .2785}, {.5, .5, -.2785, .6499}
    };

    public static MaskPoint presetPoint(int n) {
        double[] p = PRESETS[n];
        return new MaskPoint(p[0], p[1], p[2], p[3]);
    }

    public static MaskPoint create(int n) {
        return presetPoint(n);
    }
}
