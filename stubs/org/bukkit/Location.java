// Stand-in for Bukkit's Location: a point in a world and the way it faces.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location {
  private final Server world;
  private double x, y, z;
  private final Vector direction;

  /**
   * Bukkit's constructor takes yaw and pitch; this stub takes a direction vector instead.
   */
  public Location(Server world, double x, double y, double z, Vector direction) {
    this.world = world; this.x = x; this.y = y; this.z = z; this.direction = direction;
  }
  public Server getWorld() { return world; }
  public Vector getDirection() { return direction.clone(); }
  @Override public Location clone() { return new Location(world, x, y, z, direction); }
  public Location add(Vector v) { x += v.x; y += v.y; z += v.z; return this; }
  public Block getBlock() { return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
}
