/*
 * Decides what happens to each chat message: forwards it inside an open private conversation,
 * blocks it for muted players, leaves it to other handlers while a pending menu input exists, or
 * cancels it and rebroadcasts it in the plugin's own format. The checks run in a fixed order:
 * private conversation first, then the per-player mute, then the global mute, then the
 * pending-input lists. A player with "dalrozo.bypass" or op passes both mutes and takes the same
 * formatting path as an unmuted player. This handler and BroadcastListener both receive the event,
 * and since neither sets ignoreCancelled, each runs whichever cancels first.
 */
package de.Dalrozo.Listeners;

import de.Dalrozo.Main.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatMsg implements Listener {

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		if (!Main.msg.containsKey(p)) {
			if (!Main.mute.contains(p.getName())) {
				if (!Main.muted) {
					// Players waiting to type menu input get their message cancelled here so it is
					// not broadcast, leaving the handling to BroadcastListener.
					if(!Main.broadcast.contains(p.getName())) {
						if(!Main.msgfrom.contains(p.getName())) {
							if(!Main.ItemIDmsg.contains(p.getName())) {
								if (!Main.msg.containsKey(p)) {
									// The event is cancelled and rebroadcast so the server's
									// default chat format never appears; the line is built as
									// translated rank prefix, display name, then message.
									e.setCancelled(true);
									String msg = e.getMessage();
									String prefix = Main.chat.getPlayerPrefix(p);
									String name = p.getDisplayName();
									if (p.hasPermission("Dalrozo.color") || p.isOp()) {
										msg = ChatColor.translateAlternateColorCodes('&', msg);
									}
									// Messages containing a filtered word are dropped silently
									for (String s : Main.chatfilter) {
										if (msg.contains(s)) {
											return;
										}
									}
									Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix) + " "
											+ name + " §7> " + msg);
								} else {
									e.setCancelled(true);
								}
							} else {
								e.setCancelled(true);
							}
						} else {
							e.setCancelled(true);
						}
					} else {
						e.setCancelled(true);
					}

				} else {
					if (!p.hasPermission("dalrozo.bypass") && !p.isOp()) {
						e.setCancelled(true);
						p.sendMessage(Main.prefix + " §cChat is muted!");
					} else {
						if(!Main.broadcast.contains(p.getName())) {
							if(!Main.msgfrom.contains(p.getName())) {
								if(!Main.ItemIDmsg.contains(p.getName())) {
									if (!Main.msg.containsKey(p)) {
										e.setCancelled(true);
										String msg = e.getMessage();
										String prefix = Main.chat.getPlayerPrefix(p);
										String name = p.getDisplayName();
										if (p.hasPermission("Dalrozo.color") || p.isOp()) {
											msg = ChatColor.translateAlternateColorCodes('&', msg);
										}
										Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix) + " "
												+ name + " §7> " + msg);
									} else {
										e.setCancelled(true);
									}
								} else {
									e.setCancelled(true);
								}
							} else {
								e.setCancelled(true);
							}
						} else {
							e.setCancelled(true);
						}
					}
				}
			} else {
				if (!p.hasPermission("dalrozo.bypass") && !p.isOp()) {
					e.setCancelled(true);
					p.sendMessage(Main.prefix + " §cYou are muted!");
				} else {
					if(!Main.broadcast.contains(p.getName())) {
						if(!Main.msgfrom.contains(p.getName())) {
							if(!Main.ItemIDmsg.contains(p.getName())) {
								if (!Main.msg.containsKey(p)) {
									e.setCancelled(true);
									String msg = e.getMessage();
									String prefix = Main.chat.getPlayerPrefix(p);
									String name = p.getDisplayName();
									if (p.hasPermission("Dalrozo.color") || p.isOp()) {
										msg = ChatColor.translateAlternateColorCodes('&', msg);
									}
									Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix) + " "
											+ name + " §7> " + msg);
								} else {
									e.setCancelled(true);
								}
							} else {
								e.setCancelled(true);
							}
						} else {
							e.setCancelled(true);
						}
					} else {
						e.setCancelled(true);
					}
				}
			}
		} else {
			// Main.msg maps a sender to their conversation partner; while an entry exists every
			// message the sender types goes only to that partner.
			e.setCancelled(true);
			Player t = Main.msg.get(p);
			if (!t.isOnline()) {
				p.sendMessage("§cPlayer is offline.");
				p.sendMessage("§cCanceling chat with §e" + t.getName());
				// Removing the entry ends the conversation, so the next message is handled as
				// normal chat again.
				Main.msg.remove(p);
			} else {
				String msg = e.getMessage();
				if (p.hasPermission("Dalrozo.color") || p.isOp()) {
					t.sendMessage("§7Msg from §a" + p.getName() + " §f| §7" + ChatColor.translateAlternateColorCodes('&', msg));
					p.sendMessage("§7Msg to §a" + t.getName() + " §f| §7" + ChatColor.translateAlternateColorCodes('&', msg));
				} else {
					t.sendMessage("§7Msg from §a" + p.getName() + " §f| §7" + msg);
					p.sendMessage("§7Msg to §a" + t.getName() + " §f| §7" + msg);
				}
			}
		}
	}
}
