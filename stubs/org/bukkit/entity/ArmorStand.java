// Stand-in for Bukkit's ArmorStand.
package org.bukkit.entity;

public class ArmorStand extends Entity {
  public ArmorStand(org.bukkit.Location location) { super(location); }
  /**
   * Ignored here; in Bukkit this hides the stand.
   */
  public void setVisible(boolean visible) { }
}
