/*
 * Loads messages.yml from the plugin's data folder, copying the bundled file there first if none
 * exists. It returns each text with its placeholders filled in and '&' color codes translated.
 */
package com.example.drillplugin;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public class MessagesManager {
    private final YamlConfiguration messages;

    public MessagesManager(DrillPlugin plugin) {
        File file = new File(plugin.getDataFolder(), "messages.yml");
        if (!file.exists()) {
            plugin.saveResource("messages.yml", false);
        }
        messages = YamlConfiguration.loadConfiguration(file);
    }

    public String getMessage(String key, String... placeholders) {
        // A missing key comes back as the key itself.
        String message = messages.getString(key, key);
        // Arguments come in (token, value) pairs that are replaced in order, and a trailing
        // unpaired argument is skipped.
        for (int i = 0; i + 1 < placeholders.length; i += 2) {
            message = message.replace(placeholders[i], placeholders[i + 1]);
        }
        return ChatColor.translateAlternateColorCodes('&', message);
    }
}
