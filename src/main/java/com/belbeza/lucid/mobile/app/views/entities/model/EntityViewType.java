/*
 * Integer codes for row view types and list modes; the discarded screen's adapter is built with
 * VIEW_MODE_DISCARDED.
 */
package com.belbeza.lucid.mobile.app.views.entities.model;

public interface EntityViewType {

	int VIEW_EMPTY = 2;
	int VIEW_ENTITY = 0;
	int VIEW_GROUP = 1;
	int VIEW_GRID = 10;

	// view modes
	int VIEW_MODE_REMAINING = 0;
	int VIEW_MODE_DISCARDED = 1;
}
