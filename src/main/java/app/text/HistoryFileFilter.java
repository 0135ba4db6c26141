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
        // Matches any file whose name starts with "history_" followed by the given name, so a name
        // of "a" also accepts "history_ab".
        return (filename.startsWith("history_" + name) ? true : false);
    }
}
