/*
 * Persistence and purchase hooks supplied by the platform. Load methods receive an object whose
 * fields the caller then reads, and GameData, LevelList and EB_Sound ignore the boolean results.
 */
package com.selvorix.EB.frame;

public interface SaveStore
{
    boolean requestUnlock();
    boolean isCatchRoundOpen(int index);
    boolean loadLevel(LevelEntry levelEntry);
    boolean loadSettings(SettingsData settings);
    boolean loadProgress(ProgressData progress);
    void closeCatchRound(int index);
    boolean requestEggPurchase();
    boolean saveLevel(LevelEntry levelEntry);
    boolean saveSettings(SettingsData settings);
    boolean saveProgress(ProgressData progress);
    void exitGame();
}
