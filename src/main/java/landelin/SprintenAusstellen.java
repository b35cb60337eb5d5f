/*
 * Cancels any attempt to start sprinting by a player in VaroPlugin's sprintGesperrt set and then
 * teleports that player back to the position and facing read when the attempt was made.
 */
package landelin;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerToggleSprintEvent;

/**
 * Blocks sprinting for players inside their 30-second join lock.
 */
public class SprintenAusstellen implements Listener {

	public SprintenAusstellen(VaroPlugin varoPlugin) {

		// Eventkasten registrieren
		varoPlugin.getServer().getPluginManager().registerEvents(this, varoPlugin);

	}

	@EventHandler
	public void sprintVersuch(PlayerToggleSprintEvent sv) {

		final Player sprinter = sv.getPlayer();
		// Only a switch into sprinting is checked; stopping a sprint is never cancelled.
		if (sv.isSprinting()) {

			Location l = sprinter.getLocation();
			final double x = l.getX();
			final double y = l.getY();
			final double z = l.getZ();

			if (VaroPlugin.plugin.sprintGesperrt.contains(sprinter)) {
				sv.setCancelled(true);
				// A delay of 0 moves the teleport into a scheduler task instead of running it
				// inside the event handler.
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(VaroPlugin.plugin, new Runnable() {
					@Override
					public void run() {
						sprinter.teleport(new Location(sprinter.getWorld(), x, y, z, l.getYaw(), l.getPitch()));
					}
				}, 0);
			}
		}

	}

}
