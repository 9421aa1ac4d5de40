package com.selvorix.game.frame;

/**
 * The switches use 1 for on. Any other value is read back as off.
 */
public class SettingsData
{
    public int musicOn;
    public int soundOn;
    public int reservedC;
    public int reservedD;
    public int reservedE;
}
