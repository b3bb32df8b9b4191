/*
 * Resolves a player's chat prefix: their own entry in the players file if set, otherwise the
 * configured default prefix.
 */
package simon.rainbow.chat;

import org.bukkit.entity.Player;

public class GetPrefix {

	private Main pl;

	public GetPrefix(Main pl) {
		this.pl = pl;
	}

	public String get(Player p) {

		String pname = p.getName();
		String prefix;

		if (pl.pcfg.isSet(pname + ".prefix")) {
			prefix = pl.pcfg.getString(pname + ".prefix");
		} else {
			prefix = pl.cfg.getString("prefix.default");
		}

		return prefix;

	}

}
