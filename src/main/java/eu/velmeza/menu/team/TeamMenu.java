/*
 * Lays out the team-selection wall. It spawns three named mannequins at fixed world spots, then
 * eight team columns in two rows of four, then a bottom row of two credit buttons. Clicking a
 * credit button sends chat lines with clickable links and hover hints. Each piece goes through
 * add, so the NPCs, columns and buttons are all held as this container's elements. update walks
 * those elements and refreshes only the team columns.
 */
package eu.velmeza.menu.team;

import eu.velmeza.game.Game;
import eu.velmeza.game.team.TeamColor;
import eu.velmeza.menu.AbstractContainer;
import eu.velmeza.menu.MenuElement;
import eu.velmeza.menu.utils.MenuButton;

import java.net.URI;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

public class TeamMenu extends AbstractContainer {
    
    public TeamMenu(@NotNull Game game, @NotNull ServerLevel world, float x, float y, float z) {
        // The NPC positions are fixed world coordinates and don't depend on the x, y and z passed
        // in.
        spawnNPCs(world);

        // Columns are 2.025 apart, which is the 1.925 button width plus a 0.1 gap. For x = 10 the
        // columns are at 10, 7.975, 5.95 and 3.925. The first row is at y + 0.8 and the second at
        // y + 1.6, and each column takes 0.8 of height.
        add(new TeamContainer(game, world, x, y + 0.8f, z, TeamColor.RED));
        add(new TeamContainer(game, world, x - 2.025f, y + 0.8f, z, TeamColor.BLUE));
        add(new TeamContainer(game, world, x - 4.05f, y + 0.8f, z, TeamColor.YELLOW));
        add(new TeamContainer(game, world, x - 6.075f, y + 0.8f, z, TeamColor.GREEN));

        add(new TeamContainer(game, world, x, y + 1.6f, z, TeamColor.AQUA));
        add(new TeamContainer(game, world, x - 2.025f, y + 1.6f, z, TeamColor.PINK));
        add(new TeamContainer(game, world, x - 4.05f, y + 1.6f, z, TeamColor.PURPLE));
        add(new TeamContainer(game, world, x - 6.075f, y + 1.6f, z, TeamColor.ORANGE));
        
        // The background runs leftward from its corner, so this 3-wide button spans x - 3 to x.
        // The next one spans x - 8.0 to x - 3.1, which matches the team columns' span of x - 8.0
        // to x.
        add(new MenuButton(world, new Vec3(x, y, z), 3) {
            // Smaller text at 0.55, lifted by 0.08 so it sits centred on the slab.
            @Override protected @NotNull Matrix4f getTextMatrix() { return new Matrix4f().scale(0.55f).translate(0, 0.08f, 0); }
            @Override protected @NotNull Component getText() { return Component.literal("Modded by: ").append(Component.literal("ModDeveloper").withStyle(ChatFormatting.BOLD)); }
            @Override public void click(@NotNull ServerPlayer player) {
                player.sendSystemMessage(Component.literal("Follow developer on the Instagram:"));
                player.sendSystemMessage(Component.literal("  @mod_developer").withStyle(style -> style.withColor(ChatFormatting.GREEN)
                    .withClickEvent(new ClickEvent.OpenUrl(URI.create("https://www.instagram.com/mod_developer/")))
                    .withHoverEvent(new HoverEvent.ShowText(Component.literal("Open Instagram").withStyle(ChatFormatting.YELLOW)))));

                player.sendSystemMessage(Component.literal("Support developer on Ko-fi:"));
                player.sendSystemMessage(Component.literal("  Mod\\Developer").withStyle(style -> style.withColor(ChatFormatting.GREEN)
                        .withClickEvent(new ClickEvent.OpenUrl(URI.create("https://ko-fi.com/moddeveloper/")))
                        .withHoverEvent(new HoverEvent.ShowText(Component.literal("Open Ko-fi").withStyle(ChatFormatting.YELLOW)))));
                playClickSound(player);
            }
            // Returns true for everyone in any game state, which skips the base lobby and
            // permission checks.
            @Override public boolean canClick(@NotNull ServerPlayer player) { return true; }
        });

        add(new MenuButton(world, new Vec3(x - 3.1f, y, z), 4.9f) {
			// Twice the default line width of 200, so the longer credit line wraps later.
			@Override protected int getLineWidth() { return 400; }
            @Override protected @NotNull Matrix4f getTextMatrix() { return new Matrix4f().scale(0.55f).translate(0, 0.08f, 0); }
            @Override protected @NotNull Component getText() {
                return Component.literal("Lobby built by: ")
                    .append(Component.literal("BuilderOne").withStyle(ChatFormatting.BOLD))
                    .append(Component.literal(" and "))
                    .append(Component.literal("BuilderTwo").withStyle(ChatFormatting.BOLD));
            }
            @Override public void click(@NotNull ServerPlayer player) {
                player.sendSystemMessage(Component.literal("Follow builders on the Instagram:"));
                player.sendSystemMessage(Component.literal("  @builder_one").withStyle(style -> style.withColor(ChatFormatting.GREEN)
                    .withClickEvent(new ClickEvent.OpenUrl(URI.create("https://www.instagram.com/builder_one/")))
                    .withHoverEvent(new HoverEvent.ShowText(Component.literal("Open Instagram").withStyle(ChatFormatting.YELLOW)))));
                
                player.sendSystemMessage(Component.literal("  @builder_two").withStyle(style -> style.withColor(ChatFormatting.GREEN)
                    .withClickEvent(new ClickEvent.OpenUrl(URI.create("https://www.instagram.com/builder_two/")))
                    .withHoverEvent(new HoverEvent.ShowText(Component.literal("Open Instagram").withStyle(ChatFormatting.YELLOW)))));
                playClickSound(player);
            }
            @Override public boolean canClick(@NotNull ServerPlayer player) { return true; }

        });
    }

    /**
     * The NPCs stand one block apart on x and z, all at yaw -40. Their click callbacks are empty,
     * so touching them does nothing.
     */
    private void spawnNPCs(@NotNull ServerLevel world) {
        spawnNPC(world, 13.5f, 35, -20.5f, -40, 0, UUID.fromString("0cde611c-7ca9-449a-a088-e729761df479"), "ModDeveloper", player -> {});
        spawnNPC(world, 12.5f, 35, -19.5f, -40, 0, UUID.fromString("bebe4adb-53a8-4072-85a0-1b3d4f60f7be"), "BuilderOne", player -> {});
        spawnNPC(world, 11.5f, 35, -18.5f, -40, 0, UUID.fromString("adf5e3a0-8734-420b-b14d-9f7a063ec18e"), "BuilderTwo", player -> {});
    }

    /**
     * Places the mannequin and names it. Its profile component comes from an unresolved UUID, so
     * its skin follows that profile. It is spawned in the world and then registered as an element
     * of this menu.
     */
    private void spawnNPC(@NotNull ServerLevel level, float x, float y, float z, float yaw, float pitch, @NotNull UUID uuid, @NotNull String name, @NotNull Consumer<ServerPlayer> onClick) {
        ShoutoutNPC npc = new ShoutoutNPC(level, onClick);

        npc.moveOrInterpolateTo(new Vec3(x, y, z), yaw, pitch);
        npc.setCustomName(Component.literal(name));
        npc.setComponent(DataComponents.PROFILE, ResolvableProfile.createUnresolved(uuid));

        level.addFreshEntity(npc);
        add(npc);
    }
    
    /**
     * Only TeamContainer elements change, so the credit buttons and NPCs are left alone.
     */
    public void update() {
    	
    	for (MenuElement element : getElements())
    		if (element instanceof TeamContainer tc) tc.update();
    }
}
