package com.selvorix.game.frame;

public class ProgressData
{
    public int currentTarget;
    public int totalScore;
    public int[] levelColors;

    public ProgressData()
    {
        // Fixed at 6 entries, so indices must stay within 0..5.
        levelColors = new int[6];
    }
}
