// Stand-in for Bukkit's YamlConfiguration, read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
  private Object root;

  public static YamlConfiguration loadConfiguration(File file) {
    YamlConfiguration config = new YamlConfiguration();
    try {
      // Malformed YAML throws here; Bukkit logs it and returns an empty configuration.
      config.root = new Yaml().load(Files.readString(file.toPath()));
    } catch (IOException e) {
      // an unreadable file gives an empty configuration
    }
    return config;
  }

  private Object get(String path) {
    Object value = root;
    for (String key : path.split("\\.")) value = value instanceof Map<?, ?> map ? map.get(key) : null;
    return value;
  }

  public String getString(String path, String def) { Object value = get(path); return value != null ? value.toString() : def; }
  public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
}
