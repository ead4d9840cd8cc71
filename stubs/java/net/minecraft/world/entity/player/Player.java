// Stand-in for the game's Player: profile, inventory, game mode, food, experience and score; an attack runs through Fabric's attack event as Fabric's hook would;
// no player hurts another where the level's PvP rule is off.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.EntityHitResult;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final FoodData foodData = new FoodData();
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu(null, 0) {
    };
    public AbstractContainerMenu containerMenu = inventoryMenu;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;
    protected GameType gameMode = GameType.SURVIVAL;
    private int score;

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.id());
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public GameType gameMode() {
        return gameMode;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public Component getDisplayName() {
        return Component.literal(gameProfile.name());
    }

    /**
     * Damage that another player deals is refused where this player's level has PvP off, before any listener sees it.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (source.attacker() instanceof Player && level() instanceof ServerLevel serverLevel && !serverLevel.getGameRules().get(GameRules.PVP)) {
            return false;
        }
        return super.hurt(source, amount);
    }

    /**
     * A listener that does not pass takes the attack over; otherwise a living target takes one point of damage.
     */
    public void attack(Entity target) {
        InteractionResult result = AttackEntityCallback.EVENT.invoker()
                .interact(this, level(), InteractionHand.MAIN_HAND, target, new EntityHitResult(target));
        if (result == InteractionResult.PASS && target instanceof LivingEntity living) {
            living.hurt(new DamageSource(DamageTypes.PLAYER_ATTACK, this), 1);
        }
    }
}
