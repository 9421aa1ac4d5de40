/*
 * Implements the engine's SaveStore by forwarding settings, level and progress persistence to the
 * static SaveManager, and by turning purchase and exit requests into calls on the host form. Loads
 * copy SaveManager values into the supplied data object; saves also hand the host form to
 * SaveManager. The request methods return true as soon as the host is asked to open a purchase
 * screen.
 */
package com.selvorix.babychickfour;

import com.selvorix.EB.frame.LevelEntry;
import com.selvorix.EB.frame.ProgressData;
import com.selvorix.EB.frame.SettingsData;

public class GameCallback implements com.selvorix.EB.frame.SaveStore
{
	final FormGame game;
	
	private FormGame host;
	
	public GameCallback( FormGame game, FormGame host )
	{
		this.game = game;
		
		this.host = host;
	}
	
	@Override
	public boolean loadSettings( SettingsData save )
	{
	    // Boolean flags become 1 or 0 here, and saveSettings treats any value above zero as on.
	    // lastLevel is read here but saveSettings does not write it.
	    save.musicOn = SaveManager.isBgMusicOn( ) ? 1 : 0;
	    save.soundOn = SaveManager.isSoundOn( ) ? 1 : 0;
	    save.operateMode = SaveManager.getOperateMode( );
	    save.baseMap = SaveManager.getBaseMap( );
	    save.lastLevel = SaveManager.getLastLevel( );
	    
        return true;
    }
	
	@Override
	public boolean saveSettings( SettingsData save )
	{
        SaveManager.setSoundOn( save.soundOn > 0 );
        SaveManager.setBgMusicOn( save.musicOn > 0 );
        SaveManager.setOperateMode( save.operateMode );
        SaveManager.setBaseMap( save.baseMap );
        // All fields are set first and then written with a single save call.
        SaveManager.save( host );
	    
        return true;
    }
	
	@Override
	public boolean loadLevel( LevelEntry save )
	{
	    return SaveManager.loadLevel( save );
	}
	
	@Override
	public boolean saveLevel( LevelEntry save )
	{
	    return SaveManager.saveLevel( host, save );
	}
	
	@Override
	public boolean loadProgress( ProgressData save )
	{
	    return SaveManager.loadProgress( save );
	}

	@Override
	public boolean saveProgress( ProgressData save )
	{
	    return SaveManager.saveProgress( host, save );
	}
	
	@Override
	public boolean requestUnlock()
	{
		// Returns true right after asking the host to open the purchase screen, before any
		// purchase outcome is known.
		host.openFullPurchase();
		
		return true;
	}
	
	@Override
	public boolean requestEggPurchase()
	{
		host.openEggPurchase();
		
		return true;
	}

	@Override
	public boolean isCatchRoundOpen( int chapterNumber )
	{
		// The chapter number is shifted by one before it reaches SaveManager, so chapter 0 queries
		// 1. closeCatchRound applies the same offset.
		return !SaveManager.isChapterEggGame( chapterNumber + 1 );
	}

	@Override
	public void closeCatchRound( int chapterNumber )
	{
		SaveManager.unlockChapterEggGame( host, chapterNumber + 1, 0 );
	}
	
	@Override
	public void exitGame()
	{
		// Finishing the host form ends the game screen.
		host.finish();
	}
	
}
