/*
 * Builds a 45-slot admin menu and reacts to clicks in it. openMainGui places a global mute toggle,
 * broadcast, clear, player-mute and close button. The click handler recognises the menu by its
 * title, cancels the click so items stay put, and dispatches on the clicked item's material. Most
 * actions close the menu, check a permission or operator status, and then run a /chat subcommand,
 * open another menu, or record the player in Main.broadcast.
 */
package de.Dalrozo.Gui;

import de.Dalrozo.Main.Main;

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

public class AdminGUI implements Listener{

	public static void openMainGui(Player p){
		
		// 45 slots is five rows of nine; the title is also what onInventoryClick matches, so both
		// strings must stay identical.
		Inventory Gui = Bukkit.createInventory(null, 45,"§c§lAdminGUI");
		
		ItemStack HI = new ItemStack(Material.SKULL_ITEM, 1, (short)3);
		SkullMeta HIM = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
		HIM.setOwner("Example_Dev");
		HIM.setDisplayName("§2§lAbout");
		HI.setItemMeta(HIM);
		
		ItemStack PlayerCommands = new ItemStack(Material.LOG);
		ItemMeta PlayerCommandsM = PlayerCommands.getItemMeta();
		PlayerCommandsM.setDisplayName("§a§lPlayer Commands");
		PlayerCommands.setItemMeta(PlayerCommandsM);
		
		ItemStack Toggleon = new ItemStack(Material.GLOWSTONE);
		ItemMeta ToggleonMeta = Toggleon.getItemMeta();
		ToggleonMeta.setDisplayName("§aGlobal Mute");
		Toggleon.setItemMeta(ToggleonMeta);
		
		ItemStack Toggle = new ItemStack(Material.SOUL_SAND);
		ItemMeta ToggleMeta = Toggle.getItemMeta();
		ToggleMeta.setDisplayName("§aGlobal Talk");
		Toggle.setItemMeta(ToggleMeta);
		
		ItemStack Broadcast = new ItemStack(Material.REDSTONE_LAMP_OFF);
		ItemMeta BroadcastMeta = Broadcast.getItemMeta();
		BroadcastMeta.setDisplayName("§cBroadcast");
		Broadcast.setItemMeta(BroadcastMeta);
		
		ItemStack Msg = new ItemStack(Material.PAPER);
		ItemMeta MsgM = Msg.getItemMeta();
		MsgM.setDisplayName("§ePrivate Messages");
		Msg.setItemMeta(MsgM);
		
		ItemStack Mute = new ItemStack(Material.RECORD_10);
		ItemMeta MuteM = Mute.getItemMeta();
		MuteM.setDisplayName("§cMute Player");
		Mute.setItemMeta(MuteM);
		
		ItemStack Admin = new ItemStack(Material.COMMAND);
		ItemMeta AdminM = Admin.getItemMeta();
		AdminM.setDisplayName("§c§lAdmin Commands");
		Admin.setItemMeta(AdminM);
		
		ItemStack Clear = new ItemStack(Material.SNOW_BALL);
		ItemMeta ClearM = Clear.getItemMeta();
		ClearM.setDisplayName("§5Clear Chat");
		Clear.setItemMeta(ClearM);
		
		ItemStack Back = new ItemStack(Material.REDSTONE);
		ItemMeta BackMeta = Back.getItemMeta();
		BackMeta.setDisplayName("§cClose");
		Back.setItemMeta(BackMeta);
		
		ItemStack Options = new ItemStack(Material.SLIME_BALL);
		ItemMeta OptionsMeta = Options.getItemMeta();
		OptionsMeta.setDisplayName("§9Settings");
		Options.setItemMeta(OptionsMeta);
		
		// Glowstone shows while chat is open and soul sand while it is muted. Both run /chat mute,
		// which flips the flag, so the icon reflects the state at the moment the menu opened.
		if(Main.muted == false){
			Gui.setItem(10, Toggleon);			
		}else{
			Gui.setItem(10, Toggle);
		}
		
		Gui.setItem(13, Broadcast);
		Gui.setItem(16, Clear);
		Gui.setItem(29, Mute);
		
		Gui.setItem(44, Back);
		
		p.openInventory(Gui);
		
	}

	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
			// Items are recognised only by material, not by slot, and each check is a separate if,
			// so an item of any listed material in this menu triggers its action.
			if(e.getInventory().getName().equalsIgnoreCase("§c§lAdminGUI")){
			e.setCancelled(true);
			// Clicking an empty slot yields no item, and returning here keeps the material checks
			// below from running on null.
			if(e.getCurrentItem() == null){
				return;
			}
			Player p = (Player) e.getWhoClicked();
			
			if(e.getCurrentItem().getType() == Material.SKULL_ITEM) {
				p.closeInventory();
				p.performCommand("chat about");
			}
			// Mute Player opens MuteGUI with no permission check at this point.
			if(e.getCurrentItem().getType() == Material.RECORD_10) {
				p.closeInventory();
				//mute		
				MuteGUI.openGui(p);
			}
			if(e.getCurrentItem().getType() == Material.SNOW_BALL) {
				p.closeInventory();
				//clear
				if(!p.hasPermission("dalrozo.clear") && !p.isOp()){
					p.sendMessage(Main.prefix + " " + Main.noperms);
					return;
				}else{
					p.performCommand("chat clear");
				}

			}
			// TOGGLE ON
			if(e.getCurrentItem().getType() == Material.GLOWSTONE) {
				p.closeInventory();
				//Global mute
				if(!p.hasPermission("dalrozo.mute") && !p.isOp()){
					p.sendMessage(Main.prefix + " " + Main.noperms);
					return;
				}else{
					p.performCommand("chat mute");
				}

			}
			if(e.getCurrentItem().getType() == Material.SOUL_SAND) {
				p.closeInventory();
				//Global mute ( Toggle)
				if(!p.hasPermission("dalrozo.mute") && !p.isOp()){
					p.sendMessage(Main.prefix + " " + Main.noperms);
					return;				
				}else{
					p.performCommand("chat mute");
				}
			}
			
			// BROADCAST
			if(e.getCurrentItem().getType() == Material.REDSTONE_LAMP_OFF) {
				p.closeInventory();
				if(!p.hasPermission("dalrozo.broadcast") && !p.isOp()){
					p.sendMessage(Main.prefix + " " + Main.noperms);
					return;				
				}else{
					// The player's name is added to Main.broadcast and they are shown
					// Main.broadcastmessage; nothing in this class removes the name again.
					Main.broadcast.add(p.getName());
					p.sendMessage(Main.prefix + " " + Main.broadcastmessage);
				}
			}

			
			// MSG
			if(e.getCurrentItem().getType() == Material.PAPER) {
				p.closeInventory();
				if(!p.hasPermission("dalrozo.msggui") && !p.isOp()){
					p.sendMessage(Main.prefix + " " + Main.noperms);
					return;
					
				}else{
					MsgGui.openGui(p);
				}
			}
			if(e.getCurrentItem().getType() == Material.REDSTONE) {
				p.closeInventory();
				// Close leads back to the main Chat+ menu of Gui rather than only closing the
				// inventory.
				Gui.openMainGui(p);
				
			}
			
			if(e.getCurrentItem().getType() == Material.SLIME_BALL) {
				p.closeInventory();
				p.sendMessage(Main.prefix + " §c§oComing Soon");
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
