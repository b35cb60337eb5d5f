/*
 * Sets up the plugin and serves the /varo command. On enable it builds the listeners, writes
 * English default messages into config.yml and keeps a static handle to itself that the listeners
 * read. The command picks a branch from its first argument and the sender's permission: create
 * locks a world down through console region commands and records it, register gives a name two
 * lives in the config, stats turns those life flags into configurable messages, and start
 * broadcasts a ten-second countdown before opening the recorded world. The sprintGesperrt set is
 * shared state that PlayerJoinEvent fills and empties and SprintenAusstellen reads.
 */
package landelin;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class VaroPlugin extends JavaPlugin {

	// Plugin Instanz
	public static VaroPlugin plugin;

	// Spieler in der 30-Sekunden-Sperre nach dem Join, die nicht sprinten dürfen
	public final Set<Player> sprintGesperrt = new HashSet<>();

	/**
	 * The defaults are written before configLaden so that its reload reads them back from the file
	 * as ordinary values. The static plugin field is set last; the listeners only use it in their
	 * handlers, which run after enabling has finished.
	 */
	public void onEnable() {

		// Eventkästen aktivieren
		new VaroNachricht(this);
		new PlayerJoinEvent(this);
		new SprintenAusstellen(this);
		englischeStandardwerte();
		configLaden();
		plugin = this;

	}

	/**
	 * Saves the in-memory config.
	 */
	public void onDisable() {

		// Ausschalten
		saveConfig();

	}

	/**
	 * The header is set and saved after the reload, so it is written into the file together with
	 * the values that englischeStandardwerte stored.
	 */
	private void configLaden() {

		reloadConfig();
		this.getConfig().options().header("VaroPlugin - Config.yml > Be careful when changing things!");
		saveConfig();
		this.getConfig().options().copyDefaults(true);

	}

	/**
	 * Returns false for any other command name and whenever no branch matches, for example an
	 * unknown subcommand, a missing permission, or a create or register call without exactly two
	 * arguments. Bukkit then shows the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		// Command Varo
		CommandSender p = sender;

		if (command.getName().equalsIgnoreCase("varo")) {
			// A bare /varo only points the sender to the help subcommand.
			if (args.length == 0) {
				p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] " + ChatColor.RED
						+ "Type " + ChatColor.AQUA + "/varo help" + ChatColor.RED + "!");
				return true;
			} else if (args[0].equalsIgnoreCase("help") && p.hasPermission("varo.help")) {
				p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] " + ChatColor.BLUE
						+ "Varo Help");
				p.sendMessage(ChatColor.GOLD + "   Commands:");
				p.sendMessage(ChatColor.AQUA + "      /varo create <worldname>");
				p.sendMessage(ChatColor.AQUA + "      /varo register <player>");
				p.sendMessage(ChatColor.AQUA + "      /varo stats [player]");
				p.sendMessage(ChatColor.AQUA + "      /varo start");
				p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "]");
				return true;
			} else if (args[0].equalsIgnoreCase("create") && p.hasPermission("varo.create") && args.length == 2) {
				// The region commands are sent as the console, so they run whatever the sender's
				// own permissions are. They deny build and pvp and allow invincible on the world's
				// global region.
				String worldname = args[1];
				this.getServer().dispatchCommand(this.getServer().getConsoleSender(),
						"rg flag __global__ build -w " + worldname + " deny");
				this.getServer().dispatchCommand(this.getServer().getConsoleSender(),
						"rg flag __global__ pvp -w " + worldname + " deny");
				this.getServer().dispatchCommand(this.getServer().getConsoleSender(),
						"region flag __global__ invincible -w " + worldname + " allow");
				// Gespeichert, damit /varo start auch nach einem Neustart diese Welt öffnet
				getConfig().set("VaroConfig.world", worldname);
				// Saving before the message is sent keeps the recorded world on disk even if the
				// server stops before /varo start.
				inConfigSpeichern();
				p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] " + ChatColor.GOLD
						+ getConfig().getString("VaroConfig.messages.create"));
				return true;
			} else if (args[0].equalsIgnoreCase("stats") && p.hasPermission("varo.stats")) {
				if (args.length == 2) {
					// This branch reloads from disk first, so edits made to the file since the
					// last save are seen in the lookup.
					reloadConfig();
					String targetplayer = args[1];
					String headerMessage = getConfig().getString("VaroConfig.messages.stats.header");
					headerMessage = headerMessage.replace("%player%", targetplayer);
					p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
							+ ChatColor.GREEN + headerMessage);
					// Two lives is checked before one life. getBoolean yields false for a missing
					// key, so a name never registered falls through to the nolives message; after
					// /varo register Alex, 2Leben.Alex is true and the twolives text is shown.
					if (getConfig().getBoolean("2Leben." + targetplayer)) {
						String statsMessage = getConfig().getString("VaroConfig.messages.stats.twolives");
						statsMessage = statsMessage.replace("%player%", targetplayer);
						p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
								+ ChatColor.GREEN + statsMessage);
					} else if (getConfig().getBoolean("1Leben." + targetplayer)) {
						String statsMessage = getConfig().getString("VaroConfig.messages.stats.onelife");
						statsMessage = statsMessage.replace("%player%", targetplayer);
						p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
								+ ChatColor.GREEN + statsMessage);
					} else {
						String statsMessage = getConfig().getString("VaroConfig.messages.stats.nolives");
						statsMessage = statsMessage.replace("%player%", targetplayer);
						p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
								+ ChatColor.GREEN + statsMessage);
					}
					return true;
				} else {
					// Without a name argument the lookup uses the sender's display name (the console's
					// name for the console), which matches only if it equals the name given to register.
					String targetplayer = p instanceof Player ? ((Player) p).getDisplayName() : p.getName();
					// Unlike the named branch, this one reads the config in memory without
					// reloading it first.
					String headerMessage = getConfig().getString("VaroConfig.messages.stats.header");
					headerMessage = headerMessage.replace("%player%", targetplayer);
					p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
							+ ChatColor.GREEN + headerMessage);
					if (getConfig().getBoolean("2Leben." + targetplayer)) {
						String statsMessage = getConfig().getString("VaroConfig.messages.stats.twolives");
						statsMessage = statsMessage.replace("%player%", targetplayer);
						p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
								+ ChatColor.GREEN + statsMessage);
					} else if (getConfig().getBoolean("1Leben." + targetplayer)) {
						String statsMessage = getConfig().getString("VaroConfig.messages.stats.onelife");
						statsMessage = statsMessage.replace("%player%", targetplayer);
						p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
								+ ChatColor.GREEN + statsMessage);
					} else {
						String statsMessage = getConfig().getString("VaroConfig.messages.stats.nolives");
						statsMessage = statsMessage.replace("%player%", targetplayer);
						p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
								+ ChatColor.GREEN + statsMessage);
					}
					return true;
				}
			} else if (args[0].equalsIgnoreCase("register") && p.hasPermission("varo.register") && args.length == 2) {
				// The name is used as typed inside the config path, so stats finds it only when
				// asked with the same spelling and case.
				String playername = args[1];
				// Both flags are written, so registering a name again resets it to two lives
				// whatever state it had.
				getConfig().set("2Leben." + playername, true);
				getConfig().set("1Leben." + playername, false);
				String registerMessage = getConfig().getString("VaroConfig.messages.register");
				registerMessage = registerMessage.replace("%player%", playername);
				p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] " + ChatColor.GOLD
						+ registerMessage);
				inConfigSpeichern();
				return true;
			} else if (args[0].equalsIgnoreCase("start") && p.hasPermission("varo.start")) {

				// Countdown zum Start
				Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					// Each countdown task shows 10 - delay / 20 seconds, so delay 0 shows 10s,
					// delay 100 shows 5s and delay 180 shows 1s. The text is read from the config
					// when the task runs, not when the command is given.
					@Override
					public void run() {
						Bukkit.broadcastMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
								+ ChatColor.RED + getConfig().getString("VaroConfig.messages.start.countdown") + " "
								+ "10s!");
					}
				}, 0);

				Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					@Override
					public void run() {
						Bukkit.broadcastMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
								+ ChatColor.RED + getConfig().getString("VaroConfig.messages.start.countdown") + " "
								+ "9s!");
					}
				}, 20);

				Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					@Override
					public void run() {
						Bukkit.broadcastMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
								+ ChatColor.RED + getConfig().getString("VaroConfig.messages.start.countdown") + " "
								+ "8s!");
					}
				}, 40);

				Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					@Override
					public void run() {
						Bukkit.broadcastMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
								+ ChatColor.RED + getConfig().getString("VaroConfig.messages.start.countdown") + " "
								+ "7s!");
					}
				}, 60);

				Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					@Override
					public void run() {
						Bukkit.broadcastMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
								+ ChatColor.RED + getConfig().getString("VaroConfig.messages.start.countdown") + " "
								+ "6s!");
					}
				}, 80);

				Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					@Override
					public void run() {
						Bukkit.broadcastMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
								+ ChatColor.RED + getConfig().getString("VaroConfig.messages.start.countdown") + " "
								+ "5s!");
					}
				}, 100);

				Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					@Override
					public void run() {
						Bukkit.broadcastMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
								+ ChatColor.RED + getConfig().getString("VaroConfig.messages.start.countdown") + " "
								+ "4s!");
					}
				}, 120);

				Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					@Override
					public void run() {
						Bukkit.broadcastMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
								+ ChatColor.RED + getConfig().getString("VaroConfig.messages.start.countdown") + " "
								+ "3s!");
					}
				}, 140);

				Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					@Override
					public void run() {
						Bukkit.broadcastMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
								+ ChatColor.RED + getConfig().getString("VaroConfig.messages.start.countdown") + " "
								+ "2s!");
					}
				}, 160);

				Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					@Override
					public void run() {
						Bukkit.broadcastMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
								+ ChatColor.RED + getConfig().getString("VaroConfig.messages.start.countdown") + " "
								+ "1s!");
					}
				}, 180);

				// At 200 ticks, ten seconds after the command, the start message is broadcast and
				// the region flags set by create are reversed.
				Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					@Override
					public void run() {
						Bukkit.broadcastMessage(ChatColor.AQUA + "[" + ChatColor.GREEN + "Varo" + ChatColor.AQUA + "] "
								+ ChatColor.RED + getConfig().getString("VaroConfig.messages.start.start"));
						// This targets the world given to create, or the world named world if create
						// was never run. Building and pvp are opened and invincible is switched off.
						String worldname = getConfig().getString("VaroConfig.world", "world");
						getServer().dispatchCommand(getServer().getConsoleSender(),
								"rg flag __global__ build -w " + worldname + " allow");
						getServer().dispatchCommand(getServer().getConsoleSender(),
								"rg flag __global__ pvp -w " + worldname + " allow");
						getServer().dispatchCommand(getServer().getConsoleSender(),
								"region flag __global__ invincible -w " + worldname + " deny");
					}
				}, 200);

				// The command returns at once; the countdown and the world opening run later on
				// the scheduler.
				return true;
			}

		}
		return false;
	}

	/**
	 * Reloading right after saving keeps the config in memory the same as the file.
	 */
	public void inConfigSpeichern() {
		saveConfig();
		reloadConfig();
	}

	/**
	 * addDefault only supplies values for keys that are missing, and copyDefaults(true) turns them
	 * into real values so saveConfig writes them to the file. Any text already edited in the file
	 * keeps its value.
	 */
	public void englischeStandardwerte() {
		reloadConfig();
		this.getConfig().addDefault("VaroConfig.messages.start.countdown", "The game starts in");
		this.getConfig().addDefault("VaroConfig.messages.start.start", "The game starts!");
		this.getConfig().addDefault("VaroConfig.messages.register", "You have registered %player% successfully!");
		this.getConfig().addDefault("VaroConfig.messages.create",
				"The world has been configured for the Varo Event! "
						+ "Building and PVP is denied and Invincibility is allowed until the game starts with /varo start!");
		this.getConfig().addDefault("VaroConfig.messages.stats.header", "Show stats from %player%:");
		this.getConfig().addDefault("VaroConfig.messages.stats.twolives", "The player %player% has two lives left!");
		this.getConfig().addDefault("VaroConfig.messages.stats.onelife", "The player %player% has one life left!");
		this.getConfig().addDefault("VaroConfig.messages.stats.nolives",
				"The player %player% has no lives left or didn't join the Varo game!");
		this.getConfig().addDefault("VaroConfig.messages.deathmessage", "The player %killed% has been killed by %killer%!");
		this.getConfig().addDefault("VaroConfig.messages.lifeless", "The player %killed% has a life less!");
		this.getConfig().addDefault("VaroConfig.messages.ban", "You have no lives left.");
		this.getConfig().addDefault("VaroConfig.messages.losemessage", "The player %killed% has lost the game, because he has no lives left!");
		this.getConfig().addDefault("VaroConfig.messages.sprint#Don't change things here !", "false");
		this.getConfig().options().copyDefaults(true);
		saveConfig();
	}

}
