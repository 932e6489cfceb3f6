/*
 * Plugin entry point that wires the IRON event together and owns its files. On enable it registers
 * the /iron executor, the block-break listener and the Task listener. It then creates and loads
 * setpoint.yml and stats.yml, writes default config values and starts the schedule with
 * Task.Initialize. The saved spawnpoint is loaded into Iron.location before Task.Initialize runs.
 * Other classes reach the shared files through static members: BlockBreak updates stats via
 * getStats and filestats, IronCmd rereads filestorage, and setLocation both moves and persists the
 * spawnpoint.
 */
package spigot.hashoire.iron;

import java.io.File;
import java.io.IOException;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.fusesource.jansi.Ansi;

public class HashOIREIron extends JavaPlugin implements Listener {
	
	
	/**
	 * Set at the start of onEnable and cleared in onDisable, so getInstance returns null outside
	 * that window.
	 */
	private static HashOIREIron instance;
	/**
	 * Loaded from setpoint.yml; holds the spawnpoint under "Location" as a string made by
	 * Utils.locToString.
	 */
	private static FileConfiguration spawnpoint;
	/**
	 * Loaded from stats.yml; maps each faction tag to its number of IRON wins.
	 */
	private static FileConfiguration stats;
	public static File filestorage;
	public static File filestats;
	
	
	//==============================================================================================
		// ENABLE
	@Override
		public void onEnable() {
			instance = this;
		     
			System.out.println(Ansi.ansi().fg(Ansi.Color.RED).boldOff().toString() + "===========");
			System.out.println(Ansi.ansi().fg(Ansi.Color.BLUE).boldOff().toString() + "IRON: " + Ansi.ansi().fg(Ansi.Color.GREEN).boldOff().toString() + "ON");
			System.out.println(Ansi.ansi().fg(Ansi.Color.BLUE).boldOff().toString() + "A plugin created by " + Ansi.ansi().fg(Ansi.Color.YELLOW).boldOff().toString() + "ExampleAuthor");
			System.out.println(Ansi.ansi().fg(Ansi.Color.RED).boldOff().toString() + "===========");
			
			Bukkit.getPluginCommand("iron").setExecutor(new IronCmd(this));
			// getInstance() is this plugin here, because instance was assigned at the top of
			// onEnable.
			Bukkit.getPluginManager().registerEvents(new BlockBreak(this), HashOIREIron.getInstance());
			Bukkit.getServer().getPluginManager().registerEvents(new Task(this), this);
			
			createFilesIRON();
			// Copies the defaults from the bundled config into the live config so saveConfig
			// writes any keys missing from config.yml.
			getConfig().options().copyDefaults(true);
			saveConfig();
			Task.Initialize();
			// Identifier passed to the bStats Metrics constructor.
			int pluginId = 12050; 
			new Metrics(this, pluginId);
			
			
		}
		
		
	//==============================================================================================
		// DISABLE
	@Override
		public void onDisable() {
			instance = null;
			// Turns any standing totem blocks to air so no obsidian is left in the world after
			// shutdown.
			Iron.destroy();
			System.out.println(Ansi.ansi().fg(Ansi.Color.BLUE).boldOff().toString() + "IRON: " + Ansi.ansi().fg(Ansi.Color.RED).boldOff().toString() + "OFF");
			
		}

	//==============================================================================================
		// INSTANCE
	public static HashOIREIron getInstance() {
		return instance;
	}
	
	
	//==============================================================================================
		// Iron STATS
	public static FileConfiguration getStats() {
		return stats;
	}
	
	
	//==============================================================================================
	   // SAVE LOCATION
	 public void createFilesIRON() {
	        filestorage = new File( getInstance().getDataFolder().getPath() + "/setpoint.yml" );
	        filestats = new File( getInstance().getDataFolder().getPath() + "/stats.yml" );
	        
	        // The folder must exist before createNewFile, which cannot create parent directories.
	        getInstance().getDataFolder().mkdirs();
	        
	        // A failed create is only printed; loading a missing or empty file yields an empty
	        // configuration.
	        if( !filestats.exists() ) {
	        	try {
	        		filestats.createNewFile();
	        	}
	        catch( Exception e ) {
	        		e.printStackTrace();
	        	}
	        }
	        if( !filestorage.exists() ) {
	            try {
	            	filestorage.createNewFile();
	               }
	            catch( Exception e ) {
	            	e.printStackTrace();
	               }
	            }
	        spawnpoint = YamlConfiguration.loadConfiguration( filestorage );
	        stats = YamlConfiguration.loadConfiguration( filestats );
	        // Restores a previously saved spawnpoint so the totem can be built right after a
	        // restart.
	        if( spawnpoint.contains( "Location" ) ){
	        	Iron.location = Utils.stringToLoc(spawnpoint.getString( "Location" ));
	           }
	    }
	 
	 /**
	  * Updates the location Iron.create builds at and writes it to setpoint.yml. createFilesIRON
	  * must have run first, since it loads spawnpoint.
	  */
	 public static void setLocation(final Location loc) {
	        Iron.location = loc;
	        spawnpoint.set( "Location", Utils.locToString(loc) );
	        try {
	           spawnpoint.save( filestorage );
	        }
	        catch (IOException e) {
	        e.printStackTrace();
	            }
	   }
		
}
