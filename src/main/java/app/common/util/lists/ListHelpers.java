/*
 * Static helpers that bundle short call sequences used elsewhere: adding entries to caller-owned
 * lists and building CollageMask objects from four list parts, unwrapping a binder from a Parcel,
 * wrapping errors, joining strings and ints, and linear scale-and-offset arithmetic. The class
 * holds no state, so each method stands alone. Lists and StringBuilders passed in are changed in
 * place, and any later use of them sees the added entries.
 */
package app.common.util.lists;

import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.common.Checks;
import app.data.ErrorFactory;
import app.layout.constraint.ConstraintBox;
import app.layout.constraint.Guideline;
import app.layout.constraint.MaskPoint;
import app.sticker.view.CollageMask;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzelx;
import com.inmobi.media.fd;
import com.inmobi.media.fz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

public class ListHelpers {

    /**
     * Appends three MaskPoint entries to target in the order first, second, third. It then builds
     * the mask from part1 to part4 only; target is not handed to the mask.
     */
    public static CollageMask addPresetsAndCreateMask(int first, ArrayList target, int second, int third, ArrayList part1, List part2, List part3, List part4) {
        target.add(MaskPoint.create(first));
        target.add(MaskPoint.create(second));
        target.add(MaskPoint.create(third));
        return new CollageMask(part1, part2, part3, part4);
    }

    /**
     * Adds one image entry, built from the index and the four floats, to target before the mask is
     * built from the four parts.
     */
    public static CollageMask addImageAndCreateMask(int index, float value1, float value2, float value3, float value4, ArrayList target, List part1, List part2, ArrayList part3, List part4) {
        target.add(CollageMask.createImage(index, value1, value2, value3, value4));
        return new CollageMask(part1, part2, part3, part4);
    }

    /**
     * Turns the strong binder read from the parcel into an IObjectWrapper. The parcel is recycled
     * afterwards, so the caller must not read from it again.
     */
    public static IObjectWrapper readWrapper(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    /**
     * Logs the message and cause, then returns a new RemoteException with neither. The caller has
     * to throw it, because this method does not.
     */
    public static RemoteException logRemoteException(String message, Throwable error) {
        Checks.logError(message, error);
        return new RemoteException();
    }

    /**
     * Returns a fresh empty list, so the caller can start a new batch after handing over the mask.
     * The old target still holds the mask.
     */
    public static ArrayList addAndNewList(ArrayList target, CollageMask mask) {
        target.add(mask);
        return new ArrayList();
    }

    /**
     * Wraps the four parts in a new mask, appends it to target and gives back an empty list for
     * the next batch.
     */
    public static ArrayList addMaskAndNewList(ArrayList part1, List part2, List part3, List part4, ArrayList target) {
        target.add(new CollageMask(part1, part2, part3, part4));
        return new ArrayList();
    }

    public static HashMap singletonMap(String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    /**
     * Wraps the exception in fz and passes it to the callback's a method; the JSON overload below
     * does the same.
     */
    public static void reportException(Exception exception, fd callback) {
        callback.a(new fz(exception));
    }

    public static void reportJsonException(JSONException exception, fd callback) {
        callback.a(new fz(exception));
    }

    /**
     * Only key and value are checked for null. The stored entry is mapKey mapped to mapValue,
     * which are separate arguments.
     */
    public static void putChecked(String key, String keyName, zzelx value, String valueName, LinkedHashMap map, String mapKey, zzelx mapValue) {
        Checks.checkNotNull(key, keyName);
        Checks.checkNotNull(value, valueName);
        map.put(mapKey, mapValue);
    }

    public static void addFloatEntry(int first, int second, float value, ArrayList target) {
        target.add(new Guideline(first, second, value));
    }

    public static void addIntEntry(int first, int second, int third, int fourth, ArrayList target) {
        target.add(new ConstraintBox(first, second, third, fourth));
    }

    /**
     * Appends in argument order, so 3, "x", 4 and ")" add "3x4)".
     */
    public static void appendFour(StringBuilder builder, int first, String separator, int second, String suffix) {
        builder.append(first);
        builder.append(separator);
        builder.append(second);
        builder.append(suffix);
    }

    /**
     * The tag goes first to Log.w. A message of "size=" with value 5 logs "size=5".
     */
    public static void logWarning(String message, int value, String tag) {
        Log.w(tag, message + value);
    }

    public static void addMask(ArrayList part1, List part2, List part3, List part4, ArrayList target) {
        target.add(new CollageMask(part1, part2, part3, part4));
    }

    /**
     * Keeps whatever the builder already holds as a prefix, then adds the class name and suffix.
     * The exception is returned, not thrown.
     */
    public static RuntimeException buildExceptionWithClassName(Object object, StringBuilder builder, String suffix, ErrorFactory.Kind kind) {
        builder.append(object.getClass().getName());
        builder.append(suffix);
        return ErrorFactory.create(kind, builder.toString());
    }

    /**
     * Capacity only presizes the builder and does not limit the result's length.
     */
    public static String concatIntStringInt(int capacity, String prefix, int value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static String concatFiveParts(int capacity, String prefix, int first, String separator, int second) {
        return new StringBuilder(capacity).append(prefix).append(first).append(separator).append(second).toString();
    }

    /**
     * Shifts by origin before scaling. For example, value 5, origin 1, scale 2 and offset 3 give
     * (5-1)*2+3 = 11.
     */
    public static float scaleAndOffset(float value, float origin, float scale, float offset) {
        return (value - origin) * scale + offset;
    }

    /**
     * Multiplies before dividing, so truncation happens once: 7*3/2+1 = 21/2+1 = 11. A large
     * value*numerator can overflow int, and a zero denominator throws ArithmeticException.
     */
    public static int scaleAndOffsetInt(int value, int numerator, int denominator, int offset) {
        return value * numerator / denominator + offset;
    }

    public static String concatThreeParts(int capacity, String first, String second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    public static String concatFourParts(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    public static String concatFiveStrings(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString();
    }

    /**
     * Each part uses its toString, so a missing adapter or layout manager appears as "null". The
     * builder keeps the appended text.
     */
    public static String describeView(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:"
                + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return builder.toString();
    }

    public static String concatStringInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatStringLong(String prefix, long value) {
        return prefix + value;
    }

    public static String concatStringUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatStrings(String first, String second) {
        return first + second;
    }

    public static String concatThreeStrings(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * String.valueOf turns a null text into "null", which counts as 4. For example, "abc" with 2
     * gives 5.
     */
    public static int sumLengthAndInt(String text, int extra) {
        return String.valueOf(text).length() + extra;
    }

    /**
     * The builder is mutated as well as converted, so later appends keep building on this text.
     */
    public static String appendIntAndString(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * Adds the parser's position description, followed by the suffix, to the caller's builder.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Returns the builder instead of a string, so the caller can keep appending.
     */
    public static StringBuilder startBuilderFour(int capacity, String first, String second, String third, String fourth) {
        StringBuilder builder = new StringBuilder(capacity);
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        return builder;
    }

    public static StringBuilder startBuilder(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * With "a", 1 and "b", the builder holds "a1b".
     */
    public static StringBuilder startBuilderWithInt(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder startBuilderWithIntPair(String prefix, int first, String separator, int second, String suffix) {
        return new StringBuilder().append(prefix).append(first).append(separator).append(second).append(suffix);
    }

    public static StringBuilder startBuilderTwo(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder startBuilderThree(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }
}
