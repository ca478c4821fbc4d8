// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public enum ChatColor {
  GOLD('6'), GRAY('7'), RED('c');
  private final char code;
  ChatColor(char code) { this.code = code; }
  @Override public String toString() { return "\u00a7" + code; }

  /**
   * Replaces every altChar; Bukkit replaces only those that come before a color code.
   */
  public static String translateAlternateColorCodes(char altChar, String text) { return text.replace(altChar, '\u00a7'); }
}
