package app.input;

import com.belbeza.lucid.mobile.app.ui.HistoryActivity;

import session.Session;

import java.util.Comparator;

/**
 * Compares sessions by time with the arguments swapped, so larger times sort first; the
 * constructor keeps neither argument, so ascending has no effect on the order.
 */
public class HistoryDateComparator implements Comparator<Session> {
    public HistoryDateComparator(HistoryActivity activity, Boolean ascending) {}
    @Override
    public int compare(Session o1, Session o2) {
        // newest first
        return Long.valueOf(o2.time).compareTo(o1.time);
    }
}
