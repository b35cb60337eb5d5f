// Stand-in for the host (a Minecraft server's Bukkit API), written from the plug-in's calls: not the real thing.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static void broadcastMessage(String message) {
		server.broadcastMessage(message);
	}

	public static BanList getBanList(BanList.Type type) {
		return server.bans;
	}

}
