// Stand-in of the Bukkit API (stubs/, see README), not the real server.
package org.bukkit;

public final class Color {
    public static final Color RED = new Color("RED"), BLUE = new Color("BLUE"), GREEN = new Color("GREEN"), ORANGE = new Color("ORANGE");
    private final String name;

    private Color(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
