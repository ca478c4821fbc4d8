// Stand-in for Bukkit's Block.
package org.bukkit.block;

import java.util.List;
import org.bukkit.Material;
import org.bukkit.Server;

public class Block {
  private final Server world;
  private final List<Integer> position;

  public Block(Server world, int x, int y, int z) { this.world = world; position = List.of(x, y, z); }
  /**
   * Drops no items, unlike Bukkit.
   */
  public boolean breakNaturally() { world.blocks.put(position, Material.AIR); return true; }

  public Material getType() {
    int y = position.get(1);
    return world.blocks.getOrDefault(position, y <= 0 ? Material.BEDROCK : y <= 63 ? Material.STONE : Material.AIR);
  }
}
