package com.selvorix.EB;

import com.badlogic.gdx.math.Rectangle;
import com.selvorix.EB.World.LevelWorld;
import com.selvorix.host.GameDriver;
import java.lang.reflect.Method;

/** Reads the game's own fields and taps its own rectangles: the screens are 20 px a unit. */
class Play {
	static Object get(Object owner, String name) {
		return GameDriver.field(owner, name);
	}

	static void set(Object owner, String name, Object value) {
		try {
			java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(owner, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static Object call(Object owner, String name, Object... args) {
		for (Method m : owner.getClass().getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				try {
					m.setAccessible(true);
					return m.invoke(owner, args);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		throw new IllegalArgumentException(name);
	}

	static void tap(GameDriver driver, Rectangle r) {
		driver.tap((r.x + r.width / 2) * 20, 480 - (r.y + r.height / 2) * 20);
		driver.frames(10);
	}

	static void tap(GameDriver driver, String rectangle) {
		tap(driver, (Rectangle) get(driver.game().getScreen(), rectangle));
	}

	static LevelWorld level(GameDriver driver) {
		return (LevelWorld) get(driver.game().getScreen(), "level");
	}

	/** A drag-aim from the cannon side to the given screen point, released there; the cannon
	 * waits 600 ms of real time between shots. */
	static void shoot(GameDriver driver, float x, float y) {
		driver.waitMillis(650);
		driver.drag(100, 300, x, y, 3, true);
		driver.frames(120);
	}
}
