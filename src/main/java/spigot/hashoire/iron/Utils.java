package spigot.hashoire.iron;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * Turns the spawn point into the one string stored in setpoint.yml, and back.
 */
public class Utils {

	public static String locToString(final Location loc) {
		return loc.getWorld().getName() + ":" + loc.getX() + ":" + loc.getY() + ":" + loc.getZ() + ":" + loc.getYaw() + ":" + loc.getPitch();
	}

	public static Location stringToLoc(final String str) {
		final String[] parts = str.split(":");
		return new Location(Bukkit.getWorld(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3]), Float.parseFloat(parts[4]), Float.parseFloat(parts[5]));
	}
}
