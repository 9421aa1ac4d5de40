package com.selvorix.EB.frame;

/**
 * Persistence backend. Each load method fills the object it is passed, and the shown callers
 * ignore the boolean results.
 */
public interface SaveStore
{
    boolean isStorageReady();
    boolean isChapterUnlocked(int index);
    boolean loadLevel(LevelEntry levelEntry);
    boolean loadSettings(SettingsData settings);
    boolean loadProgress(ProgressData progress);
    void setCurrentChapter(int index);
    boolean hasSavedGame();
    boolean saveLevel(LevelEntry levelEntry);
    boolean saveSettings(SettingsData settings);
    boolean saveProgress(ProgressData progress);
    void commit();
}
