/*
 * Holds per-chapter totals that LevelList.computeChapterStats resets and then fills.
 */
package com.selvorix.EB.frame;

public class ChapterStats
{
    public int completedCount = 0;
    public int scoreTotal = 0;
    public int bonusTotal = 0;
}
