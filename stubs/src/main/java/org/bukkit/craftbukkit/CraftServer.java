// Stand-in of the Spigot server (stubs/, see README), not the real one.
package org.bukkit.craftbukkit;

import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.FPlayers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/** The server, its plugin manager, scheduler and console in one; main reads the console lines. */
public class CraftServer implements Server, PluginManager, BukkitScheduler, ConsoleCommandSender {
    private record Handler(EventPriority priority, Listener listener, Method method) {}
    private record Job(Runnable task, long period, long due) {}

    private final CraftWorld world = new CraftWorld();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, CraftPlayer> players = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Map<Integer, Job> jobs = new LinkedHashMap<>();
    private int lastId;
    private long now;

    public CraftServer() {
        new FPlayers() {
            public FPlayer getByPlayer(Player player) { return (CraftPlayer) player; }
        };
    }

    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer();
        Bukkit.setServer(server);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, CraftServer.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.console(line.trim());
        }
        server.disable();
        System.exit(0);
    }

    /** Loads the plugin whose plugin.yml the loader holds: its commands, its main class, then enables it. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws ReflectiveOperationException {
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        for (String name : ((Map<String, Object>) yml.get("commands")).keySet()) {
            commands.put(name, new PluginCommand(name));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugins.add(plugin);
        plugin.setEnabled(true);
    }

    public void disable() {
        plugins.forEach(plugin -> plugin.setEnabled(false));
    }

    /** One console line, as the table in the README says. */
    public void console(String line) {
        String[] w = line.split(" +");
        try {
            switch (w[0]) {
                case "tick" -> {
                    for (int i = Integer.parseInt(w[1]); i > 0; i--) {
                        tick();
                    }
                }
                case "join" -> players.put(w[1], new CraftPlayer(w[1], new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])), w.length > 5 ? w[5] : null));
                case "op" -> players.get(w[1]).op = true;
                case "hold" -> players.get(w[1]).hand = new ItemStack(Material.valueOf(w[2].toUpperCase()));
                case "as" -> run(players.get(w[1]), line.split(" +", 3)[2]);
                case "break" -> {
                    Block block = world.getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                    BlockBreakEvent event = new BlockBreakEvent(block, players.get(w[1]));
                    callEvent(event);
                    if (!event.isCancelled()) {
                        block.setType(Material.AIR);
                    }
                }
                case "block" -> System.out.println(world.getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])).getType());
                default -> run(this, line);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    private boolean run(CommandSender sender, String line) {
        String[] w = line.split(" +");
        PluginCommand command = commands.get(w[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        // The executor's boolean is dropped; in Bukkit a false result makes the command send its
        // usage text from plugin.yml.
        command.execute(sender, w[0], Arrays.copyOfRange(w, 1, w.length));
        return true;
    }

    /** Hands the event to each handler that takes it, lowest priority first. */
    public void callEvent(Object event) throws ReflectiveOperationException {
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                // An exception from a handler stops the handlers after it and propagates to
                // console, while Bukkit logs it for that handler and goes on to the next.
                handler.method.invoke(handler.listener, event);
            }
        }
    }

    /** Runs the tasks that are due; a repeating one is due again period ticks later. */
    public void tick() {
        now++;
        for (Map.Entry<Integer, Job> e : new ArrayList<>(jobs.entrySet())) {
            Job job = e.getValue();
            if (job.due <= now && jobs.get(e.getKey()) == job) {
                if (job.period > 0) {
                    jobs.put(e.getKey(), new Job(job.task, job.period, now + job.period));
                } else {
                    jobs.remove(e.getKey());
                }
                // A task that throws ends this tick and the remaining ticks of the console line,
                // while Bukkit's scheduler logs the exception and keeps running.
                job.task.run();
            }
        }
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(annotation.priority(), listener, method));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return scheduleSyncRepeatingTask(plugin, task, delay, 0);
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        // A period of 0 runs the task once here; Bukkit treats a repeating task's period of 0 as
        // every tick.
        jobs.put(++lastId, new Job(task, period, now + Math.max(delay, 1)));
        return lastId;
    }

    public void cancelTask(int taskId) { jobs.remove(taskId); }
    public PluginCommand getPluginCommand(String name) { return commands.get(name); }
    public PluginManager getPluginManager() { return this; }
    public BukkitScheduler getScheduler() { return this; }
    public ConsoleCommandSender getConsoleSender() { return this; }
    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }

    public int broadcastMessage(String message) {
        System.out.println("[broadcast] " + message);
        return players.size();
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        System.out.println("[console] /" + commandLine);
        return run(sender, commandLine);
    }

    public void sendMessage(String message) { System.out.println(message); }
    public boolean hasPermission(String name) { return true; }
    public String getName() { return "CONSOLE"; }
}
