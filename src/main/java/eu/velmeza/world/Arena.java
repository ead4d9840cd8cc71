/*
 * Groups the three levels of one round and deletes them together: overworld first, then nether,
 * then end.
 */
package eu.velmeza.world;

import org.jetbrains.annotations.NotNull;

public record Arena(@NotNull XRushServerLevel overworld, @NotNull XRushServerLevel nether,
                    @NotNull XRushServerLevel end) {
    public void stopAll() {
        overworld.delete();
        nether.delete();
        end.delete();
    }
}
