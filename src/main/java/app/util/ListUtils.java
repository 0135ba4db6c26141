package app.util;

import load.EncodeStrategy;
import load.Options;
import load.ResourceEncoder;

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

import engine.Resource;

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

import collections.ArrayAsCollection;
import collections.EmptyList;

import functions.Function0;
import functions.Function1;

import gif.GifDrawable;

import graphics.ColorUtils;

import kotlin.Lazy;
import kotlin.SynchronizedLazyImpl;

import ranges.IntProgression;
import ranges.IntRange;

import util.ByteBufferUtil;

import w.z0_2;

import app.expansion.HtmlPatterns;
import app.text.StringUtils;
import app.di.AppConfig;
import di.AppContext;
import images.ImagePaths;
import views.DatabaseHolder;
import strings.TextUtils2;

public class ListUtils implements ResourceEncoder, e6.l_2
{
    public static volatile Handler mainHandler;
    public static final int[] nameAttrs = { android.R.attr.name };
    public static final int[] nameAttrsCopy = { android.R.attr.name };
    public static final int[] navHostAttrs = { R.attr.defaultNavHost };
    public static final int[] imageViewAttrs = { R.attr.implementationMode, R.attr.scaleType };
    /**
     * The position of each entry is the index its value is read back at, so reordering shifts
     * every lookup.
     */
    public static final int[] drawableContainerAttrs = { android.R.attr.dither, android.R.attr.visible, android.R.attr.variablePadding,
            android.R.attr.constantSize, android.R.attr.enterFadeDuration, android.R.attr.exitFadeDuration };
    public static final int[] idDrawableAttrs = { android.R.attr.id, android.R.attr.drawable };
    public static final int[] transitionAttrs = { android.R.attr.drawable, android.R.attr.toId, android.R.attr.fromId,
            android.R.attr.reversible };
    public static boolean[] flags = new boolean[3];
    public static final int[] dialogPaddingAttrs = { R.attr.md_reduce_padding_no_title_no_buttons };

    public ListUtils() {}

    public ListUtils(final e6.c_2 owner) {}

    /**
     * With no earlier throwable, an exception from close() propagates. With one, the close failure
     * is passed to l4.b_2.d together with it, and the original is left for the caller to throw.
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
                l4.b_2.d(t, th);
            }
        }
        catch (Throwable undeclared) {
            // Checked exceptions leave through rethrow without being declared.
            throw rethrow(undeclared);
        }
    }

    public static int blendColor(final int n, final int n2, final float n3) {
        // For example, n2 with alpha 200 and n3 of 0.5 gets alpha 100, and is then composited over
        // n.
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(n2, Math.round(Color.alpha(n2) * n3)), n);
    }

    public static final List listOfNonNull(final Object... array) {
        final ArrayList<Object> list = new ArrayList<Object>();
        // Nulls are dropped. The result is a new mutable list, empty when every argument is null.
        for (int i = 0, len = array.length; i < len; ++i) {
            final Object obj = array[i];
            if (obj != null) {
                list.add(obj);
            }
        }
        return list;
    }

    public static void setTextWithHtml(final TextView textView, final String replace) {
        final Pattern a = HtmlPatterns.HTML_PATTERN;
        // Only text that passes StringUtils.hasText and contains a match for the pattern is parsed
        // as HTML. Everything else is set verbatim.
        if (StringUtils.hasText(replace) && a.matcher(replace).find()) {
            // The flags overload of fromHtml exists only from API 24.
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

    // Locates the 'meta' table of the font and reads the 'Emji'/'emji' metadata entry from it.
    public static q1.b_2 readMetadata(final ByteBuffer in) throws IOException {
        // Works on a duplicate so the caller's buffer keeps its position and byte order. All font
        // header fields are read big-endian.
        final ByteBuffer slice = in.duplicate();
        slice.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) slice).position(slice.position() + 4);
        // The table count follows the 4-byte version field. More than 100 tables is treated as a
        // malformed font rather than scanned.
        final int n = 0xFFFF & slice.getShort();
        if (n > 100) {
            throw new IOException("Cannot read metadata.");
        }
        ((Buffer) slice).position(slice.position() + 6);
        // The 6 bytes skipped above are the rest of the font header. Each table record then spans
        // 16 bytes: tag, checksum, offset and length.
        long metaOffset = -1L;
        for (int n3 = 0; n3 < n; ++n3) {
            final int tag = slice.getInt();
            ((Buffer) slice).position(slice.position() + 4);
            // Offsets are unsigned 32-bit values, so they are widened to long before use.
            final long offset = (long) slice.getInt() & 0xFFFFFFFFL;
            ((Buffer) slice).position(slice.position() + 4);
            if (1835365473 == tag) {
                metaOffset = offset;
                break;
            }
        }
        if (metaOffset != -1L) {
            // Table offsets count from the start of the font, so the jump is taken relative to the
            // current read position. The following 12-byte skip passes the meta header up to its
            // entry count.
            final int skip = (int) (metaOffset - slice.position());
            ((Buffer) slice).position(slice.position() + skip);
            ((Buffer) slice).position(slice.position() + 12);
            final long count = (long) slice.getInt() & 0xFFFFFFFFL;
            for (int n7 = 0; n7 < count; ++n7) {
                final int tag = slice.getInt();
                // Each data map entry is tag, offset and length. The offset is relative to the
                // meta table, which is why metaOffset is added below.
                final long dataOffset = (long) slice.getInt() & 0xFFFFFFFFL;
                slice.getInt();
                if (1164798569 == tag || 1701669481 == tag) {
                    ((Buffer) slice).position((int) (dataOffset + metaOffset));
                    final q1.b_2 metadata = new q1.b_2();
                    // The embedded payload is little-endian. Its first int is an offset to its
                    // root, measured from that int's own position.
                    slice.order(ByteOrder.LITTLE_ENDIAN);
                    metadata.b(slice.position() + slice.getInt(slice.position()), slice);
                    return metadata;
                }
            }
        }
        // Reached when there is no meta table, or when the meta table has no matching entry.
        throw new IOException("Cannot read metadata.");
    }

    public static void requireFalse(final boolean b) {
        if (!b) {
            return;
        }
        throw new IllegalArgumentException("Must be false");
    }

    // Parses the fragment as a document and takes the first <p> element found in it.
    public static String cleanHtmlFragment(String s) {
        // A null input is returned as null. Any other input is trimmed and fully parsed before the
        // first match is picked.
        if (s != null) {
            final String trimmed = s.trim();
            final kc.b_2 treeBuilder = new kc.b_2();
            final StringReader reader = new StringReader(trimmed);
            final kc.f_2 parser = new kc.f_2(treeBuilder);
            (treeBuilder.d = new jc.f_2("")).q = parser;
            treeBuilder.a = parser;
            treeBuilder.h = parser.b;
            treeBuilder.b = new kc.a_2(reader, 32768);
            final jc.h_2 noElement = null;
            treeBuilder.g = null;
            treeBuilder.c = new kc.j_2(treeBuilder.b, parser.a);
            treeBuilder.e = new ArrayList<>(32);
            treeBuilder.f = "";
            treeBuilder.k = kc.c_2.Initial;
            treeBuilder.l = null;
            treeBuilder.m = false;
            treeBuilder.n = null;
            treeBuilder.o = null;
            treeBuilder.p = new ArrayList<>();
            treeBuilder.q = new ArrayList<>();
            treeBuilder.r = new kc.h_2.g_2();
            treeBuilder.s = true;
            treeBuilder.t = false;
            final kc.j_2 tokeniser = treeBuilder.c;
            // Runs the tokeniser state machine until a token is ready. Buffered characters are
            // emitted before a pending string. Only when both are empty is the tokeniser's own
            // token taken and the ready flag cleared.
            while (true) {
                if (!tokeniser.e) {
                    tokeniser.c.f(tokeniser, tokeniser.a);
                    continue;
                }
                final StringBuilder pendingChars = tokeniser.g;
                kc.h_2 token;
                if (pendingChars.length() != 0) {
                    final String chars = pendingChars.toString();
                    pendingChars.delete(0, pendingChars.length());
                    tokeniser.f = null;
                    final kc.h_2.c_2 charToken = tokeniser.l;
                    token = charToken;
                    charToken.b = chars;
                } else {
                    final String pending = tokeniser.f;
                    if (pending != null) {
                        final kc.h_2.c_2 charToken = tokeniser.l;
                        charToken.b = pending;
                        tokeniser.f = null;
                        token = charToken;
                    } else {
                        tokeniser.e = false;
                        token = tokeniser.d;
                    }
                }
                treeBuilder.b(token);
                token.g();
                // A type 6 token ends parsing. The reader is closed and the builder's input
                // buffers are released before the tree is searched.
                if (token.a == 6) {
                    final kc.a_2 charReader = treeBuilder.b;
                    final Reader source = charReader.b;
                    if (source != null) {
                        try {
                            source.close();
                        } catch (IOException ignored) {
                        } finally {
                            charReader.b = null;
                            charReader.a = null;
                            charReader.h = null;
                        }
                    }
                    treeBuilder.b = null;
                    treeBuilder.c = null;
                    treeBuilder.e = null;
                    final jc.f_2 document = treeBuilder.d;
                    requireNonEmpty("p");
                    final lc.d evaluator = lc.f_2.h("p");
                    requireNotNull(evaluator);
                    final ArrayList<jc.h_2> matches = new lc.c_2();
                    // Pre-order walk without recursion: descend to the first child, otherwise
                    // climb through parents until a next sibling exists. The depth count stops the
                    // climb at the document, so nothing outside it is visited.
                    int depth = 0;
                    jc.l_2 node = document;
                    while (node != null) {
                        if (node instanceof jc.h_2) {
                            final jc.h_2 element = (jc.h_2) node;
                            if (evaluator.a(document, element)) {
                                matches.add(element);
                            }
                        }
                        if (node.h() > 0) {
                            node = (jc.l_2) node.o().get(0);
                            depth++;
                            continue;
                        }
                        for (; node.s() == null && depth > 0; node = node.h, depth--) {}
                        if (node == document) {
                            break;
                        }
                        node = node.s();
                    }
                    // Returns the result of K() on the first match in document order.
                    s = (!matches.isEmpty() ? matches.get(0) : noElement).K();
                    return s;
                }
            }
        }
        return s;
    }

    public static final IntProgression withStep(final IntProgression intProgression, final int n) {
        final boolean b = n > 0;
        if (!b) {
            throw new IllegalArgumentException("Step must be positive, was: " + n + '.');
        }
        // The new step takes the sign of the old one, so a descending progression given 3 steps by
        // -3.
        return new IntProgression(intProgression.h, intProgression.i, (intProgression.j > 0) ? n : (-n));
    }

    public static final Lazy asFlow(final Function0 initializer) {
        return new SynchronizedLazyImpl<>(initializer, null, 2);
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

    public static final List listOfElements(final Object... a) {
        List list;
        // Always returns a new mutable list.
        if (a.length > 0) {
            list = new ArrayList<>(new ArrayAsCollection(a, true));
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
        // An empty list gives the shared EmptyList.h, and one element gives an immutable
        // singleton. Larger lists are returned as the same instance, not copied.
        switch (list.size()) {
            case 0: {
                return EmptyList.h;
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

    public static int nextPowerOfTwo(int n) {
        // Gives the smallest power of two not below n: 5 gives 1 << (32 - 29) = 8, 8 stays 8, and
        // 1 gives 1. For n <= 0 the shift distance is 32, which Java reduces to 0, so the result
        // is 1. Inputs above 2^30 give Integer.MIN_VALUE.
        return 1 << 32 - Integer.numberOfLeadingZeros(n - 1);
    }

    public static int surfaceRotationToDegrees(final int n) {
        // Quarter-turn codes 0 to 3 map to 0, 90, 180 and 270 degrees. Anything else throws.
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
        throw new IllegalArgumentException(TextUtils2.format("Unsupported surface rotation: ", n));
    }

    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static boolean isAllZero(final int[] array) {
        // An empty array does not count as all zero.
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

    public static final void appendElement(final Appendable appendable, final Object o, final Function1 transform) throws IOException {
        CharSequence value;
        // A transform takes precedence. A Character is appended as one char, other non-text
        // objects go through String.valueOf, and null without a transform is appended as a null
        // CharSequence, which Appendable writes as "null".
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

    public static String capitalizeFirst(final CharSequence charSequence) {
        String s = "";
        if (charSequence != null) {
            final int length = charSequence.length();
            if (length != 0) {
                final StringBuilder sb = new StringBuilder(length);
                // Only the first char is title-cased and the rest is kept as is. Null or empty
                // input yields "".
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

    public static final int getLastIndex(final List<?> list) {
        // Returns -1 for an empty list.
        return list.size() - 1;
    }

    public static final int coerceIn(final int n, final int i, final int j) {
        // Bounds are inclusive, so 15 in 0..10 gives 10. Reversed bounds throw even when n lies
        // between them.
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

    public static final boolean hasFlag(final int n, final int n2) {
        // True only when every bit of n2 is set in n. An n2 of 0 is always true.
        return (n & n2) == n2;
    }

    public static final IntRange untilRange(final int i, final int i2) {
        // The end is exclusive, so 0 and 3 give 0..2. An end of Integer.MIN_VALUE cannot be
        // decremented without wrapping, so IntRange.l is returned instead.
        if (i2 > Integer.MIN_VALUE) {
            return new IntRange(i, i2 - 1);
        }
        return IntRange.l;
    }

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
            // A database error is logged and the links collected so far are returned, so callers
            // get a possibly empty list rather than an exception.
            qc.a_2.d(ex, "Exception: %s", ex.getMessage());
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

    // Pins widgets with a horizontal or vertical MATCH_PARENT behaviour directly to the container's edges.
    public static void applyMatchConstraintSizes(final p0.e_2 container, final n0.d system, final p0.d widget) {
        // Both results start at -1, so a dimension that is not pinned below stays -1.
        widget.o = -1;
        widget.p = -1;
        if (container.U[0] != 2 && widget.U[0] == 4) {
            final int margin = widget.J.g;
            // The far edge is the container size minus the far margin. For example, a width of 400
            // with margins 16 and 24 puts the edges at 16 and 376, giving a width of 360.
            final int n = container.u() - widget.L.g;
            final p0.c_2 leftAnchor = widget.J;
            leftAnchor.i = system.l(leftAnchor);
            final p0.c_2 rightAnchor = widget.L;
            rightAnchor.i = system.l(rightAnchor);
            system.e(widget.J.i, margin);
            system.e(widget.L.i, n);
            widget.o = 2;
            widget.a0 = margin;
            final int width = widget.W = n - margin;
            final int minWidth = widget.d0;
            // The computed size never drops below the widget's minimum, even if that exceeds the
            // space between the edges.
            if (width < minWidth) {
                widget.W = minWidth;
            }
        }
        if (container.U[1] != 2 && widget.U[1] == 4) {
            final int margin2 = widget.K.g;
            final int n2 = container.l() - widget.M.g;
            final p0.c_2 topAnchor = widget.K;
            topAnchor.i = system.l(topAnchor);
            final p0.c_2 bottomAnchor = widget.M;
            bottomAnchor.i = system.l(bottomAnchor);
            system.e(widget.K.i, margin2);
            system.e(widget.M.i, n2);
            // The baseline anchor is fixed at c0 below the top edge when c0 is positive or i0 is
            // 8.
            if (widget.c0 > 0 || widget.i0 == 8) {
                final p0.c_2 baselineAnchor = widget.N;
                baselineAnchor.i = system.l(baselineAnchor);
                system.e(widget.N.i, widget.c0 + margin2);
            }
            widget.p = 2;
            widget.b0_3 = margin2;
            final int height = widget.X = n2 - margin2;
            final int minHeight = widget.e0;
            if (height < minHeight) {
                widget.X = minHeight;
            }
        }
    }

    public static ArrayList toGalleryImages(final List list) {
        final ArrayList galleryImages = new ArrayList<>();
        for (final Image image : (List<Image>) list) {
            final String path = ImagePaths.getImagePath(image.getFilename());
            String caption;
            if (StringUtils.hasText(image.getCaption())) {
                caption = image.getCaption().trim();
            }
            else {
                caption = "";
            }
            // Order matters here. HTML is stripped only from a caption wrapped entirely in one
            // paragraph tag, and the first letter is title-cased afterwards.
            if (AppConfig.getBoolean(R.bool.clean_image_captions)) {
                if (isParagraph(caption)) {
                    caption = cleanHtmlFragment(caption);
                }
                caption = capitalizeFirst(caption);
            }
            // Exactly one trailing period is removed whether or not cleaning ran, so "Leaf blast."
            // becomes "Leaf blast".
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

    public static boolean isColorLight(final int n) {
        // Zero (fully transparent black) is reported as dark without any conversion. Alpha is
        // otherwise ignored.
        if (n != 0) {
            final ThreadLocal xyzBuffer = ColorUtils.a;
            // One scratch array per thread, created on first use and reused afterwards.
            double[] xyz = (double[]) xyzBuffer.get();
            if (xyz == null) {
                xyz = new double[3];
                xyzBuffer.set(xyz);
            }
            final int red = Color.red(n);
            final int green = Color.green(n);
            final int blue = Color.blue(n);
            if (xyz.length != 3) {
                throw new IllegalArgumentException("outXyz must have a length of 3.");
            }
            // Each channel is linearised with the sRGB transfer curve before the XYZ matrix is
            // applied.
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
            // Only Y, the relative luminance, decides. White gives 100 and is light, pure green
            // gives about 71.5 and is light, and pure blue gives about 7.2 and is dark.
            if (xyz[1] / 100.0 > 0.5) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean encode(final Object data, final File file, final Options options) {
        // The bytes are copied through a read-only view, so the source buffer's position does not
        // move. A write failure returns false and is logged only when warnings are loggable.
        final GifDrawable drawable = (GifDrawable) ((Resource) data).get();
        boolean success;
        try {
            ByteBufferUtil.toFile(drawable.h.a.a.g().asReadOnlyBuffer(), file);
            success = true;
        }
        catch (IOException ex) {
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", ex);
            }
            success = false;
        }
        return success;
    }

    public static int resolveAttrData(final Context context, final int attr, final int defaultValue) {
        final TypedValue value = r5.b_2.a(context, attr);
        // Falls back to defaultValue when the attribute does not resolve in this context.
        if (value != null) {
            return value.data;
        }
        return defaultValue;
    }

    public static Handler getMainHandler() {
        // Double-checked initialisation. The field is volatile so a handler published by one
        // thread is seen fully built by others, and c1.d.a runs at most once.
        if (ListUtils.mainHandler != null) {
            return ListUtils.mainHandler;
        }
        synchronized (ListUtils.class) {
            if (ListUtils.mainHandler == null) {
                ListUtils.mainHandler = c1.d.a(Looper.getMainLooper());
            }
        }
        return ListUtils.mainHandler;
    }

    /**
     * Type erasure makes the cast unchecked, so any throwable, checked or not, is thrown as is.
     * The RuntimeException return type only lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }

    public static boolean assetExists(final String s) {
        boolean exists = true;
        qc.a_2.f("isAssetPathValid: %s", s);
        final InputStream inputStream;
        try {
            // Opening the asset is the existence check. The stream is closed at once, and a
            // failure to close does not change the result.
            inputStream = AppContext.get().getAssets().open(s);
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

    public static int resolveAttrFor(final View view, final int n) {
        return r5.b_2.c(view.getContext(), n, view.getClass().getCanonicalName());
    }

    public static boolean isParagraph(final String s) {
        if (s != null) {
            // The check is case-insensitive and ignores surrounding whitespace, so "<P>x</P>"
            // matches. An opening tag with attributes does not.
            final String lc = s.toLowerCase().trim();
            return lc.startsWith("<p>") && lc.endsWith("</p>");
        }
        return false;
    }

    public static boolean hasPermissions(final Context context, final String[] array) {
        for (int length = array.length, i = 0; i < length; ++i) {
            // Any non-zero result fails the whole check. An empty array yields true.
            if (x0.a_2.a(context, array[i]) != 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAssetUrl(final String s) {
        return s != null && s.startsWith("file:///android_asset/");
    }

    public static int getRelativeImageRotation(final int n, final int n2, final boolean b) {
        // Adding 360 keeps the opposite-facing result non-negative for inputs in 0..359. Dest 90
        // and source 270 give 180 when opposite facing and 0 otherwise.
        final int result = (b ? n2 - n + 360 : n2 + n) % 360;
        if (z0_2.e("CameraOrientationUtil")) {
            z0_2.a("CameraOrientationUtil", String.format("getRelativeImageRotation: destRotationDegrees=%s, sourceRotationDegrees=%s, isOppositeFacing=%s, result=%s",
                    Integer.valueOf(n), Integer.valueOf(n2), Boolean.valueOf(b), Integer.valueOf(result)));
        }
        return result;
    }

    public static final IntProgression downTo(final int n, final int n2) {
        return new IntProgression(n, n2, -1);
    }

    public static TextView findTitleView(final Toolbar toolbar, final CharSequence charSequence) {
        // Only direct children are searched, and the first TextView with equal text wins. Returns
        // null when none matches.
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

    @Override
    public EncodeStrategy getEncodeStrategy(final Options options) {
        // Matches encode, which writes the original GIF bytes.
        return EncodeStrategy.SOURCE;
    }

    @Override
    public Object g() {
        // Returns a new map on every call, keeping insertion order.
        return new LinkedHashMap<>();
    }

    public void drawPath(final u5.l_2 path, final float f1, final float f2, final float f3) {
        throw null;
    }
}
