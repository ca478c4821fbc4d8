// Stand-in for Bukkit's PlayerInteractEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends PlayerEvent {
  private final ItemStack item;

  /**
   * No action, block or hand is kept here.
   */
  public PlayerInteractEvent(Player player, ItemStack item) { super(player); this.item = item; }
  public ItemStack getItem() { return item; }
}
