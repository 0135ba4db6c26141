package session;

import java.util.ArrayList;
import java.util.List;

/**
 * The action log of an identification; HistoryActivity saves it with a name, the time and the
 * key version (-1 when not saved).
 */
public class Session {

    public String name;
    public long time;
    public int keyVersion = -1;
    /**
     * Kept in the order the steps are added; add takes duplicates and null without checks.
     */
    public List<SessionAction> actions = new ArrayList<>();

    public void add(SessionAction action) {
        actions.add(action);
    }

    @Override
    public String toString() {
        return "Session[name=" + name + ",time=" + time + ",keyVersion=" + keyVersion + ",actions=" + actions + "]";
    }
}
