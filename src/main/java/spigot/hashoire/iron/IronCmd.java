/*
 * Handles the /iron command. With no arguments it shows an info banner. With one argument it runs
 * create (starts the countdown), setpoint, delete, now (builds the totem at once) or reload, each
 * behind its own hashoireiron permission. With two arguments it runs schedulertimer, which
 * switches Schedule.enableScheduleTimer. Each call reloads setpoint.yml from disk so the
 * spawnpoint checks see a point saved by HashOIREIron.setLocation. Iron's static state decides
 * whether create, now or delete may run.
 */
package spigot.hashoire.iron;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class IronCmd implements CommandExecutor, Listener
{
    public static Location location;
    private static FileConfiguration spawnpoint;
    private static File filestorage;
    /**
     * Plugin instance, used to read, reload and save the configuration.
     */
    private HashOIREIron main;
    
    public IronCmd(final HashOIREIron main) {
        this.main = main;
    }
    
    @Override
    public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
        // Color codes in configured messages use '&' and are turned into '§' for chat.
        final String prefix = this.main.getConfig().getString("prefix.Commands").replace("&", "§");
        final String desc = this.main.getConfig().getString("CustomDesc").replace("&", "§");
        final String noPerm = this.main.getConfig().getString("Messages.noPerm").replace("&", "§");
        final String spawnNow = this.main.getConfig().getString("CountdownMessages.countdownEnded").replace("&", "§");
        // Needs HashOIREIron.createFilesIRON to have run, since it sets filestorage. Rereading the
        // file on every command picks up a spawnpoint saved since the last call.
        IronCmd.filestorage = HashOIREIron.filestorage;
        IronCmd.spawnpoint = YamlConfiguration.loadConfiguration(IronCmd.filestorage);
        if (cmd.getName().equalsIgnoreCase("iron")) {
            // The argument-count checks are independent ifs, but only one of 0, 1 or 2 can hold,
            // so at most one branch runs.
            if (args.length == 0) {
                sender.sendMessage("§c---");
                sender.sendMessage("");
                sender.sendMessage(desc);
                sender.sendMessage(" ");
                sender.sendMessage("§7New PvP Event created and developped by ExampleAuthor (Discord: ExampleAuthor#0000)");
                sender.sendMessage("§7Download it for free on SpigotMc.org");
                sender.sendMessage("");
                sender.sendMessage("§c---");
            }
            if (args.length == 1) {
                if ("create".equalsIgnoreCase(args[0])) {
                    if (sender.hasPermission("hashoireiron.create")) {
                        // A running IRON blocks a new countdown; it has to end or be deleted
                        // first.
                        if (!Iron.isCreated) {
                            // Only checks that a "Location" key is saved in setpoint.yml, not
                            // whether it parses.
                            if (IronCmd.spawnpoint.contains("Location")) {
                                sender.sendMessage(String.valueOf(prefix) + "§5Starting the countdown ...");
                                // Cancels the pending scheduled start, or a running countdown,
                                // which this one replaces.
                                Bukkit.getScheduler().cancelTask(Task.taskId);
                                Task.startCountdown();
                                sender.sendMessage(String.valueOf(prefix) + "§aIRON successfully created !");
                            }
                            else {
                                sender.sendMessage(String.valueOf(prefix) + "§cPlease set IRON spawnpoint.");
                            }
                        }
                        else {
                            sender.sendMessage(String.valueOf(prefix) + "§cAn IRON is already created !");
                        }
                    }
                    else if (!sender.hasPermission("hashoireiron.create")) {
                        sender.sendMessage(String.valueOf(prefix) + noPerm);
                    }
                }
                else if ("setpoint".equalsIgnoreCase(args[0])) {
                    if (sender.hasPermission("hashoireiron.setpoint")) {
                        if (sender instanceof Player) {
                            final Player p = (Player)sender;
                            // Saves the player's exact position; Iron.create builds in the block
                            // that contains it, and the next create or now uses it.
                            HashOIREIron.setLocation(p.getLocation());
                            sender.sendMessage(String.valueOf(prefix) + "§aThe spawnpoint has been set");
                        }
                        else {
                            sender.sendMessage(String.valueOf(prefix) + "§cYou have to be connected to do this !");
                        }
                    }
                    else if (!sender.hasPermission("hashoireiron.setpoint")) {
                        sender.sendMessage(String.valueOf(prefix) + noPerm);
                    }
                }
                else if ("delete".equalsIgnoreCase(args[0])) {
                    if (sender.hasPermission("hashoireiron.delete")) {
                        // Only a created IRON can be cancelled; a countdown that has not yet built
                        // the totem leaves isCreated false and is not stopped here.
                        if (Iron.isCreated) {
                            Bukkit.broadcastMessage(String.valueOf(prefix) + "§cCancellation of the IRON");
                            // Removes the IRON's recorded blocks and resets the claim. No winner is
                            // recorded.
                            Iron.delete();
                        }
                        else {
                            sender.sendMessage(String.valueOf(prefix) + "§cNo current IRON");
                        }
                    }
                    else if (!sender.hasPermission("hashoireiron.delete")) {
                        sender.sendMessage(String.valueOf(prefix) + noPerm);
                    }
                }
                else if ("now".equalsIgnoreCase(args[0])) {
                    if (sender.hasPermission("hashoireiron.now")) {
                        // Refused while a totem stands, so create is never called on a list that
                        // still holds positions.
                        if (!Iron.isCreated) {
                            if (IronCmd.spawnpoint.contains("Location")) {
                                Bukkit.broadcastMessage(String.valueOf(prefix) + spawnNow);
                                // Skips the countdown and builds the totem straight away; a
                                // running countdown is cancelled, so it builds no second one.
                                if (Task.countdown) {
                                    Task.cancelCountdown();
                                }
                                Iron.create();
                                sender.sendMessage(String.valueOf(prefix) + "§aIRON successfully created !");
                            }
                            else {
                                sender.sendMessage(String.valueOf(prefix) + "§cPlease set IRON spawnpoint.");
                            }
                        }
                        else {
                            sender.sendMessage(String.valueOf(prefix) + "§cAn IRON is already created !");
                        }
                    }
                    else if (!sender.hasPermission("hashoireiron.now")) {
                        sender.sendMessage(String.valueOf(prefix) + noPerm);
                    }
                }
                else if ("reload".equalsIgnoreCase(args[0]) && sender.hasPermission("hashoireiron.reload")) {
                    this.main.reloadConfig();
                    sender.sendMessage(String.valueOf(prefix) + "§aConfiguration reloaded");
                }
                else if (!sender.hasPermission("hashoireiron.reload")) {
                    sender.sendMessage(String.valueOf(prefix) + noPerm);
                }
            }
            // Senders without the scheduler permission get no reply for any two-argument form.
            if (args.length == 2 && sender.hasPermission("hashoireiron.scheduler")) {
                if (args[0].equalsIgnoreCase("schedulertimer")) {
                    if (args.length > 1) {
                        if (args[1].equalsIgnoreCase("true")) {
                            // The value is saved to config.yml at once. BlockBreak reads it after
                            // each win to decide whether to call Task.Initialize again.
                            this.main.getConfig().set("Schedule.enableScheduleTimer", true);
                            this.main.saveConfig();
                            sender.sendMessage(String.valueOf(prefix) + "§aSchedulerTimer set to true");
                        }
                        else if (args[1].equalsIgnoreCase("false")) {
                            this.main.getConfig().set("Schedule.enableScheduleTimer", false);
                            this.main.saveConfig();
                            sender.sendMessage(String.valueOf(prefix) + "§cSchedulerTimer set to false");
                        }
                        else {
                            // Any value other than true or false, in any letter case, leaves the
                            // setting unchanged.
                            sender.sendMessage(String.valueOf(prefix) + "§cPlease use: §atrue §cor §bfalse§c.");
                        }
                    }
                }
                else {
                    // Sent when the first of two arguments is not schedulertimer.
                    sender.sendMessage("§cUsage: /iron schedulertimer <true/false>");
                }
            }
        }
        // Every reply is sent above, so Bukkit need not add the usage text.
        return true;
    }
}
