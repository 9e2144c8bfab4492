/*
 * Static helpers for the app's UI and networking code. They cover ElevationDrawable elevation
 * updates, JSON-encoded values in App.instance.prefs, theme attribute lookups, color and animation
 * math, UTC day calendars, executors, and error dialogs and toasts. The theme lookups go through
 * resolveThemeValue, which returns null for an unresolved attribute so each caller picks a default
 * or throws. The calendar helpers build on each other: utcCalendarCopy underlies utcCalendar and
 * normalizeCalendarDay, which startOfUtcDay and todayCalendar use. saveObjectToPreferences writes
 * Gson JSON under a key that getPreference and getPreferenceOrDefault read back.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.ColorUtils;

import app.concurrent.NamedThreadFactory;
import app.ui.drawable.BehaviorStrategy;
import app.ui.drawable.DefaultBehavior;
import app.ui.drawable.ElevationDrawable;
import app.ui.drawable.ExtendedBehavior;
import app.ui.elevation.ElevationOverlay;

import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.firebase.components.Component;
import com.google.firebase.crashlytics.internal.common.ExecutorUtils;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;

import fingerprint.GsonUtils;

import auth.NetworkStateCallback;

import okhttp3.HttpUrl;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.KotlinVersion;

import net.drarimex.vote.App;
import net.drarimex.vote.R;

public final class UiUtils {

    /**
     * Acts only when the background is an ElevationDrawable. updateShape runs only when the stored
     * elevation actually changes, so repeated calls with the same value do no work.
     */
    public static void setDrawableElevation(View view, float elevation) {
        Drawable background = view.getBackground();
        if (background instanceof ElevationDrawable) {
            ElevationDrawable elevationDrawable = (ElevationDrawable) background;
            ElevationDrawable.State state = elevationDrawable.state;
            if (state.elevation != elevation) {
                state.elevation = elevation;
                elevationDrawable.updateShape();
            }
        }
    }

    /**
     * Acts only when the drawable has an enabled overlay. It sums the elevation of each View
     * ancestor, stopping at the first parent that is not a View, and stores the sum as
     * compatElevation. For example, parents at 4 and 2 give 6.0, and an unchanged sum skips
     * updateShape.
     */
    public static void updateCompatElevation(View view, ElevationDrawable elevationDrawable) {
        boolean overlayEnabled;
        ElevationOverlay elevationOverlay = elevationDrawable.state.overlay;
        if (elevationOverlay == null || !elevationOverlay.enabled) {
            overlayEnabled = false;
        } else {
            overlayEnabled = true;
        }
        if (overlayEnabled) {
            float parentElevation = 0.0f;
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                View parentView = (View) parent;
                parentElevation += parentView.getElevation();
            }
            ElevationDrawable.State state = elevationDrawable.state;
            if (state.compatElevation != parentElevation) {
                state.compatElevation = parentElevation;
                elevationDrawable.updateShape();
            }
        }
    }

    /**
     * A null value is stored as the JSON form of JsonNull and the key is kept. Other values are
     * serialized with their runtime class, not the static type T. IOException from the writer is
     * rethrown as the unchecked JsonIOException, and apply() commits asynchronously.
     */
    public static <T> void saveObjectToPreferences(String key, T value) {
        SharedPreferences.Editor edit = App.instance.prefs.edit();
        Gson gson = GsonUtils.getGson();
        String json;
        if (value == null) {
            JsonNull jsonNull = JsonNull.INSTANCE;
            StringWriter stringWriter = new StringWriter();
            try {
                gson.toJson(jsonNull, gson.newJsonWriter(stringWriter));
                json = stringWriter.toString();
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
        } else {
            Class<?> cls = value.getClass();
            StringWriter stringWriter = new StringWriter();
            try {
                gson.toJson(value, cls, gson.newJsonWriter(stringWriter));
                json = stringWriter.toString();
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
        }
        edit.putString(key, json);
        edit.apply();
    }

    public static ExecutorService newNamedExecutor(String name) {
        // One named thread; every call registers one more JVM shutdown hook that waits up to
        // 2 seconds for this executor.
        return ExecutorUtils.buildSingleThreadExecutorService(name);
    }

    /**
     * Reads the cached connected flag from NetworkStateCallback.instance. When that flag is false
     * it also shows the connection-error dialog, so a caller only needs to stop on false.
     */
    public static boolean checkConnection(Context context) {
        if (NetworkStateCallback.instance.connected) {
            return true;
        }
        showConnectionError(context);
        return false;
    }

    public static Component<?> buildRegistration(String name, String version) {
        return LibraryVersionComponent.create(name, version);
    }

    /**
     * Only type 1 gives ExtendedBehavior. Type 0 and every other value fall back to
     * DefaultBehavior.
     */
    public static BehaviorStrategy createBehavior(int type) {
        if (type != 0) {
            if (type != 1) {
                return new DefaultBehavior();
            }
            return new ExtendedBehavior();
        }
        return new DefaultBehavior();
    }

    /**
     * The OK button has a null listener, so pressing it only dismisses the dialog.
     * setCancelable(true) also allows dismissal by back press or an outside touch.
     */
    public static void showErrorDialog(Context context, int titleRes, int messageRes) {
        String title = context.getString(titleRes);
        String message = context.getString(messageRes);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, null);
        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * If the theme lacks attr, requireThemeColor throws, and its message names the view's
     * canonical class.
     */
    public static int resolveThemeColor(View view, int attr) {
        return requireThemeColor(view.getContext(), attr, view.getClass().getCanonicalName());
    }

    /**
     * First tries the referenced resource id through context.getColorStateList. It falls back to
     * the typed array's own conversion when there is no value, when the resource id is 0, or when
     * that lookup returns null.
     */
    public static ColorStateList getColorStateListOrDefault(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = context.getColorStateList(resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * Same fallback order as getColorStateListOrDefault, ending with tintTypedArray.getColorStateList(index).
     */
    public static ColorStateList getToolbarColorStateList(Context context, TintTypedArray tintTypedArray, int index) {
        if (tintTypedArray.hasValue(index)) {
            int resourceId = tintTypedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = context.getColorStateList(resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return tintTypedArray.getColorStateList(index);
    }

    /**
     * Reads from the same preferences that saveObjectToPreferences writes. For Boolean or boolean,
     * a value that parses to null becomes FALSE; for String, an empty string; for other types, null.
     */
    public static <T> T getPreference(String key, Class<T> cls) {
        String json = App.instance.prefs.getString(key, "");
        // result starts as the per-type fallback. It is replaced only when parsing yields a
        // non-null value, except for booleans, which always end up non-null.
        Object result = cls == String.class ? "" : null;
        T value = GsonUtils.fromJson(json, cls);
        if (cls == Boolean.class || cls == Boolean.TYPE) {
            if (value == null) {
                value = (T) Boolean.FALSE;
            }
            result = value;
        } else if (value != null) {
            result = value;
        }
        return (T) result;
    }

    public static <T> T getPreferenceOrDefault(String key, Object defaultValue, Class<T> cls) {
        // Unlike getPreference, a missing key hands null to GsonUtils.fromJson. A null result
        // becomes FALSE for Boolean types even when defaultValue says otherwise, and becomes the
        // unchecked-cast defaultValue for any other type.
        T value = GsonUtils.fromJson(App.instance.prefs.getString(key, null), cls);
        if (cls == Boolean.class || cls == Boolean.TYPE) {
            if (value == null) {
                value = (T) Boolean.FALSE;
            }
        } else if (value == null) {
            value = (T) defaultValue;
        }
        return value;
    }

    /**
     * Only the overlay's alpha is scaled before compositing it over background. For example,
     * overlay alpha 200 with fraction 0.5 rounds to alpha 100.
     */
    public static int blendColor(int background, int overlay, float alphaFraction) {
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlay, Math.round(Color.alpha(overlay) * alphaFraction)), background);
    }

    /**
     * Linear interpolation with no clamping: fraction 0 gives start and fraction 1 gives end. For
     * example, start 10, end 20 and fraction 0.25 give 5 + 7.5 = 12.5.
     */
    public static float lerpFloat(float start, float end, float fraction) {
        return (end * fraction) + ((1.0f - fraction) * start);
    }

    /**
     * The 2xx and 4xx ranges map to 0. The 3xx range and every other code, including 1xx, 5xx and
     * out-of-range values, map to 1. For example, 404 gives 0 and 503 gives 1.
     */
    public static int getHttpErrorCategory(int statusCode) {
        if (statusCode >= 200 && statusCode <= 299) {
            return 0;
        }
        if (statusCode >= 300 && statusCode <= 399) {
            return 1;
        }
        if (statusCode >= 400 && statusCode <= 499) {
            return 0;
        }
        return 1;
    }

    /**
     * Only the codes 3, 5, 9, 14, 15 and 16 map to a blend mode. Any other value returns the
     * supplied mode unchanged.
     */
    public static PorterDuff.Mode toPorterDuffMode(int value, PorterDuff.Mode mode) {
        if (value == 3) {
            return PorterDuff.Mode.SRC_OVER;
        }
        if (value == 5) {
            return PorterDuff.Mode.SRC_IN;
        }
        if (value == 9) {
            return PorterDuff.Mode.SRC_ATOP;
        }
        switch (value) {
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return mode;
        }
    }

    /**
     * The comparison is exact and case-sensitive, so only GET and HEAD return false. A lowercase
     * get, for instance, returns true.
     */
    public static boolean isBodyAllowed(String method) {
        if (method.equals("GET") || method.equals("HEAD")) {
            return false;
        }
        return true;
    }

    /**
     * The animators are started together through playTogether, not chained. A no-change
     * placeholder inserted at index 0 lasts as long as the latest-ending animator, measured as
     * start delay plus duration. For example, delays 100 and 0 with durations 200 and 250 give
     * 300. The caller's list is modified, so it must be mutable.
     */
    public static void playSequentially(AnimatorSet animatorSet, List<Animator> list) {
        int size = list.size();
        long totalDuration = 0L;
        for (int index = 0; index < size; index++) {
            Animator animator = list.get(index);
            totalDuration = Math.max(totalDuration, animator.getStartDelay() + animator.getDuration());
        }
        Animator placeholder = ValueAnimator.ofInt(0, 0);
        placeholder.setDuration(totalDuration);
        list.add(0, placeholder);
        animatorSet.playTogether(list);
    }

    /**
     * Keeps only the encoded path and query and drops scheme, host and fragment. For example, path
     * /a/b with query x=1 gives /a/b?x=1, and a URL without a query gives just the path.
     */
    public static String buildUrl(HttpUrl url) {
        String path = url.encodedPath();
        String query = url.encodedQuery();
        if (query == null) {
            return path;
        }
        return path + "?" + query;
    }

    /**
     * Resolves attr against the context's theme with reference resolution on. It returns null when
     * the theme has no value for attr.
     */
    public static TypedValue resolveThemeValue(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    public static boolean resolveThemeBoolean(Context context, int attr, boolean defaultValue) {
        boolean result;
        TypedValue resolveThemeValue = resolveThemeValue(context, attr);
        // An unresolved attr or any type other than a boolean returns defaultValue.
        if (resolveThemeValue == null || resolveThemeValue.type != TypedValue.TYPE_INT_BOOLEAN) {
            return defaultValue;
        }
        // Any nonzero data counts as true.
        if (resolveThemeValue.data != 0) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns the raw data of the resolved value. When the theme lacks attr it throws
     * IllegalArgumentException, naming the component and the attribute's resource name.
     */
    public static int requireThemeColor(Context context, int attr, String componentName) {
        TypedValue resolveThemeValue = resolveThemeValue(context, attr);
        if (resolveThemeValue != null) {
            return resolveThemeValue.data;
        }
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", componentName, context.getResources().getResourceName(attr)));
    }

    public static void showSoftKeyboard(Context context, EditText editText) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Returns null when either the tint list or the mode is missing. Otherwise it picks the color
     * for the drawable's current state, using 0 when no state matches.
     */
    public static PorterDuffColorFilter createTintFilter(Drawable drawable, ColorStateList colorStateList, PorterDuff.Mode mode) {
        if (colorStateList == null || mode == null) {
            return null;
        }
        return new PorterDuffColorFilter(colorStateList.getColorForState(drawable.getState(), 0), mode);
    }

    public static Executor newThreadPoolExecutor(String name) {
        // Core size 0, a maximum of 1 and an unbounded queue mean tasks run one at a time on at
        // most one thread. The pool creates that thread on demand and lets it end after 30 idle
        // seconds.
        return new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new NamedThreadFactory(name));
    }

    /**
     * Returns midnight UTC of the date the instant falls on in UTC, regardless of the device time
     * zone.
     */
    public static long startOfUtcDay(long timeInMillis) {
        Calendar utcCalendar = utcCalendar();
        utcCalendar.setTimeInMillis(timeInMillis);
        return normalizeCalendarDay(utcCalendar).getTimeInMillis();
    }

    /**
     * Throws an IllegalArgumentException without a message when condition is false.
     */
    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns two animators played together: one drives the widget's reveal property to the target
     * circle, the other is a platform circular reveal from the current radius to endRadius. The
     * widget must also be a View, and it needs existing RevealInfo, otherwise this throws
     * IllegalStateException.
     */
    public static Animator createRevealAnimator(CircularRevealWidget circularRevealWidget, float centerX, float centerY, float endRadius) {
        ObjectAnimator ofObject = ObjectAnimator.ofObject(circularRevealWidget, CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL, CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL, new CircularRevealWidget.RevealInfo(centerX, centerY, endRadius));
        CircularRevealWidget.RevealInfo revealInfo = circularRevealWidget.getRevealInfo();
        if (revealInfo != null) {
            float startRadius = revealInfo.radius;
            Animator createCircularReveal = ViewAnimationUtils.createCircularReveal((View) circularRevealWidget, (int) centerX, (int) centerY, startRadius, endRadius);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ofObject, createCircularReveal);
            return animatorSet;
        }
        throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
    }

    /**
     * Returns null when the Kotlin runtime class is missing at run time and does not propagate the
     * error.
     */
    public static String getKotlinVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError unused) {
            return null;
        }
    }

    public static void showGenericError(Context context) {
        showErrorDialog(context, R.string.error, R.string.error_generic);
    }

    public static void showConnectionError(Context context) {
        showErrorDialog(context, R.string.connection_issues, R.string.error_poor_connectivity);
    }

    /**
     * Euclidean distance through Math.hypot; for example, (0,0) to (3,4) gives 5.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Unlike requireThemeColor, an unresolved attribute returns defaultValue and does not throw.
     */
    public static int getThemeDataOrDefault(Context context, int attr, int defaultValue) {
        TypedValue resolveThemeValue = resolveThemeValue(context, attr);
        if (resolveThemeValue != null) {
            return resolveThemeValue.data;
        }
        return defaultValue;
    }

    /**
     * The date fields are read from a UTC copy, so the result is midnight UTC of the date as seen
     * in UTC, and the input calendar is not changed.
     */
    public static Calendar normalizeCalendarDay(Calendar calendar) {
        Calendar utcCalendarCopy = utcCalendarCopy(calendar);
        Calendar utcCalendar = utcCalendar();
        // All time fields stay zero because utcCalendar() starts cleared.
        utcCalendar.set(utcCalendarCopy.get(Calendar.YEAR), utcCalendarCopy.get(Calendar.MONTH), utcCalendarCopy.get(Calendar.DAY_OF_MONTH));
        return utcCalendar;
    }

    public static Drawable getDrawableOrDefault(Context context, TypedArray typedArray, int index) {
        int resourceId;
        // With no value or a zero resource id it goes straight to the typed array. Otherwise it
        // loads the resource through AppCompatResources and falls back to the typed array only if
        // that returns null.
        if (!typedArray.hasValue(index) || (resourceId = typedArray.getResourceId(index, 0)) == 0) {
            return typedArray.getDrawable(index);
        }
        Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
        if (drawable != null) {
            return drawable;
        }
        return typedArray.getDrawable(index);
    }

    public static TimeZone getUtcTimeZone() {
        return TimeZone.getTimeZone("UTC");
    }

    public static Calendar todayCalendar() {
        // The date is taken in UTC, so near local midnight it can differ from the local calendar
        // date.
        return normalizeCalendarDay(Calendar.getInstance());
    }

    public static Calendar utcCalendar() {
        return utcCalendarCopy(null);
    }

    /**
     * With null, returns a cleared UTC calendar that reads as the epoch. Otherwise it returns a
     * new UTC calendar at the same instant and leaves the argument untouched.
     */
    public static Calendar utcCalendarCopy(Calendar calendar) {
        Calendar instance = Calendar.getInstance(getUtcTimeZone());
        if (calendar == null) {
            instance.clear();
        } else {
            instance.setTimeInMillis(calendar.getTimeInMillis());
        }
        return instance;
    }

    public static boolean isValidEmail(Context context, String email) {
        boolean valid;
        // TextUtils.isEmpty catches null and empty input before the email pattern is tried.
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            valid = false;
        } else {
            valid = true;
        }
        if (!valid) {
            // The toast appears only when validation fails.
            Toast.makeText(context, context.getResources().getString(R.string.invalid_email), Toast.LENGTH_LONG).show();
        }
        return valid;
    }
}
