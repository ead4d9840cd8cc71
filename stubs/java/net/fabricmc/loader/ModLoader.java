// Stand-in for Fabric Loader: reads fabric.mod.json from the class path and runs the mod's entrypoints.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class ModLoader {
    /** False when the agent was started with the argument {@code server}. */
    static boolean client = true;
    private static boolean initialized;

    private ModLoader() {}

    static JsonObject modJson() {
        try (var in = ClassLoader.getSystemResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("fabric.mod.json not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The mixin config names that apply to this side. */
    static List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        JsonElement mixins = modJson().get("mixins");
        if (mixins == null) return configs;
        for (JsonElement e : mixins.getAsJsonArray()) {
            if (e.isJsonPrimitive()) {
                configs.add(e.getAsString());
            } else {
                JsonObject o = e.getAsJsonObject();
                String env = o.has("environment") ? o.get("environment").getAsString() : "*";
                // Only client configs are filtered here, so a server-only config is still added on
                // the client, whereas Fabric Loader also skips it there.
                if (client || !env.equals("client")) configs.add(o.get("config").getAsString());
            }
        }
        return configs;
    }

    /** Creates and runs the {@code main} entrypoints, then the {@code client} ones on the client side. Runs once. */
    public static synchronized void initialize() {
        if (initialized) return;
        initialized = true;
        JsonObject entrypoints = modJson().getAsJsonObject("entrypoints");
        // Entries must be plain class names here, whereas Fabric Loader also accepts objects with
        // an adapter and member references; server entrypoints are never run.
        for (String name : names(entrypoints, "main")) ((ModInitializer) create(name)).onInitialize();
        if (client) for (String name : names(entrypoints, "client")) ((ClientModInitializer) create(name)).onInitializeClient();
    }

    private static List<String> names(JsonObject entrypoints, String key) {
        List<String> names = new ArrayList<>();
        if (entrypoints != null && entrypoints.has(key)) {
            for (JsonElement e : entrypoints.getAsJsonArray(key)) names.add(e.getAsString());
        }
        return names;
    }

    private static Object create(String name) {
        try {
            return Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create entrypoint " + name, e);
        }
    }
}
