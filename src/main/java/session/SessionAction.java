package session;

/**
 * One logged step of an identification: 1 select state, 2 unselect state, 3 select feature
 * (value = the numeric input's text), 4 unselect feature.
 */
public class SessionAction {

    public byte type;
    public int itemId;
    /**
     * Null for every action built without a value.
     */
    public String value;

    public SessionAction(byte type, int itemId) {
        this(type, itemId, null);
    }

    public SessionAction(byte type, int itemId, String value) {
        this.type = type;
        this.itemId = itemId;
        this.value = value;
    }

    /**
     * Copies each field; the value string is shared, as strings are immutable.
     */
    public SessionAction(SessionAction other) {
        this(other.type, other.itemId, other.value);
    }

    @Override
    public String toString() {
        return "SessionAction[type=" + type + ",itemId=" + itemId + ",value=" + value + "]";
    }
}
