package de.Dalrozo.Main;

import de.Dalrozo.Commands.ChatCommand;
import de.Dalrozo.Commands.MsgCommand;
import de.Dalrozo.Gui.AdminGUI;
import de.Dalrozo.Gui.Gui;
import de.Dalrozo.Gui.MsgGui;
import de.Dalrozo.Gui.MuteGUI;
import de.Dalrozo.Gui.PlayerGUI;
import de.Dalrozo.Gui.ResetGUI;
import de.Dalrozo.Gui.SettingsGUI;
import de.Dalrozo.Listeners.BroadcastListener;
import de.Dalrozo.Listeners.ChatMsg;
import de.Dalrozo.Listeners.PlayerJoin;
import de.Dalrozo.Listeners.PlayerLeave;
import de.Dalrozo.Listeners.ToolListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	
	public static String prefix;
	/**
	 * Values starting with "c" keep the raw '&' codes so they can be written back to the config
	 * unchanged. Their partners hold the translated display form.
	 */
	public static String cprefix;
	public static String JoinMessage;
	public static String LeaveMessage;
	public static String noperms;
	public static String cnoperms;
	public static String msgmessage;
	public static String cmsgmessage;
	public static String broadcastmessage;
	public static String cbroadcastmessage;
	public static String servername;
	public static String chatgui;
	public static String cchatgui;
	
	public static String Version = "Alpha 0.4"; //Version
	
	public static ArrayList<String> broadcast = new ArrayList<String>();
	public static ArrayList<String> nocolor = new ArrayList<String>();
	public static ArrayList<String> msgfrom = new ArrayList<String>();
	public static ArrayList<String> msgto = new ArrayList<String>();
	/**
	 * Keys and values are live Player objects, so an entry stays valid only while both players are
	 * online.
	 */
	public static HashMap<Player, Player> msg = new HashMap<>();
	public static ArrayList<String> mute = new ArrayList<String>();
	public static ArrayList<String> ItemIDmsg = new ArrayList<String>();
	public static int itemid;
	public static int players;
	public static boolean gui;
	public static boolean onjoin;
	public static boolean usehead;
	public static boolean muted;
	public static boolean enablejoinleavemsg;
	public static String reset;
	public static List<String> chatfilter;
	public static Main plugin;
	
	public  static Chat chat = null;									// Vault Chat import for Prefix and Suffix
	public  static Permission perms = null;								// Vault Permission import for Groups
	
	@Override
	public void onEnable() {
		// This is set first so that commands and listeners created below can reach the plugin
		// through Main.plugin.
		plugin = this;
		
		/**
		 * Register Command
		 */
		Bukkit.getPluginCommand("Chat").setExecutor(new ChatCommand());
		// Each command must be declared in plugin.yml. Otherwise getPluginCommand returns null and
		// setExecutor throws.
		Bukkit.getPluginCommand("msg").setExecutor(new MsgCommand());
		
		/** 
		 * Register Listeners
		 */
		Bukkit.getPluginManager().registerEvents(new PlayerJoin(), this);
		Bukkit.getPluginManager().registerEvents(new PlayerLeave(), this);
		Bukkit.getPluginManager().registerEvents(new ToolListener(), this);
		Bukkit.getPluginManager().registerEvents(new Gui(), this);
		Bukkit.getPluginManager().registerEvents(new ChatMsg(), this); // vor BroadcastListener: ChatMsg muss die Spieler noch in den Listen sehen
		Bukkit.getPluginManager().registerEvents(new BroadcastListener(), this);
		Bukkit.getPluginManager().registerEvents(new MsgGui(), this);
		Bukkit.getPluginManager().registerEvents(new PlayerGUI(), this);
		Bukkit.getPluginManager().registerEvents(new AdminGUI(), this);
		Bukkit.getPluginManager().registerEvents(new MuteGUI(), this);
		Bukkit.getPluginManager().registerEvents(new SettingsGUI(), this);
		Bukkit.getPluginManager().registerEvents(new ResetGUI(), this);
		
		/**
		 * Registert lokaler "stat" Variablen
		 */
		prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Chat+.General.Prefix"));
		
		//Werte die Chatfeatures beinhalten und oft gebraucht werden
		cprefix = getConfig().getString("Chat+.General.Prefix"); // Prefix
		servername = getConfig().getString("Chat+.General.Servername");
		players = getConfig().getInt("Chat+.General.Players");
		enablejoinleavemsg = getConfig().getBoolean("Chat+.JoinLeave.enablejoinleavemsg");
		JoinMessage = getConfig().getString("Chat+.JoinLeave.JoinMessage"); // JoinMessage
		LeaveMessage = getConfig().getString("Chat+.JoinLeave.LeaveMessage"); // LeaveMessage
		cnoperms = getConfig().getString("Chat+.Messages.nopermsmsg");
		// Every translated key must resolve to a string. A missing value passes null to
		// translateAlternateColorCodes, which throws.
		noperms = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Chat+.Messages.nopermsmsg")); // Keine Rechte
		cmsgmessage = getConfig().getString("Chat+.Messages.msgmessage");
		msgmessage = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Chat+.Messages.msgmessage"));
		cbroadcastmessage = getConfig().getString("Chat+.Messages.broadcastmessage");
		broadcastmessage = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Chat+.Messages.broadcastmessage"));
		itemid = getConfig().getInt("Chat+.Item.ItemID"); // Item ID für das GUI
		gui = getConfig().getBoolean("Chat+.Item.Enable"); // ob gui verwendet wird
		onjoin = getConfig().getBoolean("Chat+.Item.ItemonJoin"); // haben die Spieler das Item bei Join bekommen? als standard auf true setzten
		usehead = getConfig().getBoolean("Chat+.Item.usehead"); // Verwendet Chat+ eine Itemid im tool oder Head
		cchatgui = getConfig().getString("Chat+.Item.Itemname");
		chatgui = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Chat+.Item.Itemname")); // Wert für displayname des Item in GUI
		// This is kept as a string, not a boolean, and is compared against "true" in onDisable.
		reset = getConfig().getString("Chat+.Reset");
		chatfilter = getConfig().getStringList("ChatFilter");
		
		/**
		 * Register Vault hook
		 */
		setupPermissions();
		setupChat();
		//Füge alle werte immer zur config hinzu. Bereits in der Config gespeichert weden sie dann nicht überschrieben.
		savemyConfig();
		saveDefaultConfig();
		Bukkit.getConsoleSender().sendMessage("§7[§aChat+§7] §6Enabled!");
	}
	
	@Override
	public void onDisable() {
		
		/**
		 * Neuladen der Config
		 */
		reloadConfig();
		// Only the exact string "true" triggers the reset. Any other value, including null, keeps
		// the config.
		if(!"true".equals(reset)){
			saveConfig();
		}else
		{
			System.out.println("===============================================");
			System.out.println("===============================================");
			System.out.println("=================== CHAT+ =====================");
			System.out.println("===============================================");
			System.out.println("=================== RESET =====================");
			System.out.println("===============================================");
			System.out.println("===============================================");
			// Passing true overwrites config.yml with the copy bundled in the jar, so every
			// setting returns to its shipped value.
			saveResource("config.yml", true);
		}
	}
	
	/**
	 * The else branch copies the static fields back into the config. It uses the raw "c" strings
	 * so the file keeps its editable '&' codes.
	 */
	public void savemyConfig(){
		if(getConfig() == null){
			//Prefix
			getConfig().addDefault("Chat+.General.Prefix", "&aChat+ &7|");
			
			//Servername
			getConfig().addDefault("Chat+.General.Servername", "Servername without colors");
			
			//Players
			getConfig().addDefault("Chat+.General.Players", 0);
			
			//Enable / Disable Joinleave messages(true / false)
			getConfig().addDefault("Chat+.JoinLeave.enablejoinleavemsg", true);
			
			//JoinMessage
			getConfig().addDefault("Chat+.JoinLeave.JoinMessage", "%prefix %name &ajoined the game.");
			
			//LeaveMessage
			getConfig().addDefault("Chat+.JoinLeave.LeaveMessage", "%prefix %name &cleft the game.");
			
			//No Permission Message
			getConfig().addDefault("Chat+.Messages.nopermsmsg", "&cYou have no permission for this.");
			
			//MSG Message
			getConfig().addDefault("Chat+.Messages.msgmessage", "&aWrite your Message in chat now.");
			
			//Broadcast Message
			getConfig().addDefault("Chat+.Messages.broadcastmessage", "&aWrite your broadcast in chat now. (&c'cancel' to cancel&a)");
			
			//Item ID
			getConfig().addDefault("Chat+.Item.ItemID", 347); // Standard ist ein Uhr
			
			//Item Enable
			getConfig().addDefault("Chat+.Item.Enable", true); // Standard ist Gui eingeschalten
			
			//Bekommt Man beim join das ToolItem?
			getConfig().addDefault("Chat+.Item.ItemonJoin", true);
			
			//Benutze head statt Items
			getConfig().addDefault("Chat+.Item.usehead", false); // Verwendet Chat+ ID oder Head für das Tool
			
			//Displayname vom Item im Inventar
			getConfig().addDefault("Chat+.Item.Itemname", "&c>&2Chat&6&lGUI&c<"); // Displayname der Item
			//Reset
			getConfig().addDefault("Chat+.Reset", "false");
		} else
		{
			//Prefix
			getConfig().set("Chat+.General.Prefix", cprefix);
			//Servername
			getConfig().set("Chat+.General.Servername", servername);
			//Players
			getConfig().set("Chat+.General.Players", players);
			//Enable / Disable Joinleave messages(true / false)
			getConfig().set("Chat+.JoinLeave.enablejoinleavemsg", enablejoinleavemsg);
			//JoinMessage
			getConfig().set("Chat+.JoinLeave.JoinMessage", JoinMessage);
			//LeaveMessage
			getConfig().set("Chat+.JoinLeave.LeaveMessage", LeaveMessage);
			//No Permission Message
			getConfig().set("Chat+.Messages.nopermsmsg", cnoperms);
			//MSG Message
			getConfig().set("Chat+.Messages.msgmessage", cmsgmessage);
			//Msg Broadcast
			getConfig().set("Chat+.Messages.broadcastmessage", cbroadcastmessage);
			//Item ID
			getConfig().set("Chat+.Item.ItemID", itemid); // Standard ist ein Uhr
			//Item Enable
			getConfig().set("Chat+.Item.Enable", gui); // Standard ist Gui eingeschalten
			//Bekommt Man beim join das ToolItem?
			getConfig().set("Chat+.Item.ItemonJoin", onjoin);
			//Benutze head statt Items
			getConfig().set("Chat+.Item.usehead", usehead); // Verwendet Chat+ ID oder Head für das Tool
			//Displayname vom Item im Inventar
			getConfig().set("Chat+.Item.Itemname", cchatgui); // Displayname der Item
			//Reset
			getConfig().set("Chat+.Reset", "false");
		}
		saveConfig();
	}
	
	
	private boolean setupChat()
    {
        RegisteredServiceProvider<Chat> rsp = getServer().getServicesManager().getRegistration(Chat.class);
        // This requires Vault and a registered chat provider. Without one, getRegistration returns
        // null, this line throws, and enabling fails.
        chat = rsp.getProvider();
        return chat != null;
    }
	
	private boolean setupPermissions()
	{
		RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(Permission.class);
		// This requires a registered Vault permission provider. Otherwise rsp is null and this
		// line throws.
		perms = rsp.getProvider();
		return perms != null;
	}
	
}
