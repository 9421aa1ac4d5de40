/*
 * Keeps the last four position and time samples of a drag, with time being the running sum of
 * frame deltas added through addElapsed, and reports velocity as the slope between the oldest and
 * newest kept sample. Once full, each new sample shifts the window and drops the oldest.
 */
package com.selvorix.effect;

public class VelocityTracker {
	private final int capacity;

	private float positions[];

	private float times[];

	private int sampleCount;

	private float elapsed;

	public VelocityTracker() {
		this.capacity = 4;
		this.positions = new float[this.capacity];
		this.times = new float[this.capacity];
		this.sampleCount = 0;
		this.elapsed = 0.0f;
	}

	public void addElapsed(float delta) {
		this.elapsed += delta;
	}

	public void addSample(float position) {
		if (this.sampleCount >= this.capacity) {
			for (int i = 0; i < this.capacity - 1; ++i) {
				this.positions[i] = this.positions[i + 1];
				this.times[i] = this.times[i + 1];
			}

			this.positions[this.capacity - 1] = position;
			this.times[this.capacity - 1] = this.elapsed;
		} else {
			this.positions[this.sampleCount] = position;
			this.times[this.sampleCount] = this.elapsed;
			++this.sampleCount;
		}
	}

	public float getVelocity() {
		float velocity = 0.0f;
		// Velocity is zero with fewer than two samples or when the first and last samples share a
		// timestamp, as when several arrive in one frame. Positions 20 and 28 taken 0.048 s apart
		// give about 166.7 units per second.
		if (this.sampleCount > 1) {
			float positionDelta = this.positions[this.sampleCount - 1]
					- this.positions[0];
			float timeDelta = this.times[this.sampleCount - 1] - this.times[0];
			if (timeDelta != 0.0f) {
				velocity = positionDelta / timeDelta;
			}
		}

		return velocity;
	}
}
