// Stand-in for Bukkit's Entity.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;

public class Entity {
  private final UUID uniqueId = UUID.randomUUID();
  private final Location location;

  public Entity(Location location) { this.location = location.clone(); }
  public UUID getUniqueId() { return uniqueId; }
  public Location getLocation() { return location.clone(); }
  public boolean isValid() { return location.getWorld().entities.contains(this); }
  public void remove() { location.getWorld().entities.remove(this); }
  /**
   * This setter and the three below it store nothing here.
   */
  public void setCustomName(String name) { }
  public void setCustomNameVisible(boolean visible) { }
  public void setGravity(boolean gravity) { }
  public void setInvulnerable(boolean invulnerable) { }
}
