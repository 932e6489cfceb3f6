// Stand-in of the Bukkit API (stubs/, see README), not the real server.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public interface Player extends Entity, CommandSender {
    ItemStack getItemInHand();
}
