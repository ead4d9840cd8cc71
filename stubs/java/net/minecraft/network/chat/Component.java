// Stand-in for the game's Component: chat text made of contents, a style and appended siblings.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.contents.objects.PlayerSprite;

import java.util.List;

public interface Component {
    Contents getContents();

    Style getStyle();

    List<Component> getSiblings();

    /**
     * The plain text: translatable keys resolved from the language files, head sprites left out.
     */
    default String getString() {
        StringBuilder text = new StringBuilder(switch (getContents()) {
            case Contents.Literal literal -> literal.text();
            case Contents.Translatable translatable -> Language.getInstance().format(translatable.key(), translatable.args());
            case Contents.Sprite ignored -> "";
        });
        getSiblings().forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    /**
     * Each sibling is copied in turn, deeper than the game's copy, which puts the same sibling
     * objects in a new list.
     */
    default MutableComponent copy() {
        MutableComponent copy = new MutableComponent(getContents()).setStyle(getStyle());
        getSiblings().forEach(sibling -> copy.append(sibling.copy()));
        return copy;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(new Contents.Literal(text));
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new Contents.Translatable(key, args));
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent object(PlayerSprite sprite) {
        return new MutableComponent(new Contents.Sprite(sprite));
    }

    sealed interface Contents {
        record Literal(String text) implements Contents {
        }

        record Translatable(String key, Object[] args) implements Contents {
        }

        record Sprite(PlayerSprite sprite) implements Contents {
        }
    }
}
