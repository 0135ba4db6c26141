package p6;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the APK-expansion zip library (not served): an expansion file is read as a plain
 * zip file, an entry by its path.
 */
public class ExpansionZipFile {

    public final ZipFile zip;

    public ExpansionZipFile(File file) throws IOException {
        zip = new ZipFile(file);
    }

    /** The entry's stream, or null when the zip has no such entry. */
    public InputStream getInputStream(String path) throws IOException {
        ZipEntry entry = zip.getEntry(path);
        return entry != null ? zip.getInputStream(entry) : null;
    }
}
