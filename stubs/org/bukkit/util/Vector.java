// Stand-in for Bukkit's Vector: its operations change it and return it.
package org.bukkit.util;

public class Vector {
  public double x, y, z;

  public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
  @Override public Vector clone() { return new Vector(x, y, z); }
  public Vector multiply(double m) { x *= m; y *= m; z *= m; return this; }
  public Vector normalize() { return multiply(1 / Math.sqrt(x * x + y * y + z * z)); }

  public Vector crossProduct(Vector o) {
    double cx = y * o.z - z * o.y, cy = z * o.x - x * o.z, cz = x * o.y - y * o.x;
    x = cx; y = cy; z = cz;
    return this;
  }
}
