// Stand-in for the game's ComponentSerialization: the stream codec of chat components (contents, colour, bold, siblings).
package net.minecraft.network.chat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.contents.objects.PlayerSprite;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.component.ResolvableProfile;

import java.util.UUID;

public final class ComponentSerialization {
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public Component decode(RegistryFriendlyByteBuf buf) {
            MutableComponent component = switch (buf.readVarInt()) {
                case 0 -> Component.literal(buf.readUtf());
                case 1 -> {
                    String key = buf.readUtf();
                    Object[] args = new Object[buf.readVarInt()];
                    for (int i = 0; i < args.length; i++) {
                        args[i] = decode(buf);
                    }
                    yield Component.translatable(key, args);
                }
                default -> {
                    UUID id = new UUID(buf.readLong(), buf.readLong());
                    String name = buf.readBoolean() ? buf.readUtf() : null;
                    yield Component.object(new PlayerSprite(new ResolvableProfile(id, name), buf.readBoolean()));
                }
            };
            Integer color = buf.readBoolean() ? buf.readInt() : null;
            // Only colour and bold go over the wire, so click and hover events come back null,
            // unlike the game's codec, which carries the full style.
            component.setStyle(new Style(color, buf.readBoolean(), null, null));
            int siblings = buf.readVarInt();
            for (int i = 0; i < siblings; i++) {
                component.append(decode(buf));
            }
            return component;
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, Component value) {
            switch (value.getContents()) {
                case Component.Contents.Literal literal -> buf.writeVarInt(0).writeUtf(literal.text());
                case Component.Contents.Translatable translatable -> {
                    buf.writeVarInt(1).writeUtf(translatable.key()).writeVarInt(translatable.args().length);
                    for (Object arg : translatable.args()) {
                        // Plain arguments come back as literal components; the game keeps numbers,
                        // booleans and strings as they are.
                        encode(buf, arg instanceof Component c ? c : Component.literal(String.valueOf(arg)));
                    }
                }
                case Component.Contents.Sprite sprite -> {
                    ResolvableProfile profile = sprite.sprite().player();
                    buf.writeVarInt(2).writeLong(profile.id().getMostSignificantBits()).writeLong(profile.id().getLeastSignificantBits());
                    buf.writeBoolean(profile.name() != null);
                    if (profile.name() != null) {
                        buf.writeUtf(profile.name());
                    }
                    buf.writeBoolean(sprite.sprite().hat());
                }
            }
            Style style = value.getStyle();
            buf.writeBoolean(style.color() != null);
            if (style.color() != null) {
                buf.writeInt(style.color());
            }
            buf.writeBoolean(style.bold());
            buf.writeVarInt(value.getSiblings().size());
            value.getSiblings().forEach(sibling -> encode(buf, sibling));
        }
    };

    private ComponentSerialization() {
    }
}
