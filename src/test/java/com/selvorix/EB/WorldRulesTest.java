/*
 * Builds a LevelWorld from a temporary map file and steps it with its own Box2D world, in the
 * order GameScreen2 uses. It fires bullets with fireBullet and checks what happens: chicks meeting
 * their mothers, eggs breaking, stop bullets, bombers scaring eagles in range, eagles eating
 * chicks, and the iron, elastic and safe bullets. Every test calls load before frames, so all
 * worlds and levels are rebuilt per case.
 */
package com.selvorix.EB;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.selvorix.EB.World.CollisionListener;
import com.selvorix.EB.World.DMEagle;
import com.selvorix.EB.World.LevelWorld;
import com.selvorix.EB.World.WorldObject;
import com.selvorix.EB.frame.EB_Const.BodyName;
import com.selvorix.EB.frame.EB_Const.BulletType;
import com.selvorix.EB.frame.EB_Sound;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.host.GameDriver;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The collision rules, on a LevelWorld loaded from a map file and stepped as GameScreen2 does. */
@RunWith(RobolectricTestRunner.class)
public class WorldRulesTest {
	/**
	 * Loaded once per test from a start-mode-0 driver, and used by every level that load builds.
	 */
	private GameAtlases assets;
	private EB_Sound sound;
	private SpriteBatch batch;
	private LevelWorld level;
	private World world;

	@Before
	public void atlases() {
		// The driver is only a source for the game's atlases and sound.
		GameDriver driver = new GameDriver(0);
		assets = (GameAtlases) Play.get(driver.game(), "atlases");
		assets.loadGame(0);
		sound = (EB_Sound) Play.get(driver.game(), "sound");
		batch = new SpriteBatch();
	}

	/** A floor at y 8 from x 0 to 40, then the given object lines. */
	private void load(String... lines) throws Exception {
		File map = File.createTempFile("level", ".map");
		try (FileWriter out = new FileWriter(map)) {
			out.write("A New World V1.0\r\n10;20.0,7.5,0.0,20.0,0.5,0\r\n");
			for (String line : lines)
				out.write(line + "\r\n");
		}
		level = new LevelWorld(assets, sound, true);
		assertTrue(level.loadLevel(map.getAbsolutePath()));
		// Gravity is -10 in y. The contact listener must be set on the world so that contacts
		// reach the level's collision rules.
		world = new World(new Vector2(0, -10), true);
		level.setWorld(world);
		world.setContactListener(new CollisionListener(level));
		level.setLastTouch(new Vector2(20, 23));
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			// Each frame is a fixed 1/60 s: step physics, update the objects, then draw, matching
			// the per-frame order of GameScreen2.
			world.step(1 / 60f, 6, 6);
			level.updateObjects(1 / 60f);
			batch.begin();
			level.drawObjectsAndBullets(batch, 1 / 60f);
			level.drawSpecialObjects(batch, 1 / 60f);
			batch.end();
		}
	}

	/**
	 * Returns the first object with that body name, or null once it has been removed.
	 */
	private WorldObject find(BodyName name) {
		for (Object o : (ArrayList<?>) Play.get(level, "objects"))
			if (((WorldObject) o).getBodyName() == name)
				return (WorldObject) o;
		return null;
	}

	@Test
	public void aChickTouchingItsMotherCountsThePairOnce() throws Exception {
		// The mother at x 10 touches the pink chick at 13, which counts 1. The yellow chick at 30
		// has no mother. absorbBaby then adds the second count and removes PinkBaby.
		load("1;10.0,9.9,0.0,1.9,0.0,0", "2;13.0,9.5,0.0,1.5,0.0,0", "4;30.0,9.5,0.0,1.5,0.0,0");
		frames(30);
		assertEquals(1, level.getSavedCount(true));
		assertEquals("a yellow chick alone is no pair", 0, level.getSavedCount(false));
		level.absorbBaby(true);
		frames(30);
		assertEquals(2, level.getSavedCount(true));
		assertNull(find(BodyName.PinkBaby));
	}

	@Test
	public void aBrokenEggLosesItsBodyThenIsCounted() throws Exception {
		load("21;20.0,9.0,0.0,1.0,0.0,0");
		WorldObject egg = find(BodyName.DynamicEgg);
		// A normal bullet from (14, 9) moves at 20 in x toward the egg at x 20. The loop stops
		// when the egg's body is gone, or after 60 frames.
		level.fireBullet(BulletType.btNormal, 14, 9, 20, 0);
		int frame = 0;
		while (egg.getBody() != null && frame++ < 60)
			frames(1);
		assertNull("update gave 2: the body is gone", egg.getBody());
		// The egg counts as broken only some frames after its body is gone, and it then leaves the
		// object list.
		assertEquals(0, level.getEggsBroken());
		frames(60);
		assertEquals(1, level.getEggsBroken());
		assertNull(find(BodyName.DynamicEgg));
	}

	@Test
	public void aStopBulletFreezesWhatItHits() throws Exception {
		// The box at y 9.65 with half height 1.65 rests on the floor top: 9.65 - 1.65 = 8.
		load("6;20.0,9.65,0.0,1.65,1.65,0");
		WorldObject box = find(BodyName.DynamicBox);
		assertEquals(BodyType.DynamicBody, box.getBody().getType());
		level.fireBullet(BulletType.btStop, 14, 9.5f, 20, 0);
		frames(40);
		assertEquals(BodyType.StaticBody, box.getBody().getType());
		frames(40);
		assertTrue("the spent bullet is dropped", ((ArrayList<?>) Play.get(level, "bullets")).isEmpty());
	}

	@Test
	public void aBomberScaresOnlyWithinItsRadius() throws Exception {
		// Objects 2 and 3 are the eagles, after the floor and box. The bomber scares the eagle at
		// x 16.5 and leaves the one at 34.
		load("6;20.0,9.65,0.0,1.65,1.65,0", "22;16.5,12.3,0.0,2.0,0.0,0", "22;34.0,13.5,0.0,2.0,0.0,0");
		ArrayList<?> objects = (ArrayList<?>) Play.get(level, "objects");
		DMEagle near = (DMEagle) objects.get(2);
		DMEagle far = (DMEagle) objects.get(3);
		level.fireBullet(BulletType.btBomber, 14, 9.5f, 20, 0);
		frames(20);
		assertEquals(DMEagle.EagleState.sttLeaving, near.getState());
		assertEquals(DMEagle.EagleState.sttNormal, far.getState());
		int counted = level.getEagleCount();
		assertTrue(counted >= 1);
		frames(120);
		// The scared eagle is counted once more after it flies away, and it is removed from the
		// objects.
		assertEquals("the scared eagle flew off and was counted", counted + 1, level.getEagleCount());
		assertFalse(objects.contains(near));
	}

	@Test
	public void anEagleEatsAChickAndTheLevelIsLost() throws Exception {
		// The eagle at x 23 reaches the yellow chick at 20 within 10 frames, which marks a fallen
		// baby, and the chick is then removed.
		load("4;20.0,9.5,0.0,1.5,0.0,0", "22;23.0,10.0,0.0,2.0,0.0,0");
		assertFalse(level.anyBabyFallen());
		frames(10);
		assertTrue(level.anyBabyFallen());
		frames(60);
		assertNull("the eaten chick is gone", find(BodyName.YellowBaby));
	}

	/**
	 * Returns how far the box is pushed from x 20 by one bullet of the given type, 60 frames after
	 * firing.
	 */
	private float push(BulletType type) throws Exception {
		load("6;20.0,9.65,0.0,1.65,1.65,0");
		level.fireBullet(type, 14, 9.5f, 20, 0);
		frames(60);
		return find(BodyName.DynamicBox).getX() - 20;
	}

	@Test
	public void ironPushesHarderElasticBouncesSafeScaresEveryEagle() throws Exception {
		// Each push call reloads the level, so the two shots are measured in separate worlds.
		assertTrue(push(BulletType.btIron) > push(BulletType.btNormal) + 0.5f);

		// The wall's face is at x 22 - 0.5 = 21.5. After hitting it, the elastic bullet moves back
		// faster than 10 units a second.
		load("23;22.0,11.0,0.0,0.5,3.0,0");
		level.fireBullet(BulletType.btElastic, 14, 9.5f, 20, 0);
		frames(30);
		WorldObject bullet = (WorldObject) ((ArrayList<?>) Play.get(level, "bullets")).get(0);
		assertTrue("bounced back off the wall", bullet.getBody().getLinearVelocity().x < -10);

		load("22;5.0,20.0,0.0,2.0,0.0,0", "22;35.0,20.0,0.0,2.0,0.0,0");
		// A safe bullet fired straight down at x 20 still scares both eagles at x 5 and x 35, and
		// both are counted.
		level.fireBullet(BulletType.btSafe, 20, 10, 0, -5);
		frames(20);
		for (Object eagle : (ArrayList<?>) Play.get(level, "objects"))
			if (eagle instanceof DMEagle)
				assertEquals(DMEagle.EagleState.sttLeaving, ((DMEagle) eagle).getState());
		assertEquals(2, level.getEagleCount());
	}
}
