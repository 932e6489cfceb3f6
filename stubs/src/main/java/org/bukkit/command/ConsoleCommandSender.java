// Stand-in of the Bukkit API (stubs/, see README), not the real server.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
