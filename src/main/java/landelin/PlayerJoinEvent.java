/*
 * Handles a player's join by announcing it to the server and locking that player for 600 ticks.
 * During the lock damage is blocked, walk and fly speed are zero, a jump effect is applied, and
 * the player sits in VaroPlugin's shared sprintGesperrt set, which SprintenAusstellen checks.
 * Delayed tasks on the server thread count the remaining time down in the player's chat and, at
 * tick 600, restore movement and take the player out of the set.
 */
package landelin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.potion.PotionEffectType;

/**
 * Keeps each joining player in place for 30 seconds (600 ticks at 20 ticks per second): no damage,
 * no walking or flying, and no sprinting.
 */
public class PlayerJoinEvent implements Listener {

	/**
	 * Building the object is enough to make it active, because it registers itself with the plugin
	 * manager; VaroPlugin.onEnable does this once.
	 */
	public PlayerJoinEvent(VaroPlugin varoPlugin) {

		// Eventkasten registrieren
		varoPlugin.getServer().getPluginManager().registerEvents(this, varoPlugin);

	}

	/**
	 * The event type is written fully qualified because this class's own name hides Bukkit's
	 * PlayerJoinEvent.
	 */
	@EventHandler
	public void onPlayerJoin(org.bukkit.event.player.PlayerJoinEvent je) {

		// Spieler erhalten und den Anzeigennamen speichern
		Player playerjoined = je.getPlayer();
		// The display name is read once and reused in both lines of the broadcast join message.
		String playerjoinedname = playerjoined.getDisplayName();

		// Varo Join Message
		je.setJoinMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] " + "Player "
				+ playerjoinedname + " joined the game!" + "\n" + ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo"
				+ ChatColor.AQUA + "] " + ChatColor.GOLD + playerjoinedname + " is invincible for 30s!");

		// UnverwundbarkeitTimer
		playerjoined.setNoDamageTicks(600);

		// JumpBoost
		// The effect lasts 600 ticks, matching the no-damage window set above.
		playerjoined.addPotionEffect(PotionEffectType.JUMP.createEffect(600, -10));

		// Sprinten-Check
		VaroPlugin.plugin.sprintGesperrt.add(playerjoined);

		// Unbewegbar machen
		playerjoined.setFlySpeed(0.0f);
		// Zero in both speeds keeps the player from walking or flying until the task at tick 600
		// sets both to 0.19.
		playerjoined.setWalkSpeed(0.0f);

		// The join message goes to everyone, while this line reaches only the joining player.
		playerjoined.sendMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
				+ "You are invincible for 30s!");

		// Anzeige, wie lange ein Spieler unverwundbar ist
		Bukkit.getScheduler().scheduleSyncDelayedTask(VaroPlugin.plugin, new Runnable() {
			@Override
			public void run() {
				// Runs 300 ticks after the join, when 600 - 300 = 300 ticks, or 15 seconds, of the
				// lock remain.
				playerjoined.sendMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
						+ "You are invincible for 15s!");
			}
		}, 300);

		Bukkit.getScheduler().scheduleSyncDelayedTask(VaroPlugin.plugin, new Runnable() {
			@Override
			public void run() {
				// At 500 ticks 100 ticks remain, which is 5 seconds; from here the tasks run 20
				// ticks apart, so 520 shows 4s, 540 3s, 560 2s and 580 1s.
				playerjoined.sendMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
						+ "You are invincible for 5s!");
			}
		}, 500);

		Bukkit.getScheduler().scheduleSyncDelayedTask(VaroPlugin.plugin, new Runnable() {
			@Override
			public void run() {
				playerjoined.sendMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
						+ "You are invincible for 4s!");
			}
		}, 520);

		Bukkit.getScheduler().scheduleSyncDelayedTask(VaroPlugin.plugin, new Runnable() {
			@Override
			public void run() {
				playerjoined.sendMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
						+ "You are invincible for 3s!");
			}
		}, 540);

		Bukkit.getScheduler().scheduleSyncDelayedTask(VaroPlugin.plugin, new Runnable() {
			@Override
			public void run() {
				playerjoined.sendMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
						+ "You are invincible for 2s!");
			}
		}, 560);

		Bukkit.getScheduler().scheduleSyncDelayedTask(VaroPlugin.plugin, new Runnable() {
			@Override
			public void run() {
				playerjoined.sendMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
						+ "You are invincible for 1s!");
			}
		}, 580);

		// Runs at tick 600, when the 600 no-damage ticks and the 600-tick jump effect also end, so
		// the whole lock ends together.
		Bukkit.getScheduler().scheduleSyncDelayedTask(VaroPlugin.plugin, new Runnable() {
			@Override
			public void run() {

				// Unverwundbarkeit aus
				playerjoined.sendMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
						+ "You are no longer invincible!");

				// Bewegung wieder machen
				playerjoined.setFlySpeed(0.19f);
				// Removing the player from the set is what lets SprintenAusstellen stop cancelling
				// this player's sprints.
				playerjoined.setWalkSpeed(0.19f);

				// Sprinten-Check
				VaroPlugin.plugin.sprintGesperrt.remove(playerjoined);
			}
		}, 600);

	}

}
