/*
 * Guards the totem blocks against breaking and decides who wins the IRON event, using the totem
 * state shared in Iron's static fields. A break on one of Iron.totemblocks is cancelled unless the
 * player is in a faction and holds an iron pickaxe. The first break claims the totem for the
 * breaker's faction in Iron.currentfac. The next break either finishes it (same faction) or
 * rebuilds the whole totem (other faction). When no recorded blocks remain, it announces the
 * winner, adds one to the faction's count in the stats file, runs the configured reward command
 * and may restart the schedule through Task.Initialize.
 */
package spigot.hashoire.iron;

import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.FPlayers;

import java.io.IOException;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.meta.FireworkMeta;

public class BlockBreak implements Listener {
	
    /**
     * Plugin instance, used only to read the current configuration on each break.
     */
    private HashOIREIron main;

    public BlockBreak(HashOIREIron main) {
        this.main = main;
    }
    
    /**
     * HIGHEST runs after the lower priorities, so the cancel or uncancel decided here overrides
     * those of most other plugins for totem blocks.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockBreak(BlockBreakEvent e)
    {
        // Messages are read from the config on every break, so a config reload takes effect at
        // once. '&' is turned into '§' so color codes show in chat; the reward is left untouched
        // because it is run as a console command, not shown.
        final String prefixBB = main.getConfig().getString("prefix.BlockBreak").replace("&", "§");
        final String playerName = main.getConfig().getString("DestructionMessages.playerName").replace("&", "§");
        final String beginsDestruction = main.getConfig().getString("DestructionMessages.beginsDestruction").replace("&", "§");
        final String remainingBlocks = main.getConfig().getString("DestructionMessages.remainingBlocks").replace("&", "§");
        final String lastBlock = main.getConfig().getString("DestructionMessages.lastBlock").replace("&", "§");
        final String denyFaction = main.getConfig().getString("DestructionMessages.denyFaction").replace("&", "§");
        final String factionRequired = main.getConfig().getString("DestructionMessages.factionRequired").replace("&", "§");
        final String ironPickaxeRequired = main.getConfig().getString("DestructionMessages.ironPickaxeRequired").replace("&", "§");
        final String faction = main.getConfig().getString("IronEnded.faction").replace("&", "§");
        final String wins = main.getConfig().getString("IronEnded.wins").replace("&", "§");
        final String reward = main.getConfig().getString("Reward.reward");
        final Player p = e.getPlayer();
        final Block brokenBlock = e.getBlock();
        final FPlayer fp = FPlayers.getInstance().getByPlayer(p);
        final String fname = fp.getFaction().getTag();
        
        // Only recorded totem positions are handled and any other block break passes through
        // unchanged. The match works because Iron.create records block locations and
        // Block.getLocation returns the same whole-block coordinates.
        if(Iron.totemblocks.contains(brokenBlock.getLocation())) {
            if(fp.hasFaction()) {
                if(p.getItemInHand().getType().equals(Material.IRON_PICKAXE)) {
                    // Removing first makes the size count what is left. With the two-block totem
                    // from Iron.create, the first break leaves 1 and the second leaves 0.
                    Iron.totemblocks.remove(brokenBlock.getLocation());
                    if(Iron.totemblocks.size() == 1) {
                        Bukkit.broadcastMessage(String.valueOf(prefixBB) + playerName + " " + p.getName() + " §7(§a" + fname + "§7)" + " " + beginsDestruction);
                        Bukkit.broadcastMessage(String.valueOf(prefixBB) + "§c" + Iron.totemblocks.size() + " " + remainingBlocks);
                        // The claim is kept in the shared Iron.currentfac so later breaks, from
                        // any player, are compared against this faction.
                        Iron.currentfac = fname;
                        // The event is explicitly uncancelled even if an earlier handler cancelled
                        // it, and the block is set to air directly.
                        e.setCancelled(false);
                        brokenBlock.setType(Material.AIR);
                    }
                    else if(Objects.equals(Iron.currentfac, fname)) {
                        Bukkit.broadcastMessage(String.valueOf(prefixBB) + playerName + " " + p.getName() + " §7(§a" + fname + "§7)" + " " + lastBlock);
                        e.setCancelled(false);
                        brokenBlock.setType(Material.AIR);
                    }
                    else {
                        Bukkit.broadcastMessage(String.valueOf(prefixBB) + playerName + " " + p.getName() + " §c(§a" + fname + "§c)" + " " + denyFaction + " " + Iron.currentfac);
                        // A different faction finishes nothing. destroy turns every remaining
                        // recorded block to air and resets the claim to " ", then create rebuilds
                        // both blocks, so the challenger must start from a fresh, unclaimed totem.
                        Iron.destroy();
                        Iron.create();
                        // Cancelled because create has already put obsidian back at this position.
                        e.setCancelled(true);
                        final Firework f = e.getPlayer().getWorld().spawn(e.getPlayer().getLocation(), Firework.class);
                        final FireworkMeta fm = f.getFireworkMeta();
                        fm.addEffect(FireworkEffect.builder().flicker(false).trail(true).with(FireworkEffect.Type.STAR).withColor(Color.RED).withFade(Color.BLUE).build());
                        // Power 0 gives the shortest flight, so the burst happens right by the
                        // player.
                        fm.setPower(0);
                        f.setFireworkMeta(fm);
                    }
                    // With a two-block totem only the same-faction branch can empty the list; the
                    // claim branch leaves 1 and the rebuild branch leaves 2.
                    if(Iron.totemblocks.isEmpty()) {
                        final Firework f = e.getPlayer().getWorld().spawn(e.getPlayer().getLocation(), Firework.class);
                        final FireworkMeta fm = f.getFireworkMeta();
                        fm.addEffect(FireworkEffect.builder().flicker(false).trail(true).with(FireworkEffect.Type.BALL_LARGE).withColor(Color.GREEN).withFade(Color.ORANGE).build());
                        fm.setPower(0);
                        f.setFireworkMeta(fm);
                        Bukkit.broadcastMessage("");
                        Bukkit.broadcastMessage("");
                        Bukkit.broadcastMessage(String.valueOf(prefixBB) + faction + " " + fname + " " + wins);
                        Bukkit.broadcastMessage("");
                        // Marks the IRON as no longer created and resets the claim; the blocks are
                        // already air.
                        Iron.destroy();
                        // Wins are stored under the faction tag. A faction not yet in the file
                        // starts at 0, so its first win stores 1 and a faction holding 3 goes to
                        // 4.
                        int current = 0;
                        if(HashOIREIron.getStats().contains(fname)) {
                            current = HashOIREIron.getStats().getInt(fname);
                        }
                        ++current;
                        HashOIREIron.getStats().set(fname, current);
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), reward);
                        Bukkit.broadcastMessage("");
                        Bukkit.broadcastMessage("");
                        try {
                            // A failed save is only printed. The in-memory count keeps the new
                            // value and is written by the next successful save.
                            HashOIREIron.getStats().save(HashOIREIron.filestats);
                        }
                        catch (IOException er) {
                            er.printStackTrace();
                        }
                        // A missing key counts as true, so the schedule restarts after a win
                        // unless it was turned off with /iron schedulertimer false.
                        if(main.getConfig().getBoolean("Schedule.enableScheduleTimer", true)) {
                            Task.Initialize();
                        }
                    }
                }
                else {
                    // The block stays and the player is told an iron pickaxe is needed; nothing in
                    // the totem state changes.
                    e.setCancelled(true);
                    p.sendMessage(String.valueOf(prefixBB) + ironPickaxeRequired);
                }
            }
            else {
                // Players without a faction cannot break totem blocks at all, whatever they hold.
                e.setCancelled(true);
                p.sendMessage(String.valueOf(prefixBB) + factionRequired);
            }
        }
   
    }

}
