package app.common;

import android.util.Log;

public class Checks {
    private static final String TAG = "Checks";

    public static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /**
     * Throws a NullPointerException carrying the message when the value is null.
     */
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
