/*
 * Handles /msg for players in two modes. With one argument it toggles an entry in the shared map
 * Main.msg, keyed by the sender with the target player as value. With two or more arguments it
 * sends the remaining words at once to the named online player and echoes them back to the sender.
 * No arguments shows usage, and non-player senders get return false.
 */
package de.Dalrozo.Commands;

import de.Dalrozo.Main.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MsgCommand implements CommandExecutor {
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("msg")) {
			
			if (!(sender instanceof Player)) {

			} else {
				Player p = (Player) sender;
				
				if (args.length == 0) {
					
					p.sendMessage(Main.prefix + " §e/msg <player> <message> §7- Write a private message.");
					return true;
				}
				else if (args.length == 1) {
					String target = args[0];
					if (Bukkit.getPlayer(target) != null) {
						Player t = Bukkit.getPlayer(target);
						// The target must be online to get here; then, if the sender already has
						// an entry, the call closes it even when the named player differs from the
						// stored one.
						if(Main.msg.containsKey(p)){
							Player ta = Main.msg.get(p);
							Main.msg.remove(p);
							p.sendMessage("§7Closed chat with §e"+ ta.getName());
							return true;
						}else{
							Main.msg.put(p, t);
							p.sendMessage("§7You can now chat with §e" + t.getDisplayName());
							p.sendMessage("§7To cancel retype §e/msg "+t.getName());
							return true;
							
						}
						
						
					} else {
						p.sendMessage("§cSpieler nicht online.");
						return true;
					}
				}
				else if (args.length >= 2) {
					String Target = args[0];
					if (Bukkit.getPlayer(Target) != null) {
						Player t = Bukkit.getPlayer(Target);
						
						StringBuilder builder = new StringBuilder();
						// Words after the name are joined with a space after each, so /msg <name>
						// hi there yields "hi there " with a trailing space.
						for (int i = 1; i < args.length; i++) {
							builder.append(args[i]).append(" ");
						}
						// Only holders of Dalrozo.color or operators get & codes such as &c turned
						// into formatting; for others the ampersands show as typed.
						if (!p.hasPermission("Dalrozo.color") && !p.isOp()) {
							t.sendMessage("§7Msg from §a" + p.getName() + " §f| §7" + builder.toString());
							p.sendMessage("§7Msg to §a" + t.getName() + " §f| §7" + builder.toString());
							return true;
						} else {
							t.sendMessage("§7Msg from §a" + p.getName() + " §f| §7" + ChatColor.translateAlternateColorCodes('&', builder.toString()));
							p.sendMessage("§7Msg to §a" + t.getName() + " §f| §7" + ChatColor.translateAlternateColorCodes('&', builder.toString()));
							return true;
						}
					} else {
						p.sendMessage(Main.prefix + " §cPlayer not online.");
						return true;
					}

				}
				else {
					p.sendMessage(Main.prefix + " §e/msg <player> <message> §7- Write a private message.");
					return true;
				}}}
		return false;
	}
}
