/*
 * Stores each switch as an int; EB_Sound treats only 1 as on.
 */
package com.selvorix.EB.frame;

public class SettingsData
{
    public int musicOn;
    public int soundOn;
    public int operateMode;
    public int baseMap;
    public int lastLevel;
}
