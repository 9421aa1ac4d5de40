/*
 * Gives the screens one object for the level list and the progress record. Level queries and
 * chapter totals go to LevelList, while the progress record is held here and loaded or saved
 * through SaveStore. Storage calls are skipped when no SaveStore was given.
 */
package com.selvorix.EB.frame;

public class GameData
{
    private SaveStore storage;
    private LevelList levelList;
    private ProgressData progress;

    public GameData(SaveStore storage)
    {
        this.storage = storage;
        levelList = new LevelList(storage);
        progress = new ProgressData();
    }

    public boolean isLoaded()
    {
        return levelList.isLoaded();
    }

    public boolean isLevelUnlocked(int index)
    {
        return levelList.isLevelUnlocked(index);
    }

    public void fillChapterStats(int chapterIndex, ChapterStats outStats)
    {
        levelList.computeChapterStats(chapterIndex, outStats);
    }

    public void loadAllLevels()
    {
        levelList.loadEntries();
    }

    /**
     * Only writes the level's current entry to storage through LevelList.saveLevel; no field,
     * locked or completed included, is changed here.
     */
    public void unlockLevel(int index)
    {
        levelList.saveLevel(index);
    }

    /**
     * Returns the live record, so a caller's changes reach storage on the next saveProgress.
     */
    public ProgressData getProgress()
    {
        return progress;
    }

    public LevelEntry getLevel(int levelNumber)
    {
        return levelList.getLevel(levelNumber);
    }

    public void saveProgress()
    {
        if (storage != null)
            storage.saveProgress(progress);
    }

    public void closeCatchRound(int chapterIndex)
    {
        if (storage != null)
            storage.closeCatchRound(chapterIndex);
    }

    public void loadProgress()
    {
        if (storage != null)
            storage.loadProgress(progress);
    }
}
