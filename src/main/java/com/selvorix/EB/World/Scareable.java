package com.selvorix.EB.World;

/**
 * Objects that a safe bullet or a blast frightens. scare may be called many times, also during a
 * physics query, so it only changes state.
 */
interface Scareable {
	void scare();
}
