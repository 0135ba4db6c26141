package data;

/**
 * A source for data items.
 *
 * @param <T> the data item type
 */
public interface DataSource<T> {

    /**
     * Returns the number of items available.
     */
    int getDataCount();

    /**
     * Returns the T object at a particular position.
     *
     * @param position Position to query
     * @return The T object at the specified position.
     */
    T getDataItemAt(int position);
}
