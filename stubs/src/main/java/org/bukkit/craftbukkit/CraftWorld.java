// Stand-in of the Spigot server (stubs/, see README), not the real one.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

/** The one world, "world": every block is AIR until it is set. */
public class CraftWorld implements World {
    private final Map<List<Integer>, Material> blocks = new HashMap<>();

    public String getName() { return "world"; }

    public Block getBlockAt(int x, int y, int z) { return new CraftBlock(this, x, y, z); }

    /** Fireworks are the only entities that the plugin spawns. */
    public <T extends Entity> T spawn(Location location, Class<T> clazz) { return clazz.cast(new CraftFirework(location)); }

    record CraftBlock(CraftWorld world, int x, int y, int z) implements Block {
        public Material getType() { return world.blocks.getOrDefault(List.of(x, y, z), Material.AIR); }
        public void setType(Material type) { world.blocks.put(List.of(x, y, z), type); }
        public Location getLocation() { return new Location(world, x, y, z); }
        /**
         * Only the face's y offset is applied, so EAST gives this same block; Bukkit adds its x, y
         * and z offsets.
         */
        public Block getRelative(BlockFace face) { return new CraftBlock(world, x, y + face.getModY(), z); }
    }

    static class CraftFirework implements Firework, FireworkMeta {
        private final Location location;
        private final List<FireworkEffect> effects = new ArrayList<>();
        private int power;

        CraftFirework(Location location) { this.location = location; }

        public Location getLocation() { return location; }
        public World getWorld() { return location.getWorld(); }
        public FireworkMeta getFireworkMeta() { return this; }
        /**
         * Prints the meta rather than storing it, as Bukkit does.
         */
        public void setFireworkMeta(FireworkMeta meta) { System.out.println("[firework] " + meta); }
        public void addEffect(FireworkEffect effect) { effects.add(effect); }
        public void setPower(int power) { this.power = power; }

        @Override
        public String toString() { return effects + " power " + power; }
    }
}
