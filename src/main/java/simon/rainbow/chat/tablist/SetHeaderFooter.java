package simon.rainbow.chat.tablist;

import java.lang.reflect.Field;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerListHeaderFooter;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class SetHeaderFooter {
	public SetHeaderFooter(Player p, String h, String f) {
		if(h==null)h="";
		if(f==null)f="";
		// Backslashes and quotes are escaped so that each text stays one JSON string
		h=h.replace("\\", "\\\\").replace("\"", "\\\"");
		f=f.replace("\\", "\\\\").replace("\"", "\\\"");
		IChatBaseComponent tabHeader = IChatBaseComponent.ChatSerializer.a("{\"text\":\""+h+"\"}");
		IChatBaseComponent tabFooter = IChatBaseComponent.ChatSerializer.a("{\"text\":\""+f+"\"}");
		PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter();
		try {
			// The packet has no setters, so header and footer are written into its private fields
			Field fH = packet.getClass().getDeclaredField("a");
			Field fF = packet.getClass().getDeclaredField("b");
			fH.setAccessible(true);
			fF.setAccessible(true);
			
			fH.set(packet, tabHeader);
			fF.set(packet, tabFooter);
		} catch(Exception e){
			e.printStackTrace();
			return;
		}finally{
			((CraftPlayer)p).getHandle().playerConnection.sendPacket(packet);
		}
	}

	public void logSend(Player p) {
		Bukkit.getConsoleSender().sendMessage("[TABLIST] Send Header/Footer Packet to "+p.getName());
	}
}
