/*
 * Builds a two-button column for one team colour. The upper button shows the colour's name on the
 * colour's display block. The lower one shows a head sprite for each member. Clicking either
 * button joins the player to that team and plays a click sound, and both can be clicked only while
 * the game is in LobbyState. The membership changes over time while the title does not, so update
 * refreshes only the member button.
 */
package eu.velmeza.menu.team;

import eu.velmeza.game.Game;
import eu.velmeza.game.states.LobbyState;
import eu.velmeza.game.team.Team;
import eu.velmeza.game.team.TeamColor;
import eu.velmeza.menu.AbstractContainer;
import eu.velmeza.menu.utils.MenuButton;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.objects.PlayerSprite;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

public class TeamContainer extends AbstractContainer {
    
    /**
     * Kept as a field so update can re-render the member heads after players join or leave.
     */
    @NotNull private final MenuButton players;

    public TeamContainer(@NotNull Game game, @NotNull ServerLevel world, float x, float y, float z, @NotNull TeamColor color) {
    	// The title sits 0.4 above y, over the member row; both are 1.925 wide.
    	add(new MenuButton(world, new Vec3(x, y + 0.4f, z), 1.925f) {
    		@NotNull @Override protected Component getText() { return color.getDisplayName().withStyle(ChatFormatting.WHITE); }
            @NotNull @Override protected BlockState getBlockState() { return color.getDisplayBlock().defaultBlockState(); }
    		@Override public void click(@NotNull ServerPlayer player) {
    			game.getTeams().joinTeam(player, color);
    			playClickSound(player);
    		}
            // This replaces the base permission check, so any player can pick a team while the
            // game is in the lobby.
            @Override public boolean canClick(@NotNull ServerPlayer player) { return game.getGameState() instanceof LobbyState; }
    	});
        
    	players = add(new MenuButton(world, new Vec3(x, y, z), 1.925f) {
    		// Shrinks the text to 0.9 and lowers it by 0.04 so the row of heads fits inside the
    		// 0.3-high button.
    		@Override protected @NotNull Matrix4f getTextMatrix() { return new Matrix4f().scale(0.9f).translate(0, -0.04f, 0); }
    		@NotNull @Override protected Component getText() {
                Team team = game.getTeams().getTeam(color);
                MutableComponent text = Component.empty();

                @NotNull List<UUID> members = team.getPlayers();
                // Puts a single space between heads: three members give head, space, head, space,
                // head, and an empty team gives an empty line.
                for (int i = 0; i < members.size(); i++) {
                    UUID member = members.get(i);

                    if (i != 0) text.append(Component.literal(" "));
                    text.append(Component.object(new PlayerSprite(ResolvableProfile.createUnresolved(member), true)));
                }

    			return text;
    		}
            @Override public void click(@NotNull ServerPlayer player) {
        		game.getTeams().joinTeam(player, color);
        		playClickSound(player);
            }
            @Override public boolean canClick(@NotNull ServerPlayer player) { return game.getGameState() instanceof LobbyState; }
    	});
    }
    
    /**
     * Refreshes only the member row, because the title text and block never change.
     */
    public void update() { players.update(); }
}
