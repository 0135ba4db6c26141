/*
 * Static helpers used across the app: argument checks, small list and range builders in the style
 * of Kotlin's standard library, colour arithmetic, HTML-aware text display, packaged-asset URLs
 * and camera rotation arithmetic. Most methods are stateless. The shared state is the lazily
 * created main-thread Handler and a per-thread scratch array used by the colour conversion. Image
 * captions pass through toGalleryImages, which chains isParagraph, cleanHtmlFragment and
 * capitalizeFirst. Many of the short methods near the end simply forward to a helper defined
 * earlier, so a change to the target changes every alias with it.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.core.model.EntityLink;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.mobile.ricedoctor_assam.R;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import java.util.Arrays;
import java.util.Collection;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import androidx.core.graphics.ColorUtils;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import androidx.core.content.ContextCompat;
import androidx.core.os.HandlerCompat;

import com.google.android.material.resources.MaterialAttributes;

import app.expansion.HtmlPatterns;
import app.text.StringUtils;
import app.di.AppConfig;
import app.di.LucidApplication;
import app.lucid.util.LucidUtils;
import views.DatabaseHolder;
import logging.Logger;

import org.jsoup.Jsoup;

public class ListUtils
{
    public static volatile Handler mainHandler;
    public static final int[] nameAttrs = { android.R.attr.name };
    public static final int[] nameAttrsCopy = { android.R.attr.name };
    public static final int[] drawableContainerAttrs = { android.R.attr.dither, android.R.attr.visible, android.R.attr.variablePadding,
            android.R.attr.constantSize, android.R.attr.enterFadeDuration, android.R.attr.exitFadeDuration };
    public static final int[] idDrawableAttrs = { android.R.attr.id, android.R.attr.drawable };
    public static final int[] transitionAttrs = { android.R.attr.drawable, android.R.attr.toId, android.R.attr.fromId,
            android.R.attr.reversible };
    public static boolean[] flags = new boolean[3];
    /**
     * Per-thread scratch array for isColorLight. Each thread gets its own three-slot array,
     * created on first use, so concurrent calls never write into the same buffer and repeated
     * calls do not allocate.
     */
    private static final ThreadLocal<double[]> XYZ_BUFFER = new ThreadLocal<>();

    public ListUtils() {}

    /**
     * With no earlier throwable, an exception from close() propagates. With one, the close failure
     * is added to it as suppressed, and the original is left for the caller to throw.
     */
    public static final void closeFinally(final Closeable closeable, final Throwable t) {
        try {
            if (closeable == null) {
                return;
            }
            if (t == null) {
                closeable.close();
                return;
            }
            try {
                closeable.close();
            }
            catch (Throwable th) {
                t.addSuppressed(th);
            }
        }
        catch (Throwable undeclared) {
            // The catch sees both a close failure and any error thrown while adding it as
            // suppressed. rethrow passes it on unchanged, so a checked IOException escapes even
            // though this method declares no checked exceptions.
            throw rethrow(undeclared);
        }
    }

    /**
     * The overlay n2 keeps its colour, but its alpha is scaled by n3 and rounded before it is
     * composited over n. For example, an opaque overlay with n3 of 0.5 gets alpha round(127.5) =
     * 128, a roughly half-strength tint. An n3 of 0 leaves n unchanged.
     */
    public static int blendColor(final int n, final int n2, final float n3) {
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(n2, Math.round(Color.alpha(n2) * n3)), n);
    }

    /**
     * Builds a new mutable list that keeps the arguments' order and skips every null, so calling
     * it with no arguments or only nulls gives an empty list.
     */
    public static final List listOfNonNull(final Object... array) {
        final ArrayList<Object> list = new ArrayList<Object>();
        for (int i = 0, len = array.length; i < len; ++i) {
            final Object obj = array[i];
            if (obj != null) {
                list.add(obj);
            }
        }
        return list;
    }

    /**
     * Text is treated as HTML only when it is non-blank and the shared HTML pattern matches
     * somewhere in it. Otherwise the raw string is set, so plain text keeps characters such as '<'
     * and '&' as typed. API 24 and later use the flagged fromHtml overload with flags 63, and
     * older versions use the flagless one.
     */
    public static void setTextWithHtml(final TextView textView, final String replace) {
        final Pattern a = HtmlPatterns.HTML_PATTERN;
        if (StringUtils.hasText(replace) && a.matcher(replace).find()) {
            textView.setText((SpannableStringBuilder) (Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(replace, 63) : Html.fromHtml(replace)));
            return;
        }
        textView.setText(replace);
    }

    public static void requireTrue(final boolean b) {
        if (b) {
            return;
        }
        throw new IllegalArgumentException("Must be true");
    }

    public static void requireFalse(final boolean b) {
        if (!b) {
            return;
        }
        throw new IllegalArgumentException("Must be false");
    }

    // Parses the fragment as a document and takes the text of every <p> element found in it.
    public static String cleanHtmlFragment(String s) {
        // A null input is returned as null. Any other input is trimmed and fully parsed before the
        // paragraph texts are joined with spaces.
        if (s != null) {
            final String trimmed = s.trim();
            s = Jsoup.parse(trimmed).select("p").text();
        }
        return s;
    }

    /**
     * Keeps the original direction and replaces only the step size. A descending progression 10
     * downTo 1 with n = 3 gets step -3, and an ascending 1..10 gets +3. A zero or negative n is
     * rejected before anything is built.
     */
    public static final IntProgression withStep(final IntProgression intProgression, final int n) {
        final boolean b = n > 0;
        if (!b) {
            throw new IllegalArgumentException("Step must be positive, was: " + n + '.');
        }
        return new IntProgression(intProgression.getFirst(), intProgression.getLast(), (intProgression.getStep() > 0) ? n : (-n));
    }

    /**
     * Wraps the initializer in a Kotlin Lazy, which runs it on the first getValue call and caches
     * the result.
     */
    public static final Lazy asFlow(final Function0 initializer) {
        return LazyKt.lazy(initializer);
    }

    public static void requireNonEmpty(final String s) {
        if (s == null || s.length() == 0) {
            throw new IllegalArgumentException("String must not be empty");
        }
    }

    public static final List singletonList(final Object o) {
        final List<Object> singletonList = Collections.singletonList(o);
        return singletonList;
    }

    /**
     * The arguments are copied into a new ArrayList, so the result can be resized and does not
     * write through to the varargs array.
     */
    public static final List listOfElements(final Object... a) {
        List list;
        if (a.length > 0) {
            list = new ArrayList<>(Arrays.asList(a));
        }
        else {
            list = new ArrayList<>();
        }
        return list;
    }

    public static void requireNonEmptyMessage(final String s, final String s2) {
        if (s == null || s.length() == 0) {
            throw new IllegalArgumentException(s2);
        }
    }

    public static final List normalizeList(final List list) {
        // An empty list gives the shared empty list, and one element gives an immutable
        // singleton. Larger lists are returned as the same instance, not copied.
        switch (list.size()) {
            case 0: {
                return Collections.emptyList();
            }
            default: {
                return list;
            }
            case 1: {
                return singletonList(list.get(0));
            }
        }
    }

    public static void requireNotNull(final Object o) {
        if (o == null) {
            throw new IllegalArgumentException("Object must not be null");
        }
    }

    /**
     * Rounds up to a power of two by counting the bits needed for n - 1. For n = 5, 4 has 29
     * leading zeros, giving 1 << 3 = 8. For n = 8 the result is also 8, and n = 1 gives 1 << 0 =
     * 1. For n = 0, n - 1 is -1 with no leading zeros, and Java masks the shift count 32 to 0, so
     * the result is 1.
     */
    public static int nextPowerOfTwo(int n) {
        return 1 << 32 - Integer.numberOfLeadingZeros(n - 1);
    }

    /**
     * Maps the four surface rotation constants 0 to 3 to quarter turns in degrees. Any other value
     * throws instead of being clamped.
     */
    public static int surfaceRotationToDegrees(final int n) {
        if (n == 0) {
            return 0;
        }
        if (n == 1) {
            return 90;
        }
        if (n == 2) {
            return 180;
        }
        if (n == 3) {
            return 270;
        }
        throw new IllegalArgumentException("Unsupported surface rotation: " + n);
    }

    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /**
     * An empty array returns false, so a permission request with no results counts as not granted.
     * Otherwise every entry must be 0.
     */
    public static boolean isAllZero(final int[] array) {
        if (array.length < 1) {
            return false;
        }
        for (final int value : array) {
            if (value != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * A transform, when given, decides the text and its result must be a CharSequence. Without
     * one, a Character is appended as a single char, other non-text objects go through
     * String.valueOf, and CharSequences or null are passed through as they are.
     */
    public static final void appendElement(final Appendable appendable, final Object o, final Function1 transform) throws IOException {
        CharSequence value;
        if (transform != null) {
            value = (CharSequence) transform.invoke(o);
        }
        else if (o != null && !(o instanceof CharSequence)) {
            if (o instanceof Character) {
                appendable.append(((Character) o).charValue());
                return;
            }
            value = String.valueOf(o);
        }
        else {
            value = (CharSequence) o;
        }
        appendable.append(value);
    }

    /**
     * Null or empty input gives an empty string. Otherwise only the first character is title-cased
     * and the rest is copied unchanged, so "bLAST" becomes "BLAST".
     */
    public static String capitalizeFirst(final CharSequence charSequence) {
        String s = "";
        if (charSequence != null) {
            final int length = charSequence.length();
            if (length != 0) {
                final StringBuilder sb = new StringBuilder(length);
                sb.append(Character.toTitleCase(charSequence.charAt(0)));
                if (length <= 1) {
                    return sb.toString();
                }
                sb.append(charSequence.subSequence(1, length));
                s = sb.toString();
            }
        }
        return s;
    }

    /**
     * Returns -1 for an empty list, so loops of the form i <= getLastIndex(list) run zero times.
     */
    public static final int getLastIndex(final List<?> list) {
        return list.size() - 1;
    }

    /**
     * Clamps n into the inclusive range from i to j. With bounds 0 and 10, 15 gives 10, -3 gives 0
     * and 7 stays 7. A reversed range such as 10 to 0 throws rather than guessing which bound
     * wins.
     */
    public static final int coerceIn(final int n, final int i, final int j) {
        if (i <= j) {
            if (n < i) {
                return i;
            }
            if (n <= j) {
                return n;
            }
            return j;
        }
        else {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + j + " is less than minimum " + i + '.');
        }
    }

    /**
     * True only when every bit of n2 is also set in n. For example, 0b110 with 0b010 is true, and
     * 0b100 with 0b110 is false. An n2 of 0 is always true.
     */
    public static final boolean hasFlag(final int n, final int n2) {
        return (n & n2) == n2;
    }

    public static final IntRange untilRange(final int i, final int i2) {
        // The end is exclusive, so 0 and 3 give 0..2. An end of Integer.MIN_VALUE cannot be
        // decremented without wrapping, so the empty range is returned instead.
        if (i2 > Integer.MIN_VALUE) {
            return new IntRange(i, i2 - 1);
        }
        return IntRange.Companion.getEMPTY();
    }

    /**
     * Loads all links for entity n from the database and keeps those whose type equals s exactly,
     * so s must not be null once any link exists. On SQLException the error is logged, and the
     * links matched so far are returned, possibly none.
     */
    public static List getLinksOfType(final int n, final String s) {
        final ArrayList<Object> list = new ArrayList<Object>();
        try {
            for (final EntityLink entityLink : DatabaseHolder.getHelper().getEntityLinkDao().getLinksForEntity(n)) {
                if (s.equals(entityLink.getType())) {
                    list.add(entityLink);
                }
            }
        }
        catch (SQLException ex) {
            Logger.error(ex, "Exception: %s", ex.getMessage());
        }
        return list;
    }

    public static String toAssetUrl(final String str) {
        return "file:///android_asset/".concat(str);
    }

    public static String toAssetPath(final String s) {
        // drops the asset prefix and any query or fragment part
        return isAssetUrl(s) ? s.substring(22).split("[?#]")[0] : s;
    }

    /**
     * Each element must be an Image. Its filename becomes a full image path, and its caption is
     * trimmed, or empty if it has no text. When the boolean config resource is set, a caption
     * wrapped in a single paragraph is reduced to its text and its first letter is title-cased.
     * One trailing period is then dropped whether or not cleaning ran, so "<p>brown spots.</p>"
     * ends as "Brown spots". Size is copied as is, and input order is kept.
     */
    public static ArrayList toGalleryImages(final List list) {
        final ArrayList galleryImages = new ArrayList<>();
        for (final Image image : (List<Image>) list) {
            final String path = LucidUtils.buildImagesPath(image.getFilename());
            String caption;
            if (StringUtils.hasText(image.getCaption())) {
                caption = image.getCaption().trim();
            }
            else {
                caption = "";
            }
            if (AppConfig.getBoolean(R.bool.clean_image_captions)) {
                if (isParagraph(caption)) {
                    caption = cleanHtmlFragment(caption);
                }
                caption = capitalizeFirst(caption);
            }
            if (caption.endsWith(".")) {
                caption = caption.substring(0, caption.length() - 1);
            }
            final GalleryImage galleryImage = new GalleryImage(path);
            galleryImage.setCaption(caption);
            galleryImage.setSize(image.getSize());
            galleryImages.add(galleryImage);
        }
        return galleryImages;
    }

    /**
     * Converts the colour from gamma-encoded sRGB to linear light, then to CIE XYZ, and calls the
     * colour light when luminance Y is above 50 out of 100. White has all channels at 1.0 and
     * gives Y = 100, which is light. Mid grey 128 linearises to about 0.216 and gives Y of about
     * 21.6, which is dark. Alpha is ignored, and the value 0 returns false before any conversion.
     */
    public static boolean isColorLight(final int n) {
        if (n != 0) {
            final ThreadLocal xyzBuffer = XYZ_BUFFER;
            double[] xyz = (double[]) xyzBuffer.get();
            if (xyz == null) {
                xyz = new double[3];
                xyzBuffer.set(xyz);
            }
            final int red = Color.red(n);
            final int green = Color.green(n);
            final int blue = Color.blue(n);
            // The buffer is created here with three slots and the field is private, so this check
            // only guards the array taken from the ThreadLocal.
            if (xyz.length != 3) {
                throw new IllegalArgumentException("outXyz must have a length of 3.");
            }
            final double n2 = red / 255.0;
            double n3;
            if (n2 < 0.04045) {
                n3 = n2 / 12.92;
            }
            else {
                n3 = Math.pow((n2 + 0.055) / 1.055, 2.4);
            }
            final double n4 = green / 255.0;
            double n5;
            if (n4 < 0.04045) {
                n5 = n4 / 12.92;
            }
            else {
                n5 = Math.pow((n4 + 0.055) / 1.055, 2.4);
            }
            final double n6 = blue / 255.0;
            double n7;
            if (n6 < 0.04045) {
                n7 = n6 / 12.92;
            }
            else {
                n7 = Math.pow((n6 + 0.055) / 1.055, 2.4);
            }
            xyz[0] = (0.4124 * n3 + 0.3576 * n5 + 0.1805 * n7) * 100.0;
            xyz[1] = (0.2126 * n3 + 0.7152 * n5 + 0.0722 * n7) * 100.0;
            xyz[2] = (n3 * 0.0193 + n5 * 0.1192 + n7 * 0.9505) * 100.0;
            if (xyz[1] / 100.0 > 0.5) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the raw data word of the resolved theme attribute, such as a colour or flag value,
     * or defaultValue when the context's theme does not resolve it.
     */
    public static int resolveAttrData(final Context context, final int attr, final int defaultValue) {
        final TypedValue value = MaterialAttributes.resolve(context, attr);
        if (value != null) {
            return value.data;
        }
        return defaultValue;
    }

    public static Handler getMainHandler() {
        // Double-checked initialisation. The field is volatile so a handler published by one
        // thread is seen fully built by others, and the handler is created at most once.
        if (ListUtils.mainHandler != null) {
            return ListUtils.mainHandler;
        }
        synchronized (ListUtils.class) {
            if (ListUtils.mainHandler == null) {
                ListUtils.mainHandler = HandlerCompat.createAsync(Looper.getMainLooper());
            }
        }
        return ListUtils.mainHandler;
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Opening the asset through the application's AssetManager is the existence test. An
     * IOException means it is missing, and a stream that opens is closed at once, with any close
     * error ignored. The result does not depend on the asset's contents.
     */
    public static boolean assetExists(final String s) {
        boolean exists = true;
        Logger.v("isAssetPathValid: %s", s);
        final InputStream inputStream;
        try {
            inputStream = LucidApplication.appContext().getAssets().open(s);
        }
        catch (IOException ex) {
            return false;
        }
        if (inputStream == null) {
            exists = false;
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            }
            catch (IOException ignored) {
            }
        }
        return exists;
    }

    /**
     * The view's canonical class name is passed along so a missing attribute can be reported
     * against the component that needed it.
     */
    public static int resolveAttrFor(final View view, final int n) {
        return MaterialAttributes.resolveOrThrow(view.getContext(), n, view.getClass().getCanonicalName());
    }

    /**
     * Case-insensitive and whitespace-tolerant, so " <P>text</P> " counts. Only the outer tags are
     * checked, so "<p>a</p><p>b</p>" also passes.
     */
    public static boolean isParagraph(final String s) {
        if (s != null) {
            final String lc = s.toLowerCase().trim();
            return lc.startsWith("<p>") && lc.endsWith("</p>");
        }
        return false;
    }

    /**
     * Every permission must report 0 (granted), and the first one that does not stops the check.
     * Unlike allGranted, an empty array returns true here.
     */
    public static boolean hasPermissions(final Context context, final String[] array) {
        for (int length = array.length, i = 0; i < length; ++i) {
            if (ContextCompat.checkSelfPermission(context, array[i]) != 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAssetUrl(final String s) {
        return s != null && s.startsWith("file:///android_asset/");
    }

    /**
     * Adds the two angles, or subtracts the destination angle when the camera faces the opposite
     * way, and wraps the result into 0 to 359. Destination 90 and source 270 give 180 when
     * opposite-facing ((270 - 90 + 360) % 360) and 0 otherwise ((270 + 90) % 360). The +360 keeps
     * the subtraction from going negative for inputs in 0 to 359.
     */
    public static int getRelativeImageRotation(final int n, final int n2, final boolean b) {
        final int result = (b ? n2 - n + 360 : n2 + n) % 360;
        if (Log.isLoggable("CameraOrientationUtil", Log.DEBUG)) {
            Log.d("CameraOrientationUtil", String.format("getRelativeImageRotation: destRotationDegrees=%s, sourceRotationDegrees=%s, isOppositeFacing=%s, result=%s",
                    Integer.valueOf(n), Integer.valueOf(n2), Boolean.valueOf(b), Integer.valueOf(result)));
        }
        return result;
    }

    /**
     * Counts down by one from n to n2 inclusive. The progression is empty when n2 is greater than
     * n.
     */
    public static final IntProgression downTo(final int n, final int n2) {
        return new IntProgression(n, n2, -1);
    }

    /**
     * Searches only the toolbar's direct children and returns the first TextView whose text equals
     * the given title as a character-by-character match, or null when none matches.
     */
    public static TextView findTitleView(final Toolbar toolbar, final CharSequence charSequence) {
        for (int n = 0; n < toolbar.getChildCount(); n++) {
            final View child = toolbar.getChildAt(n);
            if (child instanceof TextView) {
                final TextView textView = (TextView) child;
                if (TextUtils.equals(textView.getText(), charSequence)) {
                    return textView;
                }
            }
        }
        return null;
    }

    public static boolean isNotEmpty(final Collection<?> collection) {
        return LucidUtils.isNotEmpty(collection);
    }

    public static boolean isNullOrEmpty(final Collection<?> collection) {
        return LucidUtils.isNullOrEmpty(collection);
    }

    // The parts of a caption, e.g. a feature group and feature name, as "Leaf: Colour".
    public static String join(final List<String> parts) {
        return TextUtils.join(": ", parts);
    }

    public static String stripAssetPrefix(final String s) {
        return toAssetPath(s);
    }

    public static String getAssetPath(final String s) {
        return toAssetPath(s);
    }

    public static String getAssetUrl(final String str) {
        return toAssetUrl(str);
    }

    /**
     * Builds the same packaged-asset URL as toAssetUrl, so the matching tests are isContentUrl and
     * isAssetUrl.
     */
    public static String toContentUrl(final String str) {
        return toAssetUrl(str);
    }

    public static boolean isContentUrl(final String s) {
        return isAssetUrl(s);
    }

    public static boolean contentExists(final String s) {
        return assetExists(s);
    }

    /**
     * A null or blank path returns false without opening the asset manager.
     */
    public static boolean isContentPathValid(final String s) {
        return StringUtils.hasText(s) && assetExists(s);
    }

    public static List getEntityLinks(final int n, final String s) {
        return getLinksOfType(n, s);
    }

    // Image rows (or gallery images) as a new list of gallery images with cleaned captions.
    public static ArrayList toGalleryItems(final List list) {
        return toGalleryImages(list);
    }

    /**
     * Not a plain copy: the elements must be Image items, and they come back as gallery images
     * with processed captions. The same holds for copyList and toArrayList.
     */
    public static ArrayList copyOf(final List list) {
        return toGalleryImages(list);
    }

    public static ArrayList copyList(final List list) {
        return toGalleryImages(list);
    }

    public static ArrayList toArrayList(final List list) {
        return toGalleryImages(list);
    }

    public static void setText(final TextView textView, final String text) {
        setTextWithHtml(textView, text);
    }

    // Permission results: granted is 0, and an empty (cancelled) result is not granted.
    public static boolean allGranted(final int[] grantResults) {
        return isAllZero(grantResults);
    }

    // A query from a search intent, trimmed with its runs of white space made single spaces.
    public static String normalize(final String query) {
        // Trims the ends and makes each run of white space a single space, so "  rice   blast\n"
        // becomes "rice blast". Null stays null.
        return query == null ? null : query.trim().replaceAll("\\s+", " ");
    }

    public static String toDisplayText(final String word) {
        return capitalizeFirst(word);
    }

    // A link caption as shown in a menu: trimmed, a lone paragraph reduced to its text.
    public static String cleanCaption(final String caption) {
        // Blank or null captions become the empty string before the paragraph check, so the HTML
        // parser only ever sees non-empty trimmed text.
        final String trimmed = StringUtils.hasText(caption) ? caption.trim() : "";
        return isParagraph(trimmed) ? cleanHtmlFragment(trimmed) : trimmed;
    }
}
