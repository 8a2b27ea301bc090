/*
 * Static helpers with no shared state: float scaling, integer hash arithmetic, string assembly,
 * reading binder proxies from a Parcel, building a pre-configured HTTP client and forwarding
 * errors. Each method stands alone, with no required call order, and returns its result directly
 * or writes into an object the caller passes in. Hashes combine values with plain int arithmetic,
 * so overflow silently wraps.
 */
package app.helpers;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Pair;
import android.util.SparseArray;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.media2.IMediaController2;
import androidx.media2.MediaSession2;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.zzajj;
import com.google.android.gms.internal.zzeyf;
import com.google.android.gms.internal.zzeyl;
import com.loopj.android.http.AsyncHttpClient;


import rx.plugins.RxJavaPlugins;

public class AppHelpers {
    /**
     * Shifts value so origin becomes zero, scales it, then moves it to offset; for example value
     * 5, origin 2, scale 3 and offset 1 give (3 * 3) + 1 = 10.
     */
    public static float scaleOffset(float value, float origin, float scale, float offset) {
        return ((value - origin) * scale) + offset;
    }

    /**
     * Only first goes through zzeyf.zzkb; second and third are added unchanged, and the int sum
     * wraps on overflow.
     */
    public static int combineHash(int first, int second, int third) {
        return zzeyf.zzkb(first) + second + third;
    }

    /**
     * Counts UTF-16 units of the current text, so a character outside the Basic Multilingual Plane
     * counts as two.
     */
    public static int textLength(EditText editText) {
        return editText.getText().toString().length();
    }

    /**
     * Uses the fully qualified class name's String hash, so the result is the same across runs for
     * the same name; with seed 0 and multiplier 1 it equals that name hash.
     */
    public static int classNameHash(Class cls, int seed, int multiplier) {
        return (cls.getName().hashCode() + seed) * multiplier;
    }

    /**
     * Unlike classNameHash and arrayHash, multiplier is added here rather than multiplied; a null
     * integer may fail inside zzeyf.zzaa.
     */
    public static int boxedHash(Integer integer, int seed, int multiplier) {
        return zzeyf.zzaa(seed, integer) + multiplier;
    }

    /**
     * longValue() unboxes, so a null longValue throws NullPointerException before any hashing.
     */
    public static int longHash(Long longValue, int seed, int multiplier) {
        return zzeyf.zzc(seed, longValue.longValue()) + multiplier;
    }

    public static int arrayHash(int[] values, int seed, int multiplier) {
        return (zzeyl.hashCode(values) + seed) * multiplier;
    }

    /**
     * Passes message and throwable to zzajj.zzc, then returns a new RemoteException that carries
     * neither, so the caller must throw it.
     */
    public static RemoteException wrapRemoteError(String message, Throwable throwable) {
        zzajj.zzc(message, throwable);
        return new RemoteException();
    }

    public static IMediaController2 readController(Parcel parcel, String token) {
        // Throws SecurityException when the parcel's interface token differs from token, and it
        // must run before the binder read so the read position lines up.
        parcel.enforceInterface(token);
        return IMediaController2.Stub.asInterface(parcel.readStrongBinder());
    }

    public static IObjectWrapper readObjectWrapper(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.zza.zzao(parcel.readStrongBinder());
        // The parcel is recycled after the read, so the caller must not touch it again.
        parcel.recycle();
        return wrapper;
    }

    public static AsyncHttpClient createClient(boolean enableLogs, int httpPort, int httpsPort, int timeout) {
        // Builds the client with httpPort and httpsPort as the ports for the HTTP and HTTPS
        // schemes, then applies timeout.
        AsyncHttpClient client = new AsyncHttpClient(false, httpPort, httpsPort);
        client.setTimeout(timeout);
        return client;
    }

    /**
     * capacity only sizes the builder at the start and it grows as needed, so it never changes the
     * result; for example (8, "id=", 42) gives "id=42".
     */
    public static String buildWithInt(int capacity, String prefix, int value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static String buildTwo(int capacity, String first, String second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    public static String buildThree(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    public static String buildFour(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString();
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        // String concatenation uses the fragment's toString, and a null fragment or string appears
        // as "null".
        return prefix + fragment + suffix;
    }

    public static String concatStrings(String first, String second) {
        return first + second;
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    public static String concat4(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    /**
     * Appends into the caller's builder, so the returned string also holds whatever it already
     * contained, and the builder keeps the new text.
     */
    public static String appendIntAndString(StringBuilder builder, int number, String text) {
        builder.append(number);
        builder.append(text);
        return builder.toString();
    }

    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendThree(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    public static StringBuilder startBuilder(String value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder startBuilderMixed(String first, int middle, String last) {
        return new StringBuilder().append(first).append(middle).append(last);
    }

    public static void describeController(String prefix, MediaSession2.ControllerInfo info) {
        String details = prefix + info;
    }

    /**
     * value is the key, and put replaces any earlier pair stored under the same key.
     */
    public static void putPair(String first, String second, SparseArray target, int value) {
        target.put(value, new Pair(first, second));
    }

    public static void reportError(Throwable throwable) {
        // Sends the throwable to the error handler registered globally with RxJavaPlugins.
        RxJavaPlugins.getInstance().getErrorHandler().handleError(throwable);
    }

    public static boolean isBandwidthQuality(ConnectionClassManager manager, String quality) {
        // Compares the quality's string form case-sensitively, so quality must match its spelling
        // exactly.
        return manager.getCurrentBandwidthQuality().toString().equals(quality);
    }

    public static StringBuilder newBuilder5(int capacity, String first, String second, String third, String fourth) {
        // Returns the builder itself so the caller can keep appending.
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    public static StringBuilder newBuilder2(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static void logIntString(int capacity, String prefix, int value) {
        new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static void logTwoStrings(int capacity, String first, String second) {
        new StringBuilder(capacity).append(first).append(second).toString();
    }

    public static void logStringInt(String prefix, int value) {
        String details = prefix + value;
    }

    public static int lengthPlus(String value, int addend) {
        // A null value resolves to String.valueOf(Object) and becomes "null", so (null, 1) returns
        // 5, as does ("abc", 2).
        return String.valueOf(value).length() + addend;
    }

    public static void logConcat(String first, String second) {
        String details = first + second;
    }
}
