// Stand-in for the host (a Minecraft server's Bukkit API), written from the plug-in's calls: not the real thing.
package org.bukkit;

public class World {

	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
