package com.selvorix.EB.frame;

public class ProgressData
{
    public int currentChapter;
    public int totalScore;
    public int[] chapterStars;

    public ProgressData()
    {
        // Fixed at 6 entries, so indices must stay within 0..5.
        chapterStars = new int[6];
    }
}
