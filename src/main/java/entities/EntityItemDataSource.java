package entities;

import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;

import data.DataSource;

/**
 * Data source of entity items.
 */
public interface EntityItemDataSource extends DataSource<EntityItem> {
}
