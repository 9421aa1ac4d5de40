/*
 * Points a cannon barrel at a target and plays a short firing animation. aimAt derives a launch
 * velocity, the barrel angle and the muzzle point from the target's offset to the pivot. fire does
 * the same and restarts the animation, which drawCannon advances each frame while drawing the
 * barrel and then the stand.
 */
package com.selvorix.EB.hud;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.selvorix.atlas.GameAtlases;

/**炮筒移动*/
public class CannonAnimator {
	/**最初中心点的位置坐标*/
	private float pivotX,pivotY;
	private TextureRegion[] frames;
	private float barrelOriginX,barrelOriginY;
	/**偏移大小*/
	private float muzzleOffset,drawOffsetY;
	private float angle;
	/**炮架*/
	private TextureRegion legRegion;
	private float legWidth,legHeight;
	/**发射状态*/
	private boolean animating;
	private float animTime;
	/**每帧的时长*/
	private final float frameDuration=0.1388889f;
	/**声音播放*/
	private boolean soundPlayed;
	
	private GameAtlases assets;
	public CannonAnimator (GameAtlases assets,float pivotX,float pivotY) {
		this.assets=assets;
		this.pivotX=pivotX;
		this.pivotY=pivotY;
		this.frames=new TextureRegion[5];
		for (int i=0;i<5;i++){
			this.frames[i] = assets.getCartoonRegion("CtnCannon"+i);
		}
		barrelOriginX=3.025f;
		barrelOriginY=2.325f;
		muzzleOffset=1;
		drawOffsetY=barrelOriginY-0.05f;
		angle=45;
		legRegion=this.assets.getGameItemRegion("CannonLeg");
		legWidth=5.1f;
		legHeight=3.4f;
		this.animating=false;
	}
	public void aimAt(float targetX,float targetY,Vector2 shootPoint,Vector2 velocity){
		//求x,y的发射速度
		float dx=targetX-this.pivotX;
		float dy=targetY-this.pivotY;
		// Velocity is 1.6 times the offset: a target 10 right of and 5 above the pivot gives (16,
		// 8).
		velocity.x=dx*1.6f;
		velocity.y=dy*1.6f;
		// atan covers only -90..90 degrees after the radians-to-degrees factor, so 180 is added
		// for targets left of the pivot. A dx of 0 gives ±90.
		angle=(float)Math.atan((double)dy/dx)*57.295776f;
		if (dx<0){
		     angle += 180.0f;	
		}
		// 计算炮口位置作为发射点
		shootPoint.x=(float) (this.pivotX + (this.barrelOriginX - this.muzzleOffset)*
		                      Math.cos(angle * Math.PI / 180.0));
		shootPoint.y=(float) (this.pivotY + (this.barrelOriginX - this.muzzleOffset)*
                              Math.sin(angle * Math.PI / 180.0));
	}
	public void fire(float targetX,float targetY,Vector2 shootPoint,Vector2 velocity){
		this.aimAt(targetX, targetY, shootPoint, velocity);
		animating=true;
		soundPlayed=false;
		animTime=-0.001f;
	}
	public boolean drawCannon(SpriteBatch batch,float delta){
		TextureRegion frame;
		boolean playSound=false;
		if (animating){
			this.animTime+=delta;
			// Indices 0 to 3 show frames 1 to 4, about 0.139 s each, and index 4 ends the
			// animation on frame 0. The returned true marks, once per fire, that index 1 was
			// reached.
			int frameIndex=(int) (animTime/frameDuration);
			if (frameIndex<4) {
				//播放发射动画帧
				frame=frames[frameIndex+1];
				if (frameIndex==1&&!soundPlayed){
					soundPlayed=true;
					playSound=true;
				}
			}else {
				this.animating=false;
				frame=frames[0];
			}
		}else {
			//保持初始状态
			frame=frames[0];
		}
		//绘制炮筒
		batch.draw(frame,pivotX-this.muzzleOffset,pivotY-this.drawOffsetY,
		           this.muzzleOffset, this.drawOffsetY, this.barrelOriginX*2,
		           this.barrelOriginY*2,1,1,this.angle);
		//绘制炮架
		batch.draw(this.legRegion,pivotX-this.legWidth/2,pivotY-this.legHeight/2,
				   this.legWidth,this.legHeight);
		return playSound;
	}
}
