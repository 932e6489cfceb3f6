/*
 * Holds the IRON totem's shared state as static fields: whether it is created, where it is built,
 * the block positions it occupies and which faction claimed it. create stacks two obsidian blocks
 * upward from location and records them. delete and destroy turn the recorded positions to air,
 * reset the claim to " " and clear the list. cancel only clears the flag and stops Task's
 * countdown flag without touching blocks.
 */
package spigot.hashoire.iron;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class Iron {
	
	   public static boolean isCreated = false;
	   public static Location location;
	   public static ArrayList<Location> totemblocks = new ArrayList<Location>();
	   public static String currentfac;
	   
	  
	   
	   /**
	    * Requires location to be set. It appends to totemblocks without clearing it, so callers
	    * remove an existing totem first; for example, BlockBreak calls destroy before create.
	    */
	   public static void create() {
	       Iron.isCreated = true;
	       Block block = Iron.location.getBlock();
	       // Two passes: i = 0 fills the block at location, i = 1 the block directly above it.
	       for (int i = 0; i != 2; ++i) {
	           block.setType(Material.OBSIDIAN);
	           Iron.totemblocks.add(block.getLocation());
	           block = block.getRelative(BlockFace.UP);
	       }
	   }
	   
	   /**
	    * Clears the recorded positions, so it still clears the right blocks after the spawn point
	    * moves.
	    */
	   public static void delete() {
	       Iron.isCreated = false;
	       for (final Location loc : Iron.totemblocks) {
	           loc.getBlock().setType(Material.AIR);
	       }
	       // The claim is reset to " ", not null; BlockBreak compares it to the breaker's faction
	       // tag with Objects.equals.
	       Iron.currentfac = " ";
	       Iron.totemblocks.clear();
	   }
	   
	   /**
	    * Unlike delete and destroy, this leaves any placed blocks and the recorded positions in
	    * place.
	    */
	   public static void cancel() {
	       Iron.isCreated = false;
	       Task.countdown = false;
	   }
	   
	   public static void destroy() {
	       Iron.isCreated = false;
	       for (final Location loc : Iron.totemblocks) {
	           loc.getBlock().setType(Material.AIR);
	       }
	       Iron.currentfac = " ";
	       Iron.totemblocks.clear();
	   }
}
