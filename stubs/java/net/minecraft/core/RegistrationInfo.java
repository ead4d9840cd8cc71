// Stand-in for the game's RegistrationInfo: how an entry came into a registry.
package net.minecraft.core;

public record RegistrationInfo(String source) {
    public static final RegistrationInfo BUILT_IN = new RegistrationInfo("built-in");
}
