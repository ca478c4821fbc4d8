// Stand-in for Bukkit's ItemStack.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
  private final Material type;
  private int amount;
  private ItemMeta meta;

  public ItemStack(Material type) { this(type, 1); }
  public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }
  public Material getType() { return type; }
  public int getAmount() { return amount; }
  public void setAmount(int amount) { this.amount = amount; }
  public boolean hasItemMeta() { return meta != null; }
  /**
   * Returns the stored meta itself rather than a copy, as Bukkit does.
   */
  public ItemMeta getItemMeta() { return meta != null ? meta : new ItemMeta(); }
  public void setItemMeta(ItemMeta meta) { this.meta = meta; }

  @Override
  public String toString() {
    return type + " x" + amount + (meta == null ? "" : " " + meta.getDisplayName() + " " + meta.getLore());
  }
}
