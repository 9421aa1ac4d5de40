/*
 * Plays short timed tutorial overlays of hands, text, aim marks and request bubbles for a fixed
 * set of action ids. start arms a guide only when its id is listed in triggerIds, zeroing the
 * shared clock and step state. render must then be called every frame with the frame time, and it
 * passes control to one guide routine chosen by the id. Each routine adds dt to elapsed, asks
 * findStepIndex which step the clock is in, and returns false once the last threshold has passed,
 * which stops further drawing. finish hides the overlay unless the running guide has cleared
 * holding.
 */
package com.selvorix.EB.hud;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.selvorix.EB.frame.EB_Sound;
import com.selvorix.atlas.GameAtlases;

public class GuideHint {
	private int actionId;
	private float scale;
	private float elapsed;
	private GameAtlases assets;
	private EB_Sound sound;
	/**
	 * active gates all drawing, playing turns false when the running guide's time runs out, and
	 * holding decides whether finish may hide the guide; the render branches set holding per id.
	 */
	private boolean active;
	private boolean playing;
	private boolean holding;
	/**
	 * currentStep starts at -1, so the first frame of any guide always counts as a step change and
	 * loads its text.
	 */
	private int currentStep;
	private int nextStep;
	/**
	 * Start and end of the current step's time span, written by findStepIndex and read by the hand
	 * animations.
	 */
	private float prevThreshold;
	private float nextThreshold;
	private TextureRegion touchScreen;
	private TextureRegion guideText;
	private TextureRegion guideTextExtra;
	private TextureRegion wantAreaRegion;
	private TextureRegion upLeftHand;
	private TextureRegion upRightHand;
	private TextureRegion downLeftHand;
	private TextureRegion downRightHand;
	private TextureRegion aimingMark;

	private TextureRegion pbWantRegion;
	private TextureRegion pmWantRegion;
	private TextureRegion ymWantRegion;
	private TextureRegion ybWantRegion;
	private Vector2 touchScreenSize;
	private Vector2 upLeftHandSize;
	private Vector2 downRightHandSize;
	private Vector2 aimingMarkSize;
	private Vector2 guideTextSize;
	private Vector2 guideTextExtraSize;
	private Vector2 wantAreaSize;
	private Vector2 pmWantSize;
	private Vector2 pbWantSize;
	
	// Action ids that have a guide
	private int triggerIds[] = {
			1, 2, 3, 6, 12, 16, 18, 22, 26};
	
	private final Vector2 touchScreenPos = new Vector2(10F, 12.3F);
	private final Vector2 ybWantPos=new Vector2(19.4F,12.6F);

	private final Vector2 ymWantPos=new Vector2(35.5F,12.0F);

	private final Vector2 pbWantPos=new Vector2(21F,18.9F);
	private final Vector2 pmWantPos=new Vector2(33F,18.2F);
	/**
	 * Together with stepMap this gives the tap guide's timeline: steps 0, 1, 2 and 3 by 4 s, the
	 * same four steps again until 8 s, then steps 4 to 7 for two seconds each, ending at 16 s. For
	 * example elapsed 4.5 falls in index 4, which is step 0 with a span of 4 to 5.
	 */
	private float[] timeThresholds = {
			1.5F, 2.0F, 3.0F, 4.0F, 5.0F, 6.0F, 7.0F, 8.0F, 10F,12F,14F,16F
	};

	private int[] stepMap = {
			0, 1, 2, 3, 0, 1, 2, 3, 4, 5, 6, 7};


	private final Vector2 guideStartPos = new Vector2(10.5F, 11.0F);
	private final Vector2 guideExtraPos = new Vector2(3F, 16F);
	
	/**
	 * Swipe timeline: steps 0 and 1 alternate in two second spans, and the guide ends at 8 s.
	 */
	private float[] swipeThresholds = {
			2.f, 4.f, 6.f, 8.f
	};
	
	private int[] swipeStepMap = {
			0, 1, 0, 1
	};
	
	private final Vector2 leftGuidePos = new Vector2(8f, 15.5F);
	private final Vector2 rightGuidePos = new Vector2(38F, 19.5F);
	
	/**
	 * Hold timeline: step 0 until 5 s, then step 1 until 10 s.
	 */
	private float[] holdThresholds = {
			5f, 10f
	};
	
	private int[] holdStepMap = {
			0, 1
	};
	
	private final Vector2 slotPos1 = new Vector2(14.5F, 2.4F);
	private final Vector2 slotPos2 = new Vector2(17.5F, 2.4F);
	private final Vector2 slotPos3 = new Vector2(20.5F, 2.4F);
	private final Vector2 slotPos4 = new Vector2(23.5F, 2.4F);
	private final Vector2 slotPos5 = new Vector2(26.5F, 2.4F);
	
	private final Vector2 hintPos = new Vector2(14F, 13.6F);
	private final Vector2 topHintPos = new Vector2(27F, 17.8F);
	
	private final Vector2 edgePos = new Vector2(38.3F, 7.2F);
	private final Vector2 highPos = new Vector2(33.2F, 16.7F);
	private final Vector2 midPos = new Vector2(25f, 16f);
	private final Vector2 upperPos = new Vector2(18f, 17.5F);

	/**
	 * The target guide shows its first position for 4 s and its second until 8 s. dualThresholds
	 * gives the dual guide the same timing.
	 */
	private float[] targetThresholds = {
			4f, 8f
	};
	
	private int[] targetStepMap = {
			0, 1
	};
	
	/**
	 * Single guide timeline: one step, shown until 5 s.
	 */
	private float[] singleThresholds = {
			5f
	};
	
	private int[] singleStepMap = {
			0
	};
	
	private final Vector2 farPos = new Vector2(26f, 19.5F);
	
	private float[] dualThresholds = {
			4f, 8f
	};
	
	private int[] dualStepMap = {
			0, 1
	};
	
	public GuideHint(GameAtlases assets, EB_Sound sound, float scale) {
		this.assets = assets;
		this.sound = sound;
		this.scale = scale;
		loadTextures();
		computeSizes();
	}
	
	private void loadTextures() {
		upLeftHand = assets.getGuideRegion("UpLeftHand");
		upRightHand = assets.getGuideRegion("UpRightHand");
		downRightHand = assets.getGuideRegion("DownRightHand");
		downLeftHand = assets.getGuideRegion("DownLeftHand");
		touchScreen = assets.getGuideRegion("TouchScreen");
		wantAreaRegion = assets.getGuideRegion("WantArea");
		pmWantRegion = assets.getGuideRegion("PMWant");
		pbWantRegion = assets.getGuideRegion("PBWant");
		ymWantRegion = assets.getGuideRegion("YMWant");
		ybWantRegion = assets.getGuideRegion("YBWant");
		aimingMark = assets.getGuideRegion("AimingMark");
	}
	
	private void computeSizes() {
		upLeftHandSize = new Vector2(upLeftHand.getRegionWidth() / scale, upLeftHand.getRegionHeight() / scale);
		downRightHandSize = new Vector2(
				downRightHand.getRegionWidth() / scale, 
				downRightHand.getRegionHeight() / scale);
		aimingMarkSize = new Vector2(
				aimingMark.getRegionWidth() / scale, 
				aimingMark.getRegionHeight() / scale);
		touchScreenSize = new Vector2( 
				touchScreen.getRegionWidth() / scale, 
				touchScreen.getRegionHeight() / scale );
		wantAreaSize = new Vector2(
				wantAreaRegion.getRegionWidth() / scale,
				wantAreaRegion.getRegionHeight() / scale);
		pmWantSize=new Vector2(
			pmWantRegion.getRegionWidth() / scale,
			pmWantRegion.getRegionHeight() / scale);

		pbWantSize=new Vector2(
			pbWantRegion.getRegionWidth() / scale,
			pbWantRegion.getRegionHeight() / scale);
		guideTextSize = new Vector2(0f, 0f);
	}
	
	/**
	 * An id not in triggerIds still replaces actionId, but leaves every flag and the clock as they
	 * were.
	 */
	public void start(int actionId) {
		this.actionId = actionId;
		for (int i = 0; i < triggerIds.length; ++i) {
			if (this.actionId == triggerIds[i]) {
				active = true;
				playing = true;
				elapsed = 0.0F;
				currentStep = -1;
				nextStep = 0;
				holding = true;
			}
		}
	}
	
	public void finish() {
		// Ids 1 and 2 leave holding at the true value set by start, ids 6, 12, 16 and 26 set it
		// true, and ids 3, 18 and 22 set it false once rendered.
		if (holding) {
			active = false;
		}
	}
	
	public void render(SpriteBatch batch, float dt) {
		if (active) {
			if (playing) {
				if (actionId == 1) {
					// Each routine's return value becomes playing, so once a guide runs out
					// nothing more is drawn, while active stays true.
					playing = renderTapGuide(batch, dt);
				} else if (actionId == 2) {
					playing = renderSwipeGuide(batch, dt);
				} else if (actionId == 3) {
					playing = renderHoldGuide(batch, dt);
					holding = false;
				} else if (actionId == 6) {
					// The last argument selects the hand pose for the second step, and mode 1 also
					// draws the extra text; with a null second position only the first step shows
					// a hand.
					playing = renderTargetGuide(batch, dt, slotPos1, null, 1);
					holding = true;
				} else if (actionId == 12 || actionId == 16) {
					playing = renderTargetGuide(batch, dt, slotPos2, null, 2);
					holding = true;
				} else if (actionId == 18) {
					playing = renderDualGuide(batch, dt, slotPos3, farPos);
					holding = false;
				} else if (actionId == 22) {
					playing = renderTargetGuide(batch, dt, slotPos4, midPos, 0);
					holding = false;
				} else if (actionId == 26) {
					playing = renderSingleGuide(batch, dt, slotPos5);
					holding = true;
				}
			}
		}
	}
	
	private boolean renderTapGuide(SpriteBatch batch, float dt) {
		boolean result = true;
		elapsed += dt;
		
		int index = findStepIndex(timeThresholds);
		if (index < 0) {
			result = false;
		} else {
			nextStep = stepMap[index];
			// Text regions and sounds change only on a step change, so each request sound plays
			// once, on entering step 5 or step 7.
			if (currentStep != nextStep) {
				currentStep = nextStep;
				if (nextStep == 0 || nextStep == 1) {
					guideText = assets.getGuideRegion("GuideString1");
				} else if (nextStep == 2 || nextStep == 3) {
					guideText = assets.getGuideRegion("GuideString2");
				} else if (nextStep == 4) {
					guideText = assets.getGuideRegion("GuideString4");
				} else if (nextStep == 5) {
					sound.playEffect(EB_Sound.SoundType.sndPBabyWant);
				} else if (nextStep == 7) {
					sound.playEffect(EB_Sound.SoundType.sndYBabyWant);
				}
				// Steps 5, 6 and 7 load no text, so this recomputes the size of the region already
				// held; text is drawn only in steps 0 to 3.
				guideTextSize.set(
						guideText.getRegionWidth() / scale, 
						guideText.getRegionHeight() / scale);
			}
			
			// Steps 0 to 3 animate the hand over the touch screen image with the text beside it;
			// steps 4 to 7 each show a request area with a different bubble.
			if (currentStep >= 0 && currentStep <= 3) {
				drawHand(batch, currentStep);
				batch.draw( 
						touchScreen,
						touchScreenPos.x - touchScreenSize.x / 2f, 
						touchScreenPos.y - touchScreenSize.y, 
						touchScreenSize.x, 
						touchScreenSize.y);
				batch.draw(
						guideText, 
						touchScreenPos.x + 1f, 
						touchScreenPos.y + 1f, 
						guideTextSize.x , 
						guideTextSize.y);
			}
			else if(currentStep==4){

				// The area's right edge sits at the stored position, and the bubble is inset one
				// unit from the area's left edge.
				batch.draw(wantAreaRegion,pbWantPos.x-wantAreaSize.x, pbWantPos.y, wantAreaSize.x, wantAreaSize.y);
				batch.draw(pbWantRegion,pbWantPos.x-wantAreaSize.x+1,pbWantPos.y+0.1f,pbWantSize.x, pbWantSize.y);
			}
			else if(currentStep==5){

				batch.draw(wantAreaRegion,pmWantPos.x-wantAreaSize.x, pmWantPos.y, wantAreaSize.x, wantAreaSize.y);
				batch.draw(pmWantRegion,pmWantPos.x-wantAreaSize.x+1,pmWantPos.y+0.2f,pmWantSize.x, pmWantSize.y);
			}
			else if(currentStep==6){
				batch.draw(wantAreaRegion,ybWantPos.x-wantAreaSize.x, ybWantPos.y, wantAreaSize.x, wantAreaSize.y);
				batch.draw(ybWantRegion,ybWantPos.x-wantAreaSize.x+1,ybWantPos.y+0.1f,pbWantSize.x, pbWantSize.y);
			}
			else if(currentStep==7){
				batch.draw(wantAreaRegion,ymWantPos.x-wantAreaSize.x, ymWantPos.y, wantAreaSize.x, wantAreaSize.y);
				batch.draw(ymWantRegion,ymWantPos.x-wantAreaSize.x+1,ymWantPos.y+0.2f,pmWantSize.x, pmWantSize.y);
			}
		}
		return result;
	}
	
	private void drawHand(SpriteBatch batch, int step) {
		// The hand's right edge is placed at the touch screen's x, resting on its y.
		float x = touchScreenPos.x - upLeftHandSize.x;
		float y = touchScreenPos.y;
		if (step == 0) {
			// Step 0 lowers the hand from one unit up to rest across its span, step 2 raises it
			// back, step 1 keeps it down and step 3 keeps it up. For example step 0 spans 0 to
			// 1.5, so at 0.75 s the offset is (1.5 - 0.75) / 1.5 = 0.5.
			y += (nextThreshold - elapsed) / (nextThreshold - prevThreshold);
		} else if (step == 2) {
			y += (elapsed - prevThreshold) / (nextThreshold - prevThreshold);
		} else if (step == 3) {
			y += 1f;
		}
		batch.draw( 
				upLeftHand,
				x,
				y, 
				upLeftHandSize.x, 
				upLeftHandSize.y);
	}
	
	private boolean renderSwipeGuide(SpriteBatch batch, float dt) {
		boolean result = true;
		elapsed += dt;
		int index = findStepIndex(swipeThresholds);
		if (index < 0) {
			result = false;
		} else {
			nextStep = swipeStepMap[index];
			// The swipe texts do not change between steps, so they are loaded only on the first
			// frame, while currentStep is still -1.
			if (currentStep < 0) {
				guideText = assets.getGuideRegion("GuideString3");
				guideTextSize.set(guideText.getRegionWidth() / scale, guideText.getRegionHeight() / scale);
				guideTextExtra = assets.getGuideRegion("GuideString10");
				guideTextExtraSize = new Vector2(guideTextExtra.getRegionWidth() / scale, guideTextExtra.getRegionHeight() / scale);
			}
			currentStep = nextStep;
			drawSwipeHand(batch, currentStep);
			batch.draw(guideText, guideStartPos.x + 1.0F, guideStartPos.y - 1.5F, guideTextSize.x, guideTextSize.y);
			batch.draw(guideTextExtra, guideExtraPos.x, guideExtraPos.y, guideTextExtraSize.x, guideTextExtraSize.y);
		}
		return result;
	}
	
	private void drawSwipeHand(SpriteBatch batch, int step) {
		float x = guideStartPos.x - upLeftHandSize.x;
		float y = guideStartPos.y - upLeftHandSize.y;
		if (step == 0) {
			// Same motion as the tap hand but over two units: step 0 moves down and step 1 moves
			// up. For example elapsed 3 in step 1's span of 2 to 4 gives (3 - 2) / 2 * 2 = 1.
			y += (nextThreshold - elapsed) / (nextThreshold - prevThreshold) * 2F;
		} else if (step == 1) {
			y += (elapsed - prevThreshold) / (nextThreshold - prevThreshold) * 2F;
		}
		batch.draw(downLeftHand, x, y, upLeftHandSize.x, upLeftHandSize.y);
	}
	
	private boolean renderHoldGuide(SpriteBatch batch, float dt) {
		boolean result = true;
		elapsed += dt;
		int index = findStepIndex(holdThresholds);
		if (index < 0) {
			result = false;
		} else {
			nextStep = holdStepMap[index];
			if (currentStep != nextStep) {
				currentStep = nextStep;
				if (currentStep == 0) {
					guideText = assets.getGuideRegion("GuideString7");
				} else {
					guideText = assets.getGuideRegion("GuideString8");
				}
				guideTextSize.set(guideText.getRegionWidth() / scale, guideText.getRegionHeight() / scale);
			}
			// Step 0 marks the left spot with a hand reaching from the lower left, and step 1
			// marks the right spot with a hand from the lower right; each text sits just above its
			// spot.
			if (currentStep == 0) {
				drawAimMark(batch, leftGuidePos);
				drawHandAt(batch, leftGuidePos, 1);
				batch.draw(guideText, leftGuidePos.x - guideTextSize.x / 2f, leftGuidePos.y + 0.5F, guideTextSize.x, guideTextSize.y);
			} else {
				drawAimMark(batch, rightGuidePos);
				drawHandAt(batch, rightGuidePos, 3);
				batch.draw(guideText, rightGuidePos.x - guideTextSize.x + 2f, rightGuidePos.y + 0.5F, guideTextSize.x, guideTextSize.y);
			}
		}
		return result;
	}
	
	private boolean renderSingleGuide(SpriteBatch batch, float dt, Vector2 pos) {
		// Returns false, with nothing drawn, once elapsed reaches 5 s.
		boolean result = false;
		elapsed += dt;
		int index = findStepIndex(singleThresholds);
		if (index >= 0) {
			nextStep = singleStepMap[index];
			if (currentStep != nextStep) {
				currentStep = nextStep;
				guideText = assets.getGuideRegion("GuideString6");
				guideTextSize.set(guideText.getRegionWidth() / scale, guideText.getRegionHeight() / scale);
			}
			drawHandAt(batch, pos, 0);
			batch.draw(guideText, pos.x - guideTextSize.x, pos.y + 2.5F, guideTextSize.x, guideTextSize.y);
			result = true;
		}
		return result;
	}

	private void drawAimMark(SpriteBatch batch, Vector2 pos) {
		batch.draw(aimingMark, pos.x - aimingMarkSize.x / 2F, pos.y - aimingMarkSize.y / 2F, aimingMarkSize.x, aimingMarkSize.y);
	}
	
	/**
	 * Places the hand relative to pos by mode: mode 0 puts the up-right hand's bottom-left corner
	 * there, mode 1 the down-left hand's top-right corner, mode 2 the up-left hand's bottom-right
	 * corner, and any other mode the down-right hand's top-left corner. Right-hand poses use
	 * downRightHandSize and left-hand poses use upLeftHandSize.
	 */
	private void drawHandAt(SpriteBatch batch, Vector2 pos, int mode) {
		if (mode == 0) {
			batch.draw(upRightHand, pos.x, pos.y, downRightHandSize.x, downRightHandSize.y);
		} else if (mode == 1) {
			batch.draw(downLeftHand, pos.x - upLeftHandSize.x, pos.y - upLeftHandSize.y, upLeftHandSize.x, upLeftHandSize.y);
		} else if (mode == 2) {
			batch.draw(upLeftHand, pos.x - upLeftHandSize.x, pos.y, upLeftHandSize.x, upLeftHandSize.y);
		} else {
			batch.draw(downRightHand, pos.x, pos.y - downRightHandSize.y, downRightHandSize.x, downRightHandSize.y);
		}
	}
	
	private boolean renderTargetGuide(SpriteBatch batch, float dt, Vector2 first, Vector2 second, int mode) {
		boolean result = false;
		elapsed += dt;
		// For mode 1 the extra text region and a new size vector are fetched on every frame,
		// before the time check.
		if (mode == 1) {
			guideTextExtra = assets.getGuideRegion("GuideString11");
			guideTextExtraSize = new Vector2(guideTextExtra.getRegionWidth() / scale, guideTextExtra.getRegionHeight() / scale);
		}
		
		int index = findStepIndex(targetThresholds);
		if (index >= 0) {
			nextStep = targetStepMap[index];
			if (currentStep != nextStep) {
				currentStep = nextStep;
				guideText = assets.getGuideRegion("GuideString6");
				guideTextSize.set(guideText.getRegionWidth() / scale, guideText.getRegionHeight() / scale);
			}
			// Step 0 (the first 4 s) shows the hand and text at the first position. Step 1 (4 to 8
			// s) shows the aim mark and a hand posed by mode at the second position, and draws
			// nothing there when second is null.
			if (currentStep == 0 && first != null) {
				drawHandAt(batch, first, 0);
				batch.draw(guideText, first.x - guideTextSize.x, first.y + 2.5F, guideTextSize.x, guideTextSize.y);
			} else if (currentStep == 1 && second != null) {
				batch.draw(aimingMark, second.x - aimingMarkSize.x / 2F, second.y - aimingMarkSize.y / 2F, aimingMarkSize.x, aimingMarkSize.y);
				drawHandAt(batch, second, mode);
			}
			if (mode == 1) {
				batch.draw(guideTextExtra, guideExtraPos.x, guideExtraPos.y, guideTextExtraSize.x, guideTextExtraSize.y);
			}
			result = true;
		}
		return result;
	}
	
	private boolean renderDualGuide(SpriteBatch batch, float dt, Vector2 first, Vector2 second) {
		boolean result = false;
		elapsed += dt;
		int index = findStepIndex(dualThresholds);
		if (index >= 0) {
			nextStep = dualStepMap[index];
			// Step 0 uses GuideString9 at the first position and step 1 uses GuideString5 at the
			// second, each placed to the left of and above its hand.
			if (currentStep != nextStep) {
				currentStep = nextStep;
				if (currentStep == 0) {
					guideText = assets.getGuideRegion("GuideString9");
				} else {
					guideText = assets.getGuideRegion("GuideString5");
				}
				guideTextSize.set(guideText.getRegionWidth() / scale, guideText.getRegionHeight() / scale);
			}
			if (currentStep == 0) {
				drawHandAt(batch, first, 0);
				batch.draw(guideText, first.x - guideTextSize.x, first.y + 2.5F, guideTextSize.x, guideTextSize.y);
			} else {
				batch.draw(upRightHand, second.x, second.y, downRightHandSize.x, downRightHandSize.y);
				batch.draw(guideText, second.x - guideTextSize.x, second.y + 2.5F, guideTextSize.x, guideTextSize.y);
			}
			result = true;
		}
		return result;
	}
	
	// Returns the index of the first threshold not yet reached and records its time span,
	// or -1 once all thresholds have passed.
	private int findStepIndex(float[] thresholds) {
		// With ascending thresholds such as {2, 4, 6, 8} and elapsed 5.1, index 2 is chosen and
		// the span becomes 4 to 6. Once elapsed reaches the last value, the span fields keep their
		// old values.
		int index = -1;
		for (int i = 0; i < thresholds.length; ++i) {
			if (elapsed < thresholds[i]) {
				if (i == 0) {
					prevThreshold = 0f;
				} else {
					prevThreshold = thresholds[i - 1];
				}
				nextThreshold = thresholds[i];
				index = i;
				break;
			}
		}
		return index;
	}

}
