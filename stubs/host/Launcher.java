// Stand-in for the host (the Fabric loader starting Minecraft 1.21.1 with this mod) written for this project's runs and tests.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvidor.network.ClaimAllPayload;
import com.lorvidor.network.ClaimQuestPayload;
import com.lorvidor.network.ClaimRewardPayload;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1429;
import net.minecraft.class_1588;
import net.minecraft.class_1799;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3965;
import net.minecraft.class_7157;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Starts the game the way the loader does: calls the entrypoints of fabric.mod.json once per
 * process, starts a server in a run folder, then reads lines (see the README):
 * <pre>
 * join NAME [op]           a player joins (op = operator level 4) and becomes the current player
 * as NAME                  makes an online player the current one (the client follows)
 * leave [NAME]             a player leaves
 * /COMMAND                 the current player types a chat command
 * console COMMAND          the server console runs a command
 * break BLOCK [AGE]        the current player breaks a block (crops take their age)
 * kill MOB [nobody]        a mob dies, killed by the current player or by nobody (zombie, skeleton,
 *                          creeper, spider, witch are hostile; cow, pig, sheep, chicken passive)
 * feed ANIMAL ITEM [baby]  right-clicks an animal with an item in hand
 * use BLOCK                right-clicks a block (an unknown namespaced id is a block of another mod)
 * ticks N                  lets N server ticks pass
 * fillinv [ITEM]           fills the current player's inventory (stone by default)
 * inv                      prints the current player's inventory
 * claim TIER [vip] | claimall | claimquest ID   the client sends a claim payload
 * stop                     stops the server
 * </pre>
 * Lines of the client (ClientHost) and of the other mods (ModsHost) are handed on to them.
 */
public final class Launcher {
    private static boolean modsInitialized;

    private final MinecraftServer server;
    private class_3222 player;

    public Launcher(Path runDir, Set<String> otherMods) {
        initializeMods(otherMods);
        server = new MinecraftServer(runDir, runDir.resolve("world"));
        // The callback fires once, at construction, and never again, unlike a real server, which
        // fires it each time it rebuilds its command dispatcher, as on /reload.
        CommandRegistrationCallback.EVENT.invoker().register(server.method_3734().method_9235(), new class_7157(), class_2170.class_5364.field_25419);
        // Only SERVER_STARTED fires here; a real server fires SERVER_STARTING first and loads its
        // worlds between the two.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
    }

    /** The loader's part, once per process: the mods present, then every entrypoint they name. */
    private static synchronized void initializeMods(Set<String> otherMods) {
        if (modsInitialized) return;
        modsInitialized = true;
        Set<String> mods = new LinkedHashSet<>(otherMods);
        mods.add("lorvidor");
        FabricLoader.getInstance().setLoadedMods(mods);
        ModsHost.load(mods);
        // Only this mod's fabric.mod.json is read, unlike the Fabric loader, which runs the
        // entrypoints of every loaded mod; the other mods get ModsHost.load instead.
        try (var in = Launcher.class.getResourceAsStream("/fabric.mod.json")) {
            JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("entrypoints");
            for (JsonElement name : entrypoints.getAsJsonArray("main")) {
                ((ModInitializer) newInstance(name.getAsString())).onInitialize();
            }
            for (JsonElement name : entrypoints.getAsJsonArray("client")) {
                ((ClientModInitializer) newInstance(name.getAsString())).onInitializeClient();
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the mod's entrypoints", e);
        }
    }

    private static Object newInstance(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    public class_3222 player() {
        return player;
    }

    /** Runs one typed line; false once the server has stopped. */
    public boolean run(String line) {
        String[] a = line.trim().split("\\s+");
        if (line.isBlank()) return true;
        if (line.startsWith("/")) {
            server.method_3734().method_44252(player.method_5671(), line.substring(1));
            return true;
        }
        switch (a[0]) {
            case "join" -> join(a[1], a.length > 2 && a[2].equals("op"));
            case "as" -> attach(server.method_3760().method_14566(a[1]));
            case "leave" -> leave(a.length > 1 ? server.method_3760().method_14566(a[1]) : player);
            case "console" -> server.method_3734().method_44252(server.method_3739(), line.trim().substring(8));
            case "break" -> breakBlock(block(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 0);
            case "kill" -> kill(a[1], a.length > 2 && a[2].equals("nobody"));
            case "feed" -> feed(a[1], a[2], a.length > 3 && a[3].equals("baby"));
            case "use" -> use(block(a[1]));
            case "ticks" -> {
                for (int i = Integer.parseInt(a[1]); i > 0; i--) {
                    // Only END_SERVER_TICK fires; a real tick also fires START_SERVER_TICK and
                    // ticks the worlds and entities in between.
                    ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
                }
            }
            case "fillinv" -> {
                var slots = player.method_31548().field_7547;
                slots.replaceAll(slot -> slot.method_7960() ? new class_1799(item(a.length > 1 ? a[1] : "stone"), 64) : slot);
                System.out.println("[host] inventory of " + player.method_5820() + " is full");
            }
            case "inv" -> player.method_31548().field_7547.stream().filter(s -> !s.method_7960())
                .forEach(s -> System.out.println("[host] " + s));
            case "claim" -> ClientPlayNetworking.send(new ClaimRewardPayload(Integer.parseInt(a[1]), a.length > 2 && a[2].equals("vip")));
            case "claimall" -> ClientPlayNetworking.send(new ClaimAllPayload(true));
            case "claimquest" -> ClientPlayNetworking.send(new ClaimQuestPayload(a[1]));
            case "stop" -> {
                stop();
                return false;
            }
            default -> {
                if (!ClientHost.handle(line) && !ModsHost.handle(line, player)) {
                    System.out.println("[host] unknown line: " + line);
                }
            }
        }
        return true;
    }

    public void join(String name, boolean op) {
        class_3222 joined = new class_3222(server, name, op ? 4 : 0);
        server.method_3760().method_14571().add(joined);
        attach(joined);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(joined), payload -> ServerPlayNetworking.send(joined, payload), server);
    }

    private void attach(class_3222 current) {
        if (player != null) player.connection = null;
        player = current;
        ClientHost.start(server.method_3831(), current);
    }

    private void leave(class_3222 leaving) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_3244(leaving), server);
        server.method_3760().method_14571().remove(leaving);
        leaving.connection = null;
        if (leaving == player) {
            player = null;
            ClientPlayNetworking.connect(null);
        }
    }

    public void stop() {
        // Only SERVER_STOPPING fires, unlike a real shutdown, which also disconnects the players
        // (DISCONNECT) and fires SERVER_STOPPED.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        System.out.println("[host] server stopped");
    }

    private void breakBlock(class_2248 block, int age) {
        class_2680 state = block.method_9564();
        if (block.getAgeProperty() != null) state = state.method_11657(block.getAgeProperty(), age);
        // The block is never placed in or removed from the world, and the position is always 0,
        // 64, 0; a real AFTER event comes after the block at that position was broken.
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(player.method_37908(), player, new class_2338(0, 64, 0), state, null);
    }

    private void kill(String mob, boolean byNobody) {
        class_1309 victim = HOSTILE.contains(mob)
            ? new class_1588(new class_1299<>("minecraft:" + mob, class_1311.field_6302), player.method_37908())
            : new class_1309(new class_1299<>("minecraft:" + mob, class_1311.field_6294), player.method_37908());
        // The victim is made but never added to the world, unlike a real death.
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(victim, new class_1282(byNobody ? null : player));
    }

    /** Right-clicks an animal holding the item; cows and sheep breed with wheat, pigs with carrots, chickens with seeds. */
    private void feed(String animal, String itemId, boolean baby) {
        String food = switch (animal) {
            case "pig" -> "carrot";
            case "chicken" -> "wheat_seeds";
            default -> "wheat";
        };
        class_1429 target = new class_1429(new class_1299<>("minecraft:" + animal, class_1311.field_6294), player.method_37908(), item(food), baby);
        player.method_6122(class_1268.field_5808, new class_1799(item(itemId), 1));
        UseEntityCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, target, null);
    }

    private void use(class_2248 block) {
        class_2338 pos = new class_2338(1, 64, 1);
        player.method_37908().method_8501(pos, block.method_9564());
        // Only the callback fires: whatever it returns, the block's own use action never runs,
        // unlike the game, which goes on to it on a pass.
        UseBlockCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, new class_3965(pos));
    }

    private static final Set<String> HOSTILE = Set.of("zombie", "skeleton", "creeper", "spider", "witch");

    /** A block by id; an unknown namespaced id stands for a block of another mod and is registered. */
    private static class_2248 block(String id) {
        class_2960 key = class_2960.method_60654(id);
        return class_7923.field_41175.method_10250(key) ? class_7923.field_41175.method_10223(key)
            : class_7923.field_41175.register(key.toString(), new class_2248());
    }

    private static net.minecraft.class_1792 item(String id) {
        return class_7923.field_41178.method_10223(class_2960.method_60654(id));
    }

    /** Arguments: RUN_DIR [--mods cobblemon,placeholder-api]; lines come from standard input. */
    public static void main(String[] args) throws Exception {
        Set<String> mods = new LinkedHashSet<>();
        if (args.length > 2 && args[1].equals("--mods")) mods.addAll(Arrays.asList(args[2].split(",")));
        Launcher launcher = new Launcher(Path.of(args.length > 0 ? args[0] : "run"), mods);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); ; line = in.readLine()) {
            if (line == null) {
                launcher.stop();
                return;
            }
            if (!launcher.run(line)) return;
        }
    }
}
