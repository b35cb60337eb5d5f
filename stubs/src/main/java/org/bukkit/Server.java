// Stand-in for the host (a Minecraft server's Bukkit API) and for WorldGuard's region flag command, written from the plug-in's calls: not the real thing.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	public final File folder;
	private final PrintStream out;
	public final Set<String> ops = new HashSet<>();
	public final Map<String, Player> players = new LinkedHashMap<>();
	// World -> region flag -> value, as WorldGuard's "rg flag" sets them
	public final Map<String, Map<String, String>> flags = new HashMap<>();
	final BanList bans = new BanList();
	private final World world = new World("world");
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Map<String, String> usages = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ConsoleCommandSender console = new ConsoleCommandSender(this);

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		// Bukkit's own setServer throws when a server is already set, but here each new Server
		// silently replaces the last one.
		Bukkit.server = this;
	}

	// Reads plugin.yml through the plug-in's class loader, creates its main class and enables it.
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, (String) yml.get("name"));
		Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) yml.get("commands");
		if (declared != null) {
			declared.forEach((name, command) -> {
				commands.put(name, plugin);
				usages.put(name, command.get("usage"));
			});
		}
		plugins.add(plugin);
		plugin.onEnable();
	}

	public void stop() {
		plugins.forEach(JavaPlugin::onDisable);
	}

	public void print(String line) {
		out.println(line.replaceAll("\u00a7.", ""));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public void broadcastMessage(String message) {
		print("[broadcast] " + message);
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		JavaPlugin plugin = commands.get(words[0]);
		if (plugin != null) {
			try {
				if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
					// The usage text goes out as written, without the label put in for <command>
					// as Bukkit does, and no permission declared for the command is checked before
					// onCommand.
					sender.sendMessage(usages.get(words[0]));
				}
			} catch (RuntimeException e) {
				print("Error in /" + line + ": " + e);
			}
			return true;
		}
		// WorldGuard: rg flag <region> <flag> -w <world> <value>
		if (words.length == 7 && words[0].matches("rg|region") && words[1].equals("flag") && words[4].equals("-w")) {
			// Any region, flag name and value are stored without a check, while WorldGuard rejects
			// a flag or region it does not know.
			flags.computeIfAbsent(words[5], w -> new TreeMap<>()).put(words[3], words[6]);
			print("[WorldGuard] Region flag " + words[3] + " set on region " + words[2] + " in " + words[5] + " to " + words[6]);
			return true;
		}
		sender.sendMessage("Unknown command: " + line);
		return false;
	}

	// One line of input: join, op, sprint, kill, info, or a command typed by a player or the console
	public void handle(String line) {
		String[] words = line.split(" ");
		Player player = players.get(words.length > 1 ? words[1] : "");
		try {
			if (line.startsWith("/")) {
				dispatchCommand(console, line.substring(1));
			} else if (words.length > 1 && words[1].startsWith("/") && players.containsKey(words[0])) {
				dispatchCommand(players.get(words[0]), line.substring(words[0].length() + 2));
			} else if (words[0].equals("op") && words.length == 2) {
				ops.add(words[1]);
			} else if (words[0].equals("join") && words.length == 2) {
				join(words[1]);
			} else if (player == null) {
				print("Unknown input or player not online: " + line);
			} else if (words[0].equals("sprint")) {
				PlayerToggleSprintEvent event = new PlayerToggleSprintEvent(player, true);
				pluginManager.callEvent(event);
				print("[sprint] " + player.getName() + (event.isCancelled() ? " cancelled" : " sprints"));
			} else if (words[0].equals("kill")) {
				player.killer = words.length > 2 ? players.get(words[2]) : null;
				PlayerDeathEvent event = new PlayerDeathEvent(player, player.getName() + " died");
				pluginManager.callEvent(event);
				if (event.getDeathMessage() != null) {
					broadcastMessage(event.getDeathMessage());
				}
			} else if (words[0].equals("info")) {
				print("[info] " + player);
			}
		} catch (Exception e) {
			print("Error in " + line + ": " + e);
		}
	}

	private void join(String name) throws Exception {
		if (bans.reasons.containsKey(name)) {
			print("[refused] " + name + ": " + bans.reasons.get(name));
			return;
		}
		Player player = new Player(this, name, new Location(world, 0, 64, 0));
		players.put(name, player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
		pluginManager.callEvent(event);
		if (event.getJoinMessage() != null) {
			broadcastMessage(event.getJoinMessage());
		}
	}

	// Loads the jars in plugins/, ticks 20 times a second and reads input lines until "stop".
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
		}
		ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
		thread.scheduleAtFixedRate(server.scheduler::tick, 50, 50, TimeUnit.MILLISECONDS);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			String input = line;
			thread.submit(() -> server.handle(input)).get();
		}
		thread.submit(server::stop).get();
		System.exit(0);
	}

}
