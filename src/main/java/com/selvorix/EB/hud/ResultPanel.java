/*
 * Shows the end-of-level overlay over a black backdrop. setResult must run before draw: it lays
 * out three buttons for a loss or four for a win. When awardLevel is above zero, a bullet-award
 * screen comes first until a tap clears it. The result panel then reveals the bonus rows, total,
 * stars and record badge one stage at a time. From stage 6 the buttons can be chosen with
 * moveSelection and activateSelected or by touch, each calling back into GameScreen2.
 */
package com.selvorix.EB.hud;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.selvorix.EB.screen.GameScreen2;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.effect.Burst;
import com.selvorix.effect.DigitDrawer;
import com.selvorix.EB.frame.EB_Const;
import com.selvorix.EB.frame.EB_Sound;

public class ResultPanel {
	private GameScreen2 gameScreen;
	/**线条图的精灵*/
	private TextureRegion waiterRegion,specBoardRegion;
	/**背景*/
	private TextureRegion baseRegion;
	/**精灵保存的位置矩形*/
	private Rectangle waiterBounds,specBoardBounds;
	/**保存关卡完成信息面板的矩形*/
	private Rectangle panelBounds;
	/**是否创造新纪录*/
	private boolean newRecord;
	/**各项得分*/
	private int shotBonus,eggBonus,eagleBonus,starRating,totalScore;
	/**是否是特殊通关*/
	private int specialState;//0是正常游戏，1是特殊通关
	/**设置炮弹等级*/
	private int awardLevel; //决定炮弹的类型
	/**星星效果*/
	private Burst starEffect;
	/**字体图*/
	private TextureRegion[] wordRegions;
	private TextureRegion[] bulletRegions;
	/**字体大小*/
	private Vector2 wordSize,bulletSize;
	/**数字*/
	private DigitDrawer giveNumbers;
	/**Assert用来加载图片*/
	private GameAtlases assets;
	/**矩形保存坐标*/
	private Rectangle panelMessageBounds,newRecordBounds,buttonRowBounds;
	private Rectangle nextBounds,levelBounds,replayBounds,storeBounds;
	/**放大比例*/
	private float scale;
	private int selectedSlot,slotCount,maxSlots;
	private float starSpacing=2.1f;
	private TextureRegion successTexture, failTexture, newRecordTexture;
	private TextureRegion starTexture, buttonLevelTexture, replayTexture;
	private TextureRegion nextTexture, storeTexture;
	private TextureRegion[] lampRegions;
	private float lampSize;
	private boolean won;
	private float elapsed = 0;
	private float revealInterval=0.4f;
	private int revealStage = 0;
	private float starX,starY;
	private DigitDrawer messageNumbers;
	
	private boolean resultSoundPlayed = false;
	private EB_Sound sound;
	public ResultPanel(GameScreen2 gameScreen, GameAtlases assets, EB_Sound sound, float scale,
			float left, float canvasWidth, float canvasHeight){
		this.gameScreen = gameScreen;
		this.assets = assets;
		this.scale = scale;
		this.sound = sound;
		loadTextures();
		layoutPanel(left, canvasWidth, canvasHeight);
	}
	/**
	 * layoutPanel reads these regions right afterwards, so construction requires non-null assets.
	 */
	private void loadTextures() {
		if(assets!=null){
			successTexture = assets.getGameItemRegion("SuccessMessage");
			failTexture = assets.getGameItemRegion("FailMessage");
			newRecordTexture = assets.getGameItemRegion("MsgNewRecord");
			
			buttonLevelTexture = assets.getGameItemRegion("ButtonLevel");
			replayTexture = assets.getGameItemRegion("ButtonReplay");
			nextTexture = assets.getGameItemRegion("ButtonNext");
			storeTexture = assets.getGameItemRegion("ButtonStore");
			starTexture = assets.getGameItemRegion("GameGdStar");
			baseRegion = this.assets.getGameItemRegion("BaseBlack");
			lampRegions=new TextureRegion[4];
			lampRegions[0]=assets.getGameItemRegion("sLamp1");
			lampRegions[1]=assets.getGameItemRegion("sLamp2");
			lampRegions[2]=assets.getGameItemRegion("sLamp3");
			lampRegions[3]=assets.getGameItemRegion("sLamp4");
			messageNumbers=new DigitDrawer(this.scale);
			for(int i=0;i<10;i++){
				messageNumbers.setDigit(i,assets.getGameItemRegion("MessageNum"+i));
			}
			//加载特殊通关画面数据
			waiterRegion=this.assets.getGameGiveRegion("Waiter");
			specBoardRegion=this.assets.getGameGiveRegion("SpecBoard");
			wordRegions=new TextureRegion[6];
			for(int i=0;i<6;i++){
				wordRegions[i]=this.assets.getStoreWordRegion("Word"+i);
			}
			giveNumbers=new DigitDrawer(this.scale);
			for(int i=0;i<10;i++){
				giveNumbers.setDigit(i,this.assets.getGameGiveRegion("GiveNum"+i));
			}
			bulletRegions = new TextureRegion[7];
			for(int i=0;i<7;i++){
				bulletRegions[i]=this.assets.getGameItemRegion("Bullet"+i);
			}
		}
	}
	private void layoutPanel(float left,float canvasWidth,float canvasHeight){
		// panelBounds covers the whole canvas and is where the black backdrop goes.
		panelBounds=new Rectangle(left,0,canvasWidth,canvasHeight);
		float panelWidth=successTexture.getRegionWidth()/scale;
		float panelHeight=successTexture.getRegionHeight()/scale;
		// Centres the right seven eighths of the panel and lets the first eighth hang to the left.
		// With canvasWidth 48 and panelWidth 32 this gives (48-28)/2-4 = 6, so panelX = left+6.
		float panelX=left+(canvasWidth-(panelWidth-panelWidth/8f))/2f-panelWidth/8f;
		float panelY=(canvasHeight-panelHeight)/2f;
		panelMessageBounds=new Rectangle(panelX,panelY,panelWidth,panelHeight);
		// starX/starY anchor the score column. Each later row is starSpacing lower, and the stars
		// start from the same x.
		starX=panelX+panelWidth/2f+1.5f;
		starY=panelY+panelHeight-7.7f;
		float newRecordWidth=newRecordTexture.getRegionWidth() / scale;
		float newRecordHeight=newRecordTexture.getRegionHeight() / scale;
		// The new-record badge sits against the panel's right edge, with its top 21% of the panel
		// height below the panel top.
		newRecordBounds=new Rectangle(panelX+panelWidth-newRecordWidth,panelY+panelHeight-panelHeight*0.21f-newRecordHeight,
				                      newRecordWidth,newRecordHeight);
		// The button row starts after the panel's first eighth, one unit above its bottom, and is
		// 3 units high. layoutButtons spreads the buttons inside it.
		buttonRowBounds=new Rectangle(panelX+panelWidth/8,panelY+1,panelWidth-panelWidth/8f,3);
		levelBounds=new Rectangle();
		storeBounds=new Rectangle();
		replayBounds=new Rectangle();
		nextBounds=new Rectangle();
		float waiterX,specBoardX;
		float specBoardWidth=this.specBoardRegion.getRegionWidth()/this.scale;
		float waiterWidth=this.waiterRegion.getRegionWidth()/this.scale;
		float specBoardHeight=this.specBoardRegion.getRegionHeight()/this.scale;
		// When the waiter and board don't fit together, the waiter is pinned to the canvas's left
		// edge and overlaps the board; otherwise the pair is centred as one row.
		if(canvasWidth<waiterWidth+specBoardWidth){
			specBoardX=left+canvasWidth-specBoardWidth;
			waiterX=left;
		}else{
			waiterX=left+(canvasWidth-waiterWidth-specBoardWidth)/2f;
			specBoardX=waiterX+waiterWidth;
		}
		// Both pieces share a y that centres the board vertically; the waiter's own height plays
		// no part.
		float contentY=(canvasHeight-specBoardHeight)/2f;
		waiterBounds=new Rectangle(waiterX,contentY,waiterWidth,
				                  this.waiterRegion.getRegionHeight()/this.scale);
		// The board sits right of the waiter, or against the canvas's right edge when both don't fit.
		specBoardBounds=new Rectangle(specBoardX,contentY,specBoardWidth,specBoardHeight);
		wordSize=new Vector2(wordRegions[0].getRegionWidth()/this.scale,wordRegions[0].getRegionHeight()/this.scale);
		bulletSize=new Vector2(bulletRegions[0].getRegionWidth()/this.scale,bulletRegions[0].getRegionHeight()/this.scale);
		lampSize=lampRegions[0].getRegionWidth() / scale;
	}
	public void setResult(boolean won, int shotBonus, int eggBonus, int eagleBonus, boolean newRecord,
			int starRating,int awardLevel){
		revealStage=0;
		this.won = won;
		if(this.won){
			// A win lays out four buttons with slot 3 (next) preselected; a loss lays out three
			// with slot 2 (replay) preselected.
			layoutButtons(4);
			maxSlots=4;
			selectedSlot = 3;
		}else{
			// A loss jumps straight to stage 10, past the reveal, so its buttons appear at once.
			revealStage=10;
			layoutButtons(3);
			maxSlots=3;
			selectedSlot = 2;
		}
		slotCount=maxSlots;
		this.newRecord=newRecord;
		this.shotBonus = shotBonus;
		this.eggBonus = eggBonus;
		this.eagleBonus = eagleBonus;
		this.starRating=starRating;
		// The total is just the sum of the three bonuses; starRating and newRecord are used as
		// given.
		this.totalScore=shotBonus+eggBonus+eagleBonus;
		resultSoundPlayed=false;
		this.awardLevel = awardLevel;
		// An award switches draw to the award screen. A fresh star burst is placed at the board's
		// top centre and the award sound plays immediately.
		if(this.awardLevel>0){
			specialState=1;
			/**特殊掉落效果*/
			TextureRegion btTex = assets.getGameItemRegion("PurpleStar");
			this.starEffect = new Burst(btTex, specBoardBounds.x+specBoardBounds.width/2f,specBoardBounds.y+specBoardBounds.height, EB_Const.unitPixels);
			sound.playEffect(EB_Sound.SoundType.sndSpecialBT);
		}else{
			specialState=0;
		}
		
	}
	/**设置使用的盒子*/
	private void layoutButtons(int count){
		float buttonWidth=buttonLevelTexture.getRegionWidth()/scale;
		float buttonHeight=buttonLevelTexture.getRegionHeight()/scale;
		// Buttons share equal gaps. Row width 28, button width 5 and count 4 give spacing
		// (28-20)/5 = 1.6, so buttons start at 1.6, 8.2, 14.8 and 21.4 from the row's left: level,
		// store, replay, next.
		float spacing=(buttonRowBounds.getWidth()-count*buttonWidth)/(count+1);
		float leftX=buttonRowBounds.getX()+spacing;
		this.levelBounds.set(leftX,buttonRowBounds.getY(),buttonWidth,buttonHeight);
		this.storeBounds.set(leftX+(spacing+buttonWidth),buttonRowBounds.getY(),buttonWidth,buttonHeight);
		this.replayBounds.set(leftX+(buttonWidth+spacing)*2,buttonRowBounds.getY(),buttonWidth,buttonHeight);
		if(count==4){
			this.nextBounds.set(leftX+(buttonWidth+spacing)*3,buttonRowBounds.getY(),buttonWidth,buttonHeight);
		}else{
			// With three buttons the next rectangle collapses to a zero-size rectangle at the
			// origin.
			this.nextBounds.set(0,0,0,0);
		}
	}
	public void draw(SpriteBatch batch,float delta){
		// The backdrop is drawn first, so the panel or the award screen lies on top of it.
		batch.draw(this.baseRegion,this.panelBounds.x,this.panelBounds.y,this.panelBounds.width,this.panelBounds.height);
		if(this.specialState==1){//特殊通关炮弹掉落
			this.drawWin(batch,delta);
		}else{//普通关卡完成画面 
			this.drawResult(batch, delta);
		}
	}
	/**
	 * awardLevel picks wordRegions[awardLevel-1], bulletRegions[awardLevel] and
	 * EB_Const.awardBulletCounts[awardLevel-1], so it has to lie in 1..6 to index the six word
	 * regions.
	 */
	private void drawWin(SpriteBatch batch,float delta){
		//画waiter
		batch.draw(waiterRegion,waiterBounds.x,waiterBounds.y,waiterBounds.width,waiterBounds.height);
		//画奖励面板
		batch.draw(this.specBoardRegion,specBoardBounds.x,specBoardBounds.y,
				   specBoardBounds.width,specBoardBounds.height);
		//画特殊字体
		batch.draw(wordRegions[this.awardLevel-1],1.4f+specBoardBounds.x,3.5f+specBoardBounds.y,
				   wordSize.x,wordSize.y);
		//画对应获得的炮弹
		batch.draw(bulletRegions[this.awardLevel],7.4f+specBoardBounds.x,11.4f+specBoardBounds.y,
				   bulletSize.x,bulletSize.y);
		//画数量
		giveNumbers.drawNumberAligned(batch, 3.9f+specBoardBounds.x, 11.9f+specBoardBounds.y, 1.3f, 1.3f, EB_Const.awardBulletCounts[this.awardLevel-1], 1, 1, 1);
		
        // The burst is updated and drawn each frame until update reports it finished, then
        // dropped; the rest of the award screen keeps drawing.
        if (this.starEffect != null) {
            final boolean finished = this.starEffect.update(batch, delta);
            if (finished) {
               this.starEffect = null;
            }
        }
	}
	private void drawResult(SpriteBatch batch,float delta) {
		//声音
		if(!resultSoundPlayed){
			if(sound != null){
				if(won){
					sound.playEffect(EB_Sound.SoundType.sndSuccess);
				}else{
					sound.playEffect(EB_Sound.SoundType.sndFail);
				}
				resultSoundPlayed = true;
			}
		}
		this.elapsed += delta;
        // Every 0.4 s revealStage rises by one and the clock restarts at zero, dropping any
        // leftover time; stages 1 to 5 each play the message sound. On a win, rows appear at
        // stages 1–4, stars and badge at 5, and buttons at 6, about 2.4 s in.
        if (this.elapsed >= revealInterval) {
            revealStage++;
            if (revealStage <= 5) {
            	sound.playEffect(EB_Sound.SoundType.sndMessage);
            }
            elapsed = 0f;
        }
		if(this.won){
			batch.draw(this.successTexture,this.panelMessageBounds.x,this.panelMessageBounds.y,
					   this.panelMessageBounds.width,this.panelMessageBounds.height);
			if(revealStage>=1){
				messageNumbers.drawNumberAligned(batch,starX,starY, 7, 2, shotBonus,5,0,2);
			}
			if(revealStage>=2){
				messageNumbers.drawNumberAligned(batch,starX,starY-starSpacing, 7,2, eggBonus,5,0,2);
			}
			if(revealStage>=3){
				messageNumbers.drawNumberAligned(batch,starX,starY-starSpacing*2, 7, 2, eagleBonus,5,0,2);
			}
			if(revealStage>=4){
				messageNumbers.drawNumberAligned(batch,starX,starY-starSpacing*3, 7, 2, totalScore,5,0,2);
			}
			if(revealStage>=5){
				// Stars are 2 units apart, starting at starX, 1.3 below the total row.
				for(int i=0;i<starRating;i++){
					batch.draw(this.starTexture,i*2+starX,starY-starSpacing*3-1.3f,starTexture.getRegionWidth()/scale,
					   starTexture.getRegionHeight()/scale);
				}
				if(newRecord){
					batch.draw(newRecordTexture,this.newRecordBounds.x,this.newRecordBounds.y,
						   this.newRecordBounds.width,this.newRecordBounds.height);
				}
			}
		}else{
			batch.draw(this.failTexture,this.panelMessageBounds.x,this.panelMessageBounds.y,
					   this.panelMessageBounds.width,this.panelMessageBounds.height);
		}
		if(revealStage>=6){
			// Slot-to-action mapping, which activateSelected and handleTouch must match: 0 is
			// levelBounds and replayStage; 1 is storeBounds and leaveLevel; 2 is replayBounds and
			// restartGame; 3 is nextBounds and nextLevel.
			drawButton(batch, selectedSlot == 0, buttonLevelTexture, lampRegions, this.levelBounds.x, this.levelBounds.y, this.levelBounds.width,
					  this.levelBounds.height, -1f, -1f, -1f, -1f, 0.35f,  lampSize);
			drawButton(batch, selectedSlot == 1, storeTexture, lampRegions, this.storeBounds.x, this.storeBounds.y, this.storeBounds.width,
					  this.storeBounds.height, -1f, -1f, -1f, -1f, 0.35f,  lampSize);
			drawButton(batch, selectedSlot == 2, replayTexture, lampRegions, this.replayBounds.x, this.replayBounds.y, this.replayBounds.width,
					  this.replayBounds.height, -1f, -1f, -1f, -1f, 0.35f, lampSize);
			if(won){
				drawButton(batch, selectedSlot == 3, nextTexture, lampRegions, this.nextBounds.x, this.nextBounds.y, this.nextBounds.width,
						  this.nextBounds.height, -1f, -1f, -1f, -1f, 0.35f,lampSize);
			}
		}
	}
	/**
	 * EB_Const.selectedLevel 1 dims unselected buttons, 2 dims the selected one, and other values dim
	 * nothing. The colour is then set to opaque white, not back to the batch's earlier colour.
	 */
	public void drawButton(SpriteBatch batch, boolean on, TextureRegion offTex,
			TextureRegion[] onTexArr, float baseX, float baseY, float baseW, float baseH,
			float ovX, float ovY, float ovW, float ovH, float pad, float lampSize) {
	    if (!on && EB_Const.selectedLevel == 1){
		    batch.setColor(0.8f,0.8f,0.8f,1f);
	    }
	    if (on && EB_Const.selectedLevel == 2){
	    	batch.setColor(0.8f,0.8f,0.8f,1f);
	    }        
	    batch.draw(offTex, baseX, baseY, baseW, baseH);
	    if (!on && EB_Const.selectedLevel == 1){
		    batch.setColor(1f,1f,1f,1f);
	    }
	    if (on && EB_Const.selectedLevel == 2){
	    	batch.setColor(1f,1f,1f,1f);
	    }
	    // Corner lamps are drawn only for the selected button, and only when exactly four lamp
	    // regions are given.
	    if (on && onTexArr != null && onTexArr.length == 4) {
	        float orX, orY, orW, orH;
	        // A negative ovX means the lamps frame the base rectangle itself; every caller here
	        // passes -1.
	        if (ovX < 0f) {
	            orX = baseX;
	            orY = baseY;
	            orW = baseW;
	            orH = baseH;
	        } else {
	            orX = ovX;
	            orY = ovY;
	            orW = ovW;
	            orH = ovH;
	        }
	        // Lamps go at the four corners pushed out by pad, each lampSize square placed inward
	        // from its corner. Regions 0 and 1 go top-left and top-right, regions 2 and 3
	        // bottom-left and bottom-right.
	        float left = orX - pad;
	        float top = orY + orH + pad - lampSize;
	        float right = orX + orW + pad - lampSize;
	        float bottom = orY - pad;
	        batch.draw(onTexArr[0], left, top, lampSize, lampSize);
	        batch.draw(onTexArr[1], right, top, lampSize, lampSize);
	        batch.draw(onTexArr[2], left, bottom, lampSize, lampSize);
	        batch.draw(onTexArr[3], right, bottom, lampSize, lampSize);
	    }
	}
	public void moveSelection(boolean forward) {
	    // Input is ignored until the buttons appear at stage 6.
	    if(revealStage<6){
	        return;
	    }
	    if (forward) {
	        selectedSlot++;
	        // Wraps around: with three buttons, forward from 2 goes to 0 and back from 0 goes to
	        // 2.
	        if (selectedSlot >= this.slotCount) {
	            selectedSlot = 0;
	        }
	    }else {
	        selectedSlot--;
	        if (selectedSlot < 0) {
	            selectedSlot = this.slotCount - 1;
	        }
	    }
	}
	public void activateSelected() {
	    // Same stage-6 guard as moveSelection; slot 3 is only reachable after a win.
	    if(revealStage<6){
	        return;
	    }
	    if (selectedSlot == 0) {
	        gameScreen.replayStage();
	    }else if(selectedSlot == 1) {
	        gameScreen.leaveLevel();
	    }else if (selectedSlot == 2) {
	        gameScreen.restartGame();
	    } else if (selectedSlot == 3) {
	        gameScreen.nextLevel();
	    }
	}
	public void handleTouch(float x, float y) {
	    // While the award screen is up, any touch only dismisses it. The result panel is drawn
	    // from the next frame, its reveal resuming from the stage setResult left.
	    if (this.specialState == 1) {
	        this.specialState = 0;
	    }else{
	        if(this.revealStage<6){
	            return;
	        }
	        // The next rectangle is tested first, only after a win (a loss collapses it to the
	        // origin), and edges count as inside.
	        if(this.won&&x>=this.nextBounds.x&&x<=this.nextBounds.x+this.nextBounds.width
	           &&y>=this.nextBounds.y&&y<=this.nextBounds.y+this.nextBounds.height){
	        	this.gameScreen.nextLevel();
	        }else if(x>=this.levelBounds.x&&x<=this.levelBounds.x+this.levelBounds.width
	    	       &&y>=this.levelBounds.y&&y<=this.levelBounds.y+this.levelBounds.height){
	        	this.gameScreen.replayStage();
	        }else if(x>=this.replayBounds.x&&x<=this.replayBounds.x+this.replayBounds.width
	    	     &&y>=this.replayBounds.y&&y<=this.replayBounds.y+this.replayBounds.height){
	        	this.gameScreen.restartGame();
	        }else if(x>=this.storeBounds.x&&x<=this.storeBounds.x+this.storeBounds.width
	    	     &&y>=this.storeBounds.y&&y<=this.storeBounds.y+this.storeBounds.height){
	            this.gameScreen.leaveLevel();
	        }
	    }
	}
	/**
	 * Returns true only when the tap dismissed the award screen, so the caller can swallow it;
	 * button is not used.
	 */
	public boolean consumeTap(int button){
	    if (this.specialState == 1) {
	        this.specialState = 0;
	        return true;
	    }
	    return false;
	}
	/**
	 * Closing always replays the stage, whatever is selected.
	 */
	public void close(){
		this.gameScreen.replayStage();
	}
}
