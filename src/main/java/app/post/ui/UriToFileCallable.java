/*
 * Callable that parses its string as a URI and returns a File built from the URI's path part,
 * dropping the scheme and host.
 */
package app.post.ui;

import android.net.Uri;

import java.io.File;
import java.util.concurrent.Callable;

public final class UriToFileCallable implements Callable {
    public final String uriString;

    public UriToFileCallable(String uriString) {
        this.uriString = uriString;
    }

    @Override
    public final Object call() {
        String str = uriString;
        return new File(Uri.parse(str).getPath());
    }
}
