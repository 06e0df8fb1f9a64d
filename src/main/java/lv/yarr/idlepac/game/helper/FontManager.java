/*
 * Builds bitmap fonts from TrueType files, keeping one generator per font file and one generated
 * font per name-and-size pair. createLabel goes through createCustomFont, which goes through
 * generator. dispose frees the cached fonts first and then the generators.
 */
package lv.yarr.idlepac.game.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Fonts from fonts/NAME.ttf. Each name and size is generated once.
 */
public class FontManager {
    private final ObjectMap<String, FreeTypeFontGenerator> generators = new ObjectMap<>();
    private final ObjectMap<String, BitmapFont> fonts = new ObjectMap<>();

    private FreeTypeFontGenerator generator(String fontName) {
        FreeTypeFontGenerator generator = generators.get(fontName);
        if (generator == null) {
            generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/" + fontName + ".ttf"));
            generators.put(fontName, generator);
        }
        return generator;
    }

    /**
     * Not cached, so every call generates a new font. dispose frees only the fonts that
     * createLabel stored, so fonts from this method are not freed there.
     */
    public BitmapFont createCustomFont(String fontName, FreeTypeFontGenerator.FreeTypeFontParameter parameter) {
        return generator(fontName).generateFont(parameter);
    }

    public Label createLabel(String fontName, int size, String text) {
        // The name and size are joined with no separator; for example, "Bold" with 12 gives the
        // key "Bold12".
        String key = fontName + size;
        BitmapFont font = fonts.get(key);
        if (font == null) {
            FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
            parameter.size = size;
            font = createCustomFont(fontName, parameter);
            fonts.put(key, font);
        }
        // Each label gets its own white style but shares the cached font.
        return new Label(text, new Label.LabelStyle(font, Color.WHITE));
    }

    public void dispose() {
        for (BitmapFont font : fonts.values()) font.dispose();
        for (FreeTypeFontGenerator generator : generators.values()) generator.dispose();
    }
}
