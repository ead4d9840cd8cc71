// Stand-in for the game's Style: colour, bold and the click and hover actions of a chat component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color, boolean bold, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, false, null, null);

    public Style withColor(ChatFormatting format) {
        return applyFormat(format);
    }

    public Style withColor(int rgb) {
        return new Style(rgb, bold, clickEvent, hoverEvent);
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(color, bold, event, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent event) {
        return new Style(color, bold, clickEvent, event);
    }

    public Style applyFormat(ChatFormatting format) {
        // Any non-colour format sets bold here; the game sets italic, underline and the others as
        // named.
        return format.isColor() ? withColor(format.getColor()) : new Style(color, true, clickEvent, hoverEvent);
    }
}
