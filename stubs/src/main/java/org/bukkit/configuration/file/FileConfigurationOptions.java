// Stand-in of the Bukkit API (stubs/, see README), not the real server.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    boolean copyDefaults;
    String header;

    public FileConfigurationOptions copyDefaults(boolean value) { copyDefaults = value; return this; }
    public FileConfigurationOptions header(String value) { header = value; return this; }
}
