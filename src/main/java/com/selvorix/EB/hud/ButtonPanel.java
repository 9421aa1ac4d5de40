/*
 * Builds and runs a menu panel of six buttons: four in a cross, and a music toggle and a sound
 * toggle in a row below it, all inside a 15 by 15 area centered in the given panel rectangle. The
 * constructor loads the regions and then lays out the bounds, which depend on the loaded button
 * size. A button is reached either by touch through onTouch hit tests, or by stepping an index
 * with moveSelection and firing it with activateSelected. Both paths call the same GameScreen2 and
 * EB_Sound actions, and draw marks the selected index with four corner lamps.
 */
package com.selvorix.EB.hud;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.selvorix.EB.frame.EB_Const;
import com.selvorix.EB.frame.EB_Sound;
import com.selvorix.EB.screen.GameScreen2;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.effect.RectSnapper;

public class ButtonPanel
{
	/**
	 * Index of the highlighted button, 0 to buttonCount - 1: 0 up, 1 left, 2 right, 3 down, 4
	 * music, 5 sound, in the same order in draw and activateSelected.
	 */
	private int selected;
	private float lampSize;
	private int buttonCount;
	private GameAtlases assets;
	private EB_Sound sound;
	private float scale;
	private GameScreen2 gameScreen;
	private TextureRegion levelButton;
	private TextureRegion storeButton;
	private TextureRegion replayButton;
	private TextureRegion goonButton;
	private TextureRegion musicButton;
	private TextureRegion musicOffButton;
	private TextureRegion soundButton;
	private TextureRegion soundOffButton;
	private TextureRegion backgroundRegion;
	/**
	 * Corner lamps in the order top-left, top-right, bottom-left, bottom-right, as drawButton
	 * places them.
	 */
	private TextureRegion[] lampRegions;
	private final float panelWidth = 15.0F;
	private final float panelHeight = 15.0F;
	private Rectangle upBounds;
	private Rectangle downBounds;
	private Rectangle leftBounds;
	private Rectangle rightBounds;
	private Rectangle musicBounds;
	private Rectangle soundBounds;
	private Rectangle centerBounds;
	private Rectangle panelBounds;
	
	public ButtonPanel(GameScreen2 gameScreen, GameAtlases assets, EB_Sound sound, float scale, float x, float width, float height)
	{
		this.assets = assets;
		this.sound = sound;
		this.scale = scale;
		this.gameScreen = gameScreen;
		// Textures must be loaded first, because layout reads the button and lamp region sizes.
		loadTextures();
		layout(x, width, height);		
	}
	
	private void loadTextures()
	{
		levelButton = assets.getGameItemRegion("ButtonLevel");
 		storeButton = assets.getGameItemRegion("ButtonStore");
	    replayButton = assets.getGameItemRegion("ButtonReplay");
		goonButton = assets.getGameItemRegion("ButtonGoon");
		backgroundRegion = assets.getGameItemRegion("BaseBlack");
		musicButton = assets.getGameItemRegion("ButtonMusic");
		musicOffButton = assets.getGameItemRegion("ButtonUnMusic");
		soundButton = assets.getGameItemRegion("ButtonSound");
		soundOffButton = assets.getGameItemRegion("ButtonUnSound");
		lampRegions = new TextureRegion[4];
		lampRegions[0] = assets.getGameItemRegion("sLamp1");
		lampRegions[1] = assets.getGameItemRegion("sLamp2");
		lampRegions[2] = assets.getGameItemRegion("sLamp3");
		lampRegions[3] = assets.getGameItemRegion("sLamp4");
	}
	
	private void layout(float x, float width, float height)
	{
		panelBounds = new Rectangle(x, 0.0F, width, height);
		// Centers the 15 by 15 area in the panel; for example x 0, width 48 and height 32 put its
		// corner at (16.5, 8.5).
		centerBounds = new Rectangle((width - panelWidth) / 2.0F + x, (height - panelHeight) / 2.0F, panelWidth, panelHeight);
		buttonCount = 6;
		selected = 0;
		// Region pixels divided by scale give world units; a 96 pixel region at scale 32 is 3
		// units wide.
		float buttonWidth = levelButton.getRegionWidth() / scale;
		float buttonHeight = levelButton.getRegionHeight() / scale;
		// Up sits against the top edge of the area, centered; with the numbers above, x = 16.5 +
		// (15 - 3) / 2 = 22.5 and y = 8.5 + 15 - 3 = 20.5, before snapping.
		upBounds = new Rectangle(centerBounds.x + (panelWidth - buttonWidth) / 2.0F, centerBounds.y + panelHeight - buttonHeight, buttonWidth, buttonHeight);
		RectSnapper.snapToGrid(upBounds, scale);
		// Rows count down from the top in button heights: up in row one, left and right in row
		// two, down in row three, and music and sound in row five, so row four stays empty.
		downBounds = new Rectangle(centerBounds.x + (panelWidth - buttonWidth) / 2.0F, centerBounds.y + panelHeight - buttonHeight * 3.0F, buttonWidth, buttonHeight);
		RectSnapper.snapToGrid(downBounds, scale);
		leftBounds = new Rectangle(centerBounds.x + (panelWidth - buttonWidth) / 2.0F - buttonWidth, centerBounds.y + panelHeight - 2.0F * buttonHeight, buttonWidth, buttonHeight);
		RectSnapper.snapToGrid(leftBounds, scale);
		rightBounds = new Rectangle(centerBounds.x + (panelWidth - buttonWidth) / 2.0F + buttonWidth, centerBounds.y + panelHeight - buttonHeight * 2.0F, buttonWidth, buttonHeight);
		RectSnapper.snapToGrid(rightBounds, scale);
		// Music ends half a unit left of the area's center line and sound starts half a unit right
		// of it, which leaves a one unit gap between them.
		musicBounds = new Rectangle(centerBounds.x + panelWidth / 2.0F - buttonWidth - 1.0F / 2.0F, centerBounds.y + panelHeight - buttonHeight * 5.0F, buttonWidth, buttonHeight);
		RectSnapper.snapToGrid(musicBounds, scale);
		soundBounds = new Rectangle(centerBounds.x + (panelWidth / 2.0F) + 1.0F / 2.0F, centerBounds.y + panelHeight - buttonHeight * 5.0F, buttonWidth, buttonHeight);
		RectSnapper.snapToGrid(soundBounds, scale);
		lampSize = lampRegions[0].getRegionWidth() / scale;
	}
	
	public void draw(SpriteBatch batch)
	{
		batch.draw(backgroundRegion, panelBounds.x, panelBounds.y, panelBounds.width, panelBounds.height);
		// Negative frame values make the lamps frame each button's own bounds, and the 0.35 offset
		// pushes them outward past its corners.
		drawButton(batch, selected == 0, storeButton, lampRegions, upBounds.x, upBounds.y, upBounds.width, upBounds.height, -1.0F, -1.0F, -1.0F, -1.0F, 0.35F, lampSize);
		drawButton(batch, selected == 1, levelButton, lampRegions, leftBounds.x, leftBounds.y, leftBounds.width, leftBounds.height, -1.0F, -1.0F, -1.0F, -1.0F, 0.35F, lampSize);
		drawButton(batch, selected == 2, goonButton, lampRegions, rightBounds.x, rightBounds.y, rightBounds.width, rightBounds.height, -1.0F, -1.0F, -1.0F, -1.0F, 0.35F, lampSize);
		drawButton(batch, selected == 3, replayButton, lampRegions,downBounds.x, downBounds.y, downBounds.width, downBounds.height, -1.0F, -1.0F, -1.0F, -1.0F, 0.35F, lampSize);
		// The music and sound icons follow the current EB_Sound state on every draw, so a toggle
		// shows on the next frame.
		TextureRegion musicRegion = sound.isMusicEnabled() ? musicButton : musicOffButton;
		drawButton(batch, selected == 4, musicRegion, lampRegions, musicBounds.x, musicBounds.y, musicBounds.width, musicBounds.height, -1.0F, -1.0F, -1.0F, -1.0F, 0.35F, lampSize);
		TextureRegion soundRegion = sound.isSoundEnabled() ? soundButton : soundOffButton;
		drawButton(batch, selected == 5, soundRegion, lampRegions, soundBounds.x, soundBounds.y, soundBounds.width, soundBounds.height, -1.0F, -1.0F, -1.0F, -1.0F, 0.35F, lampSize);
	}
	
	 public void drawButton(SpriteBatch batch, boolean isSelected, TextureRegion image, TextureRegion[] lampTextures, float x, float y, float width, float height, float frameX, float frameY, float frameWidth, float frameHeight, float offset, float lampSize)
	  {
		    // When EB_Const.selectedLevel is 1 the unselected buttons are dimmed to 80 percent;
		    // when it is 2 the selected one is. Any other value draws every button untinted.
		    if ((!isSelected) && (EB_Const.selectedLevel == 1)) {
		      batch.setColor(0.8F, 0.8F, 0.8F, 1.0F);
		    }
		    if ((isSelected) && (EB_Const.selectedLevel == 2)) {
		      batch.setColor(0.8F, 0.8F, 0.8F, 1.0F);
		    }
		    batch.draw(image, x, y, width, height);
		    // The batch color is set back to opaque white after the draw, so later draws in the
		    // frame are untinted.
		    if ((!isSelected) && (EB_Const.selectedLevel == 1)) {
		      batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
		    }
		    if ((isSelected) && (EB_Const.selectedLevel == 2)) {
		      batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
		    }
		    // Lamps are drawn only for the selected button, and only when exactly four lamp
		    // regions are given.
		    if ((isSelected) && (lampTextures != null) && (lampTextures.length == 4)) {
		      float boxTopY;
		      float boxBottomY;
		      float boxRightX;
		      float boxLeftX;
		      // A negative frameX means the lamps frame the button itself
		      if (frameX < 0.0F)
		      {
		        boxLeftX = x;
		        boxBottomY = y;
		        boxTopY = y + height;
		        boxRightX = x + width;
		      }
		      else
		      {
		        boxLeftX = frameX;
		        boxBottomY = frameY;
		        boxTopY = frameY + frameHeight;
		        boxRightX = frameX + frameWidth;
		      }
		      // Each lamp is a lampSize square pulled offset units outside its corner; for example
		      // a box left edge of 22.5 with offset 0.35 puts the left lamps at x 22.15.
		      batch.draw(lampTextures[0], boxLeftX - offset, boxTopY + offset - lampSize, lampSize, lampSize);
		      batch.draw(lampTextures[1], boxRightX + offset - lampSize, boxTopY + offset - lampSize, lampSize, lampSize);
		      batch.draw(lampTextures[2], boxLeftX - offset, boxBottomY - offset, lampSize, lampSize);
		      batch.draw(lampTextures[3], boxRightX + offset - lampSize, boxBottomY - offset, lampSize, lampSize);
		    }
		  }
	 
	 public void onTouch(float x, float y)
	  {
		 // Hit tests include the bottom and left edges and add one unit of slack past the right
		 // and top edges. They are tried in the order left, up, down, right, music, sound, and the
		 // first match wins; a touch outside all six does nothing. The point must be in the same
		 // world units as the layout.
		 if ((x >= leftBounds.x) && (x <= leftBounds.x + leftBounds.width + 1.0F) && (y >= leftBounds.y) && (y <= leftBounds.y + leftBounds.height + 1.0F))
	     {
	       this.gameScreen.replayStage();
	     }
	    else if ((x >= upBounds.x) && (x <= upBounds.x + upBounds.width + 1.0F) && (y >= upBounds.y) && (y <= upBounds.y + upBounds.height + 1.0F))
	    {
	    	this.gameScreen.leaveLevel();
	     }
	     else if ((x >= downBounds.x) && (x <= downBounds.x + downBounds.width + 1.0F) && (y >= downBounds.y) && (y <= downBounds.y + downBounds.height + 1.0F))
	     {
	       this.gameScreen.restartGame();
	     }
	      else if ((x >= rightBounds.x) && (x <= rightBounds.x + rightBounds.width + 1.0F) && (y >= rightBounds.y) && (y <= rightBounds.y + rightBounds.height + 1.0F))  	              
	     {
	    	this.gameScreen.closeMenu();
	     }
	     else if ((x >= musicBounds.x) && (x <= musicBounds.x + musicBounds.width + 1.0F) && (y >= musicBounds.y) && (y <= musicBounds.y + musicBounds.height + 1.0F))
	          {
	        this.sound.toggleMusic();
	      }
	     else if ((x >= soundBounds.x) && (x <= soundBounds.x + soundBounds.width + 1.0F) && (y >= soundBounds.y) && (y <= soundBounds.y + soundBounds.height + 1.0F))
	     {
	       this.sound.toggleSound();
	      }
	    }
	 
	 /**
	  * Steps through the six indices with wrap-around: moving right from 5 gives 0, and moving
	  * left from 0 gives 5.
	  */
	 public void moveSelection(boolean moveRight)
	 {
		    if (moveRight)
		    {
		        selected += 1;
		        if (selected >= buttonCount){
		    
		      this.selected = 0;
		        }
		      }
		    else
		    {
		        selected -= 1;
		        if (selected < 0){
		        selected = (buttonCount - 1);
		        }
		      }
		    }
	 
	 /**
	  * Fires the same action as touching the button drawn at the selected index; for example 0 is
	  * the up button, which leaves the level.
	  */
	 public void activateSelected()
	  {
		 if (selected == 0)
		     {
		    	 this.gameScreen.leaveLevel();
		      }
		     else if (selected == 1)
		    {
		    	this.gameScreen.replayStage();
		      }
		     else if (selected == 2)
		     {
		    	 this.gameScreen.closeMenu();
		      }
		     
		     else if (selected == 3)
		     {
		       this.gameScreen.restartGame();
		      }
		     else if (selected == 4)
		    {
		       this.sound.toggleMusic();
		      }
		    else if (selected == 5)
		     {
		        this.sound.toggleSound();
		      }
		    }
}
