package app.features;

/**
 * The available features page's presenter, as the page holds it.
 */
public interface AvailableContract {
}
