/*
 * Declares a pair of operations that add an XRushServerLevel to a server and remove it again.
 */
package eu.velmeza;

import eu.velmeza.world.XRushServerLevel;

import org.jetbrains.annotations.NotNull;

public interface MinecraftServerExtension {
    void xrush$registerLevel(@NotNull XRushServerLevel level);
    void xrush$unregisterLevel(@NotNull XRushServerLevel level);
}
