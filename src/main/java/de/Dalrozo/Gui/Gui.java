/*
 * Builds the 45-slot main Chat+ menu and handles clicks in it. openMainGui shows buttons for the
 * player and admin menus and an About head. It also shows a head of the viewing player with
 * Main.players in its name and lore naming Main.servername, plus settings and close buttons. The
 * click handler matches the menu by title, cancels every click and routes by material, opening
 * PlayerGUI, AdminGUI or SettingsGUI, with permission checks on the last two.
 */
package de.Dalrozo.Gui;

import de.Dalrozo.Main.Main;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class Gui implements Listener{

	public static void openMainGui(Player p){
		// These lines appear under the player-count head, one per entry in this order.
		ArrayList<String> playerslore = new ArrayList<String>();
		playerslore.add("§ajoined ");
		playerslore.add("§c " + Main.servername);
		playerslore.add("§6already!");
			
		
		Inventory MainGui = Bukkit.createInventory(null, 45, "§a§lChat+");
		
		ItemStack HI = new ItemStack(Material.SKULL_ITEM, 1, (short)3);
		SkullMeta HIM = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
		HIM.setOwner("Example_Dev");
		HIM.setDisplayName("§2§lAbout");
		HI.setItemMeta(HIM);
		
		ItemStack PlayerCount= new ItemStack(Material.SKULL_ITEM, 1, (short)3);
		SkullMeta PlayerCountM = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
		PlayerCountM.setOwner(p.getName());
		// Main.players is read once when the menu opens, so the name stays fixed while it is open.
		PlayerCountM.setDisplayName("§5§l"+Main.players+ " §a§lPlayers");
		PlayerCountM.setLore(playerslore);
		PlayerCount.setItemMeta(PlayerCountM);
		
		ItemStack PlayerCommands = new ItemStack(Material.LOG);
		ItemMeta PlayerCommandsM = PlayerCommands.getItemMeta();
		PlayerCommandsM.setDisplayName("§a§lPlayer Commands");
		PlayerCommands.setItemMeta(PlayerCommandsM);
		
		ItemStack Admin = new ItemStack(Material.COMMAND);
		ItemMeta AdminM = Admin.getItemMeta();
		AdminM.setDisplayName("§c§lAdmin Commands");
		Admin.setItemMeta(AdminM);
		
		ItemStack Back = new ItemStack(Material.REDSTONE);
		ItemMeta BackMeta = Back.getItemMeta();
		BackMeta.setDisplayName("§cClose");
		Back.setItemMeta(BackMeta);
		
		ItemStack Options = new ItemStack(Material.SLIME_BALL);
		ItemMeta OptionsMeta = Options.getItemMeta();
		OptionsMeta.setDisplayName("§9Settings");
		Options.setItemMeta(OptionsMeta);
		
		MainGui.setItem(11, PlayerCommands);
		MainGui.setItem(15, Admin);
		MainGui.setItem(22, PlayerCount);
		MainGui.setItem(36, HI);
		MainGui.setItem(40, Options);

		MainGui.setItem(44, Back);
		
		p.openInventory(MainGui);
		
	}

	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
			// The menu is recognised by its title, which must match the one passed to
			// createInventory in openMainGui.
			if(e.getInventory().getName().equalsIgnoreCase("§a§lChat+")){
			e.setCancelled(true);
			if(e.getCurrentItem() == null){
				return;
			}
			Player p = (Player) e.getWhoClicked();
			
			
			// Both heads share the skull material, so the display name tells them apart: the
			// player-count head contains Players and only closes the menu, while the About head
			// runs /chat about.
			if(e.getCurrentItem().getType() == Material.SKULL_ITEM) {
				p.closeInventory();
				if(!e.getCurrentItem().getItemMeta().getDisplayName().contains("Players"))
				p.performCommand("chat about");
			}
			if(e.getCurrentItem().getType() == Material.LOG) {
				p.closeInventory();
				PlayerGUI.openMainGui(p);
			}
			if(e.getCurrentItem().getType() == Material.COMMAND) {
				p.closeInventory();
				// Operators reach AdminGUI even without dalrozo.admin; everyone else gets a fixed
				// denial message.
				if(!p.hasPermission("dalrozo.admin") && !p.isOp()){
					p.sendMessage(Main.prefix + " §cYou have no permission for this.");
				}else{
					AdminGUI.openMainGui(p);
				}
			}
			
			// Close only closes the inventory; no other menu is opened.
			if(e.getCurrentItem().getType() == Material.REDSTONE) {
				p.closeInventory();
				
				
			}
			if(e.getCurrentItem().getType() == Material.SLIME_BALL) {
				p.closeInventory();
				// Settings needs dalrozo.settings or operator status; permitted players get
				// SettingsGUI plus a work-in-progress notice.
				if(!p.hasPermission("dalrozo.settings") && !p.isOp()){
					p.sendMessage(Main.prefix + " " + Main.noperms);
				}else{
				SettingsGUI.openMainGui(p);
				p.sendMessage(Main.prefix + " §c§oStill Work in progress");
				}
			}
			
			
	}}

		
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
	    Action a = event.getAction();
	    ItemStack is = event.getItem();
	    if (a != Action.PHYSICAL && is != null && is.getType() != Material.AIR) {
	      return;
	    }
	}
	
	
	
}
