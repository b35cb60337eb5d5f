// Stand-in for the host (a Minecraft server's Bukkit API), written from the plug-in's calls: not the real thing.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerToggleSprintEvent {

	private final Player player;
	private final boolean sprinting;
	private boolean cancelled;

	public PlayerToggleSprintEvent(Player player, boolean sprinting) {
		this.player = player;
		this.sprinting = sprinting;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isSprinting() {
		return sprinting;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

}
