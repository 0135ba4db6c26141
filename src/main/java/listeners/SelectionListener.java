package listeners;

/**
 * Marks a screen that takes the selections made in its list; the list's click handler casts it to
 * the screen it serves.
 */
public interface SelectionListener {
}
