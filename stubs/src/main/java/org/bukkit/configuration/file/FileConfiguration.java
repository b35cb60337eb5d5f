// Stand-in for the host (a Minecraft server's Bukkit API), written from the plug-in's calls: not the real thing.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * YAML config with dotted paths into nested sections. Defaults are only fallbacks, written by a
 * save when copyDefaults is on; the header is kept as the "# " lines at the top of the file.
 */
public class FileConfiguration {

	private Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private String header;
	private boolean copyDefaults;

	public class Options {

		public Options header(String text) {
			header = text;
			return this;
		}

		public Options copyDefaults(boolean copy) {
			copyDefaults = copy;
			return this;
		}

	}

	public Options options() {
		return new Options();
	}

	public void set(String path, Object value) {
		put(values, path, value);
	}

	public void addDefault(String path, Object value) {
		put(defaults, path, value);
	}

	public String getString(String path) {
		return getString(path, null);
	}

	public String getString(String path, String fallback) {
		Object value = find(values, path);
		if (value == null) {
			value = find(defaults, path);
		}
		return value == null ? fallback : value.toString();
	}

	public boolean getBoolean(String path) {
		Object value = find(values, path);
		if (!(value instanceof Boolean)) {
			value = find(defaults, path);
		}
		return value instanceof Boolean && (Boolean) value;
	}

	public void load(File file) throws IOException {
		// A missing file leaves the config empty here, while Bukkit's load(File) throws
		// FileNotFoundException.
		if (!file.exists()) {
			return;
		}
		String text = Files.readString(file.toPath());
		List<String> headerLines = new ArrayList<>();
		for (String line : text.split("\n")) {
			if (!line.startsWith("# ")) {
				break;
			}
			headerLines.add(line.substring(2));
		}
		header = headerLines.isEmpty() ? null : String.join("\n", headerLines);
		Map<String, Object> loaded = new Yaml().load(text);
		// A file whose top level is not a map fails here with a ClassCastException rather than
		// Bukkit's InvalidConfigurationException.
		values = loaded == null ? new LinkedHashMap<>() : loaded;
	}

	public void save(File file) throws IOException {
		if (copyDefaults) {
			copyMissing(defaults, "");
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String text = values.isEmpty() ? "" : new Yaml(options).dump(values);
		Files.writeString(file.toPath(), (header == null ? "" : "# " + header.replace("\n", "\n# ") + "\n") + text);
	}

	@SuppressWarnings("unchecked")
	private void copyMissing(Map<String, Object> from, String prefix) {
		for (Map.Entry<String, Object> e : from.entrySet()) {
			if (e.getValue() instanceof Map) {
				copyMissing((Map<String, Object>) e.getValue(), prefix + e.getKey() + ".");
			} else if (find(values, prefix + e.getKey()) == null) {
				put(values, prefix + e.getKey(), e.getValue());
			}
		}
	}

	private static Object find(Map<String, Object> root, String path) {
		Object node = root;
		for (String key : path.split("\\.")) {
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		}
		return node;
	}

	@SuppressWarnings("unchecked")
	private static void put(Map<String, Object> root, String path, Object value) {
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			Object next = root.get(keys[i]);
			if (!(next instanceof Map)) {
				root.put(keys[i], next = new LinkedHashMap<String, Object>());
			}
			root = (Map<String, Object>) next;
		}
		root.put(keys[keys.length - 1], value);
	}

}
