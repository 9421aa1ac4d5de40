package com.selvorix.atlas;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

public class LoadingAtlas implements Disposable {
    private float scale;        // resource stretch ratio
    private TextureCache atlas; // texture atlas

    public LoadingAtlas(float scale) {
        this.scale = scale;
        atlas = new TextureCache(scale, true);
    }

    @Override
    public void dispose() {
        atlas.dispose();
    }

    /**
     * define the texture and resource in atlas, be sure to dispose the texture atlas 
     * with atlas.dispose()
     */
    public void load() {
        // set pixel format
        atlas.setMode(51);

        int code = atlas.load("data/image/load.png"); // the file name of the texture
        if (code == 1) addRegions(atlas);           // take 1 for success
    }

    /** get the named sprite region */
    public TextureRegion findRegion(String name) {
        // atlas is set in the constructor, so this returns null only if it was later cleared.
        return atlas != null ? atlas.findRegion(name) : null;
    }

    /** add texture regions to texture atlas */
    private void addRegions(TextureCache atlas) {
        // The only region is "loading", a 128x32 strip at the image origin.
        atlas.addRegion(new SpriteRegion("loading", 0, 0, 128, 32));
    } 
}
