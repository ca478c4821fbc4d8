// Stand-in for Bukkit's BukkitRunnable.
package org.bukkit.scheduler;

import java.util.List;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
  private List<BukkitRunnable> tasks;
  private long due, period;

  public void cancel() { tasks.remove(this); }
  public void runTaskLater(JavaPlugin plugin, long delay) { runTaskTimer(plugin, delay, 0); }

  public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
    tasks = plugin.getServer().tasks;
    due = plugin.getServer().ticks + Math.max(1, delay);
    this.period = period;
    tasks.add(this);
  }

  public void tick(long now) {
    if (now < due) return;
    // A period of 0 runs once here; Bukkit's timer repeats such a task every tick.
    if (period > 0) due += period; else cancel();
    run();
  }
}
