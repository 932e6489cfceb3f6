// Stand-in of the Bukkit API (stubs/, see README), not the real server.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    File getDataFolder();
    FileConfiguration getConfig();
    boolean isEnabled();
}
