package app.features2;

/**
 * The selections page's presenter, as the page holds it.
 */
public interface SelectionsContract {
}
