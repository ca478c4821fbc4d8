// Stand-in for the Minecraft server and its world, with a console (main) that plays one player; see README.md.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

public class Server {
  /** Changed blocks, by [x, y, z]. */
  public final Map<List<Integer>, Material> blocks = new HashMap<>();
  public final List<Entity> entities = new ArrayList<>();
  public final Player player = new Player(new Location(this, 0.5, 40, 0.5, new Vector(0, 0, 1)));
  public final List<BukkitRunnable> tasks = new ArrayList<>();
  public long ticks;
  private final Economy vault;
  public final Map<String, Command> commands = new HashMap<>();
  private final List<Listener> listeners = new ArrayList<>();

  public Server(File pluginsFolder, boolean withVault) throws ReflectiveOperationException {
    vault = withVault ? new Economy() : null;
    Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
    for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) commands.put((String) name, new Command());
    String name = (String) description.get("name");
    JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
    plugin.init(this, name, new File(pluginsFolder, name));
    plugin.onEnable();
  }

  public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
  public Item dropItem(Location loc, ItemStack stack) { return add(new Item(loc, stack)); }
  /** Armor stands are the only entities spawned. */
  public <T extends Entity> T spawn(Location loc, Class<T> type) { return type.cast(add(new ArmorStand(loc))); }
  private <T extends Entity> T add(T entity) { entities.add(entity); return entity; }
  public Server getPluginManager() { return this; }
  public Server getServicesManager() { return this; }
  public CommandSender getConsoleSender() { return System.out::println; }
  /**
   * Returns the Economy object for "Vault", rather than a plugin.
   */
  public Object getPlugin(String name) { return name.equals("Vault") ? vault : null; }
  public void registerEvents(Listener listener, JavaPlugin owner) { listeners.add(listener); }
  /**
   * Listeners and executors are cleared for every plugin and scheduled tasks keep running, whereas
   * Bukkit cancels a disabled plugin's tasks.
   */
  public void disablePlugin(JavaPlugin owner) {
    listeners.clear();
    commands.values().forEach(command -> command.setExecutor(null));
  }

  public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
    return service.isInstance(vault) ? new RegisteredServiceProvider<>(service.cast(vault)) : null;
  }

  public void dispatchCommand(CommandSender sender, String line) {
    String[] words = line.split("\\s+");
    Command command = commands.get(words[0]);
    // The executor's return value is ignored here; Bukkit sends the command's usage text when it
    // returns false.
    if (command == null || command.getExecutor() == null) sender.sendMessage("Unknown command: " + words[0]);
    else command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
  }

  public <E> E callEvent(E event) throws Exception {
    for (Listener listener : listeners) {
      for (Method m : listener.getClass().getMethods()) {
        // Handlers run in list and reflection order, unlike Bukkit, which orders them by priority
        // and honors ignoreCancelled.
        if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) m.invoke(listener, event);
      }
    }
    return event;
  }

  public void run(String line) throws Exception {
    String[] w = (line = line.trim()).split("\\s+");
    switch (w[0]) {
      case "console" -> dispatchCommand(getConsoleSender(), line.substring(8));
      case "money" -> vault.depositPlayer(player, Double.parseDouble(w[1]));
      case "give" -> player.addItem(new ItemStack(Material.valueOf(w[1]), Integer.parseInt(w[2])));
      case "perm" -> player.permissions.add(w[1]);
      case "use" -> callEvent(new PlayerInteractEvent(player, player.getItem(Integer.parseInt(w[1]))));
      case "tick" -> {
        for (int i = Integer.parseInt(w[1]); i > 0; i--) {
          ticks++;
          for (BukkitRunnable task : new ArrayList<>(tasks)) task.tick(ticks);
        }
      }
      case "pickup" -> {
        for (Entity entity : new ArrayList<>(entities)) {
          if (entity instanceof Item item && item.isValid() && !callEvent(new PlayerPickupItemEvent(player, item)).isCancelled()) {
            item.remove();
            player.addItem(item.getItemStack());
          }
        }
      }
      case "inv" -> System.out.println(player.slots + "\nbalance: " + (vault == null ? "no Vault" : vault.getBalance(player)));
      case "block" -> System.out.println(getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])).getType());
      default -> {
        if (w[0].startsWith("/")) dispatchCommand(player, line.substring(1));
        else System.out.println("Unknown line: " + line);
      }
    }
  }

  public static void main(String[] args) throws Exception {
    Server server = new Server(new File("plugins"), !Arrays.asList(args).contains("novault"));
    for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
      try {
        server.run(in.nextLine());
      } catch (Exception e) {
        System.out.println("Error: " + e);
      }
    }
  }
}
