/*
 * Keeps one LevelEntry for each of 72 levels. The constructor gives each entry defaults,
 * loadEntries fills them from SaveStore, and the other methods look them up by level number 1 to
 * 72. A level's unlock state comes from the previous level's completed flag, and chapter totals
 * are summed over the ranges in EB_Const.chapterStarts.
 */
package com.selvorix.EB.frame;

public class LevelList
{
    private SaveStore storage;
    private LevelEntry[] levels;
    private boolean loaded;

    public LevelList(SaveStore storage)
    {
        this.storage = storage;
        // Slot i holds level i+1, and each method converts from the 1-based level number.
        levels = new LevelEntry[72];
        loaded = false;
        for (int i = 0; i < 72; i++)
        {
            levels[i] = new LevelEntry();
            levels[i].level = i + 1;
            levels[i].score = 0;
            levels[i].shots = 0;
            levels[i].eggs = 0;
            levels[i].eagles = 0;
            levels[i].completed = false;
            levels[i].stars = 0;
            levels[i].locked = false;
        }
    }

    /**
     * loaded is set once all 72 loadLevel calls return, whatever they report. Without storage, the
     * defaults count as loaded.
     */
    public void loadEntries()
    {
        int i;
        if (storage != null)
        {
            for (i = 0; i < 72; i++)
                storage.loadLevel(levels[i]);
            if (i >= 72)
                loaded = true;
        }
        else
        {
            loaded = true;
        }
    }

    /**
     * Level 1 is always open, and level n opens when level n-1 is completed; for example, level 19
     * checks levels[17], which is level 18. Numbers outside 1..72 are closed.
     */
    public boolean isLevelUnlocked(int levelNumber)
    {
        boolean unlocked = true;
        if ((levelNumber > 0) && (levelNumber <= 72))
        {
            if (levelNumber != 1)
                unlocked = levels[levelNumber - 2].completed;
        }
        else
        {
            unlocked = false;
        }
        return unlocked;
    }

    public void saveLevel(int levelNumber)
    {
        int wID;
        if ((levelNumber > 0) && (levelNumber <= 72))
        {
            wID = levelNumber - 1;
            if (storage != null)
                storage.saveLevel(levels[wID]);
        }
    }

    /**
     * Returns the shared entry itself, or null outside 1..72; EBGame.openLevel branches on that
     * null.
     */
    public LevelEntry getLevel(int levelNumber)
    {
        int wID = levelNumber - 1;
        LevelEntry result = null;
        if ((wID >= 0) && (wID < 72))
            result = levels[wID];
        return result;
    }
    
    /**
     * Chapter i covers chapterStarts[i] to chapterStarts[i+1]-1, so chapter 2 sums levels 37 to
     * 54. A null holder or an index of 4 or more returns before the totals are reset, so the
     * holder keeps its old values.
     */
    public void computeChapterStats(int chapterIndex, ChapterStats outStats)
    {
        int start;
        int end;

        if ((outStats == null) || (chapterIndex >= EB_Const.chapterStarts.length - 1))
            return;

        outStats.completedCount = 0;
        outStats.scoreTotal = 0;
        outStats.bonusTotal = 0;

        start = EB_Const.chapterStarts[chapterIndex];
        end = EB_Const.chapterStarts[chapterIndex + 1] - 1;
        // Checks the table bounds so the loop reads only array slots 0 to 71.
        if ((start <= 0) || (start >= 72) || (end <= 0) || (end > 72))
            return;

        for (int i = start; i <= end; i++)
        {
            if (levels[i - 1].completed)
                outStats.completedCount++;
            outStats.scoreTotal += levels[i - 1].score;
            outStats.bonusTotal += levels[i - 1].stars;
        }
    }

    public boolean isLoaded()
    {
        return loaded;
    }
}
