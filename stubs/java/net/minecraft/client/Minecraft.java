// Stand-in for the game client: screen, font, options, player, task queue, saves folder and the HUD frame.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.validation.DirectoryValidator;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

public class Minecraft implements Executor {
    /**
     * A fixed GUI size, whereas the game scales it from the window.
     */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static Minecraft instance;

    public final Font font = new Font();
    public final Options options = new Options();
    public final Gui gui = new Gui(this);
    public final List<String> toasts = new ArrayList<>();
    public Screen screen;
    public LocalPlayer player;
    private final LevelStorageSource levelSource;
    private final WorldOpenFlows worldOpenFlows = new WorldOpenFlows(this);
    private final ClientPacketListener connection = new ClientPacketListener();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final List<Screen> shownScreens = new ArrayList<>();

    public Minecraft(Path gameDirectory, LocalPlayer player) {
        instance = this;
        this.levelSource = new LevelStorageSource(gameDirectory.resolve("saves"));
        this.player = player;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        // A null screen stays null here, whereas the game shows the title screen when no world is
        // loaded.
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /**
     * Sets the screen and draws it at once, before the caller goes on with slow work.
     */
    public void setScreenAndShow(Screen screen) {
        setScreen(screen);
        shownScreens.add(screen);
    }

    public List<Screen> getShownScreens() {
        return shownScreens;
    }

    @Override
    public void execute(Runnable task) {
        // Always queues, whereas the game's client runs the task at once when called on its own
        // thread outside a running task.
        tasks.add(task);
    }

    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    /**
     * Runs queued tasks until the condition holds.
     */
    public void managedBlock(BooleanSupplier done) {
        while (!done.getAsBoolean()) {
            runAllTasks();
            Thread.onSpinWait();
        }
    }

    /**
     * One frame: the HUD, then the open screen on top.
     */
    public GuiGraphicsExtractor extractFrame(DeltaTracker deltaTracker) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(GUI_WIDTH, GUI_HEIGHT);
        gui.extractRenderState(graphics, deltaTracker);
        if (screen != null) {
            screen.extractRenderState(graphics, 0, 0, 0);
        }
        return graphics;
    }

    public DirectoryValidator directoryValidator() {
        return new DirectoryValidator();
    }

    public LevelStorageSource getLevelSource() {
        return levelSource;
    }

    public WorldOpenFlows createWorldOpenFlows() {
        // Returns the same object on every call, whereas the game builds a new one each time.
        return worldOpenFlows;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }
}
