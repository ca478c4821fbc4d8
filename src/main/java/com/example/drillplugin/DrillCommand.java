/*
 * Handles the drill commands for players. It rejects non-player senders, then picks a subcommand
 * from the first argument and checks that subcommand's permission. It then either calls the plugin
 * to stop a drill or reload, or makes the purchase itself. All player-facing text is looked up by
 * key in the plugin's message manager.
 */
package com.example.drillplugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DrillCommand implements CommandExecutor {
    private final DrillPlugin plugin;

    public DrillCommand(DrillPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and other non-player senders get an error, since every subcommand acts on a
        // player's inventory, drill or balance.
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getMessages().getMessage("error.player_only"));
            return true;
        }

        Player player = (Player) sender;

        // Under the "drillplugin" label help is shown even when arguments are given, so
        // subcommands run only under another label such as "drill".
        if (args.length == 0 || label.equalsIgnoreCase("drillplugin")) {
            sendHelpMessage(player);
            return true;
        }

        // Lower-casing makes "BUY" and "buy" match; every branch returns true, so Bukkit never
        // prints the command's usage text.
        switch (args[0].toLowerCase()) {
            case "buy":
                if (!player.hasPermission("drill.buy")) {
                    player.sendMessage(plugin.getMessages().getMessage("error.no_permission"));
                    return true;
                }
                handleBuyCommand(player);
                return true;

            case "stop":
                if (!player.hasPermission("drill.stop")) {
                    player.sendMessage(plugin.getMessages().getMessage("error.no_permission"));
                    return true;
                }
                // The success message is sent whether or not a drill was running, since stopDrill
                // does nothing when the player has none.
                plugin.stopDrill(player);
                player.sendMessage(plugin.getMessages().getMessage("success.drill_stopped"));
                return true;

            case "reload":
                if (!player.hasPermission("drill.admin.reload")) {
                    player.sendMessage(plugin.getMessages().getMessage("error.no_permission"));
                    return true;
                }
                plugin.reloadPlugin();
                player.sendMessage(plugin.getMessages().getMessage("success.drill_reloaded"));
                return true;

            default:
                sendHelpMessage(player);
                return true;
        }
    }

    private void handleBuyCommand(Player player) {
        int cost = plugin.getDrillCost();
        // The balance is checked before withdrawing, so a player holding 14999 against a cost of
        // 15000 is refused and charged nothing.
        if (DrillPlugin.getEconomy().has(player, cost)) {
            DrillPlugin.getEconomy().withdrawPlayer(player, cost);
            player.getInventory().addItem(plugin.createDrill());
            player.sendMessage(plugin.getMessages().getMessage("success.drill_bought", "{cost}", String.valueOf(cost)));
        } else {
            player.sendMessage(plugin.getMessages().getMessage("error.not_enough_money"));
        }
    }

    private void sendHelpMessage(Player player) {
        player.sendMessage(plugin.getMessages().getMessage("help.header"));
        player.sendMessage(plugin.getMessages().getMessage("help.title"));
        player.sendMessage(plugin.getMessages().getMessage("help.buy"));
        player.sendMessage(plugin.getMessages().getMessage("help.stop"));
        // The reload line is shown only to players who hold the permission to use it.
        if (player.hasPermission("drill.admin.reload")) {
            player.sendMessage(plugin.getMessages().getMessage("help.reload"));
        }
        player.sendMessage(plugin.getMessages().getMessage("help.footer"));
    }
}
