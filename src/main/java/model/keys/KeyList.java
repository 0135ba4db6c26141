package model.keys;

import java.util.List;

/**
 * A list of keys and their author.
 */
public class KeyList {
    /**
     * type is always 0, so toString always takes the first branch. That branch casts author to
     * Author and keys to List<Key>, and any other types throw ClassCastException.
     */
    public final int type = 0;
    public Object author;
    public List<Key> keys;

    @Override
    public String toString() {
        switch (type) {
            case 0:
                // toString() method for Keys
                String string = "author=" + ((Author) author);
                string += ",keys=" + ((List<Key>) keys);
                return "Keys[" + string + "]";
            default:
                return super.toString();
        }
    }

    /**
     * Obtains the key in the list by its id
     *
     * @param keyId a key id
     *
     * @return the key with the given id, else null
     */
    public Key getKeyById(int keyId) {
        List<Key> keys = (List<Key>) this.keys;
        if (keys != null) {
            for (Key keyModel : keys) {
                // The id is unboxed for the comparison, so a key with a null id throws
                // NullPointerException.
                if (keyModel.id == keyId) {
                    return keyModel;
                }
            }
        }
        return null;
    }

}
