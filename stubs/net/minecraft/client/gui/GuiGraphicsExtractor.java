// Stand-in for the game's GuiGraphicsExtractor, painting on a java.awt image.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    public final List<String> texts = new ArrayList<>();
    private final Graphics2D graphics;

    public GuiGraphicsExtractor(BufferedImage image) { graphics = image.createGraphics(); }

    public void translate(int x, int y) { graphics.translate(x, y); }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    // The game's textures are not here: a blank placeholder stands in for them.
    public void blit(Identifier pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) { fill(x, y, x + width, y + height, 0xFFC6C6C6); }

    /**
     * The shadow flag is ignored here, so no drop shadow is drawn as it would be in the game.
     */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        texts.add(text.getString());
        graphics.setColor(new Color(color, true));
        graphics.drawString(text.getString(), x, y + 8);
    }
}
