// Stand-in for the host (a Minecraft server's Bukkit API), written from the plug-in's calls: not the real thing.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private long tick;
	// Each task with the tick it is due on
	private final List<Object[]> tasks = new ArrayList<>();

	// Delay 0 runs on the next tick.
	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(new Object[] { tick + Math.max(delay, 1), task });
		return tasks.size();
	}

	public void tick() {
		tick++;
		for (Object[] t : new ArrayList<>(tasks)) {
			if ((long) t[0] <= tick) {
				tasks.remove(t);
				try {
					((Runnable) t[1]).run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
