/*
 * Chooses one of three game-over images by scale, sets the cache mode that goes with it, loads it,
 * and on a result of 1 registers 17 fixed named rectangles. findRegion then returns them by name,
 * isLoaded reports whether the cache holds a texture, and dispose releases it. Callers construct,
 * call load, then look up regions.
 */
package com.selvorix.atlas;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

public class GameOverAtlas implements Disposable
{
    private float scale;        //资源放缩比例
    private TextureCache atlas; //资源集合
    
    public GameOverAtlas(float scale) 
    {
        this.scale = scale;
        atlas = new TextureCache(scale, true);
    }
    
    @Override
    public void dispose() 
    {
        atlas.dispose();
    }
    
    /** define the texture and its resource in the atlas */
    public void load() 
    {
        String filename = "data/image/gameover.png";
        
        // Scales are compared within 0.01 because they are floats; for example, 0.405 picks the
        // small file with mode 60, 0.6 picks the medium file with mode 75, and 0.5 or 1.0 keep the
        // default file with mode 89.
        if (Math.abs(this.scale - 0.4f) < 0.01f) 
        {
            filename = "data/image/gameover_s.png";
            atlas.setMode(60);
        } 
        else if (Math.abs(this.scale - 0.6f) < 0.01f) 
        {
            filename = "data/image/gameover_m.png";
            atlas.setMode(75);
        } 
        else 
        {
            atlas.setMode(89);
        }
        
        int code = atlas.load(filename);
        if (code == 1) { addRegions(atlas); }
    }
    
    /** get the named sprite region */
    public TextureRegion findRegion(String name) 
    {
        TextureRegion region = null;
        
        if (atlas != null)
        {
            region = atlas.findRegion(name);
        }
        
        return region;
    }
    
    /** add texture regions to texture atlas */
    private void addRegions(TextureCache atlas) 
    {
        // The small stars form a 3x2 grid with 20-pixel steps. The large stars form one row with
        // 40-pixel steps from x 60, so "Star5" starts at 60 + 40*5 = 260. The remaining pieces are
        // placed at fixed positions below them.
        SpriteRegion[] bars =
                {
                        // SStar: 20x19
                        new SpriteRegion("SStar0", 0,   0,  20, 19),
                        new SpriteRegion("SStar1", 20,  0,  20, 19),
                        new SpriteRegion("SStar2", 40,  0,  20, 19),
                        new SpriteRegion("SStar3", 0,   20, 20, 19),
                        new SpriteRegion("SStar4", 20,  20, 20, 19),
                        new SpriteRegion("SStar5", 40,  20, 20, 19),
                        // Star: 40x38
                        new SpriteRegion("Star0", 60,   0,  40, 38),
                        new SpriteRegion("Star1", 100,  0,  40, 38),
                        new SpriteRegion("Star2", 140,  0,  40, 38),
                        new SpriteRegion("Star3", 180,  0,  40, 38),
                        new SpriteRegion("Star4", 220,  0,  40, 38),
                        new SpriteRegion("Star5", 260,  0,  40, 38),
                        new SpriteRegion("Board", 0, 40, 500, 20),
                        new SpriteRegion("Trigon", 0, 70, 120, 110),
                        new SpriteRegion("YFamily", 240, 70, 101, 66),
                        new SpriteRegion("PFamily", 352, 70, 112, 66),
                        new SpriteRegion("Land", 0, 180, 500, 32)
                };
        
        atlas.addRegions(bars);
    }
    
    public boolean isLoaded() 
    {
        // Returns true only when the cache reports a texture, so it can be false after a load
        // whose result was not 1.
        if (atlas.hasTexture()) 
        {
            return true;
        } 
        return false;
    }
}
