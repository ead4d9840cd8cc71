/*
 * Server-side controller for a round. It holds the global settings, teams, arena manager, current
 * mode and current GameState, and switchState moves between states by calling onEnd on the old
 * state and onStart on the new one. After every state switch, every server tick and every
 * collected point, a StateSyncPayload with the state type, mode and remaining ticks goes to all
 * online players. It also serves as the Fabric living-entity event hooks, where players and
 * mannequins can only be damaged or die during the running state. Beyond that it routes joins and
 * leaves to the current state, sends time-stamped notifications and hands out start items tagged
 * as default items.
 */
package eu.velmeza.game;

import eu.velmeza.Utils;
import eu.velmeza.XRush;
import eu.velmeza.game.modes.DeathRushMode;
import eu.velmeza.game.modes.GameModeType;
import eu.velmeza.game.modes.XMode;
import eu.velmeza.game.settings.GlobalSettings;
import eu.velmeza.game.states.EndingState;
import eu.velmeza.game.states.LoadingState;
import eu.velmeza.game.states.LobbyState;
import eu.velmeza.game.states.RunningState;
import eu.velmeza.game.team.Team;
import eu.velmeza.game.team.Teams;
import eu.velmeza.network.NotificationPayload;
import eu.velmeza.network.StateSyncPayload;
import eu.velmeza.world.ArenaManager;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import lombok.Getter;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.Mannequin;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.GameType;

import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.NonNull;

@Getter
public class Game implements ServerLivingEntityEvents.AfterDeath, ServerLivingEntityEvents.AllowDeath, ServerLivingEntityEvents.AllowDamage {

    /**
     * A relative path, resolved against the server's working directory.
     */
    private static final @NotNull String GLOBAL_CONFIG_FILE = "./config/xrush/config.json";

    /**
     * Key of a boolean in an item's custom data. giveStartItems sets it and isDefaultItem reads
     * it.
     */
    public static final @NotNull String DEFAULT_ITEM = "xrush_default_item";

    private final @NotNull GlobalSettings globalSettings;
    private final @NotNull ArenaManager arenaManager = new ArenaManager();
    private final @NotNull MinecraftServer server;
    private final @NotNull Teams teams;

    /**
     * Starts as DeathRushMode and is replaced only through switchMode.
     */
    private @NotNull XMode<?> gameMode = new DeathRushMode();
    private @NotNull GameState gameState;

    /**
     * Set when the global config file exists but cannot be read; it is then never written over.
     */
    private boolean globalConfigUnreadable;

    public Game(@NotNull MinecraftServer server) {
        this.server = server;
        teams = new Teams(this);

        // Any load failure falls back to defaults. Defaults are written only where no config file
        // exists; an unreadable one is left for the user to mend.
        GlobalSettings tempSettings = null;
        try {
            tempSettings = Utils.loadWithCodec(GLOBAL_CONFIG_FILE, GlobalSettings.CODEC);
        } catch (Exception e) {
            XRush.LOGGER.error("Failed to load {}, using default settings and leaving the file as it is", GLOBAL_CONFIG_FILE, e);
            globalConfigUnreadable = true;
        }
        globalSettings = tempSettings == null ? new GlobalSettings() : tempSettings;
        // If the file loads, its settings are used. A null result with no exception gets defaults,
        // which are then written. An exception gets defaults that are never written.
        if (tempSettings == null && !globalConfigUnreadable) {
            XRush.LOGGER.info("Creating default settings...");
            // saveSettings also saves the current mode's settings and throws IllegalStateException
            // on an IO failure, so a failed first write aborts construction.
            saveSettings();
        }

        // The lobby is the first state. onStart is called directly because there is no previous
        // state to end and no broadcast is sent.
        gameState = new LobbyState(this);
        gameState.onStart();
    }

    /**
     * Returns true only for a non-empty stack whose custom data holds DEFAULT_ITEM set to true.
     * Any Throwable along the way gives false.
     */
    public static boolean isDefaultItem(@NotNull ItemStack stack) {
        try {
            if (stack.isEmpty()) {
                return false;
            }

            CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
            if (customData == null) {
                return false;
            }

            return customData.copyTag().getBooleanOr(DEFAULT_ITEM, false);
        } catch (Throwable e) {
            return false;
        }
    }

    public void switchMode(@NotNull GameModeType type) {
        try {
            // A failed save is only logged and the switch still goes ahead, so the old mode's
            // unsaved changes are lost.
            gameMode.saveSettings();
        } catch (IOException e) {
            XRush.LOGGER.error("Failed to save settings for mode {}, discarding changes", gameMode.getModeType(), e);
        }
        // If createMode returns null, requireNonNull throws before the assignment, so the old mode
        // stays in place.
        gameMode = Objects.requireNonNull(type.createMode());
    }

    public void saveSettings() {
        try {
            // While the global file is marked unreadable it is skipped, but the mode's settings
            // are still saved.
            if (!globalConfigUnreadable) {
                Utils.saveWithCodec(GLOBAL_CONFIG_FILE, globalSettings, GlobalSettings.CODEC);
            }
            gameMode.saveSettings();
            XRush.LOGGER.info("Settings saved!");
        } catch (IOException e) {
            throw new IllegalStateException("Failed to save settings!", e);
        }
    }

    public void switchState(@NotNull GameState gameState) {
        // The old state ends before the new one starts, and only then is the sync sent, so clients
        // receive the new state's type and ticks.
        this.gameState.onEnd();
        this.gameState = gameState;
        this.gameState.onStart();

        broadcastSync();
    }

    public void tick(@NotNull MinecraftServer ignored) {
        this.gameState.tick();

        // A sync goes to every player on every tick, even if nothing changed.
        broadcastSync();
    }

    public boolean startGame() {
        // Works only from the lobby. Any other state returns false, so repeated calls cannot
        // restart a round.
        if (!(gameState instanceof LobbyState)) {
            return false;
        }

        for (ServerPlayer player : getPlayers()) {
            // Each online player goes through teams.fallbackJoin before loading begins.
            teams.fallbackJoin(player);
        }

        switchState(new LoadingState(this));

        return true;
    }

    public void broadcastSync() {
        // A single payload is built and sent to each player.
        StateSyncPayload payload = new StateSyncPayload(gameState.getType(), getGameModeType(), gameState.getRemainingTicks());
        for (ServerPlayer player : getPlayers()) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    public @NotNull List<ServerPlayer> getPlayers() {
        return server.getPlayerList().getPlayers();
    }

    @Override
    public void afterDeath(@NonNull LivingEntity entity, @NonNull DamageSource damageSource) {
        // Only the running state is told about deaths.
        if (this.gameState instanceof RunningState rs) {
            rs.handleDeath(entity, damageSource);
        }
    }

    @Override
    public boolean allowDeath(@NonNull LivingEntity entity, @NonNull DamageSource damageSource, float damageAmount) {
        // While running, everything may die. In any other state, players and mannequins are kept
        // alive and other entities die as normal.
        return this.gameState instanceof RunningState || (!(entity instanceof ServerPlayer) && !(entity instanceof Mannequin));
    }

    @Override
    public boolean allowDamage(@NonNull LivingEntity entity, @NonNull DamageSource source, float amount) {
        // In the lobby, void damage to a player teleports them back to the lobby and is cancelled,
        // ahead of the general rule below.
        if (this.gameState instanceof LobbyState ls && entity instanceof ServerPlayer p && source.is(DamageTypes.FELL_OUT_OF_WORLD)) {
            ls.teleportToLobby(p);
            return false;
        }

        return this.gameState instanceof RunningState || (!(entity instanceof ServerPlayer) && !(entity instanceof Mannequin));
    }

    public void notification(@NotNull Component msg) {
        // Each message gets a grey "[m:ss] " prefix of elapsed state time before the given text.
        this.getPlayers().forEach(player -> {
            ServerPlayNetworking.send(player, new NotificationPayload(
                    Component.literal("[" + this.getCurrentTime() + "] ").withStyle(ChatFormatting.GRAY).append(msg)
            ));
        });
    }

    public void onJoin(@NotNull ServerPlayer player) {
        // During ending every joiner is kicked. In other non-lobby states only players without a
        // team are kicked, so team members can rejoin mid-round.
        if (this.gameState instanceof EndingState) {
            player.connection.disconnect(Component.literal("Game is ending! Please wait for next round!"));
            return;
        }

        if (!(this.gameState instanceof LobbyState) && teams.getTeam(player) == null) {
            player.connection.disconnect(Component.literal("Game is running! Please wait for next round!"));
            return;
        }

        // The player is set to survival and moved before the state's own join handling runs.
        player.setGameMode(GameType.SURVIVAL);
        Utils.move(player);

        gameState.onJoin(player);
    }

    public void onLeave(@NotNull ServerPlayer player) {
        // Team membership is dropped only in the lobby or ending. Leaving mid-round keeps the
        // team, which is what lets onJoin admit the player again.
        if (this.gameState instanceof LobbyState || this.gameState instanceof EndingState) {
            teams.leaveTeam(player);
        }

        gameState.onLeave(player);
    }

    private @NotNull String getCurrentTime() {
        // Elapsed time is total minus remaining ticks, divided by 20. For example, total 6000 and
        // remaining 4780 give 1220 ticks, which is 61 s and reads "1:01".
        final int seconds = (gameState.getTotalTicks() - gameState.getRemainingTicks()) / 20;
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    public boolean collect(@NotNull UUID playerId, @NotNull String type) {
        final Team team = teams.getTeam(playerId);
        // A player with no team is logged and refused, and no sync is sent.
        if (team == null) {
            XRush.LOGGER.error("Tried to collect point but player in no team!");
            return false;
        }

        // The sync goes out whatever teams.collect returns, and that result is passed back to the
        // caller.
        boolean unique = teams.collect(playerId, type);
        broadcastSync();

        return unique;
    }

    public void giveStartItems(@NotNull ServerPlayer player) {
        final Inventory inventory = player.getInventory();
        // The inventory is cleared first so nothing from before stays alongside the start items.
        inventory.clearContent();

        final SimpleContainer startInventory = globalSettings.getDefaultInventory();
        // Only slots 0 to 35 are copied from the template. Empty slots are left empty.
        for (int i = 0; i < 36; i++) {
            ItemStack item = startInventory.getItem(i);

            if (!item.isEmpty()) {
                // The copy keeps the template untouched. The DEFAULT_ITEM flag is added to any
                // custom data the item already has.
                ItemStack copy = item.copy();
                CustomData customData = copy.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
                CompoundTag tag = customData.copyTag();
                tag.putBoolean(DEFAULT_ITEM, true);
                copy.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
                inventory.setItem(i, copy);
            }
        }

        // Pushes the changed inventory to the client.
        player.containerMenu.broadcastChanges();
    }

    public @NotNull GameModeType getGameModeType() {
        return this.gameMode.getModeType();
    }
}
