/*
 * Holds one level's objects, bullets and star bursts, and drives them each frame against a Box2D
 * World. Objects are built by resetObjects, createObject or loadLevel, and they only get physics
 * bodies when setWorld attaches them; fireBullet then adds bullets. Each frame, updateObjects
 * steps the objects and removes or strips finished ones, drawObjectsAndBullets draws ordinary
 * objects and advances bullets, and drawSpecialObjects draws mothers, babies and eagles. The four
 * mother and baby references are cleared as those objects are saved, killed or absorbed, while the
 * saved, broken-egg, eagle and shot counters collect the level's results.
 */
package com.selvorix.EB.World;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.effect.Burst;
import com.selvorix.EB.frame.EB_Const;
import com.selvorix.EB.frame.EB_Sound;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class LevelWorld {
	/**
	 * These reference entries of objects for the two mother/baby pairs. Each is set to null once
	 * that object is saved, killed or absorbed, so most methods check for null before using it.
	 */
	private MotherObject pinkMama;
	private MotherObject yellowMama;
	private BabyObject pinkBaby;
	private BabyObject yellowBaby;
	/**
	 * Stays null until setWorld is called. fireBullet does nothing without it, while other methods
	 * call it directly.
	 */
	private World world = null;
	private ArrayList<WorldObject> objects;
	private ArrayList<BulletObject> bullets;
	private ArrayList<Burst> stars;
	private GameAtlases assets;
	private EB_Sound sound;
	private boolean editable;
	
	/**
	 * Index into objects of the current selection, or -1 for none. findObjectAt, nextObject and
	 * removeObject move it.
	 */
	private int selectedIndex;
	private int yellowSaved;
	private int pinkSaved;
	 /**
	  * Package-private so that BlastQueryCallback can count eagles scared by a blast.
	  */
	 int eagleCount;
	private int eggsBroken;
	private int shotCount;
	
	private boolean babySaved;
	private boolean babyKilled;
	/**
	 * A single reusable query callback, which updateObjects points at each eagle before running
	 * that eagle's query.
	 */
	EagleBabyQueryCallback eagleCallback;
	
	private Vector2 lastTouch;
	
	public LevelWorld(GameAtlases assets, EB_Sound sound, boolean editable) {
		this.objects = new ArrayList<WorldObject>();
		this.bullets = new ArrayList<BulletObject>();
		this.stars = new ArrayList<Burst>();
		this.assets = assets;
		this.sound = sound;
		this.editable = editable;
		
		this.selectedIndex = -1;
		this.yellowSaved = 0;
		this.pinkSaved = 0;
		this.eagleCount = 0;
		this.eggsBroken = 0;
		this.shotCount = 0;
		
		this.babySaved = false;
		this.babyKilled = false;
		
		this.lastTouch = new Vector2(0, 0);
		
		this.eagleCallback = new EagleBabyQueryCallback(this);
	}
	
	public int getShotCount() {
		return this.shotCount;
	}
	
	public int getEggsBroken() {
		return this.eggsBroken;
	}
	
	public int getEagleCount() {
		return this.eagleCount;
	}
	
	/**
	 * Rebuilds the default layout: two mother/baby pairs in a row at height 22, at x 4, 8, 12 and
	 * 16. Bullets are left untouched, and the new objects get no bodies until setWorld is called.
	 */
	public void resetObjects() {
		objects.clear();
		stars.clear();
		
		pinkMama = new MotherObject(this, assets, sound, 4, 22, true);
		addObject(pinkMama);
		pinkBaby = new BabyObject(this, assets, sound, 8, 22, true, false);
		addObject(pinkBaby);
		
		yellowMama = new MotherObject(this, assets, sound, 12, 22, false);
		addObject(yellowMama);
		yellowBaby = new BabyObject(this, assets, sound, 16, 22, false, false);
		addObject(yellowBaby);
	}
	
	private void addObject(final WorldObject object) {
		this.objects.add(object);
	}
	
	public void removeObject(final WorldObject object) {
		this.objects.remove(object);
		this.selectedIndex = -1;
	}
	
	/**
	 * Every object is tested, so when several overlap the point the one with the highest index
	 * wins. selectedIndex ends as that index, or -1 when nothing matches.
	 */
	public WorldObject findObjectAt(float x, float y) {
		WorldObject foundObject = null;
		
		this.selectedIndex = -1;
		for (int i = 0; i < this.objects.size(); i++) {
			WorldObject curObj = this.objects.get(i);
			if (curObj.containsPoint(x, y)) {
				foundObject = curObj;
				this.selectedIndex = i;
			}
		}
		
		return foundObject;
	}
	
	/**
	 * Steps the selection: from -1 it starts at 0, otherwise it moves on by one. Past the end it
	 * returns null while selectedIndex keeps increasing, so later calls also return null until the
	 * selection is reset.
	 */
	public WorldObject nextObject() {
		WorldObject foundObject = null;
		
		if (this.selectedIndex < 0)
			this.selectedIndex = 0;
		else
			this.selectedIndex++;
		
		if (this.selectedIndex < this.objects.size())
			foundObject = this.objects.get(this.selectedIndex);
		
		return foundObject;
	}

	/**
	 * Draws every object at its stored pose together with its selection marker, without reading
	 * physics bodies.
	 */
	public void drawObjects(SpriteBatch renderer) {
		for (int i = 0; i < this.objects.size(); i++) {
			WorldObject curObj = this.objects.get(i);
			if (curObj != null) {
				curObj.drawWithSelection(renderer);
			}		
		}
	}
	
	/**
	 * Draws all objects except the mother/baby pairs and eagles, which drawSpecialObjects handles,
	 * then advances every bullet.
	 */
	public void drawObjectsAndBullets(SpriteBatch renderer, float deltaTime) {
		for (int i = 0; i < this.objects.size(); i++) {
			WorldObject curObj = this.objects.get(i);
			if (curObj != null) {
				if (curObj != this.pinkMama && curObj != this.pinkBaby 
					&& curObj != this.yellowMama && curObj != this.yellowBaby 
					&& curObj.getBodyName() != EB_Const.BodyName.DynamicEagle)
				curObj.updateAndDraw(renderer);
			}		
		}
		
		for (int i = 0; i < this.bullets.size(); i++) {
			BulletObject curBullet = this.bullets.get(i);
			if (curBullet != null) {
				// Result 1 triggers the bullet's effect once. A safe bullet bursts green and
				// scares every eagle; a success bullet bursts gold and checks both pairs. The body
				// is then destroyed and nulled, but the bullet stays in the list and is still
				// drawn. Result 2 drops it from the list.
				int result = curBullet.update(deltaTime);
				if (result == 1) {
					if (curBullet.getType() == EB_Const.BulletType.btSafe) {
						spawnStar(curBullet, 0);
						scareEagles();
					} else if (curBullet.getType() == EB_Const.BulletType.btSuccess) {
						spawnStar(curBullet, 1);
						checkSuccess();
					}
					
					world.destroyBody(curBullet.getBody());
					curBullet.setBody(null);
					curBullet.updateAndDraw(renderer);
				} else if (result == 2) {
					this.bullets.remove(curBullet);
					// Stepping i back keeps the element that shifted into this slot from being
					// skipped.
					i--;
				} else {
					// A bullet whose flight ends without result 1 or 2 loses its body and its list
					// entry with no effect.
					if (curBullet.fly(deltaTime)) {
						curBullet.updateAndDraw(renderer);
					} else {
						world.destroyBody(curBullet.getBody());
						this.bullets.remove(curBullet);
						i--;
					}
				}
			}
		}
	}
	
	/**
	 * A burst reports completion from update. Finished bursts are removed by index, and stepping i
	 * back means the shifted element is still visited.
	 */
	public void updateStars(SpriteBatch renderer, float deltaTime) {
		for (int i = 0; i < this.stars.size(); i++) {
			Burst curBurst = this.stars.get(i);
			if (curBurst != null) {
				if (curBurst.update(renderer, deltaTime)) {
					this.stars.remove(i);
					i--;
				}
			}
		}
	}
	
	/**
	 * Type 1 uses the GoldStar region and any other type uses GreenStar. The burst starts at the
	 * bullet's stored position.
	 */
	private void spawnStar(BulletObject bullet, int type) {
		TextureRegion texture;
		if (type == 1) {	// successStar
			texture = this.assets.getGameItemRegion("GoldStar");
		} else {
			texture = this.assets.getGameItemRegion("GreenStar");
		}
		
		Burst star = new Burst(texture, bullet.getX(), bullet.getY(), EB_Const.unitPixels);
		this.stars.add(star);
	}
	
	private void checkSuccess() {
		checkPairComplete(true);
		checkPairComplete(false);
	}
	
	/**
	 * Scares each object named DynamicEagle and adds one to eagleCount per eagle, whether or not
	 * that eagle still has a body.
	 */
	private void scareEagles() {
		for (int i = 0; i < this.objects.size(); i++) {
			WorldObject curObj = this.objects.get(i);
			if (curObj != null) {
				if (curObj.getBodyName() == EB_Const.BodyName.DynamicEagle) {
					((Scareable) curObj).scare();
					this.eagleCount++;
				}
			}
		}
	}

	/**
	 * Walks the list backwards and draws only the mothers, babies and eagles, syncing each from
	 * its body first.
	 */
	public void drawSpecialObjects(SpriteBatch renderer, float deltaTime) {
		for (int i = (this.objects.size()-1); i >= 0; i--) {
			WorldObject curObj = this.objects.get(i);
			if (curObj != null) {
				if (curObj == this.pinkMama || curObj == this.pinkBaby 
					|| curObj == this.yellowMama || curObj == this.yellowBaby
					|| curObj.getBodyName() == EB_Const.BodyName.DynamicEagle)
					curObj.updateAndDraw(renderer);
			}		
		}
	}

	/**
	 * Adds a new object of the given kind at x, y, with no body yet. An unlisted kind returns null
	 * and adds nothing. The Iron kinds reuse the dynamic classes, passing variant 1 instead of 0.
	 */
	public WorldObject createObject(EB_Const.BodyName boxType, float x, float y) {
		WorldObject newObject = null;
		
		if (boxType == EB_Const.BodyName.StaticBall) {
			newObject = new StaticBallObject(this, this.assets, x, y);
		} else if (boxType == EB_Const.BodyName.StaticWall) {
			newObject = new StaticWallBody(this, this.assets, x, y);
		} else if (boxType == EB_Const.BodyName.StaticTrig) {
			newObject = new StaticTrigBody(this, this.assets, x, y);
		} else if (boxType == EB_Const.BodyName.DynamicBall) {
			newObject = new BallObject(this, this.assets, x, y, 0);
		} else if (boxType == EB_Const.BodyName.DynamicBox) {
			newObject = new BoxObject(this, this.assets, x, y, 0);
		} else if (boxType == EB_Const.BodyName.DynamicStick) {
			newObject = new StickObject(this, this.assets, x, y, 0);
		} else if (boxType == EB_Const.BodyName.DynamicCross) {
			newObject = new CrossObject(this, this.assets, x, y, 0);
		} else if (boxType == EB_Const.BodyName.DynamicTrig) {
			newObject = new TrigObject(this, this.assets, x, y, 0);
		} else if (boxType == EB_Const.BodyName.IronBox) {
			newObject = new BoxObject(this, this.assets, x, y, 1);
		} else if (boxType == EB_Const.BodyName.IronBall) {
			newObject = new BallObject(this, this.assets, x, y, 1);
		} else if (boxType == EB_Const.BodyName.IronStick) {
			newObject = new StickObject(this, this.assets, x, y, 1);
		} else if (boxType == EB_Const.BodyName.IronCross) {
			newObject = new CrossObject(this, this.assets, x, y, 1);
		} else if (boxType == EB_Const.BodyName.IronTrig) {
			newObject = new TrigObject(this, this.assets, x, y, 1);
		} else if (boxType == EB_Const.BodyName.DynamicEgg) {
			newObject = new EggObject(this, this.assets, x, y);
		} else if (boxType == EB_Const.BodyName.DynamicEagle) {
			newObject = new DMEagle(this, this.assets, this.sound, x, y);
		} else if (boxType == EB_Const.BodyName.StaticVWall) {
			newObject = new StaticWallVBody(this, this.assets, x, y);
		} 
		
		if (newObject != null)
			this.addObject(newObject);
		
		return newObject;
	}

	/**
	 * Requires a world, because the bullet body is created and launched toward the target right
	 * away. Each shot adds one to shotCount.
	 */
	public void fireBullet(EB_Const.BulletType type, float startX, float startY, float targetX, float targetY) {
		if (this.world != null) {
			if (this.sound != null)
				this.sound.playEffect(EB_Sound.SoundType.sndCannon);
			BulletObject bullet = new BulletObject(this, this.assets, this.sound, type, startX, startY);
			bullet.attachToWorld(this.world);
			bullet.launch(targetX, targetY);
			this.bullets.add(bullet);
			this.shotCount++;
		}
	}

	/**
	 * Writes a header line, then one toSaveString line per object in list order, which is the
	 * format loadLevel reads back. On IOException it prints the stack trace and returns false.
	 */
	public boolean saveLevel(String fileName) {
		boolean result;
		
		try {
			File levelFile = new File(fileName);
			levelFile.createNewFile();
			// FileWriter truncates, so an existing file is overwritten.
			BufferedWriter out = new BufferedWriter(new FileWriter(levelFile));
			out.write("A New World V1.0\r\n");
			for (int i = 0; i < this.objects.size(); i++) {
				WorldObject curObj = this.objects.get(i);
				if (curObj != null) {
					String objectInfo = curObj.toSaveString();
					out.write(objectInfo);
				}		
			}
			out.close();
			result = true;
		} catch (IOException ex) {
			ex.printStackTrace();
			result = false;
		}
		
		return result;
	}

	/**
	 * A name starting with "/" is read from the file system, and any other name as a libGDX
	 * internal file. Loaded objects are appended to the current list without clearing it, and they
	 * get no bodies until setWorld. Only IOException is caught, so a line with a malformed number
	 * or no ";" section throws to the caller.
	 */
	public boolean loadLevel(String fileName) {
		boolean result;
		
		try {
			BufferedReader in;
			
			if (fileName.startsWith ("/")) {// external file
				in = new BufferedReader(new FileReader(fileName));
			} else {		// internal file
				in = new BufferedReader(
				new InputStreamReader(Gdx.files.internal(fileName).read()));
			}
			
			// skip the header line
			in.readLine();

			while (true) {
				String objData = in.readLine();
				if (objData == null)
					break;
				// Each line has the form "code;x,y,angle,sizeX,sizeY,hitCount". The code is the
				// BodyName's distance from NoObject, as written by toSaveString.
				String elements[] = objData.split(";");
				int bodyNameInNumber = Integer.parseInt(elements[0]);
				
				WorldObject newObject = null;
				// A code without a case, such as 13 to 15, leaves newObject null, and that line is
				// skipped.
				switch (bodyNameInNumber) {
				case 1:		// pink mama
					// Loading a pair member replaces the matching reference, so when a code
					// repeats, the last one wins.
					this.pinkMama = new MotherObject(this, this.assets, this.sound, 0, 0, true);
					newObject = this.pinkMama;
					break;
				case 2:		// pink baby
					// Babies get the editable flag here, whereas resetObjects passes false.
					this.pinkBaby = new BabyObject(this, this.assets, this.sound, 0, 0, true, this.editable);
					newObject = this.pinkBaby;
					break;
				case 3:		// yellow mama
					this.yellowMama = new MotherObject(this, this.assets, this.sound, 0, 0, false);
					newObject = this.yellowMama;
					break;
				case 4:		// yellow baby
					this.yellowBaby = new BabyObject(this, this.assets, this.sound, 0, 0, false, this.editable);
					newObject = this.yellowBaby;
					break;
				case 5:
					newObject= new BallObject(this, this.assets, 0, 0, 0);
					break;
				case 6:
					newObject = new BoxObject(this, this.assets, 0, 0, 0);
					break;
				case 7:
					newObject = new StickObject(this, this.assets, 0, 0, 0);
					break;
				case 8:
					newObject = new TrigObject(this, this.assets, 0, 0, 0);
					break;
				case 9:
					newObject = new CrossObject(this, this.assets, 0, 0, 0);
					break;
				case 10:
					newObject = new StaticWallBody(this, this.assets, 0, 0);
					break;
				case 11:
					newObject = new StaticBallObject(this, this.assets, 0, 0);
					break;
				case 12:
					newObject = new StaticTrigBody(this, this.assets, 0, 0);
					break;
				case 16:
					newObject = new BoxObject(this, this.assets, 0, 0, 1);
					break;
				case 17:
					newObject = new BallObject(this, this.assets, 0, 0, 1);
					break;
				case 18:
					newObject = new StickObject(this, this.assets, 0, 0, 1);
					break;
				case 19:
					newObject = new CrossObject(this, this.assets, 0, 0, 1);
					break;
				case 20:
					newObject = new TrigObject(this, this.assets, 0, 0, 1);
					break;
				case 21:
					newObject = new EggObject(this, this.assets, 0, 0);
					break;
				case 22:
					newObject = new DMEagle(this, this.assets, this.sound, 0, 0);
					break;
				case 23:
					newObject = new StaticWallVBody(this, this.assets, 0, 0);
					break;
				}
				
				if (newObject != null) {
					this.addObject(newObject);
					// Objects are built at 0, 0 and take their real pose, size and hit count from
					// the data after the ";".
					newObject.load(elements[1]);
				}
			}
			
			result = true;
			in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			result = false;
		}
		
		return result;
	}

	/**
	 * Stores the world, then attaches every listed object so it builds its body in it.
	 */
	public void setWorld(World aWorld) {
		this.world = aWorld;
		
		for (int i = 0; i < this.objects.size(); i++) {
			WorldObject curObj = this.objects.get(i);
			if (curObj != null) {
				curObj.attachToWorld(this.world);
			}
		}
	}

	/**
	 * Merges a baby into its mother at the baby's current position and angle. It then destroys the
	 * baby's body, removes the baby, counts it as saved and plays the smile sound. Nothing happens
	 * if either object is already null; the world and sound must be set.
	 */
	public void absorbBaby(boolean isPink) {
		MotherObject mama;
		BabyObject baby;
		
		if (isPink) {
			mama = this.pinkMama;
			baby = this.pinkBaby;
		} else {
			mama = this.yellowMama;
			baby = this.yellowBaby;
		}
		
		if (mama != null && baby != null) {
			mama.absorb(baby.getBody().getPosition(), baby.getBody().getAngle());
			this.world.destroyBody(baby.getBody());
			this.objects.remove(baby);
			
			if (isPink) {
				this.pinkBaby = null;
				incrementSaved(true);
				this.sound.playEffect(EB_Sound.SoundType.sndPBabySmile);
			} else {
				this.yellowBaby = null;
				incrementSaved(false);
				this.sound.playEffect(EB_Sound.SoundType.sndYBabySmile);
			}
		}
	}

	/**
	 * Returns true when any remaining mother or baby has dropped below y = 0. It also returns true
	 * unconditionally once updateObjects has set babySaved or babyKilled.
	 */
	public boolean anyBabyFallen() {
		boolean fallen = false;
		
		if (!this.babySaved && !this.babyKilled) {
			if (this.pinkMama != null) {
				Body mama = this.pinkMama.getBody();
				Vector2 mamaPos = mama.getPosition();
				if (mamaPos.y < 0) {
					fallen = true;
				}
			}
			
			if (this.pinkBaby != null) {
				Body mama = this.pinkBaby.getBody();
				Vector2 mamaPos = mama.getPosition();
				if (mamaPos.y < 0) {
					fallen = true;
				}
			}
			
			if (this.yellowMama != null) {
				Body mama = this.yellowMama.getBody();
				Vector2 mamaPos = mama.getPosition();
				if (mamaPos.y < 0) {
					fallen = true;
				}
			}
			
			if (this.yellowBaby != null) {
				Body mama = this.yellowBaby.getBody();
				Vector2 mamaPos = mama.getPosition();
				if (mamaPos.y < 0) {
					fallen = true;
				}
			}
		} else {
			fallen = true;
		}
		
		return fallen;
	}

	public void incrementSaved(boolean isPink) {
		if (isPink) {
			this.pinkSaved++;
		} else {
			this.yellowSaved++;
		}
	}
	
	/**
	 * A pair is counted as saved only if its mother and baby both still exist and its count is
	 * still 0. Repeated success bullets therefore raise the count to at most 1 through this path,
	 * though absorbBaby can add more.
	 */
	public void checkPairComplete(boolean isPink) {
		if (isPink) {
			if (this.pinkMama != null && this.pinkBaby != null) {
				if (getSavedCount(true) == 0) {
					this.pinkSaved++;
				}
			}
		} else {
			if (this.yellowMama != null && this.yellowBaby != null) {
				if (getSavedCount(false) == 0) {
					this.yellowSaved++;
				}
			}
		}
	}
	
	public int getSavedCount(boolean isPink) {
		return isPink 
			? this.pinkSaved 
			: this.yellowSaved;
	}

	/**
	 * Advances a mother only while it exists and reports that it is not finished.
	 */
	public void updateMother(boolean isPink, float deltaTime) {
		if (isPink) {
			if (this.pinkMama != null && !this.pinkMama.isFinished()) {
				this.pinkMama.advance(deltaTime, this);
			}
		} else {
			if (this.yellowMama != null && !this.yellowMama.isFinished()) {
				this.yellowMama.advance(deltaTime, this);
			}
		}
	}

	public void incrementEggsBroken() {
		this.eggsBroken++;
	}
	
	public void incrementEagleCount() {
		this.eagleCount++;
	}

	/**
	 * Steps each object and acts on its result code: 0 keeps it, 1 destroys its body and removes
	 * it, 2 destroys the body but keeps the object, and 3 removes the object without touching its
	 * body.
	 */
	public void updateObjects(float deltaTime) {
		for (int i = 0; i < this.objects.size(); i++) {
			WorldObject curObj = this.objects.get(i);
			if (curObj != null) {
				int result = curObj.update(deltaTime);
				if (result == 0) {
					if (curObj.getBodyName() == EB_Const.BodyName.DynamicEagle) {
						if (curObj.getBody() != null) {
							DMEagle eagle = (DMEagle)curObj;
							DMEagle.EagleState eagleState = eagle.getState();
							// Only eagles in these three states look for babies. The query box
							// extends 4.4 on each side of the eagle, making it 8.8 wide.
							if (eagleState == DMEagle.EagleState.sttNormal || eagleState == DMEagle.EagleState.sttBigMouse
								|| eagleState == DMEagle.EagleState.sttClosingMouse) {
								// look for babies around the eagle
								Vector2 pos = curObj.getBody().getPosition();
								eagleCallback.setEagle(curObj);
								this.world.QueryAABB(eagleCallback, pos.x - 4.4f, pos.y - 4.4f,
										pos.x + 4.4f, pos.y + 4.4f);
							}
						}
					}
				} else if (result == 1) {			// destroy the body and remove the object
					// A baby finishing with result 1 sets babySaved and clears its reference. An
					// eagle removed this way adds to eagleCount.
					if (curObj.getBodyName() == EB_Const.BodyName.PinkBaby) {
						this.babySaved = true;
						this.pinkBaby = null;
					} else if (curObj.getBodyName() == EB_Const.BodyName.YellowBaby) {
						this.babySaved = true;
						this.yellowBaby = null;
					} else if (curObj.getBodyName() == EB_Const.BodyName.DynamicEagle) {
						this.incrementEagleCount();
					}
					this.world.destroyBody(curObj.getBody());
					curObj.setBody(null);
					// Removing by index and stepping i back keeps the next object from being
					// skipped.
					this.objects.remove(i);
					i--;
				} else if (result == 2) {			// destroy the body but keep the object
					// Losing a baby or mother this way sets babyKilled, which anyBabyFallen then
					// reports.
					if (curObj.getBodyName() == EB_Const.BodyName.PinkBaby) {
						this.babyKilled = true;
						this.pinkBaby = null;
					} else if (curObj.getBodyName() == EB_Const.BodyName.YellowBaby) {
						this.babyKilled = true;
						this.yellowBaby = null;
					} else if (curObj.getBodyName() == EB_Const.BodyName.PinkMama) {
						this.babyKilled = true;
						this.pinkMama = null;
					} else if (curObj.getBodyName() == EB_Const.BodyName.YellowMama) {
						this.babyKilled = true;
						this.yellowMama = null;
					}
					// The object stays listed, so this check guards against a body that is already
					// null.
					Body body = curObj.getBody();
					if (body != null) {
						this.world.destroyBody(body);
						curObj.setBody(null);
					}
				} else if (result == 3) {					// remove the object only, ex. broken eggs
					// A DynamicEgg removed with result 3 counts as broken.
					if (curObj.getBodyName() == EB_Const.BodyName.DynamicEgg) {
						this.incrementEggsBroken();
					}
					this.objects.remove(i);
					i--;
				}
			}		
		}
	}
	
	/**
	 * Scares creatures within a radius of 1.6 around a bullet that still has a body. The query box
	 * is the 3.2-wide square enclosing that circle, and BlastQueryCallback does the exact circle
	 * test.
	 */
	public void explodeBullet(BulletObject bullet) {
		if (bullet.getBody() != null) {
			Vector2 bulletPos = bullet.getBody().getPosition();
			
			BlastQueryCallback blast = 
				new BlastQueryCallback(this, bulletPos.x, bulletPos.y, 1.6f);
			
			this.world.QueryAABB(blast, bulletPos.x - 1.6f, bulletPos.y - 1.6f
					, bulletPos.x + 1.6f, bulletPos.y + 1.6f);
		}
	}
	
	/**
	 * Copies the values into the held vector, so the caller's vector can be reused.
	 */
	public void setLastTouch(final Vector2 lastTouch) {
		this.lastTouch.set(lastTouch);
	}
	
	/**
	 * Returns the held instance itself, so changing it changes the stored touch.
	 */
	public Vector2 getLastTouch() {
		return this.lastTouch;
	}
	
	/**
	 * Fires the chosen mother only if it still exists.
	 */
	public void fireMother(boolean isPink) {
		if (isPink && this.pinkMama != null) {
			pinkMama.fire();
		} else if (!isPink && this.yellowMama != null) {
			yellowMama.fire();
		}
	}
}
