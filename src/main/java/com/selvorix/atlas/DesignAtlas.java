/*
 * Wraps a TextureCache created with the given scale, loads one design image into it and, when
 * loading returns 1, registers named sub-rectangles that findRegion later looks up by name.
 * Callers construct, call load, then findRegion, and call dispose to release the cache.
 */
package com.selvorix.atlas;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

public class DesignAtlas implements Disposable 
{
    private float scale;        //资源放缩比例
    private TextureCache atlas; //资源集合
    
    public DesignAtlas(float scale) 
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
        atlas.setMode(98);
        
        int code = atlas.load("data/image/design.png");
        // Only a result of 1 leads to addRegions, so any other result leaves this class's region
        // names unregistered.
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
        // Each array holds width, height, starting left and top, in that order; the object loop
        // uses only the first two.
        int[] map_object =    { 64, 64, 64, 64 };
        int[] map_button =    { 32, 32, 256, 0 };
        int[] map_point =     { 64, 64, 256, 40 };
        
        // One SpriteRegion is reused, and its fields are overwritten before each addRegion call.
        SpriteRegion bar = new SpriteRegion("", 0, 0, 0, 0);
        
        for (int i = 0; i < 16; i++) 
        {
            // Objects form a 4x4 grid of 64-pixel cells; for example, i = 6 gives left 64*2 = 128
            // and top 64*1 = 64 as "object6".
            bar.left =   map_object[0] * (i % 4);
            bar.top =    map_object[1] * (i / 4);
            bar.width =  map_object[0];
            bar.height = map_object[1];
            bar.name = "object"+i;
            atlas.addRegion(bar);
        }
        
        for (int i = 0; i < 8; i++) 
        {
            // Buttons sit in one row of 32-pixel cells from x 256; for example, "button3" gets
            // left 256 + 32*3 = 352.
            bar.left =   map_button[2] + map_button[0] * i;
            bar.top =    map_button[3];
            bar.width =  map_button[0];
            bar.height = map_button[1];
            bar.name = "button"+i;
            atlas.addRegion(bar);
        }
        
        for (int i = 0; i < 4; i++) 
        {
            bar.left =   map_point[2] + map_point[0] * i;
            bar.top =    map_point[3];
            bar.width =  map_point[0];
            bar.height = map_point[1];
            bar.name = "point"+i;
            atlas.addRegion(bar);
        }
    }
}
