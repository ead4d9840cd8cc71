// Stand-in for the game's GameRules: the rule values of one level.
package net.minecraft.world.level.gamerules;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.flag.FeatureFlagSet;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final GameRule<Boolean> SPAWN_MOBS = new GameRule<>("spawn_mobs", true);
    public static final GameRule<Integer> RANDOM_TICK_SPEED = new GameRule<>("random_tick_speed", 3);
    public static final GameRule<Boolean> SHOW_DEATH_MESSAGES = new GameRule<>("show_death_messages", true);
    public static final GameRule<Boolean> PVP = new GameRule<>("pvp", true);

    private final Map<GameRule<?>, Object> values = new HashMap<>();

    public GameRules(FeatureFlagSet enabledFeatures) {
    }

    @SuppressWarnings("unchecked")
    public <T> T get(GameRule<T> rule) {
        return (T) values.getOrDefault(rule, rule.defaultValue());
    }

    /**
     * The server argument goes unused; setting only stores the value.
     */
    public <T> void set(GameRule<T> rule, T value, MinecraftServer server) {
        values.put(rule, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
