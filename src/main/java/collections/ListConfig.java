/*
 * Reads once, at class load, whether removeAll should convert its argument to a set; an absent
 * property means false.
 */
package collections;

public final class ListConfig {
    public static final boolean convertArgToSetInRemoveAll;

    static {
        String property = System.getProperty("kotlin.collections.convert_arg_to_set_in_removeAll");
        convertArgToSetInRemoveAll = property == null ? false : Boolean.parseBoolean(property);
    }
}
