package com.belbeza.lucid.mobile.app.views.settings.model;

/**
 * Marker for the rows of the settings lists.
 */
public interface SettingsItemType {
}
