package model.keys;

import java.io.Serializable;

/**
 * A description of the author of a set of keys.
 */
public class Author implements Serializable {

    /* instance members */
    public String name;
    public String uri;

    @Override
    public String toString() {
        // Used for logging. Null fields print as "null".
        StringBuilder builder = new StringBuilder("Author[");
        builder.append("name=").append(name);
        builder.append(",uri=").append(uri);
        return builder.append("]").toString();
    }

}
