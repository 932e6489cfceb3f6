// Stand-in of the Bukkit API (stubs/, see README), not the real server.
package org.bukkit;

public enum Material { AIR, OBSIDIAN, IRON_PICKAXE, STONE, DIAMOND_PICKAXE }
