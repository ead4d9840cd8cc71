/*
 * Static helpers shared by the mod; Lombok's @UtilityClass makes every member static and the class
 * non-instantiable. They cover recording collected items for the current game, reached through the
 * static XRush.game, and sending titles. They also read and write JSON through Mojang codecs,
 * build chat text, and freeze or release a player's movement. GSON is shared by saveWithCodec, so
 * saved files are always pretty-printed.
 */
package eu.velmeza;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import eu.velmeza.game.Game;
import eu.velmeza.game.modes.GameModeType;
import eu.velmeza.game.states.RunningState;
import eu.velmeza.game.team.Team;
import eu.velmeza.network.ItemCollectedPayload;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Objects;

import lombok.experimental.UtilityClass;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.objects.PlayerSprite;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ResolvableProfile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@UtilityClass
public class Utils {
    @NotNull
    public final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Returns without effect unless it runs on the server with a real ServerPlayer, a non-empty
     * non-default item, and a game in RunningState whose mode is ITEM_RUSH or ITEM_SHUFFLE.
     */
    public void collectItem(@NotNull Player player, @Nullable ItemStack item) {
        if (player.level().isClientSide()) return;
        if (item == null || item.isEmpty()) return;

        if (!(player instanceof ServerPlayer)) return;

        Game game = XRush.game;
        if (game == null) return;
        if (!(game.getGameState() instanceof RunningState)) return;

        if (Game.isDefaultItem(item)) return;
        if (game.getGameModeType() != GameModeType.ITEM_RUSH && game.getGameModeType() != GameModeType.ITEM_SHUFFLE) return;

        // The item's string form is the key passed to the game and sent to clients.
        String itemId = item.getItem().toString();

        // When game.collect reports false, nothing is sent to anyone.
        if (!game.collect(player.getUUID(), itemId)) return;
        // ITEM_SHUFFLE stops after recording the item; only ITEM_RUSH tells the team about it.
        if (game.getGameModeType() != GameModeType.ITEM_RUSH) return;

        Team team = game.getTeams().getTeam(player.getUUID());
        if (team == null) return;

        PlayerList playerList = game.getServer().getPlayerList();
        ItemCollectedPayload payload = new ItemCollectedPayload(itemId);
        // Team members are looked up by UUID in the player list; those not online come back null
        // and are skipped, so each online teammate, the collector included, gets the payload.
        team.getPlayers()
            .stream()
            .map(playerList::getPlayer)
            .filter(Objects::nonNull)
            .forEach(p -> ServerPlayNetworking.send(p, payload));
    }

    /**
     * Timings are in ticks (20 per second); the animation packet goes first so that the title and
     * subtitle sent after it use these timings.
     */
    public void sendTitle(@NotNull ServerPlayer player, int fadeIn, int stay, int fadeOut, Component title, Component subtitle) {
        player.connection.send(new ClientboundSetTitlesAnimationPacket(fadeIn, stay, fadeOut));
        player.connection.send(new ClientboundSetTitleTextPacket(title));
        player.connection.send(new ClientboundSetSubtitleTextPacket(subtitle));
    }

    /**
     * Returns null when the file does not exist. A codec error becomes an IllegalStateException
     * rather than an IOException, and malformed JSON throws Gson's own unchecked exception.
     */
    @Nullable
    public static <T> T loadWithCodec(@NotNull String path, @NotNull Codec<T> codec) throws IOException {
        File file = new File(path);

        if (!file.exists()) {
            return null;
        }

        try (FileReader reader = new FileReader(file)) {
            JsonElement jsonElement = JsonParser.parseReader(reader);

            return codec.parse(JsonOps.INSTANCE, jsonElement)
                .getOrThrow(errorMessage -> new IllegalStateException("Failed to parse JSON: " + errorMessage));
        }
    }

    /**
     * Missing parent directories are created first. The object is encoded before the FileWriter
     * opens, so an encoding failure throws without truncating an existing file.
     */
    public static <T> void saveWithCodec(@NotNull String path, @NotNull T object, @NotNull Codec<T> codec) throws IOException {
        File file = new File(path);

        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        JsonElement jsonElement = codec.encodeStart(JsonOps.INSTANCE, object)
            .getOrThrow(errorMessage -> new IllegalStateException("Failed to encode object: " + errorMessage));

        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(jsonElement, writer);
        }
    }

    /**
     * Builds the player's head sprite, a white space, then the display name, for use inside chat
     * messages.
     */
    @NotNull
    public MutableComponent playerName(@NotNull ServerPlayer sp) {
        return Component.object(new PlayerSprite(ResolvableProfile.createResolved(sp.getGameProfile()), true)).withStyle(ChatFormatting.WHITE)
                .append(Component.literal(" ").withStyle(ChatFormatting.WHITE))
                .append(sp.getDisplayName());
    }

    /**
     * Prefixes the message with a red bold mod tag and a dark grey separator; false sends it to
     * the chat rather than the action bar.
     */
    public void broadcast(@NotNull MinecraftServer server, @NotNull MutableComponent msg) {
        server.getPlayerList().broadcastSystemMessage(
                Component.empty()
                        .append(Component.literal("xʀᴜꜱʜ").withStyle(ChatFormatting.RED).withStyle(ChatFormatting.BOLD))
                        .append(Component.literal(" | ").withStyle(ChatFormatting.DARK_GRAY))
                        .append(msg), false
        );
    }

    /**
     * Zeroing the base values stops walking and jumping; requireNonNull throws if the player lacks
     * either attribute.
     */
    public void noMove(@NotNull ServerPlayer player) {
        Objects.requireNonNull(player.getAttribute(Attributes.MOVEMENT_SPEED)).setBaseValue(0);
        Objects.requireNonNull(player.getAttribute(Attributes.JUMP_STRENGTH)).setBaseValue(0);
    }

    /**
     * Undoes noMove by setting the base values back to 0.1 speed and 0.42 jump strength.
     */
    public void move(@NotNull ServerPlayer player) {
        Objects.requireNonNull(player.getAttribute(Attributes.MOVEMENT_SPEED)).setBaseValue(0.1F);
        Objects.requireNonNull(player.getAttribute(Attributes.JUMP_STRENGTH)).setBaseValue(0.42F);
    }
}
