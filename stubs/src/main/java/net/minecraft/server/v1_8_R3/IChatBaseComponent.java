// Stand-in for the Bukkit server: a chat text, parsed from its JSON form.
package net.minecraft.server.v1_8_R3;

import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class IChatBaseComponent {
	final String text;

	IChatBaseComponent(String text) {
		this.text = text;
	}

	public static class ChatSerializer {
		/** Reads {"text":"..."}; YAML is a superset of JSON. */
		public static IChatBaseComponent a(String json) {
			Map<?, ?> component = new Yaml().load(json);
			return new IChatBaseComponent(String.valueOf(component.get("text")));
		}
	}
}
