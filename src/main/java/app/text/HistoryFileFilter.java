package app.text;

import java.io.File;
import java.io.FilenameFilter;

public class HistoryFileFilter implements FilenameFilter {

    public final String name;

    public HistoryFileFilter(String name) {
        this.name = name;
    }

    @Override
    public boolean accept(File dir, String filename) {
        // Matches the files whose name starts with "history_", the given name and "_", so a name
        // of "a" does not accept the files of "ab".
        return (filename.startsWith("history_" + name + "_") ? true : false);
    }
}
