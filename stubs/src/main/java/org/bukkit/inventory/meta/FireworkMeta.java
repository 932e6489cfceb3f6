// Stand-in of the Bukkit API (stubs/, see README), not the real server.
package org.bukkit.inventory.meta;

import org.bukkit.FireworkEffect;

public interface FireworkMeta {
    void addEffect(FireworkEffect effect);
    void setPower(int power);
}
