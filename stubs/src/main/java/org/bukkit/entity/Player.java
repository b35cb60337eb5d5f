// Stand-in for the host (a Minecraft server's Bukkit API), written from the plug-in's calls: not the real thing.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;

public class Player implements CommandSender {

	private final Server server;
	private final String name;
	private Location location;
	private float walkSpeed = 0.2f, flySpeed = 0.1f;
	private int noDamageTicks;
	private final List<PotionEffect> effects = new ArrayList<>();
	// Set by the host before the death event
	public Player killer;

	public Player(Server server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		// Only a player who is online gets it.
		if (server.players.get(name) == this) {
			server.print("[to " + name + "] " + message);
		}
	}

	// Undeclared permissions: operators only
	@Override
	public boolean hasPermission(String permission) {
		// Every permission, declared or not, is decided by operator status here, so a default
		// declared in plugin.yml has no effect as it would in Bukkit.
		return server.ops.contains(name);
	}

	public void setNoDamageTicks(int ticks) {
		noDamageTicks = ticks;
	}

	public boolean addPotionEffect(PotionEffect effect) {
		return effects.add(effect);
	}

	public void setWalkSpeed(float speed) {
		walkSpeed = speed;
	}

	public void setFlySpeed(float speed) {
		flySpeed = speed;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location location) {
		this.location = location;
		server.print("[teleport] " + name + " to " + location);
		return true;
	}

	public Player getKiller() {
		return killer;
	}

	public void kickPlayer(String reason) {
		server.players.remove(name);
		server.print("[kick] " + name + ": " + reason);
	}

	@Override
	public String toString() {
		return name + " at " + location + ", walk speed " + walkSpeed + ", fly speed " + flySpeed + ", no-damage ticks "
				+ noDamageTicks + ", effects " + effects;
	}

}
