package gallery;

import data.DataSource;

/**
 * The images an image grid or pager shows.
 */
public interface ImageDataSource extends DataSource {
}
