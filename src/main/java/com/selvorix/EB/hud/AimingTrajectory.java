/*
 * Draws an aiming arc of 30 fading balls. The dot positions are stored in preallocated vectors.
 * They are recomputed only when the start point or the second vector changes by more than 0.1 on
 * either axis; otherwise the stored dots are redrawn.
 */
package com.selvorix.EB.hud;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.selvorix.atlas.GameAtlases;

/**瞄准轨迹*/
public class AimingTrajectory {
	private Vector2 startPoint;
	private Vector2 endPoint;
	private Vector2[] dots;
	private TextureRegion aimBall;
	private GameAtlases assets;
	public AimingTrajectory (GameAtlases assets) {
		this.assets=assets;
		aimBall=this.assets.getGameItemRegion("AimingBall");
		this.startPoint=new Vector2(0,0);
		this.endPoint=new Vector2(0,0);
		dots=new Vector2[30];
		for (int i=0;i<30;i++) {
			dots[i]=new Vector2();
		}
	}
	public void drawTrajectory(SpriteBatch batch,Vector2 start,Vector2 endPoint){//轨迹的计算
		
		if (Math.abs(start.x-startPoint.x)>0.1f
				||Math.abs(start.y-startPoint.y)>0.1f
				||Math.abs(endPoint.x-this.endPoint.x)>0.1f
				||Math.abs(endPoint.y-this.endPoint.y)>0.1f) {//考虑状态改变，只在跟前一次不相同时重新计算
			startPoint.set(start);
			this.endPoint.set(endPoint);
			float t=0;
			for (int i=0;i<30;i++) {
				// Each dot advances t by 0.0555…, so the last dot sits at t≈1.667. The y value
				// loses 5t², which bends the path downward: at t=1 the drop is 5.
				t+=0.055555556f;
				float x=start.x+endPoint.x*t;
				float y=start.y+endPoint.y*t-5*t*t;
				this.dots[i].set(x,y);
			}
		}
		//画30个点的轨迹
		for (int i=0;i<30;i++) {
			// Alpha falls from 1.0 for the first dot to 11/40 for the last.
			batch.setColor(1,1,1,(40-i)/40f);
			batch.draw(aimBall,dots[i].x-0.4f,dots[i].y-0.4f,0.4f,0.4f,0.4f*2,0.4f*2,1,1,0);
		}
		batch.setColor(1f,1f,1f,1f);
	}
}
