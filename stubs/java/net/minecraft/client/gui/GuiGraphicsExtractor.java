// Stand-in for the game's GuiGraphicsExtractor: records what a frame draws (texts, fills, strata, blur) so it can be printed.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphicsExtractor {
    private final int width;
    private final int height;
    private final List<Element> drawn = new ArrayList<>();
    private int stratum;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        // Corners are kept as given here, so swapped corners give a negative size, whereas the
        // game swaps them first.
        drawn.add(new Element("fill", (x2 - x1) + "x" + (y2 - y1), x1, y1, color, stratum));
    }

    public void text(Font font, String text, int x, int y, int color) {
        drawn.add(new Element("text", text, x, y, color, stratum));
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void nextStratum() {
        stratum++;
    }

    public void blurBeforeThisStratum() {
        drawn.add(new Element("blur", "", 0, 0, 0, stratum));
    }

    public List<Element> getDrawn() {
        return drawn;
    }

    public List<String> texts() {
        return drawn.stream().filter(e -> e.kind().equals("text")).map(Element::text).toList();
    }

    public record Element(String kind, String text, int x, int y, int color, int stratum) {
    }
}
