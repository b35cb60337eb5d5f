/*
 * Starts the test Server in a fresh temporary folder with its printed lines caught in a byte
 * buffer, loads the plug-in through the test class loader, and then drives it with typed input
 * lines and scheduler ticks. Each check compares what was printed, what the config file holds on
 * disk or which region flags were set. The helpers input and ticks clear the buffer first, so each
 * returns only the output of its own call. start must run before either of them, since both use
 * the server it creates.
 */
package landelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The plug-in as the stand-in host loads it from plugin.yml on the class path.
 */
class VaroPluginTest {

	/**
	 * JUnit gives each test its own empty folder, which the server uses as its root, so no config
	 * file carries from one test to the next.
	 */
	@TempDir
	Path folder;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	private void start() throws Exception {
		// Creating the server also makes it the one that the static Bukkit calls reach, so each
		// test's listeners talk to their own server.
		server = new Server(folder.toFile(), new PrintStream(out, true));
		server.load(getClass().getClassLoader());
	}

	// What the server printed for these input lines
	private String input(String... lines) {
		// Clearing first means the result holds only what these lines printed.
		out.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return out.toString();
	}

	private String ticks(int count) {
		out.reset();
		for (int i = 0; i < count; i++) {
			// The server's own main loop runs 20 ticks a second, so ticks(20) stands for one
			// second of game time.
			server.getScheduler().tick();
		}
		return out.toString();
	}

	private String config() throws Exception {
		// Reads the file on disk, so a check sees only what the plug-in has saved, not its config
		// in memory.
		return Files.readString(folder.resolve("plugins/VaroPlugin/config.yml"));
	}

	@Test
	void enableWritesHeaderAndDefaultsAndKeepsValuesInTheFile() throws Exception {
		Files.createDirectories(folder.resolve("plugins/VaroPlugin"));
		// This file sets only the ban message, so the test can check that enabling keeps an
		// existing value and fills in the other defaults.
		Files.writeString(folder.resolve("plugins/VaroPlugin/config.yml"), "VaroConfig:\n  messages:\n    ban: Bye!\n");
		start();
		String config = config();
		assertTrue(config.startsWith("# VaroPlugin - Config.yml > Be careful when changing things!\n"), config);
		assertTrue(config.contains("ban: Bye!"), config);
		for (String value : new String[] { "countdown: The game starts in", "start: The game starts!",
				"register: You have registered %player% successfully!", "create: The world has been configured",
				"header: 'Show stats from %player%:'", "twolives: The player %player% has two lives left!",
				"onelife: The player %player% has one life left!", "nolives: The player %player% has no lives left",
				"deathmessage: The player %killed% has been killed by %killer%!",
				"lifeless: The player %killed% has a life less!", "losemessage: The player %killed% has lost the game",
				"sprint#Don't change things here !: 'false'" }) {
			// The quoted 'false' in the last value means the default was written as a string, not
			// as a boolean.
			assertTrue(config.contains(value), value);
		}
	}

	@Test
	void disableSavesTheConfig() throws Exception {
		start();
		// With the file deleted after enabling, the text checked below can only come from
		// onDisable saving it again.
		Files.delete(folder.resolve("plugins/VaroPlugin/config.yml"));
		server.stop();
		assertTrue(config().contains("countdown: The game starts in"));
	}

	@Test
	void joinLocksThePlayerFor30Seconds() throws Exception {
		start();
		String joined = input("join Alex", "info Alex");
		assertTrue(joined.startsWith("[to Alex] [Varo] You are invincible for 30s!\n"
				+ "[broadcast] [Varo] Player Alex joined the game!\n[Varo] Alex is invincible for 30s!\n"), joined);
		// 600 no-damage ticks are the 30 seconds at 20 ticks each.
		assertTrue(joined.contains(
				"walk speed 0.0, fly speed 0.0, no-damage ticks 600, effects [JUMP 600 ticks, amplifier -10]"), joined);
		// Trace: tick 300 has 15 s of the 30 left and tick 500 has 5 s; one message follows every
		// 20 ticks down to 1 s at tick 580, and tick 600 ends the lock.
		assertEquals("", ticks(299));
		assertEquals("[to Alex] [Varo] You are invincible for 15s!\n", ticks(1));
		assertEquals("", ticks(199));
		assertEquals("[to Alex] [Varo] You are invincible for 5s!\n", ticks(1));
		assertEquals("[to Alex] [Varo] You are invincible for 4s!\n[to Alex] [Varo] You are invincible for 3s!\n"
				+ "[to Alex] [Varo] You are invincible for 2s!\n[to Alex] [Varo] You are invincible for 1s!\n", ticks(80));
		assertEquals("[to Alex] [Varo] You are no longer invincible!\n", ticks(20));
		assertTrue(input("info Alex").contains("walk speed 0.19, fly speed 0.19"));
	}

	@Test
	void sprintIsBlockedOnlyWhileLocked() throws Exception {
		start();
		// A cancelled sprint is followed one tick later by a teleport back to the join point 0,
		// 64, 0.
		assertTrue(input("join Alex", "sprint Alex").endsWith("[sprint] Alex cancelled\n"));
		assertEquals("[teleport] Alex to world 0.0 64.0 0.0\n", ticks(1));
		ticks(100);
		input("join Bea");
		ticks(500);
		// Alex is 601 ticks past joining and free, while Bea joined at tick 101 and is only 500
		// ticks in, still inside her 600.
		assertEquals("[sprint] Alex sprints\n[sprint] Bea cancelled\n", input("sprint Alex", "sprint Bea"));
		assertEquals("[teleport] Bea to world 0.0 64.0 0.0\n", ticks(1));
	}

	@Test
	void commandsAnswerHelpAndFallToTheUsageLine() throws Exception {
		start();
		input("op Op", "join Op", "join Alex");
		assertEquals("[to Alex] [Varo] Type /varo help!\n", input("Alex /varo"));
		assertEquals("[Varo] Type /varo help!\n", input("/varo"));
		// The console's stats show its own name, CONSOLE, since no player was given.
		assertTrue(input("/varo stats").startsWith("[Varo] Show stats from CONSOLE:\n"));
		assertEquals("[to Op] [Varo] Varo Help\n[to Op]    Commands:\n[to Op]       /varo create <worldname>\n"
				+ "[to Op]       /varo register <player>\n[to Op]       /varo stats [player]\n"
				+ "[to Op]       /varo start\n[to Op] [Varo]\n", input("Op /varo help"));
		// The bare usage line is what the server sends when onCommand returns false: here for a
		// non-operator asking for help or create, and for an operator leaving out the world or
		// player name.
		assertEquals("[to Alex] /varo help\n", input("Alex /varo help"));
		assertEquals("[to Alex] /varo help\n", input("Alex /varo create arena"));
		assertEquals("[to Op] /varo help\n[to Op] /varo help\n", input("Op /varo create", "Op /varo register"));
	}

	@Test
	void createDeniesBuildingAndPvpInTheWorld() throws Exception {
		start();
		String created = input("op Op", "join Op", "Op /varo create arena");
		// Map.equals compares contents, so the server's sorted map for this world matches this
		// Map.of.
		assertEquals(Map.of("build", "deny", "pvp", "deny", "invincible", "allow"), server.flags.get("arena"));
		assertTrue(created.endsWith("[to Op] [Varo] The world has been configured for the Varo Event! Building and PVP"
				+ " is denied and Invincibility is allowed until the game starts with /varo start!\n"), created);
	}

	@Test
	void registerGivesTwoLivesAndStatsShowsThem() throws Exception {
		start();
		input("op Op", "join Op");
		assertEquals("[to Op] [Varo] You have registered Alex successfully!\n", input("Op /varo register Alex"));
		// Registering writes both life flags to disk at once: two lives true, one life false.
		assertTrue(config().contains("2Leben:\n  Alex: true\n1Leben:\n  Alex: false\n"));
		assertEquals("[to Op] [Varo] Show stats from Alex:\n[to Op] [Varo] The player Alex has two lives left!\n",
				input("Op /varo stats Alex"));
		// Op never registered, so stats for the sender's own name report no lives.
		assertEquals("[to Op] [Varo] Show stats from Op:\n"
				+ "[to Op] [Varo] The player Op has no lives left or didn't join the Varo game!\n", input("Op /varo stats"));
	}

	@Test
	void startCountsDownAndOpensTheWorld() throws Exception {
		start();
		input("op Op", "join Op", "Op /varo create arena", "Op /varo start");
		// The command prints nothing by itself; the first tick broadcasts 10 s, and after 1 + 18 +
		// 9 × 20 = 199 ticks the 200th, ten seconds in, starts the game.
		assertEquals("[broadcast] [Varo] The game starts in 10s!\n", ticks(1));
		assertEquals("", ticks(18));
		for (int seconds = 9; seconds > 0; seconds--) {
			assertEquals("[broadcast] [Varo] The game starts in " + seconds + "s!\n", ticks(20));
		}
		assertTrue(ticks(1).startsWith("[broadcast] [Varo] The game starts!\n"));
		// Starting flips all three flags that create set.
		assertEquals(Map.of("build", "allow", "pvp", "allow", "invincible", "deny"), server.flags.get("arena"));
	}

	@Test
	void deathsCostLivesAndTheLastOneBans() throws Exception {
		start();
		input("op Op", "join Op", "join Alex", "Op /varo register Alex");
		String first = input("kill Alex Op", "Op /varo stats Alex");
		// The plug-in's broadcast comes first because the server prints the death message only
		// after every listener has returned.
		assertTrue(first.contains("[broadcast] [Varo] The player Alex has a life less!\n"
				+ "[broadcast] [Varo] The player Alex has been killed by Op!\n"), first);
		assertTrue(first.endsWith("The player Alex has one life left!\n"), first);
		// The second death takes the last life, so the name is banned and the rejoin is refused
		// with the ban reason.
		String second = input("kill Alex Op", "join Alex");
		assertTrue(second.contains("[broadcast] [Varo] The player Alex has lost the game, because he has no lives left!\n"
				+ "[kick] Alex: You have no lives left.\n"), second);
		assertTrue(second.endsWith("[refused] Alex: You have no lives left.\n"), second);
		// Without a killer the plug-in leaves the server's death message alone, and an
		// unregistered player loses nothing.
		assertEquals("[broadcast] Op died\n", input("kill Op"));
		assertTrue(config().contains("1Leben:\n  Alex: false\n"));
	}

}
