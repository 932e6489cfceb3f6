// Stand-in of the Bukkit API (stubs/, see README), not the real server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    Location getLocation();
    World getWorld();
}
