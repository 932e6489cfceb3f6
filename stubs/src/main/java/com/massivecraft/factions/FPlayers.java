// Stand-in of the Factions API (stubs/, see README), not the real plugin.
package com.massivecraft.factions;

import org.bukkit.entity.Player;

public abstract class FPlayers {
    private static FPlayers instance;

    protected FPlayers() { instance = this; }

    public static FPlayers getInstance() { return instance; }

    public abstract FPlayer getByPlayer(Player player);
}
