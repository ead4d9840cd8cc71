// Stand-in for the game's Options: the key bindings the mod reads.
package net.minecraft.client;

public class Options {
    public final KeyMapping keyPlayerList = new KeyMapping("key.playerlist");
}
