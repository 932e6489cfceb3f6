/*
 * Schedules and runs a countdown that ends in creating the iron. Initialize reloads the storage
 * YAML and, if it holds a "Location" entry, queues a one-shot start after the configured delay.
 * When it fires, the start goes ahead only if Iron.isCreated is false and the schedule timer is
 * enabled. startCountdown then runs a repeating once-per-second task that broadcasts the time left
 * at fixed marks and calls Iron.create at zero. All state is static, and taskId holds whichever
 * task was scheduled last, so cancelCountdown stops either the pending start or the running
 * countdown.
 */
package spigot.hashoire.iron;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.fusesource.jansi.Ansi;

/**
 * Fields are static and shared by every instance; the constructor only records the plugin
 * instance.
 */
public class Task implements Listener{
	
	/**
	 * Storage YAML reloaded by Initialize and startCountdown; only its "Location" key is checked
	 * here.
	 */
	private static FileConfiguration spawnpoint;
	private static File filestorage;

	/**
	 * Id of the most recently scheduled task, the delayed start or the repeating countdown,
	 * overwritten by each scheduling call.
	 */
	public static int taskId; 
	
	/**
	 * True from startCountdown until the countdown finishes or is cancelled.
	 */
	public static boolean countdown = false;
	
	private static HashOIREIron main;
	
	/**
	 * Must run before Initialize or startCountdown, since both read the config through main; a
	 * later instance replaces the stored one.
	 */
	public Task(HashOIREIron main) {
		Task.main = main; 
	}


	public static void Initialize() {


		filestorage = HashOIREIron.filestorage;
		// Reloaded from disk on every call, so a point set since the last call is seen.
		spawnpoint = YamlConfiguration.loadConfiguration(filestorage); 

		// Delay in server ticks, 20 per second, so 1200 waits about one minute; a missing key
		// reads as 0.
		final int time = main.getConfig().getInt("Schedule.scheduleTimer");

		if(spawnpoint.contains("Location")) {

			// One-shot task; a start still pending from an earlier call is cancelled first, so
			// the schedule restarts. taskId holds this id until a countdown starts.
			Bukkit.getScheduler().cancelTask(taskId);
			taskId = Bukkit.getScheduler().scheduleSyncDelayedTask(HashOIREIron.getInstance(), new Runnable() {

				@Override
				public void run() {

					// If the iron already exists, the delayed start does nothing.
					if(Iron.isCreated == false) {

						// A missing key counts as enabled.
						if(main.getConfig().getBoolean("Schedule.enableScheduleTimer", true) == true) {


							///////////STARTED FIRST COUNTDOWN///////////

							startCountdown();

						}else{
							System.out.println("Iron: The IRON was already created and couldn't be generated twice");
						}
					}

				}

			}, time);
		}else{
			System.out.println(Ansi.ansi().fg(Ansi.Color.RED).boldOff().toString() + "===========");
			System.out.println(Ansi.ansi().fg(Ansi.Color.RED).boldOff().toString() + "IRON: " + Ansi.ansi().fg(Ansi.Color.RED).boldOff().toString() + "ERROR");
			System.out.println(Ansi.ansi().fg(Ansi.Color.RED).boldOff().toString() + "Please set location (usage: /iron setpoint)");
			System.out.println(Ansi.ansi().fg(Ansi.Color.RED).boldOff().toString() + "===========");
			Bukkit.broadcastMessage("§cERROR: No spawnpoint defined. Please use §a/iron setpoint§c.§r");
		}

	}
	//////////Cancel Countdown//////////
	public static void cancelCountdown() {
		// Cancels whichever task id is current, so this also stops a start that has not fired yet.
		Bukkit.getServer().getScheduler().cancelTask(taskId);
		countdown = false;
	}
	//////////Starting Countdown//////////
	public static void startCountdown() {

		countdown = true;
		// Reloaded here too, so a point set after the last Initialize is seen.
		spawnpoint = YamlConfiguration.loadConfiguration(HashOIREIron.filestorage);

		// First run after 20 ticks, then every 20 ticks, so one run is about one second. Its id
		// is kept in taskId, so cancelCountdown stops it.
		taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(HashOIREIron.getInstance(), new Runnable() {
			// seconds until the iron is created, counted down once per run
			private int secondsLeft = 300; 

			@Override
			public void run() {


				// Checks the YAML as last loaded, by startCountdown or a later Initialize.
				if(spawnpoint.contains("Location")) {

					// Messages are read on every run, so config edits take effect mid-countdown;
					// "&" becomes the "§" colour-code sign.
					String prefixCD = main.getConfig().getString("prefix.Countdown").replace("&", "§");

					String countdownSpawning = main.getConfig().getString("CountdownMessages.countdownSpawning").replace("&", "§");

					String countdownEnded = main.getConfig().getString("CountdownMessages.countdownEnded").replace("&", "§");

					String minutes = main.getConfig().getString("CountdownMessages.minutes").replace("&", "§");

					String minute = main.getConfig().getString("CountdownMessages.minute").replace("&", "§");

					String seconds = main.getConfig().getString("CountdownMessages.seconds").replace("&", "§");

					String second = main.getConfig().getString("CountdownMessages.second").replace("&", "§");


					// Only the listed values broadcast. The first run, one second after start,
					// sees 300 and announces 5 minutes, while a run at 59 prints nothing.
					switch(secondsLeft)
					{
					// Reached on the 301st run, about 301 seconds after startCountdown.
					case 0:	

					//////////////////MESSAGES////////////////
						Bukkit.broadcastMessage("§9§l--------------------------------");
						Iron.create();
						Bukkit.broadcastMessage(prefixCD + countdownEnded);
						Bukkit.broadcastMessage("§9§l--------------------------------");

						break;
					case 1: Bukkit.broadcastMessage(prefixCD + countdownSpawning + " 1 " + second); break;
					case 2: Bukkit.broadcastMessage(prefixCD + countdownSpawning + " 2 " + seconds); break;
					case 3: Bukkit.broadcastMessage(prefixCD + countdownSpawning + " 3 " + seconds); break;
					case 4: Bukkit.broadcastMessage(prefixCD + countdownSpawning + " 4 " + seconds); break;
					case 5: Bukkit.broadcastMessage(prefixCD + countdownSpawning + " 5 " + seconds); break;
					case 10: Bukkit.broadcastMessage(prefixCD + countdownSpawning + " 10 " + seconds); break;
					case 30: Bukkit.broadcastMessage(prefixCD + countdownSpawning + " 30 " + seconds); break;
					case 60: Bukkit.broadcastMessage(prefixCD + countdownSpawning + " 1 " + minute); break;
					case 120: Bukkit.broadcastMessage(prefixCD + countdownSpawning + " 2 " + minutes); break;
					case 180: Bukkit.broadcastMessage(prefixCD + countdownSpawning + " 3 " + minutes); break;
					case 240: Bukkit.broadcastMessage(prefixCD + countdownSpawning + " 4 " + minutes); break;
					case 300: Bukkit.broadcastMessage(prefixCD + countdownSpawning + " 5 " + minutes); break;

					}

					// After case 0 the value drops to -1, so the task cancels itself and the
					// countdown flag is cleared.
					secondsLeft--;
					if(secondsLeft < 0) {

						countdown = false;
						cancelCountdown();
					}
				}else{

					System.out.println(Ansi.ansi().fg(Ansi.Color.RED).boldOff().toString() + "===========");
					System.out.println(Ansi.ansi().fg(Ansi.Color.RED).boldOff().toString() + "IRON: " + Ansi.ansi().fg(Ansi.Color.RED).boldOff().toString() + "ERROR");
					System.out.println(Ansi.ansi().fg(Ansi.Color.RED).boldOff().toString() + "Please set location (usage: /iron setpoint)");
					System.out.println(Ansi.ansi().fg(Ansi.Color.RED).boldOff().toString() + "===========");
					Bukkit.broadcastMessage("§cERROR: No spawnpoint defined. Please use §a/iron setpoint§c.§r");
					// Stops the repeating task on its first run without a location, so the error
					// is shown once rather than every second.
					cancelCountdown();

				}
			}
		}, 20L,20L);				
	}
}
