package p6;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the Play APK-expansion zip library (ZipResourceFile and
 * APKExpansionSupport.getAPKExpansionZipFile), which is not served: the expansion files are plain
 * zips, main.&lt;version&gt;.&lt;package&gt;.obb and patch.&lt;version&gt;.&lt;package&gt;.obb in the app's OBB
 * folder; an entry of the patch file wins over the main file's.
 */
public class ExpansionZipFile {

    public final ZipFile[] files;

    public ExpansionZipFile(ZipFile... files) {
        this.files = files;
    }

    /**
     * The main and patch files of these versions (a version of 0 or less is not looked for); null
     * when neither exists.
     */
    public static ExpansionZipFile getAPKExpansionZipFile(Context context, int mainVersion, int patchVersion) {
        try {
            File patch = new File(context.getObbDir(), "patch." + patchVersion + "." + context.getPackageName() + ".obb");
            File main = new File(context.getObbDir(), "main." + mainVersion + "." + context.getPackageName() + ".obb");
            boolean hasPatch = patchVersion > 0 && patch.isFile();
            boolean hasMain = mainVersion > 0 && main.isFile();
            if (hasPatch && hasMain) {
                return new ExpansionZipFile(new ZipFile(patch), new ZipFile(main));
            }
            return hasPatch ? new ExpansionZipFile(new ZipFile(patch)) : hasMain ? new ExpansionZipFile(new ZipFile(main)) : null;
        } catch (IOException e) {
            // The library's method declares IOException; the caller's catch sees it as such.
            throw ExpansionZipFile.<RuntimeException>rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** A stream on the entry at the path, or null when no file holds it. */
    public InputStream getInputStream(String path) throws IOException {
        for (ZipFile file : files) {
            ZipEntry entry = file.getEntry(path);
            if (entry != null) {
                return file.getInputStream(entry);
            }
        }
        return null;
    }
}
