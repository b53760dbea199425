// Stand-in for a Bukkit server: it loads plug-ins, runs their commands and events, and reads its console.
package org.bukkit.standin;

import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, PluginManager {

    private final File folder;
    private final PrintStream out;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public String getName() {
            return "CONSOLE";
        }

        public void sendMessage(String message) {
            out.println(message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    // Plug-ins keep their data in folder/plugins/<name>/.
    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    // Arguments: the plug-in jars or folders to load.
    public static void main(String[] args) throws IOException {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        URL[] urls = new URL[args.length];
        for (int i = 0; i < args.length; i++) {
            urls[i] = new File(args[i]).toURI().toURL();
        }
        StandInServer server = new StandInServer(new File("."), out);
        server.start(new URLClassLoader(urls, StandInServer.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                server.console(line);
            } catch (RuntimeException e) {
                out.println("Cannot run '" + line + "': " + e);
            }
        }
    }

    // Loads and enables every plug-in whose plugin.yml the loader finds, each after those it names in softdepend.
    public void start(ClassLoader loader) throws IOException {
        Map<String, URL> found = new LinkedHashMap<>();
        for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
            found.put(descriptor(url).getString("name"), url);
        }
        while (!found.isEmpty()) {
            enable(found.keySet().iterator().next(), found, loader);
        }
    }

    private static YamlConfiguration descriptor(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return YamlConfiguration.loadConfiguration(reader);
        }
    }

    private void enable(String name, Map<String, URL> found, ClassLoader loader) throws IOException {
        URL url = found.remove(name);
        if (url == null) {
            return;
        }
        YamlConfiguration descriptor = descriptor(url);
        // Only softdepend orders loading here; Bukkit also orders by depend and loadbefore, and
        // refuses a plug-in whose depend is missing.
        for (String before : descriptor.getStringList("softdepend")) {
            enable(before, found, loader);
        }
        JavaPlugin plugin;
        try {
            plugin = (JavaPlugin) Class.forName(descriptor.getString("main"), true, loader).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + name, e);
        }
        plugin.init(this, name, url, new File(folder, "plugins/" + name));
        ConfigurationSection declared = descriptor.getConfigurationSection("commands");
        if (declared != null) {
            for (String command : declared.getKeys(false)) {
                commands.put(command.toLowerCase(), new PluginCommand(command));
            }
        }
        plugins.put(name, plugin);
        out.println("[" + name + "] Enabling " + name);
        plugin.onEnable();
    }

    public void console(String line) {
        String[] words = line.trim().split(" +");
        String name = words.length > 1 ? words[1] : "";
        StandInPlayer player = players.get(name.toLowerCase());
        if (words[0].equals("join")) {
            Location at = words.length >= 5 ? new Location(Double.parseDouble(words[2]),
                    Double.parseDouble(words[3]), Double.parseDouble(words[4])) : new Location(0, 0, 0);
            players.put(name.toLowerCase(), new StandInPlayer(name, at));
            out.println(name + " joined the game");
        } else if (words[0].equals("quit")) {
            players.remove(name.toLowerCase());
            out.println(name + " left the game");
        } else if (words[0].equals("op")) {
            ops.add(name.toLowerCase());
            out.println("Opped " + name);
        } else if (words[0].equals("click")) {
            callEvent(new InventoryClickEvent(player.getOpenInventory(), player, Integer.parseInt(words[2]),
                    words[3].equals("right")));
        } else if (words[0].equals("inventory")) {
            Inventory inventory = player.getOpenInventory().getTopInventory();
            out.println(name + " has open: " + inventory.getName());
            for (int slot = 0; slot < inventory.getSize(); slot++) {
                ItemStack item = inventory.getItem(slot);
                if (item != null && item.getType() != Material.AIR) {
                    ItemMeta meta = item.getItemMeta();
                    out.println("  " + slot + ": " + item.getType() + " " + meta.getDisplayName() + " " + meta.getLore());
                }
            }
        } else if (players.containsKey(words[0].toLowerCase())) {
            players.get(words[0].toLowerCase()).chat(line.trim().substring(words[0].length()).trim());
        } else {
            dispatchCommand(console, line);
        }
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            e.printStackTrace(out);
            return false;
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public Player getPlayer(String name) {
        // Only an exact name matches, ignoring case; a Bukkit server also falls back to a player
        // whose name starts with the given one.
        return players.get(name.toLowerCase());
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        return () -> name;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is accepted here, while Bukkit refuses a chest size that is not a multiple of
        // 9.
        ItemStack[] slots = new ItemStack[size];
        return new Inventory() {
            public String getName() {
                return title;
            }

            public int getSize() {
                return slots.length;
            }

            public ItemStack getItem(int slot) {
                return slots[slot];
            }

            public void setItem(int slot, ItemStack item) {
                slots[slot] = item;
            }
        };
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // getMethods finds only public handlers, while Bukkit also registers declared non-public
        // ones.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new AbstractMap.SimpleEntry<>(listener, method));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        // Handlers run in registration order and their @EventHandler priority is ignored, unlike
        // Bukkit, which runs them by priority.
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (ReflectiveOperationException e) {
                    out.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler.getKey().getClass().getName());
                    (e.getCause() != null ? e.getCause() : e).printStackTrace(out);
                }
            }
        }
    }

    // A player: what it receives is printed as "[Name] message".
    public class StandInPlayer implements Player {

        private final String name;
        private Location location;
        private InventoryView openInventory;

        public StandInPlayer(String name, Location location) {
            this.name = name;
            this.location = location;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        // Ops have every permission, other players none.
        @Override
        public boolean hasPermission(String permission) {
            return ops.contains(name.toLowerCase());
        }

        // A clickable component is printed as its text followed by the command that a click runs.
        @Override
        public Spigot spigot() {
            return component -> sendMessage(component.toPlainText()
                    + (component.getClickEvent() == null ? "" : " [" + component.getClickEvent().getValue() + "]"));
        }

        @Override
        public Location getLocation() {
            return location;
        }

        @Override
        public boolean teleport(Location location) {
            // No PlayerTeleportEvent is fired here, unlike Bukkit.
            this.location = location;
            out.println(name + " now stands at " + location);
            return true;
        }

        @Override
        public void chat(String message) {
            // Commands are dispatched directly, without the PlayerCommandPreprocessEvent that
            // Bukkit fires first, and plain chat fires no chat event.
            if (message.startsWith("/")) {
                dispatchCommand(this, message.substring(1));
            } else {
                out.println("<" + name + "> " + message);
            }
        }

        @Override
        public InventoryView openInventory(Inventory inventory) {
            // No InventoryOpenEvent is fired here, unlike Bukkit.
            openInventory = new InventoryView(inventory);
            return openInventory;
        }

        @Override
        public InventoryView getOpenInventory() {
            // This is null until an inventory is opened, while Bukkit always gives a view; the
            // click and inventory console lines need one opened first.
            return openInventory;
        }

        @Override
        public void updateInventory() {
            // the stand-in has no client to send the inventory to
        }
    }
}
