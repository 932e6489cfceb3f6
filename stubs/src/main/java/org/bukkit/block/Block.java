// Stand-in of the Bukkit API (stubs/, see README), not the real server.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {
    Material getType();
    void setType(Material type);
    Location getLocation();
    Block getRelative(BlockFace face);
}
