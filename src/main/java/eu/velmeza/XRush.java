/*
 * Fabric entry point that wires the mod into the server lifecycle. At each server start it
 * replaces the lobby dimension's folder with the contents of the bundled lobby_world.zip. Once the
 * server has started, it creates a fresh Game in the static field and, on the first start only,
 * hooks damage, death, join, leave, tick, respawn and network events to that field. Stopping shuts
 * down the arenas, deletes the lobby level and clears the game. Block breaking in the lobby and
 * attacks on menu Interaction entities are handled for the whole process lifetime.
 */
package eu.velmeza;

import eu.velmeza.game.Game;
import eu.velmeza.game.GameState;
import eu.velmeza.game.settings.RespawnInventory;
import eu.velmeza.game.states.EndingState;
import eu.velmeza.menu.utils.MenuButton;
import eu.velmeza.mixin.MinecraftServerAccess;
import eu.velmeza.network.Payloads;
import eu.velmeza.world.ArenaManager;
import eu.velmeza.world.XRushServerLevel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XRush implements ModInitializer {
    public static final String MOD_ID = "xrush";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Null before the first server has started and again after each stop; several listeners check
     * it before use.
     */
    public static Game game;

    /**
     * Set by the first server start, which registers the listeners that use game.
     */
    private static boolean listenersRegistered;

	@Override
    public void onInitialize() {
        LOGGER.info("Initializing XRush...");

        Payloads.bootstrap();

        // Fabric runs this before any world is loaded, so the unpacked files are what the lobby
        // dimension reads when it loads.
        ServerLifecycleEvents.SERVER_STARTING.register((server) -> {
            try {
                LevelStorageSource.LevelStorageAccess session = ((MinecraftServerAccess) server).getStorageSource();
                File targetDir = session.getDimensionPath(ArenaManager.LOBBY).toFile();

                LOGGER.info(targetDir.getAbsolutePath());

                // Removing the folder first throws away anything saved in the lobby by an earlier
                // run; a missing folder is not an error.
                FileUtils.deleteDirectory(targetDir);

                try (InputStream resourceStream = XRush.class.getClassLoader()
                       .getResourceAsStream("assets/" + MOD_ID + "/lobby_world.zip")) {

                    if (resourceStream == null) {
                        throw new IOException("Could not find lobby_world.zip inside mod resources!");
                    }

                    try (ZipInputStream zipStream = new ZipInputStream(resourceStream)) {
                       ZipEntry entry;

                       while ((entry = zipStream.getNextEntry()) != null) {
                          // Entry names are relative paths, so nested entries land in matching
                          // subfolders of the lobby folder.
                          Path entryPath = targetDir.toPath().resolve(entry.getName());
                          if (entry.isDirectory()) {
                             Files.createDirectories(entryPath);
                          } else {
                             // Parents are created even for file entries, because an archive need
                             // not list its directories as separate entries.
                             Files.createDirectories(entryPath.getParent());
                             // Copying from the zip stream reads only the current entry's bytes.
                             Files.copy(zipStream, entryPath, StandardCopyOption.REPLACE_EXISTING);
                          }

                          zipStream.closeEntry();
                       }
                    }
                 }
            } catch (IOException ex) {
                // Any IO failure is logged and the server keeps starting, with the lobby folder
                // possibly absent or partly written.
                LOGGER.error("Could not lay out the lobby from lobby_world.zip", ex);
            }
        });

        ServerLifecycleEvents.SERVER_STARTED.register((server) -> {
            // A new Game replaces the old one on every start, and the listeners below always reach
            // whichever instance is current.
            game = new Game(server);
            LOGGER.info("Game initialized!");

            // Listeners are registered on the first start only. They reach the current game through
            // the static field, so a later start in the same process runs each of them once.
            if (listenersRegistered) {
                return;
            }
            listenersRegistered = true;

            // The current Game instance handles damage, death and after-death events.
            ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> game.allowDamage(entity, source, amount));
            ServerLivingEntityEvents.ALLOW_DEATH.register((entity, damageSource, damageAmount) -> game.allowDeath(entity, damageSource, damageAmount));
            ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> game.afterDeath(entity, damageSource));

            ServerPlayerEvents.JOIN.register((ServerPlayer player) -> game.onJoin(player));
            ServerPlayerEvents.LEAVE.register((ServerPlayer player) -> {
                if (game == null) {
                    return;
                }

                game.onLeave(player);
            });

            ServerTickEvents.END_SERVER_TICK.register(tickedServer -> game.tick(tickedServer));

            // An alive copy is a dimension change such as leaving the End, not a respawn after
            // death, so only deaths are handled. RESET gives start items, KEEP copies inventory,
            // experience and score, and any other value adds nothing.
            ServerPlayerEvents.COPY_FROM.register((ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive) -> {
                if (alive) {
                    return;
                }

                if (game.getGlobalSettings().getRespawnInventory() == RespawnInventory.RESET) {
                    game.giveStartItems(newPlayer);
                } else if (game.getGlobalSettings().getRespawnInventory() == RespawnInventory.KEEP) {
                    newPlayer.getInventory().replaceWith(oldPlayer.getInventory());
                    newPlayer.experienceLevel = oldPlayer.experienceLevel;
                    newPlayer.totalExperience = oldPlayer.totalExperience;
                    newPlayer.experienceProgress = oldPlayer.experienceProgress;
                    newPlayer.setScore(oldPlayer.getScore());
                }
            });

            // A continue request from a client only acts while the game is in EndingState.
            ServerPlayNetworking.registerGlobalReceiver(Payloads.C2S_CONTINUE, (payload, context) -> {
                if (game == null) {
                    return;
                }

                GameState gameState = game.getGameState();
                if (gameState instanceof EndingState endingState) {
                    endingState.playerContinue(context.player());
                }
            });
        });

        // Returning false cancels the break: in the lobby dimension only creative players may
        // break blocks, while everywhere else breaking is allowed.
        PlayerBlockBreakEvents.BEFORE.register((Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity) -> (!level.dimension().equals(ArenaManager.LOBBY)) || ((player.gameMode() == GameType.CREATIVE)));

        Identifier serverStopping = Identifier.fromNamespaceAndPath(MOD_ID, "server_stopping");

        // Registered under its own phase so the ordering below can place it.
        ServerLifecycleEvents.SERVER_STOPPING.register(serverStopping, (server) -> {
            if (game == null) {
                return;
            }

            // Arenas are stopped before the lobby level is deleted and the game reference cleared.
            game.getArenaManager().stopAll();

            ServerLevel level = server.getLevel(ArenaManager.LOBBY);

            if (level instanceof XRushServerLevel xRushServerLevel) {
                xRushServerLevel.delete();
            }

            game = null;

            LOGGER.info("Game stopped!");
        });

        // Puts the named phase before the default phase, so this cleanup runs ahead of stopping
        // listeners registered without a phase.
        ServerLifecycleEvents.SERVER_STOPPING.addPhaseOrdering(serverStopping, Event.DEFAULT_PHASE);

        // Attacking an Interaction entity that belongs to a menu button clicks that button.
        // SUCCESS consumes the attack, and PASS leaves it to normal handling whenever the entity
        // is not a button or the player may not click it.
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (world.isClientSide()) {
                return InteractionResult.PASS;
            }

            if (!(entity instanceof Interaction interaction)) {
                return InteractionResult.PASS;
            }

            MenuButton button = MenuButton.getByInteraction(interaction.getUUID());

            if (button == null) {
                return InteractionResult.PASS;
            }

            if (!(player instanceof ServerPlayer sp)) {
                return InteractionResult.PASS;
            }

            if (button.canClick(sp)) {
                button.click(sp);
                return InteractionResult.SUCCESS;
            }

            return InteractionResult.PASS;
        });

        LOGGER.info("XRush has been initialized!");
    }
}
