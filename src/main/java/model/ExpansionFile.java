package model;

import java.util.Objects;

/**
 * A Glide model for a file inside the APK expansion zip, by its path there; Glide caches it by the
 * path (ExpansionModelLoader).
 */
public class ExpansionFile {

    public final String path;

    public ExpansionFile(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash follow the path alone, so two models of one path share a Glide cache
        // entry; two null paths are equal.
        return o instanceof ExpansionFile && Objects.equals(path, ((ExpansionFile) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }
}
