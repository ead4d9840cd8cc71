// Stand-in for the game's ReloadableServerResources: the data pack contents a server runs with.
package net.minecraft.server;

import net.minecraft.commands.Commands;

public record ReloadableServerResources(Commands.CommandSelection commandSelection) {
}
