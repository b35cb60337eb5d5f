// Stand-in for the host (a Minecraft server's Bukkit API), written from the plug-in's calls: not the real thing.
package org.bukkit;

public enum ChatColor {

	BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), GOLD('6');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

}
