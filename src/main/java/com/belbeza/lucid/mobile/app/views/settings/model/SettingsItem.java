/*
 * Settings row with a fixed key; Lombok @Data generates accessors and a key-only constructor.
 */
package com.belbeza.lucid.mobile.app.views.settings.model;

import lombok.Data;

@Data
public class SettingsItem implements SettingsItemType {

  private final String key;

  private int viewType;

  private String name;

  private String hint;

  private int value;

}
