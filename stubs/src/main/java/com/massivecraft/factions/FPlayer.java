// Stand-in of the Factions API (stubs/, see README), not the real plugin.
package com.massivecraft.factions;

public interface FPlayer {
    Faction getFaction();
    boolean hasFaction();
}
