package images;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.belbeza.mobile.ricedoctor_assam.R;

import java.io.File;

import app.di.AppConfig;
import app.di.LucidApplication;
import app.expansion.ExpansionUtils;
import app.glide.listener.ImageRequestListener;
import app.lucid.util.LucidUtils;
import app.util.ListUtils;
import model.ExpansionFile;
import views.DatabaseHolder;

/**
 * Loads images with Glide from the first source that holds them, in the gallery's order: the
 * expansion zip, the assets, the media directory (where DownloadService saves images), then the
 * image server (remote_path_prefix). Absolute paths and URIs are loaded as they are.
 */
public final class ImageLoader {

    /** The folder DownloadService saves images into. */
    public static File mediaDir = getMediaDir(LucidApplication.appContext());
    /**
     * Both fields are set once, when the class loads, so the app context must exist by then; a
     * null dir turns off media-dir lookups.
     */
    public static boolean mediaDirAvailable = mediaDir != null;

    private ImageLoader() {
    }

    public static File getMediaDir(Context context) {
        // This resource must name the same storage that images were saved into, or saved copies
        // are never found.
        return context.getResources().getBoolean(R.bool.download_external_storage)
                ? DatabaseHolder.getExternalDir(context, "images") : DatabaseHolder.getInternalDir(context, "images");
    }

    /** A saved copy is whole when its length is the image's size (a size of 0 or less is not checked). */
    public static boolean isValidFile(File file, int size) {
        return file.isFile() && (size <= 0 || file.length() == size);
    }

    /** What Glide loads for the image at this path: an ExpansionFile, an asset URL, a file or the image's URL. */
    public static Object getModel(String path, int size) {
        // The expansion zip is checked before the path's form, so even an absolute path that is in
        // the zip loads from the zip.
        if (AppConfig.isExpansionEnabled() && ExpansionUtils.isAssetInExpansionFile(path)) {
            return new ExpansionFile(path);
        }
        // Absolute paths and URIs skip the asset and media-dir lookups.
        if (path.startsWith("/") || path.contains("://")) {
            return path;
        }
        // Assets and the media dir are searched by the mapped media path, but the server URL below
        // is built from the original path.
        String mediaPath = AppConfig.useMediaPaths() ? LucidUtils.getMediaPath(path) : path;
        if (ListUtils.assetExists(mediaPath)) {
            return ListUtils.toAssetUrl(mediaPath);
        }
        File file = mediaDirAvailable ? new File(mediaDir, mediaPath) : null;
        // A partial copy, whose length is not equal to size, falls through to the URL; a size of 0
        // accepts any existing file.
        return file != null && isValidFile(file, size) ? file : LucidUtils.getMediaUrl(path);
    }

    public static void loadImage(RequestManager requestManager, ImageView imageView, String path, int size, RequestOptions options) {
        // Every request gets an ImageRequestListener, added after the caller's options are
        // applied.
        requestManager.load(getModel(path, size)).apply(options).listener(new ImageRequestListener<>()).into(imageView);
    }

    public static void loadImage(RequestManager requestManager, ImageView imageView, String path, RequestOptions options) {
        // With a size of 0, any saved copy counts as whole.
        loadImage(requestManager, imageView, path, 0, options);
    }

    public static void load(RequestManager requestManager, ImageView imageView, String path, int size, RequestOptions options) {
        // Another name for loadImage with a size.
        loadImage(requestManager, imageView, path, size, options);
    }

    public static void clearImage(RequestManager requestManager, ImageView imageView) {
        requestManager.clear(imageView);
    }

    public static void clear(RequestManager requestManager, ImageView imageView) {
        // Another name for clearImage.
        clearImage(requestManager, imageView);
    }
}
