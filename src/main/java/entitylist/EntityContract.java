package entitylist;

import entities.EntityItemDataSource;

/**
 * The discarded list's presenter as its fragment and adapter see it: the source of its rows.
 */
public interface EntityContract extends EntityItemDataSource {
}
