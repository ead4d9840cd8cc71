/*
 * Serves as the client entry point. It stores itself as the static instance, registers one
 * receiver per server payload and adds three HUD elements. Each receiver hands its work to the
 * client thread through execute, where screens, HUDs and the static game state are used. Most
 * payloads update the client game state or a HUD. The end payload opens the end screen, and the
 * reset payload closes any screen, clears found items and notifications, and hides the ready
 * overlay.
 */
package eu.velmeza.client;

import eu.velmeza.XRush;
import eu.velmeza.client.hud.NotificationsHud;
import eu.velmeza.client.hud.ReadyHud;
import eu.velmeza.client.hud.TopHud;
import eu.velmeza.network.Payloads;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;

import org.jetbrains.annotations.NotNull;

@Getter
public class XRushClient implements ClientModInitializer {

    @Getter
    private static XRushClient instance;

    private final @NotNull NotificationsHud notificationsHud = new NotificationsHud();

    private final @NotNull ReadyHud readyHud = new ReadyHud();

    private final @NotNull TopHud topHud = new TopHud();

    /**
     * Collects every received notification message until a game reset clears the list.
     */
    private final @NotNull List<Component> notifications = new ArrayList<>();

    @Override
    public void onInitializeClient() {
        instance = this;

        ClientPlayNetworking.registerGlobalReceiver(Payloads.S2C_CONTINUE_UPDATE, (payload, context) -> context.client().execute(() -> {
            readyHud.update(payload);
        }));

        ClientPlayNetworking.registerGlobalReceiver(Payloads.S2C_STATE_SYNC, (payload, context) -> context.client().execute(() -> {
            ClientGameState.update(payload);
        }));

        ClientPlayNetworking.registerGlobalReceiver(Payloads.S2C_TAB_SYNC_SCORES, (payload, context) -> context.client().execute(() -> {
            ClientGameState.update(payload);
        }));

        ClientPlayNetworking.registerGlobalReceiver(Payloads.S2C_ITEM_COLLECTED, (payload, context) -> context.client().execute(() -> {
            ClientGameState.update(payload);
        }));

        ClientPlayNetworking.registerGlobalReceiver(Payloads.S2C_NOTIFICATION, (payload, context) -> context.client().execute(() -> {
            notifications.add(payload.message());
            notificationsHud.addNotification(payload);
            // A quiet pling at volume 0.05 and normal pitch.
            context.player().playSound(SoundEvents.NOTE_BLOCK_PLING.value(), 0.05F, 1.0F);
        }));

        ClientPlayNetworking.registerGlobalReceiver(Payloads.S2C_END, (payload, context) -> context.client().execute(() -> {
            context.player().playSound(SoundEvents.ENDER_DRAGON_DEATH, 0.20F, 1.0F);
            context.client().setScreen(new EndScreen());
        }));

        ClientPlayNetworking.registerGlobalReceiver(Payloads.S2C_GAME_RESET, (payload, context) -> context.client().execute(() -> {
            // Closing the screen first also dismisses an open end screen before the state is
            // cleared.
            context.client().setScreen(null);
            ClientGameState.getFoundItems().clear();
            readyHud.setShow(false);
            notifications.clear();
        }));

        // Each addLast appends after the previous element, so the ready overlay is drawn last and
        // lies over the other two.
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath(XRush.MOD_ID, "top"), topHud);
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath(XRush.MOD_ID, "notifications"), notificationsHud);
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath(XRush.MOD_ID, "ready"), readyHud);

    }

}
