/*
 * Base for in-world buttons built from three entities: a block display as the slab, a text display
 * as the label, and an interaction entity as the hitbox. The constructor spawns all three, and the
 * hitbox's UUID goes into a static registry. getByInteraction uses that registry to map an
 * interaction back to its button. Subclasses supply getText and click. update re-reads the line
 * width, text, block state and text matrix. discard removes the registry entry and then all three
 * entities. orientation mirrors the x and z offsets and turns the text around.
 */
package eu.velmeza.menu.utils;

import com.mojang.math.Transformation;

import eu.velmeza.XRush;
import eu.velmeza.game.states.LobbyState;
import eu.velmeza.menu.MenuElement;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import lombok.Getter;

import net.minecraft.core.Holder;
import net.minecraft.core.Position;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Brightness;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

/**
 * Lombok generates getters for the instance fields.
 */
@Getter
public abstract class MenuButton implements MenuElement {
    
    // Maps the UUID of each hitbox interaction entity to its button
    @NotNull private static final Map<UUID, MenuButton> BUTTON_REGISTRY = new HashMap<>();
    
    /**
     * Thickness of the background slab along z, in blocks.
     */
    private static final float BUTTON_DEPTH = 0.1f;
    
    @NotNull private final ServerLevel world;
    @NotNull private final Position leftCorner;
    
    @NotNull private final Display.TextDisplay textDisplay;
    @NotNull private final Display.BlockDisplay backgroundDisplay;
    @NotNull private final Interaction hitboxInteraction;
    
    private final float width;
	private final float height;
    /**
     * false faces one way; true negates the x and z offsets and turns the text by 180 degrees.
     */
    private boolean orientation;

    /**
     * Defaults to orientation false and, through the next overload, a height of 0.3.
     */
    protected MenuButton(@NotNull ServerLevel world, @NotNull Vec3 leftCorner, float width) { this(world, leftCorner, width, false); }
    protected MenuButton(@NotNull ServerLevel world, @NotNull Vec3 leftCorner, float width, boolean orientation) { this(world, leftCorner, width, 0.3f, orientation); }

    protected MenuButton(@NotNull ServerLevel world, @NotNull Vec3 leftCorner, float width, float height) { this(world, leftCorner, width, height, false); }

    protected MenuButton(@NotNull ServerLevel world, @NotNull Vec3 leftCorner, float width, float height, boolean orientation) {
    	this.world = world;
    	this.leftCorner = leftCorner;
        this.width = width;
        this.height = height;
    	this.orientation = orientation;
    	
    	// A sign of +1 or -1 that mirrors the text and hitbox offsets when orientation is true.
    	int negate = orientation ? -1 : 1;
    	
    	backgroundDisplay = new Display.BlockDisplay(EntityType.BLOCK_DISPLAY, world);
    	backgroundDisplay.setBlockState(getBlockState());
    	
    	// Stretches a unit block to width by height by 0.1.
    	Matrix4f backgroundTransformation = new Matrix4f().scale(width, height, BUTTON_DEPTH);
    	backgroundDisplay.setTransformation(new Transformation(backgroundTransformation));
    	
    	// With orientation false and width 1.925 at x = 10, the slab spans x 8.075 to 10 and is
    	// pushed 0.151 forward on z. With true it starts at x and moves 0.25 back on z.
    	backgroundDisplay.moveOrInterpolateTo(leftCorner.add(orientation ? 0 : -width, 0, orientation ? -0.25 : 0.151));
    	// Fixed light values of block 0 and sky 15 keep the slab from darkening with the
    	// surrounding lighting.
    	backgroundDisplay.setBrightnessOverride(new Brightness(0, 15));
    	world.addFreshEntity(backgroundDisplay);
    	
    	textDisplay = new Display.TextDisplay(EntityType.TEXT_DISPLAY, world);
    	textDisplay.setLineWidth(getLineWidth());
    	textDisplay.setText(getText());
    	// A colour of 0 gives a fully transparent background. Flags of 0 clear the shadow,
    	// see-through and default-background options.
    	textDisplay.setBackgroundColor(0);
    	textDisplay.setFlags((byte) 0);
    	
    	// Centres the text on the slab, 0.125 in front of it. For width 1.925 and height 0.3 with
    	// orientation false, that is x - 0.9625, y + 0.05, z + 0.125, at yaw 180. With orientation
    	// true the offsets flip and the yaw is 0.
    	textDisplay.moveOrInterpolateTo(
    		leftCorner.add(negate * (-width / 2d), (height / 2.0f) - 0.1, negate * (BUTTON_DEPTH + 0.025)),
    		90 + (negate * 90),
    		0
    	);
    	
    	textDisplay.setTransformation(new Transformation(getTextMatrix()));
    	world.addFreshEntity(textDisplay);
    	
    	hitboxInteraction = new Interaction(EntityType.INTERACTION, world);
    	
    	// An interaction box is square across the ground, so width sets both its x and z extent.
    	hitboxInteraction.setWidth(width);
		hitboxInteraction.setHeight(height);
		
    	// The box is centred half a width over, so with orientation false it spans x - width to x
    	// like the slab, and z to z + width.
    	hitboxInteraction.moveOrInterpolateTo(leftCorner.add(negate * (-width / 2d), 0, negate * (width / 2d)));
    	world.addFreshEntity(hitboxInteraction);
        
        // Lets an interaction entity's UUID be traced back to this button.
        BUTTON_REGISTRY.put(hitboxInteraction.getUUID(), this);
    }

    /**
     * Returns null for an unknown UUID or a button that has been discarded.
     */
    @Nullable
    public static MenuButton getByInteraction(@NotNull UUID uuid) {
        return BUTTON_REGISTRY.get(uuid);
    }

    protected int getLineWidth() { return 200; }
    protected @NotNull Matrix4f getTextMatrix() { return new Matrix4f().scale(0.7f); }

	/**
	 * Call this after the state behind getText or getBlockState changes; nothing refreshes the
	 * displays on its own.
	 */
	public void update() {
		textDisplay.setLineWidth(getLineWidth());
		textDisplay.setText(getText());
		backgroundDisplay.setBlockState(getBlockState());
		textDisplay.setTransformation(new Transformation(getTextMatrix()));
	}

	protected abstract @NotNull Component getText();
	
    protected @NotNull BlockState getBlockState() {
		return Blocks.GRAY_CONCRETE.defaultBlockState();
	}
	
	public abstract void click(@NotNull ServerPlayer player);

    /**
     * Outside LobbyState nobody can click. A player with gamemaster permission always can. Anyone
     * else can click only when the server is not dedicated. Subclasses often replace this check.
     */
    public boolean canClick(@NotNull ServerPlayer player) {
        if (!(XRush.game.getGameState() instanceof LobbyState)) return false;

        if (player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER)) return true;

        return !world.getServer().isDedicatedServer();
    }

    @Override
    public void discard() {
        // Removing the registry entry first means a late lookup by UUID finds nothing rather than
        // a button whose entities are gone.
        BUTTON_REGISTRY.remove(hitboxInteraction.getUUID());

    	backgroundDisplay.discard();
    	textDisplay.discard();
    	hitboxInteraction.discard();
    }
    
    /**
     * Sent only to this player at volume 0.2 and pitch 1, from the button's horizontal centre,
     * height / 2 above the corner.
     */
    protected void playClickSound(@NotNull ServerPlayer player) {
    	player.connection.send(new ClientboundSoundPacket(
    		Holder.direct(SoundEvents.WOODEN_BUTTON_CLICK_ON),
    		SoundSource.UI,
    		leftCorner.x() - (width / 2) * (orientation ? -1 : 1), leftCorner.y() + (height / 2.0f), leftCorner.z(),
    		0.2f,
    		1,
    		player.getRandom().nextLong()
    	));
    }
    
    /**
     * Same position, volume and pitch as playClickSound, but plays the wooden button's release
     * sound.
     */
    protected void playClickOffSound(@NotNull ServerPlayer player) {
    	player.connection.send(new ClientboundSoundPacket(
    		Holder.direct(SoundEvents.WOODEN_BUTTON_CLICK_OFF),
    		SoundSource.UI,
    		leftCorner.x() - (width / 2) * (orientation ? -1 : 1), leftCorner.y() + (height / 2.0f), leftCorner.z(),
    		0.2f,
    		1,
    		player.getRandom().nextLong()
    	));
    }
}
