// Stand-in of the Bukkit API (stubs/, see README), not the real server.
package org.bukkit;

import java.util.Arrays;
import java.util.List;

import org.bukkit.block.Block;

public class Location {
    /**
     * Fields are final with no setters, unlike Bukkit's Location, whose world, coordinates and
     * angles can be changed.
     */
    private final World world;
    private final double x, y, z;
    private final float yaw, pitch;

    public Location(World world, double x, double y, double z) { this(world, x, y, z, 0, 0); }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() { return world; }
    public Block getBlock() { return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }

    private List<Object> key() { return Arrays.asList(world, x, y, z, yaw, pitch); }

    @Override
    public boolean equals(Object o) { return o instanceof Location l && key().equals(l.key()); }

    @Override
    public int hashCode() { return key().hashCode(); }
}
