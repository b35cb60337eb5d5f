// Stand-in for the host (a Minecraft server's Bukkit API), written from the plug-in's calls: not the real thing.
package org.bukkit;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BanList {

	public enum Type {
		NAME
	}

	// Name -> reason
	final Map<String, String> reasons = new HashMap<>();

	public void addBan(String target, String reason, Date expires, String source) {
		reasons.put(target, reason);
	}

}
