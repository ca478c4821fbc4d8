// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.logging.*;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
  private Server server;
  private File dataFolder;
  private Logger logger;
  private YamlConfiguration config;

  public void init(Server server, String name, File dataFolder) {
    this.server = server;
    this.dataFolder = dataFolder;
    logger = new Logger(name, null) {
      @Override public void log(LogRecord r) { System.out.println("[" + r.getLevel() + "] [" + name + "] " + r.getMessage()); }
    };
  }

  public void onEnable() { }
  public Server getServer() { return server; }
  public Command getCommand(String name) { return server.commands.get(name); }
  public Logger getLogger() { return logger; }
  public File getDataFolder() { return dataFolder; }
  public YamlConfiguration getConfig() { if (config == null) reloadConfig(); return config; }
  /**
   * Bukkit also attaches the bundled config.yml as defaults; none are attached here.
   */
  public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); }
  public void saveDefaultConfig() { saveResource("config.yml", false); }

  public void saveResource(String path, boolean replace) {
    File file = new File(dataFolder, path);
    // Bukkit logs a warning here; this returns silently.
    if (file.exists() && !replace) return;
    file.getParentFile().mkdirs();
    try (InputStream in = getClass().getResourceAsStream("/" + path)) {
      Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
