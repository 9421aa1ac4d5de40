/*
 * Manages a bar of up to seven bullet slots. layoutSlots places slot 0 and each slot that
 * storeGrade has unlocked, and drawSlots renders them. handleTouch and selectNext move the
 * selection and currentType. useBullet takes one round from the shared ProgressData bulletCounts
 * for each special shot. Unless the player locked the choice by tapping the same slot again within
 * a second, it then drops the selection back to slot 0 and reruns layoutSlots.
 */
package com.selvorix.EB.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.effect.DigitDrawer;
import com.selvorix.EB.frame.EB_Const;
import com.selvorix.EB.frame.EB_Sound;
import com.selvorix.EB.frame.GameData;
import com.selvorix.EB.frame.ProgressData;

/**
 * Bar of seven bullet slots. Slot 0 holds the normal bullet and is always present. Slot i (1..6)
 * appears once storeGrade reaches i and shows its stock from bulletCounts[i-1].
 */
public class BulletSelector {
	/**当前炮弹的位置*/
	private int selectedIndex;
	/**数字的绘制*/
	private DigitDrawer numberDrawer;
	/**图片*/
	private TextureRegion leftCap,centerCap,rightCap,currentBallTexture, lockTexture;
	private TextureRegion[] bulletTextures;
	/**可视的格子*/
	private int visibleCount;
	/**各格子的位置*/
	private Rectangle[] slotBounds;
	/**左下角的坐标*/
	private float originX,originY;
	/**触屏的间隔时间，用来判断是否锁定炮弹*/
	private long lastPickTime;
	/**炮弹类型数组*/
	private EB_Const.BulletType[] bulletTypes;
	/**界面缩放比例*/
	private float scale;
	/**炮弹大小*/
	private Vector2 slotSize, currentSize;
	/**是否锁定当前炮弹*/
	private boolean bulletLocked;
	/**选择炮弹大小定义*/
	private final float slotMargin=0.2f;
	/**当前炮弹类型*/
	private EB_Const.BulletType currentType;
	/**按钮点击声音*/
	private EB_Sound sound;
	/**游戏的数据*/
	private GameData gameData;
	
	public BulletSelector(GameAtlases assets, EB_Sound sound, GameData gameData, float originX, float originY, float scale){
		this.gameData = gameData;
		this.originX=originX;
		this.originY=originY;
		this.scale=scale;
		this.sound=sound;
		leftCap=assets.getGameItemRegion("BulletBBLeft");
		centerCap=assets.getGameItemRegion("BulletBBCenter");
		rightCap=assets.getGameItemRegion("BulletBBRight");
		currentBallTexture=assets.getGameItemRegion("BulletCurrent");
		lockTexture=assets.getGameItemRegion("BulletLock");
		
		numberDrawer=new DigitDrawer(this.scale);
		for(int i=0;i<10;i++){
			numberDrawer.setDigit(i,assets.getGameItemRegion("TitleNum"+i));
		}
		bulletTextures=new TextureRegion[7];
		slotBounds=new Rectangle[7];
		bulletTypes=new EB_Const.BulletType[7];
		for(int i=0;i<7;i++){
			bulletTextures[i]=assets.getGameItemRegion("Bullet"+i);
			slotBounds[i]=new Rectangle(0, 0, 0, 0);
			bulletTypes[i]=EB_Const.getBulletType(i);
		}
		// Pixel size of the Bullet0 region divided by scale gives world units; this one size is
		// used for every slot's icon.
		slotSize=new Vector2(bulletTextures[0].getRegionWidth()/this.scale,bulletTextures[0].getRegionHeight()/this.scale);
		currentSize=new Vector2(currentBallTexture.getRegionWidth()/this.scale,currentBallTexture.getRegionHeight()/this.scale);
		layoutSlots();
		currentType=EB_Const.BulletType.btNormal;
	}
	/**
	 * Slots sit side by side from originX, each one centre-cap wide. A slot beyond storeGrade is
	 * not touched here, so a slot that was never placed keeps its zero rectangle. For storeGrade
	 * 3, slots 0 to 3 are placed and visibleCount becomes 4.
	 */
	public void layoutSlots(){
		int cursor=0;
		ProgressData progress=gameData.getProgress();
		float slotW=centerCap.getRegionWidth()/scale;
		float slotH=centerCap.getRegionHeight()/scale;
		slotBounds[0].set(originX,originY,slotW,slotH);
		cursor++;
		for(int i=0;i<6;i++){
			if(progress.storeGrade>=(i+1)){
				slotBounds[i+1].set(originX+(i+1)*slotW,originY,slotW,slotH);
				cursor++;
			}
		}
		visibleCount=cursor;
	}
	/**算使用炮弹的策略*/
	public EB_Const.BulletType useBullet(EB_Const.BulletType requested){
		// A normal shot takes no stock and reselects slot 0.
		if(requested==EB_Const.BulletType.btNormal){
			selectedIndex=0;
			return requested;
		}
		ProgressData progress=gameData.getProgress();
		EB_Const.BulletType actual=requested;
		// compareTo on the enum gives the ordinal distance from btNormal, and distance d uses
		// bulletCounts[d-1]. Types more than 6 away are returned unchanged and take no stock.
		int idx=requested.compareTo(EB_Const.BulletType.btNormal);
		if(idx>6){
			selectedIndex=0;
			return actual;
		}
		// Turns the ordinal distance into an array index: two places after btNormal uses
		// bulletCounts[1]. Stock is never pushed below zero.
		idx-=1;
		if(progress.bulletCounts[idx]>0){
			progress.bulletCounts[idx]--;
		}else{
			progress.bulletCounts[idx]=0;
		}
		// An emptied stock also releases the lock.
		if(progress.bulletCounts[idx]==0) {
			bulletLocked = false;
			selectedIndex = 0;
		}
		layoutSlots();
		// Without a lock the selection returns to slot 0 after each special shot. The requested
		// type is therefore returned only while locked with at least one round left after this
		// one; otherwise btNormal comes back even though a round was taken.
		if(!bulletLocked){
			selectedIndex=0;
		}
		if(selectedIndex==0){
			actual=EB_Const.BulletType.btNormal;
		}
		return actual;
	}
	public void reset() {
		selectedIndex=0;
		bulletLocked=false;
		currentType=EB_Const.BulletType.btNormal;
	}
	public void drawSlots(SpriteBatch batch){
		ProgressData progress = gameData.getProgress();
		Color oldColor=batch.getColor().cpy();
		// With only slot 0 visible nothing is drawn. Slots with zero-size rectangles are skipped.
		// right ends at the right edge of the last placed slot, where the right cap goes.
		if(visibleCount>1){
		    float right=slotBounds[0].x;
		    batch.draw(leftCap, slotBounds[0].x-leftCap.getRegionWidth()/scale, slotBounds[0].y,
		    		   leftCap.getRegionWidth()/scale, slotBounds[0].height);
		    for(int i=0;i<bulletTextures.length;i++){
		  	    if(slotBounds[i].width==0f||slotBounds[i].height==0f){
		  		    continue;
		  	    }
		  	    batch.draw(centerCap,slotBounds[i].x, slotBounds[i].y,
		  			       slotBounds[i].width, slotBounds[i].height);
		  	    if(i!=selectedIndex){
			        // Unselected special slots with no stock are drawn at half alpha. The colour
			        // is restored right after the icon, so the count stays opaque.
			        if (i>0 && progress.bulletCounts[i-1]==0)
			            batch.setColor(1, 1, 1, 0.5f);
		  		    batch.draw(bulletTextures[i],0.6f+slotBounds[i].x,0.3f+slotBounds[i].y,
		  			           slotSize.x-0.6f, slotSize.y-0.6f);
		  		    batch.setColor(oldColor);
		  		    if(i>0){
		  			    numberDrawer.drawNumberAligned(batch, slotBounds[i].x, slotBounds[i].y,
		  					slotBounds[i].width-0.3f, slotBounds[i].height, progress.bulletCounts[i-1], 2, 2, 0,0.8f);
		  		    }
		  	    }else{
		  		    //当前炮弹类型图片绘制
		  		    if(!bulletLocked){
		  			    // The selected slot gets a marker behind a full-size icon: the plain
		  			    // marker when unlocked, the lock marker once a repeat tap has locked it.
		  			    batch.draw(currentBallTexture,0.15f+slotBounds[i].x,slotBounds[i].y-0.1f,
				                   currentSize.x, currentSize.y);
		  		    }else{
		  			    batch.draw(lockTexture,0.15f+slotBounds[i].x,slotBounds[i].y-0.1f,
				                   currentSize.x, currentSize.y);
		  		    }
		  		    batch.draw(bulletTextures[i],0.3f + slotBounds[i].x, slotBounds[i].y,
		  			           slotSize.x, slotSize.y);
		  		    if(i>0){
		  			    numberDrawer.drawNumberAligned(batch, slotBounds[i].x, slotBounds[i].y,
		  					    slotBounds[i].width-0.3f, slotBounds[i].height, progress.bulletCounts[i-1], 2, 2, 0);
		  		    }
		  	    }
		  	    right=slotBounds[i].x+slotBounds[i].width;
		    }
	        batch.draw(rightCap, right, slotBounds[0].y, leftCap.getRegionWidth()/scale, slotBounds[0].height);
	        batch.setColor(oldColor);
		}
		
	}
	public boolean handleTouch(float touchX,float touchY,float altY){
		ProgressData progress=gameData.getProgress();
		boolean hit=false;
		for(int i=0;i<bulletTextures.length;i++){
			// X edges count as inside. Vertically, a touch counts from the slot's bottom up to the
			// higher of its top and altY.
			if(touchX>=slotBounds[i].x&&touchX<=(slotBounds[i].x+slotBounds[i].width)
					&&touchY>=slotBounds[i].y&&(touchY<=slotBounds[i].y+slotBounds[i].height||touchY<=altY)){
				// Special slots with no stock ignore touches; slot 0 always accepts them.
				if((i>0&&progress.bulletCounts[i-1]>0)||i==0){
					bulletLocked=false;
					// Picking a different slot plays the change sound and clears any lock. Picking
					// the selected slot again within 1000 ms of the previous accepted pick locks
					// it.
					if(selectedIndex!=i){
						sound.playEffect(EB_Sound.SoundType.sndChgBullet);
					}else{
						if(System.currentTimeMillis()-lastPickTime<1000){
							bulletLocked=true;
						}
					}
					lastPickTime=System.currentTimeMillis();
					selectedIndex=i;
					hit=true;
					currentType=bulletTypes[i];
				}
			}	
		}
		return hit;
	}
	public boolean selectNext(){
		ProgressData progress=gameData.getProgress();
		boolean changed=false;
		// Scans forward for the first slot with stock and stops at the first slot beyond
		// storeGrade. If none is found, it wraps to slot 0. Returns false only when already on
		// slot 0 with nothing after it.
		for(int idx=selectedIndex+1;idx<bulletTextures.length;idx++){
			if(idx>progress.storeGrade){
				break;
			}
			// Example: starting from slot 2 with storeGrade 4, bulletCounts[2]==0 and
			// bulletCounts[3]==3, slot 3 is skipped and slot 4 is chosen.
			if(progress.bulletCounts[idx-1]>0){
				selectedIndex=idx;
				currentType=bulletTypes[idx];
				changed=true;
				break;
			}
		}
		if(!changed&&selectedIndex!=0){
			selectedIndex=0;
			currentType=bulletTypes[selectedIndex];
			changed=true;
		}
		return changed;
	}
	/**
	 * Updated by handleTouch, selectNext and reset; useBullet changes selectedIndex but not this
	 * value.
	 */
	public EB_Const.BulletType getCurrentType(){
		return this.currentType;
	}
}
