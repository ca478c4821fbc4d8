// Stand-in for Bukkit's Player: messages go to standard output; it has only the permissions granted.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends Entity implements CommandSender {
  public final Set<String> permissions = new HashSet<>();
  /** Inventory slots; a used-up stack (amount 0) leaves one empty. */
  public final List<ItemStack> slots = new ArrayList<>();

  public Player(Location location) { super(location); }
  @Override public void sendMessage(String message) { System.out.println(message); }
  public boolean hasPermission(String permission) { return permissions.contains(permission); }
  public Player getInventory() { return this; }
  public ItemStack getItem(int slot) { return slots.get(slot).getAmount() > 0 ? slots.get(slot) : null; }
  /**
   * Each stack takes a new slot, with no merging or stack limit, unlike Bukkit.
   */
  public void addItem(ItemStack... items) { slots.addAll(List.of(items)); }

  public boolean containsAtLeast(ItemStack item, int amount) {
    return slots.stream().filter(s -> s.getType() == item.getType()).mapToInt(ItemStack::getAmount).sum() >= amount;
  }

  public void removeItem(ItemStack... items) {
    for (ItemStack item : items) {
      int left = item.getAmount();
      for (ItemStack s : slots) {
        int taken = s.getType() == item.getType() ? Math.min(left, s.getAmount()) : 0;
        s.setAmount(s.getAmount() - taken);
        left -= taken;
      }
    }
  }
}
