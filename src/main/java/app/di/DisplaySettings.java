/*
 * Mutable key display settings, overwritten from a Key in LucidApplication.applyKey.
 */
package app.di;

public class DisplaySettings {

  public boolean enabled = true;
  public boolean visible = true;
  public int selectedIndex = 0;
}
