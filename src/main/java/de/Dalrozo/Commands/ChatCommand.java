/*
 * Handles the /chat command for players. Anyone lacking DalroZo.use who is not an operator only
 * sees a banner. Others see a fuller banner with no arguments, or one of the subcommands help,
 * about, mute, togglegui, gui or clear with exactly one argument. mute and togglegui flip the
 * static flags Main.muted and Main.gui shared across the plugin, while mute and clear announce to
 * every online player through Bukkit.broadcastMessage. Any other argument, or more than one, gets
 * a pointer to /chat help.
 */
package de.Dalrozo.Commands;

import de.Dalrozo.Main.Main;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ChatCommand implements CommandExecutor{

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		{
			if (cmd.getName().equalsIgnoreCase("chat")) {

				if (!(sender instanceof Player)) {
				} else {
					Player p = (Player) sender;
					// The player is stopped here only when both the permission and operator status
					// are missing, and it returns before any argument is read.
					if(!p.hasPermission("DalroZo.use") && !p.isOp()){
						p.sendMessage("§6=====================");
						p.sendMessage("§6/        §2§lCHAT  §6||   §2§lPLUS        §6\\");
						p.sendMessage("§6|                                            §6|");
						p.sendMessage("§6| §9Plugin by §cExampleDev §6|");
						p.sendMessage("§6|                                            §6|");
						p.sendMessage("§6\\        §2§lCHAT  §6||   §2§lPLUS        §6/");
						p.sendMessage("§6=====================");
						return true;
					}
					if (args.length == 0) {
						p.sendMessage("§6=====================");
						p.sendMessage("§6/        §2§lCHAT  §6||   §2§lPLUS        §6\\");
						p.sendMessage("§6|                                            §6|");
						p.sendMessage("§6| §9Plugin by §cExampleDev §6|");
						p.sendMessage("§6|                                            §6|");
						p.sendMessage("§6|                                            §6|");
						p.sendMessage("§6|            §b/chat help             §6|");
						p.sendMessage("§6|                                            §6|");
						p.sendMessage("§6|                                            §6|");
						p.sendMessage("§6\\        §2§lCHAT  §6||   §2§lPLUS        §6/");
						p.sendMessage("§6=====================");
						return true;
					}

					if (args.length == 1) {
						
						if(args[0].equalsIgnoreCase("help")){
							p.sendMessage(Main.prefix + " §eHelp Page");
							p.sendMessage("");
							p.sendMessage("§9/chat §ehelp §7- This Help Page");
							p.sendMessage("§9/chat §emute §7- Mute the chat");
							p.sendMessage("§9/chat §etogglegui §7- Toggles the Gui");
							p.sendMessage("§9/chat §egui §7- Gives yourself a Gui.");
							p.sendMessage("§9/msg §e<player> <message> §7- Write a private message.");
							return true;
						}
						if(args[0].equalsIgnoreCase("about")){
							p.sendMessage("§a---------- §f§lCHAT+ §a----------");
							p.sendMessage("");
							p.sendMessage("           §2§lABOUT");
							p.sendMessage("");
							p.sendMessage("§9Plugin by ExampleDev");
							p.sendMessage("§7Version: §5" + Main.Version);
							p.sendMessage("");
							p.sendMessage("§cYou§fTube§7: http://video.example/exampledev");
							p.sendMessage("§9Twitter§7: @exampledev");
							p.sendMessage("§bSkype§7: exampledev.");
							p.sendMessage("");
							p.sendMessage("§fOfficial Server: §cplay.example");
							p.sendMessage("");
							p.sendMessage("§a--------------------------");
							return true;
						}

						if (args[0].equalsIgnoreCase("mute")) {
							// ohne globalmute-Recht darf der Spieler den Chat nicht stummschalten
							if(!p.hasPermission("dalrozo.globalmute")){
								p.sendMessage(Main.prefix + " " + Main.noperms);
								return true;
							}
							// Each successful call inverts Main.muted, so two calls in a row
							// return the chat to its starting state; the announcement goes to
							// every online player.
							if (Main.muted == false) {
								Bukkit.broadcastMessage(Main.prefix + " §cChat is now muted!");
								Main.muted = true;
								return true;
							} else {
								Bukkit.broadcastMessage(Main.prefix + " §eYou can now chat again.");
								Main.muted = false;
								return true;
							}
						}
						// toggle gui
						if (args[0].equalsIgnoreCase("togglegui")) {
							
							// Unlike mute, this toggle has no permission check and only the caller
							// is told, although Main.gui is a static flag shared by the whole
							// server.
							if (Main.gui == false){
								p.sendMessage(Main.prefix + " §2§lGUI §eenabled.");
								Main.gui = true;
								return true;
							} else {
								p.sendMessage(Main.prefix + " §2§lGUI §edisabled.");
								Main.gui = false;
								return true;
							}
						}
						
						//gui bekommen
						if(args[0].equalsIgnoreCase("gui")){
							// Main.usehead picks the item: data value 3 makes the skull a player
							// head, and setOwner with the caller's name shows their own face.
							if(Main.usehead){
								ItemStack HI = new ItemStack(Material.SKULL_ITEM, 1, (short)3);
								SkullMeta HIM = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
								HIM.setOwner(p.getName());
								HIM.setDisplayName(Main.chatgui);
								HI.setItemMeta(HIM);
								// Slot 8 is the last hotbar slot; whatever the player held there
								// is replaced and not given back.
								p.getInventory().setItem(8, HI);
								return true;

							}
							// Otherwise the material is looked up from Main.itemid and given the
							// same display name, Main.chatgui, in the same slot.
							ItemStack tool = new ItemStack(Material.getMaterial(Main.itemid));
							ItemMeta toolm = tool.getItemMeta();
							toolm.setDisplayName(Main.chatgui);
							tool.setItemMeta(toolm);
							p.getInventory().setItem(8,tool);
							return true;

						}
						
						//chat leeren
						if (args[0].equalsIgnoreCase("clear")) {
							// Unlike the mute check, operators pass here even without
							// dalrozo.clear.
							if(!p.hasPermission("dalrozo.clear") && !p.isOp()){
								p.sendMessage(Main.prefix + " " + Main.noperms);
								return true;
							}
							// One hundred blank broadcasts push earlier messages out of every
							// player's visible chat before the notice naming who cleared it.
							for (int i = 0; i < 100; i++) {
								Bukkit.broadcastMessage(" ");
							}
							Bukkit.broadcastMessage(Main.prefix + " §eChat cleared by §7" + p.getName());
							return true;
						}
						
						// Reached for an unknown single argument; two or more arguments go to the
						// else below instead.
						p.sendMessage(Main.prefix + " §cPlease use /chat help");
						return true;

					} else {
						p.sendMessage(Main.prefix + " §cPlease use /chat help");
						return true;
					}
				}

			}
			// A command not named chat, or a sender that is not a player, skips every branch and
			// ends here; Bukkit answers false by showing the command's usage text.
			return false;
			
		}
	}
	
}
