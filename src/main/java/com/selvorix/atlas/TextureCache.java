/*
 * Keeps one texture loaded from an internal file together with an atlas of named regions cut from
 * it. load swaps in a new texture when the path changes, disposing the old texture and atlas
 * first, and each load starts a fresh atlas holding only an empty fallback region. The add methods
 * scale pixel rectangles by the constructor's scale before registering them, and they add nothing
 * while the atlas is null, so they only take effect after a successful load.
 */
package com.selvorix.atlas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class TextureCache implements Disposable
{
	private Texture       texture  = null;
	private TextureAtlas  atlas    = null;
	/**
	 * Path of the last loadTexture attempt; it is set before the texture is created, so after a
	 * failed load it names a path whose texture is null.
	 */
	private String        currentPath = "";
	private String        nullPicName = "nullPic";
	private int           mode     = 0;
	private float         scale;
	private boolean       linearFilter;
	public TextureCache( float scale, boolean linearFilter )
	{
		this.scale = scale;
		this.linearFilter = linearFilter;
	}	
	public boolean hasTexture()
	{
		return ( texture != null );
	}
	public boolean isLoaded( String   path )
	{
		return texture != null && path.length() != 0 && currentPath.compareTo( path ) == 0;
	}
	/**
	 * Returns -1 for an empty path, 0 when that path is already loaded, and 1 after loading. The
	 * same path with a null texture, for instance after release, is loaded again; a different path
	 * releases any current texture and atlas first.
	 */
	public int load( String   path )
	{
		int result;
		if ( path.length() == 0 ) 
			result = -1;
		else
		{
			if ( currentPath.compareTo( path ) == 0 )
				result = ( texture == null ) ? loadTexture( path ) : 0;
			else
			{
				if ( texture == null)
					result = loadTexture( path );
				else 
				{
					release();
					result = loadTexture( path );
				}
			}
		}
		return result;
	}
	private int loadTexture( String   path )
	{
		try
		{
			currentPath = path;
			FileHandle file = Gdx.files.internal( path );
			texture = new Texture(file);
			if ( linearFilter )
				texture.setFilter( TextureFilter.Linear, TextureFilter.Linear );
			// A new atlas for every load, so regions registered for a previous texture are gone
			// and must be added again.
			atlas = new TextureAtlas();
			//-- add the fallback region
			SpriteRegion nullPic = new SpriteRegion( nullPicName, 0, 0, 0, 0 );
			addRegion( nullPic );
			return 1;
		}
		catch ( Exception e )
		{
			// Any failure reaches the caller as an unchecked GdxRuntimeException instead of a
			// result code.
			throw new GdxRuntimeException( e );
		}
	}
	public void release( )
	{
		if ( texture != null )
		{
			texture.dispose();
			texture = null;
		}
		if ( atlas != null )
		{
			atlas.dispose();
			atlas = null;
		}
	}
	@Override
	public void dispose()
	{
		release( );
	}
	private void applyScale( SpriteRegion region )
	{
		// Changes the rectangle in place, rounding by adding 0.5 before truncating: with scale 1.5
		// a width of 7 becomes (int)(10.5 + 0.5) = 11. Scales within 0.001 of 1 leave the values
		// untouched.
		if ( Math.abs( scale - 1f ) > 0.001 )
		{
			region.left   = (int)( region.left*scale+0.5 );
			region.top    = (int)( region.top*scale+0.5 );
			region.width  = (int)( region.width*scale+0.5 );
			region.height = (int)( region.height*scale+0.5 );
		}
	}
	public void addRegions( SpriteRegion[] regions )
	{
		addRegions( atlas,  regions );
	}
	public void addRegions( TextureAtlas atlas, SpriteRegion[] regions )
	{
		//-- add scaled regions of the texture to the atlas
		if ( atlas == null ) return;
		for( int index = 0; index < regions.length; index++ )
		{
			SpriteRegion region = regions[ index ];
			// Null entries and entries with an empty name are skipped without notice.
			if ( region != null && region.name.length() > 0 )
			{
				// applyScale changes the fields of what it receives, so it gets the object built
				// from region rather than region itself.
				SpriteRegion scaledRegion = new SpriteRegion( region );
				applyScale( scaledRegion );
				atlas.addRegion( scaledRegion.name, texture, scaledRegion.left, scaledRegion.top, scaledRegion.width, scaledRegion.height );
			}
		}
	}
	public void addRegion( SpriteRegion region )
	{
		addRegion( atlas,  region );
	}
	public void addRegion( TextureAtlas atlas, SpriteRegion region )
	{
		//-- add a scaled region of the texture to the atlas
		if ( atlas == null ) return;
		if ( region != null && region.name.length() > 0 )
		{
			SpriteRegion scaledRegion = new SpriteRegion( region );
			applyScale( scaledRegion );
			atlas.addRegion( scaledRegion.name, texture, scaledRegion.left, scaledRegion.top, scaledRegion.width, scaledRegion.height );
		}
	}
	public void addRegionSeries( AnimRegion series )
	{
		addRegionSeries( atlas, series );
	}
	public void addRegionSeries( TextureAtlas atlas, AnimRegion series )
	{
		// Frame i is named namePrefix+i and moved by step*i, along x when vertical is set and
		// along y otherwise; with startX 0, step 32 and vertical set, frame 2 starts at x 64. The
		// one reused SpriteRegion stays unscaled because addRegion scales a new object built from
		// it.
		if ( atlas == null || series == null ) return;
		SpriteRegion region = new SpriteRegion("", 0, 0, 0, 0);
		for( int index = 0; index < series.count ;)
		{
			if ( series.vertical )
				region.setRegion( series.namePrefix+index, series.startX+series.step*index, series.startY, series.width, series.height );
			else
				region.setRegion( series.namePrefix+index, series.startX, series.startY+series.step*index, series.width, series.height );
			addRegion( atlas, region );
			index++;
		}		
	}
	public TextureRegion getRegion( SpriteRegion region )
	{
		TextureRegion result = null;
		if ( region != null )
		{
			// Builds a standalone region on the current texture without registering it in the
			// atlas.
			SpriteRegion scaledRegion = new SpriteRegion( region );
			applyScale( scaledRegion );
			result = new TextureRegion( texture, scaledRegion.left, scaledRegion.top, scaledRegion.width, scaledRegion.height );
		}
		return result;
	}
	public TextureRegion findRegion( String name )
	{
		AtlasRegion result = null;
		if ( atlas != null && name.length() > 0 )
		{
			result = atlas.findRegion( name );
		}
		// Unknown or empty names fall back to the nullPic region added at load time. Without an
		// atlas there is no region.
		return ( result != null || atlas == null ) ? result : atlas.findRegion( nullPicName );
	}
	public void addIndexedRegions( String namePrefix, int[] indexList, int[] widthList, int startY, int height )
	{
		addIndexedRegions( atlas, namePrefix, indexList, widthList,  startY, height );
	}
	public void addIndexedRegions( TextureAtlas atlas, String namePrefix, int[] indexList, int[] widthList, int startY, int height )
	{	
		// indexList gives the left edges and widthList the widths, paired by position, and arrays
		// of unequal length add nothing. With prefix "d", indexList {0, 20} and widthList {20,
		// 18}, d0 spans x 0 to 19 and d1 spans x 20 to 37.
		int count = indexList.length;
		if ( count != widthList.length )
			return;
		SpriteRegion region = new SpriteRegion("", 0, startY, 0, height);
		for( int index = 0; index < count ;)
		{
			region.left = indexList[index];
			region.width = widthList[index];
			region.name = namePrefix+index;
			addRegion( atlas,  region );
			index++;
		}
	}
	public void setMode( int mode )
	{
		this.mode = mode;
	}
}
