// Stand-in for the Bukkit server: colour code translation.
package org.bukkit;

public final class ChatColor {
	private static final String CODES = "0123456789abcdefklmnorABCDEFKLMNOR";

	/** Turns altColorChar followed by a colour or format code into § and that code; any other altColorChar stays. */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i + 1 < chars.length; i++) {
			if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
				chars[i] = '§';
			}
		}
		return new String(chars);
	}
}
