package com.selvorix.EB.frame;

/**
 * One level's record, filled by SaveStore.loadLevel and stored by SaveStore.saveLevel.
 */
public class LevelEntry
{
    public int level;
    public int shots;
    public int score;
    public int stars;
    public int eggs;
    public int eagles;
    public boolean completed;
    public boolean locked;
}
