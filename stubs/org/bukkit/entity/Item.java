// Stand-in for Bukkit's Item.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
  private final ItemStack stack;

  public Item(org.bukkit.Location location, ItemStack stack) { super(location); this.stack = stack; }
  public ItemStack getItemStack() { return stack; }
}
