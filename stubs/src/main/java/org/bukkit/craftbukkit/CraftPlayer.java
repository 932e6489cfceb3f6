// Stand-in of the Spigot server (stubs/, see README), not the real one.
package org.bukkit.craftbukkit;

import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.Faction;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** A player standing still, in a faction or in none (the wilderness); only an op has permissions. */
public class CraftPlayer implements Player, FPlayer {
    private final String name;
    private final Location location;
    private final String faction;
    boolean op;
    ItemStack hand = new ItemStack(Material.AIR);

    CraftPlayer(String name, Location location, String faction) {
        this.name = name;
        this.location = location;
        this.faction = faction;
    }

    public String getName() { return name; }
    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
    public boolean hasPermission(String permission) { return op; }
    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }
    public ItemStack getItemInHand() { return hand; }
    public Faction getFaction() { return () -> faction == null ? "Wilderness" : faction; }
    public boolean hasFaction() { return faction != null; }
}
