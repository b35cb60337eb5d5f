package landelin;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Sets the Varo death message and takes a life from the dead player: two lives become one, and
 * losing the last one bans the name and kicks the player.
 */
public class VaroNachricht implements Listener {

	public VaroNachricht(VaroPlugin varoPlugin) {

		// Eventkasten registrieren
		varoPlugin.getServer().getPluginManager().registerEvents(this, varoPlugin);

	}

	@EventHandler
	public void spielerTod(PlayerDeathEvent de) {

		final Player killed = de.getEntity();
		final String killedname = killed.getName();
		final String prefix = ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] " + ChatColor.RED;

		// Todesnachricht, wenn ein Spieler getötet hat
		if (killed.getKiller() != null) {
			de.setDeathMessage(prefix + VaroPlugin.plugin.getConfig().getString("VaroConfig.messages.deathmessage")
					.replace("%killed%", killedname).replace("%killer%", killed.getKiller().getName()));
		}

		// Ein Leben abziehen; nicht registrierte Spieler verlieren nichts
		if (VaroPlugin.plugin.getConfig().getBoolean("2Leben." + killedname)) {
			VaroPlugin.plugin.getConfig().set("2Leben." + killedname, false);
			VaroPlugin.plugin.getConfig().set("1Leben." + killedname, true);
			Bukkit.broadcastMessage(prefix
					+ VaroPlugin.plugin.getConfig().getString("VaroConfig.messages.lifeless").replace("%killed%", killedname));
		} else if (VaroPlugin.plugin.getConfig().getBoolean("1Leben." + killedname)) {
			VaroPlugin.plugin.getConfig().set("1Leben." + killedname, false);
			Bukkit.broadcastMessage(prefix
					+ VaroPlugin.plugin.getConfig().getString("VaroConfig.messages.losemessage").replace("%killed%", killedname));
			// Letztes Leben verloren: Name bannen und Spieler kicken
			String ban = VaroPlugin.plugin.getConfig().getString("VaroConfig.messages.ban");
			Bukkit.getBanList(BanList.Type.NAME).addBan(killedname, ban, null, null);
			killed.kickPlayer(ban);
		} else {
			return;
		}
		VaroPlugin.plugin.inConfigSpeichern();

	}

}
