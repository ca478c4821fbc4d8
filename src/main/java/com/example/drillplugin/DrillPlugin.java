/*
 * Turns a named diamond pickaxe into a deployable mining drill, with purchases and repairs paid
 * through a Vault economy. Using the item spawns an invisible armor stand at the player, which
 * cuts a 3x3 tunnel along the player's view one step every 5 ticks. A delayed task later removes
 * the stand and drops a fresh drill item at its spot. Picking up that dropped item is cancelled
 * and turned into a repair paid in items or money. activeDrills keeps one drill per player UUID,
 * and droppedDrills tracks dropped items by entity UUID until DESPAWN_TIME passes.
 */
package com.example.drillplugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class DrillPlugin extends JavaPlugin implements Listener {

    private static final String AUTHOR = "ExampleDev";
    private static final String VERSION = "1.0.2";
    private static final String BUILD_ID = "DP-" + VERSION + "-" + new StringBuilder("2025").reverse().toString();
    /**
     * Static so DrillCommand can reach it through getEconomy; it stays null until setupEconomy
     * finds a provider.
     */
    private static Economy econ = null;
    /**
     * Maps each player UUID to the armor stand of that player's running drill; an entry here
     * blocks a second deployment.
     */
    private HashMap<UUID, ArmorStand> activeDrills = new HashMap<>();
    private HashMap<UUID, Location> drillDropLocations = new HashMap<>();
    /**
     * Entity UUIDs of dropped drill items whose pickup is intercepted for repair.
     */
    private Set<UUID> droppedDrills = new HashSet<>();
    private MessagesManager messages;

    private final Material DRILL_MATERIAL = Material.DIAMOND_PICKAXE;
    /**
     * Items are recognised as drills by this material plus an exact match on this colored display
     * name.
     */
    private final String DRILL_NAME = ChatColor.GOLD + "Mining Drill";

    /**
     * Filled by loadConfigValues; DRILL_DURATION and DESPAWN_TIME are counted in server ticks.
     */
    private int DRILL_COST;
    private int DRILL_DURATION;
    private int MINE_DISTANCE;
    private int DESPAWN_TIME;
    private int REPAIR_COST;

    private Material REPAIR_ITEM;
    private int REPAIR_AMOUNT;
    private String REPAIR_TYPE;
    private String PREFIX;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        messages = new MessagesManager(this);

        loadConfigValues();

        getServer().getPluginManager().registerEvents(this, this);
        getCommand("drillplugin").setExecutor(new DrillCommand(this));
        getCommand("drill").setExecutor(new DrillCommand(this));

        sendWatermark();

        // Buying and cash repair need the economy, so without Vault or a registered Economy
        // provider the plugin disables itself.
        if (!setupEconomy()) {
            getLogger().severe("Disabled due to no Vault dependency found!");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
    }



    /**
     * Rereads the config and rebuilds the message manager. Running drills keep the stop time
     * already scheduled for them, while mining tasks read MINE_DISTANCE on every run and so pick
     * up a new value.
     */
    public void reloadPlugin() {
        reloadConfig();
        loadConfigValues();
        messages = new MessagesManager(this);
        getLogger().info("DrillPlugin has been reloaded!");
    }

    private void sendWatermark() {
        String[] watermark = {
                "§6╔════════════════════════════╗",
                "§6║  §e§lDrillPlugin §6v" + VERSION + "     §6║",
                "§6║  §e§lby §fExampleDev        §6║",
                "§6║  §e§lBuild: §f" + BUILD_ID + "   §6║",
                "§6╚════════════════════════════╝"
        };

        for (String line : watermark) {
            getServer().getConsoleSender().sendMessage(line);
        }
    }



    /**
     * Numbers fall back to the given defaults when a key is missing; Material.valueOf throws
     * IllegalArgumentException for a repair_item that is not an exact enum constant name.
     */
    private void loadConfigValues() {
        DRILL_COST = getConfig().getInt("drill_cost", 15000);
        DRILL_DURATION = getConfig().getInt("drill_duration", 300);
        MINE_DISTANCE = getConfig().getInt("mine_distance", 50);
        DESPAWN_TIME = getConfig().getInt("despawn_time", 18000);
        REPAIR_TYPE = getConfig().getString("repair_type", "items");
        REPAIR_COST = getConfig().getInt("repair_cost", 5000);
        REPAIR_AMOUNT = getConfig().getInt("repair_amount", 4);
        REPAIR_ITEM = Material.valueOf(getConfig().getString("repair_item", "DIAMOND"));
        // Converts '&' color codes such as "&6" into Minecraft section-sign codes.
        PREFIX = ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix", "&8[&6Drill&8] &r"));
    }

    /**
     * Returns false when Vault is not installed or no Economy provider is registered.
     */
    public boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }

    public ItemStack createDrill() {
        ItemStack drill = new ItemStack(DRILL_MATERIAL);
        ItemMeta meta = drill.getItemMeta();
        meta.setDisplayName(DRILL_NAME);

        List<String> lore = new ArrayList<>();
        // Any repair_type other than "items", compared case-insensitively, gets the cash lore
        // line.
        String repairMsg = REPAIR_TYPE.equalsIgnoreCase("items") ?
                messages.getMessage("item.lore.repair_items", "{amount}", String.valueOf(REPAIR_AMOUNT), "{item}", REPAIR_ITEM.toString()) :
                messages.getMessage("item.lore.repair_cash", "{cost}", String.valueOf(REPAIR_COST));

        lore.add(ChatColor.GRAY + messages.getMessage("item.lore.deploy"));
        // Converts ticks to seconds at 20 ticks per second using integer division: the default 300
        // shows 15, and 310 would also show 15.
        lore.add(ChatColor.GRAY + messages.getMessage("item.lore.duration", "{duration}", String.valueOf(DRILL_DURATION / 20)));
        lore.add(ChatColor.RED + repairMsg);
        meta.setLore(lore);
        drill.setItemMeta(meta);
        return drill;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();

        // Only this named pickaxe is handled, and other interactions pass through untouched;
        // cancelling stops the item's normal use.
        if (item != null && item.getType() == DRILL_MATERIAL && item.hasItemMeta() && item.getItemMeta().getDisplayName().equals(DRILL_NAME)) {
            event.setCancelled(true);

            // Only one drill per player can run at a time, and the item is not consumed when a
            // drill is already running.
            if (activeDrills.containsKey(player.getUniqueId())) {
                player.sendMessage(PREFIX + messages.getMessage("error.active_drill"));
                return;
            }

            deployDrill(player);
            item.setAmount(item.getAmount() - 1);
        }
    }

    private void deployDrill(Player player) {
        Location loc = player.getLocation();
        ArmorStand drill = loc.getWorld().spawn(loc, ArmorStand.class);
        drill.setCustomName(DRILL_NAME);
        drill.setCustomNameVisible(true);
        // Without gravity the stand stays where it spawned, so mineForward tunnels from a fixed
        // point.
        drill.setGravity(false);
        drill.setInvulnerable(true);
        drill.setVisible(false);
        activeDrills.put(player.getUniqueId(), drill);

        mineForward(drill, player);

        new BukkitRunnable() {
            @Override
            public void run() {
                // This identity check makes the timer stop only the drill it was scheduled for. If
                // the player stopped and redeployed in the meantime, the old timer does nothing.
                if (activeDrills.get(player.getUniqueId()) == drill) {
                    stopDrill(player);
                }
            }
        }.runTaskLater(this, DRILL_DURATION);
    }

    private void mineForward(ArmorStand drill, Player player) {
        Location loc = drill.getLocation();
        // The direction is sampled once at deployment, so turning afterwards does not steer the
        // tunnel.
        Vector direction = player.getLocation().getDirection();
        // Crossing the view direction with world up gives a horizontal sideways axis; together
        // with up, it spans the 3x3 face cut at each step.
        Vector right = direction.clone().crossProduct(new Vector(0, 1, 0)).normalize();
        Vector up = new Vector(0, 1, 0);

        new BukkitRunnable() {
            int blocksMined = 0;

            @Override
            public void run() {
                // Stops after MINE_DISTANCE steps, or once stopDrill has removed the stand. With
                // the defaults, 50 steps at 5 ticks each take 250 ticks, which fits inside the
                // 300-tick drill life.
                if (blocksMined >= MINE_DISTANCE || !drill.isValid()) {
                    cancel();
                    return;
                }

                for (int x = -1; x <= 1; x++) {
                    for (int y = -1; y <= 1; y++) {
                        // Step k centres on the point k units along the view; x and y shift one
                        // block sideways and vertically, so step 2 clears the nine blocks around
                        // the point two units ahead.
                        Location newLoc = loc.clone().add(direction.clone().multiply(blocksMined))
                                .add(right.clone().multiply(x))
                                .add(up.clone().multiply(y));
                        Block block = newLoc.getBlock();
                        // Only solid blocks are broken, dropping their items as if mined, and
                        // bedrock is skipped.
                        if (block.getType().isSolid() && !block.getType().equals(Material.BEDROCK)) {
                            block.breakNaturally();
                        }
                    }
                }

                blocksMined++;
            }
        }.runTaskTimer(this, 0, 5);
    }

    public void stopDrill(Player player) {
        ArmorStand drill = activeDrills.get(player.getUniqueId());
        // Does nothing when the player has no active drill, so repeated stops take effect only
        // once.
        if (drill != null) {
            Location dropLocation = drill.getLocation();
            drill.remove();
            activeDrills.remove(player.getUniqueId());
            drillDropLocations.put(player.getUniqueId(), dropLocation);

            dropDrill(dropLocation);
        }
    }

    private void dropDrill(Location loc) {
        ItemStack drillItem = createDrill();
        Item item = loc.getWorld().dropItem(loc, drillItem);
        // Tracking by entity UUID lets the pickup handler tell this drop apart from any other
        // drill item.
        droppedDrills.add(item.getUniqueId());

        // After DESPAWN_TIME ticks (by default 18000, fifteen minutes at 20 ticks per second), the
        // item is no longer tracked and its pickup is no longer intercepted.
        new BukkitRunnable() {
            @Override
            public void run() {
                droppedDrills.remove(item.getUniqueId());
            }
        }.runTaskLater(this, DESPAWN_TIME);
    }

    @EventHandler
    public void onPlayerPickupItem(PlayerPickupItemEvent event) {
        if (droppedDrills.contains(event.getItem().getUniqueId())) {
            // The pickup is always cancelled for a tracked item. The drill reaches the player only
            // through giveRepairedDrill once payment succeeds, and a repair_type other than items
            // or cash leaves it on the ground.
            event.setCancelled(true);
            Player player = event.getPlayer();

            if (REPAIR_TYPE.equalsIgnoreCase("items")) {
                if (hasEnoughItems(player)) {
                    removeItems(player);
                    giveRepairedDrill(player, event.getItem());
                    player.sendMessage(PREFIX + messages.getMessage("success.drill_repaired", "{amount}", String.valueOf(REPAIR_AMOUNT), "{item}", REPAIR_ITEM.toString()));
                } else {
                    player.sendMessage(PREFIX + messages.getMessage("error.need_items", "{amount}", String.valueOf(REPAIR_AMOUNT), "{item}", REPAIR_ITEM.toString()));
                }
            } else if (REPAIR_TYPE.equalsIgnoreCase("cash")) {
                // The balance is checked before withdrawing, so a failed check charges nothing.
                if (econ.has(player, REPAIR_COST)) {
                    econ.withdrawPlayer(player, REPAIR_COST);
                    giveRepairedDrill(player, event.getItem());
                    player.sendMessage(PREFIX + messages.getMessage("success.drill_repaired_cash", "{cost}", String.valueOf(REPAIR_COST)));
                } else {
                    player.sendMessage(PREFIX + messages.getMessage("error.not_enough_money_repair", "{cost}", String.valueOf(REPAIR_COST)));
                }
            }
        }
    }

    private void giveRepairedDrill(Player player, Item droppedItem) {
        // Untracks and deletes the dropped entity before handing over a new drill, so the same
        // drop cannot be repaired twice.
        droppedDrills.remove(droppedItem.getUniqueId());
        droppedItem.remove();
        player.getInventory().addItem(createDrill());
    }

    private boolean hasEnoughItems(Player player) {
        // Counts across all stacks of the repair material, so two stacks of 2 satisfy a
        // REPAIR_AMOUNT of 4.
        return player.getInventory().containsAtLeast(new ItemStack(REPAIR_ITEM), REPAIR_AMOUNT);
    }

    private void removeItems(Player player) {
        player.getInventory().removeItem(new ItemStack(REPAIR_ITEM, REPAIR_AMOUNT));
    }

    public int getDrillCost() {
        return DRILL_COST;
    }

    public static Economy getEconomy() {
        return econ;
    }

    public String getPrefix() {
        return PREFIX;
    }

    public MessagesManager getMessages() {
        return messages;
    }
}
