/*
 * Caches texture atlases by name so each file is read once, and hands out regions, plain images or
 * nine-patch images cut from them. getImage and getNinePatchImage both go through getRegion, and
 * dispose releases every cached atlas.
 */
package lv.yarr.idlepac.game.helper;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Atlases from atlas/NAME.atlas, loaded on first use.
 */
public class AtlasManager {
    private final ObjectMap<String, TextureAtlas> atlases = new ObjectMap<>();

    public TextureAtlas.AtlasRegion getRegion(String atlasName, String regionName) {
        TextureAtlas atlas = atlases.get(atlasName);
        // The first request for a name loads the file and keeps it, and later requests reuse it.
        if (atlas == null) {
            atlas = new TextureAtlas("atlas/" + atlasName + ".atlas");
            atlases.put(atlasName, atlas);
        }
        TextureAtlas.AtlasRegion region = atlas.findRegion(regionName);
        // A missing region fails here with the atlas and region names, instead of passing a null
        // on to the Image constructors.
        if (region == null) {
            throw new IllegalArgumentException("No region " + regionName + " in atlas " + atlasName);
        }
        return region;
    }

    public Image getImage(String atlasName, String regionName) {
        return new Image(getRegion(atlasName, regionName));
    }

    public Image getNinePatchImage(String atlasName, String regionName, int left, int right, int top, int bottom) {
        return new Image(new NinePatchDrawable(new NinePatch(getRegion(atlasName, regionName), left, right, top, bottom)));
    }

    public void dispose() {
        for (TextureAtlas atlas : atlases.values()) atlas.dispose();
    }
}
