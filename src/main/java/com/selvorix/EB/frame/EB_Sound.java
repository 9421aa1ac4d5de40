/*
 * Manages the game's audio through libGDX: one looping music track, 21 effect clips and a separate
 * coin clip, all loaded on demand from data/music into fixed slots. The music and sound switches
 * are read from SettingsData through SaveStore, and the toggles write them back. Effects need
 * loadSounds or loadKeySounds before playEffect, which skips empty slots silently, and the loaded
 * checks let callers poll readiness. dispose frees each loaded clip and empties its slot, so the
 * load methods can fill it again.
 */
package com.selvorix.EB.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;

public class EB_Sound implements Disposable
{
    /**
     * Enum order does not match slot order; playEffect maps each value to its slot. For example,
     * sndBlast is declared second but plays slot 2, while sndStop plays slot 1.
     */
    public static enum SoundType { sndCannon,  sndBlast, sndStop
        , sndEagleWant, sndEagleEat, sndEagleSmile, sndEagleCry
        , sndBabyCry, sndPBabyWant, sndPBabySmile, sndPMotherHug, sndPMotherCry
        , sndYBabyWant, sndYBabySmile, sndYMotherHug, sndYMotherCry, sndSuccess, sndFail, sndChgBullet
        , sndMessage, sndSpecialBT
    }

    /**
     * soundCount must match the slots loadSounds fills, 0 to 20, and musicCount must match the
     * cases in loadMusic.
     */
    private final int musicCount = 1;
    private final int soundCount = 21;
    private Music[] musics;
    private Sound[] sounds;
    private Sound coinSound;
    /**
     * Both flags start false, so nothing plays until loadSettings runs or a toggle flips them.
     */
    private boolean musicOn;
    private boolean soundOn;
    private SaveStore storage;

    /**
     * Only allocates empty slots; no file is opened and no settings are read here.
     */
    public EB_Sound(SaveStore storage)
    {
        int i;
        coinSound = null;
        this.storage = storage;
        musics = new Music[musicCount];
        for (i=0; i<musicCount; i++)
            musics[i] = null;
        sounds = new Sound[soundCount];
        for (i=0; i<soundCount; i++)
            sounds[i] = null;
    }

    /**
     * Only a stored 1 counts as on, so 0 or any other value turns a switch off. Without storage,
     * both switches default to on.
     */
    public void loadSettings()
    {
        if (storage != null)
        {
            SettingsData settings = new SettingsData();
            storage.loadSettings(settings);
            if (settings.musicOn == 1)
                musicOn = true;
            else
                musicOn = false;
            if (settings.soundOn == 1)
                soundOn = true;
            else
                soundOn = false;
        }
        else
        {
            musicOn = true;
            soundOn = true;
        }
    }

    /**
     * When music is off, every playing track is stopped and id is ignored. Otherwise the track for
     * id is loaded if needed and started looping if idle, and every other track is stopped; an id
     * outside 0..musicCount-1 just stops all tracks.
     */
    public void playMusic(int id)
    {
        int i;
        if (!musicOn)
        {
            for (i=0; i<musicCount; i++)
                if (musics[i] != null)
                    if (musics[i].isPlaying())
                        musics[i].stop();
            return;
        }
        for (i=0; i<musicCount; i++)
        {
            if (i == id)
            {
                if (musics[i] == null)
                    loadMusic(i);
                if (musics[i] != null)
                    if (!musics[i].isPlaying())
                    {
                        musics[i].setLooping(true);
                        musics[i].play();
                    }
            }
            else
                if (musics[i] != null)
                    if (musics[i].isPlaying())
                          musics[i].stop();
        }
    }

    /**
     * Ids outside 0..musicCount-1 are ignored, and a loaded slot is never replaced. Adding a track
     * needs a new case here and a larger musicCount.
     */
    public void loadMusic(int id)
    {
        if ((id >= 0) && (id < musicCount))
        {
            if (musics[id] == null)
            {
                String tarStr = "";
                switch (id)
                {
                    case 0:
                        tarStr = "data/music/1.mp3";
                        break;
                }
                musics[id] = Gdx.audio.newMusic(Gdx.files.internal(tarStr));
            }
        }
    }

    public boolean isMusicLoaded(int id)
    {
        // Range checks come first, so any int returns false instead of indexing past the array.
        return (id >= 0) && (id < musicCount) && (musics[id] != null);
    }

    public boolean isCoinLoaded()
    {
        return (coinSound != null);
    }

    public void loadCoin()
    {
        // The coin clip lives outside the sounds array, so allSoundsLoaded, keySoundsLoaded and
        // playEffect never see it.
        if (coinSound == null)
            coinSound = Gdx.audio.newSound(Gdx.files.internal("data/music/cashring.ogg"));
    }

    public void playCoin()
    {
        // Uses the sound switch, not the music switch, and does nothing before loadCoin.
        if (soundOn && (coinSound != null))
            coinSound.play();
    }

    /**
     * Fills all 21 slots and skips any already loaded, so running it after loadKeySounds creates
     * no duplicate clips. The slot each file goes into must match the mapping in playEffect.
     */
    public void loadSounds()
    {
        if (sounds[0] == null)
            sounds[0] = Gdx.audio.newSound(Gdx.files.internal("data/music/cannon.ogg"));
        if (sounds[1] == null)
            sounds[1] = Gdx.audio.newSound(Gdx.files.internal("data/music/stop.ogg"));
        if (sounds[2] == null)
            sounds[2] = Gdx.audio.newSound(Gdx.files.internal("data/music/blast.ogg"));

        if (sounds[3] == null)
            sounds[3] = Gdx.audio.newSound(Gdx.files.internal("data/music/eaglewant.ogg"));
        if (sounds[4] == null)
            sounds[4] = Gdx.audio.newSound(Gdx.files.internal("data/music/eagleat.ogg"));
        if (sounds[5] == null)
            sounds[5] = Gdx.audio.newSound(Gdx.files.internal("data/music/eaglesmile.ogg"));
        if (sounds[6] == null)
            sounds[6] = Gdx.audio.newSound(Gdx.files.internal("data/music/eaglecry.ogg"));

        if (sounds[7] == null)
            sounds[7] = Gdx.audio.newSound(Gdx.files.internal("data/music/babycry.ogg"));

        if (sounds[8] == null)
            sounds[8] = Gdx.audio.newSound(Gdx.files.internal("data/music/pbabywant.ogg"));
        if (sounds[9] == null)
            sounds[9] = Gdx.audio.newSound(Gdx.files.internal("data/music/pbabysmile.ogg"));
        if (sounds[10] == null)
            sounds[10] = Gdx.audio.newSound(Gdx.files.internal("data/music/pmotherhug.ogg"));
        if (sounds[11] == null)
            sounds[11] = Gdx.audio.newSound(Gdx.files.internal("data/music/pmothercry.ogg"));

        if (sounds[12] == null)
            sounds[12] = Gdx.audio.newSound(Gdx.files.internal("data/music/ybabywant.ogg"));
        if (sounds[13] == null)
            sounds[13] = Gdx.audio.newSound(Gdx.files.internal("data/music/ybabysmile.ogg"));
        if (sounds[14] == null)
            sounds[14] = Gdx.audio.newSound(Gdx.files.internal("data/music/ymotherhug.ogg"));
        if (sounds[15] == null)
            sounds[15] = Gdx.audio.newSound(Gdx.files.internal("data/music/ymothercry.ogg"));

        if (sounds[16] == null)
            sounds[16] = Gdx.audio.newSound(Gdx.files.internal("data/music/fail.ogg"));
        if (sounds[17] == null)
            sounds[17] = Gdx.audio.newSound(Gdx.files.internal("data/music/message.ogg"));

        if (sounds[18] == null)
            sounds[18] = Gdx.audio.newSound(Gdx.files.internal("data/music/chgbullet.ogg"));
        if (sounds[19] == null)
            sounds[19] = Gdx.audio.newSound(Gdx.files.internal("data/music/success.ogg"));
        if (sounds[20] == null)
            sounds[20] = Gdx.audio.newSound(Gdx.files.internal("data/music/spbt.ogg"));
    }

    public void playEffect(SoundType id)
    {
        // With sound off nothing plays. With sound on, an unloaded slot is skipped without error,
        // so after only loadKeySounds just sndCannon, sndPBabySmile, sndYBabySmile and
        // sndSpecialBT are heard.
        if (soundOn)
        {
            if (id == SoundType.sndCannon)
            {
                if (sounds[0] != null)
                    sounds[0].play();
            }
            else
            if (id == SoundType.sndStop)
            {
                if (sounds[1] != null)
                    sounds[1].play();
            }
            else
            if (id == SoundType.sndBlast)
            {
                if (sounds[2] != null)
                    sounds[2].play();
            }
            else
            if (id == SoundType.sndEagleWant)
            {
                if (sounds[3] != null)
                    sounds[3].play();
            }
            else
            if (id == SoundType.sndEagleEat)
            {
                if (sounds[4] != null)
                    sounds[4].play();
            }
            else
            if (id == SoundType.sndEagleSmile)
            {
                if (sounds[5] != null)
                    sounds[5].play();
            }
            else
            if (id == SoundType.sndEagleCry)
            {
                if (sounds[6] != null)
                    sounds[6].play();
            }
            else
            if (id == SoundType.sndBabyCry)
            {
                if (sounds[7] != null)
                    sounds[7].play();
            }
            else
            if (id == SoundType.sndPBabyWant)
            {
                if (sounds[8] != null)
                    sounds[8].play();
            }
            else
            if (id == SoundType.sndPBabySmile)
            {
                if (sounds[9] != null)
                    sounds[9].play();
            }
            else
            if (id == SoundType.sndPMotherHug)
            {
                if (sounds[10] != null)
                    sounds[10].play();
            }
            else
            if (id == SoundType.sndPMotherCry)
            {
                if (sounds[11] != null)
                    sounds[11].play();
            }
            else
            if (id == SoundType.sndYBabyWant)
            {
                if (sounds[12] != null)
                    sounds[12].play();
            }
            else
            if (id == SoundType.sndYBabySmile)
            {
                if (sounds[13] != null)
                    sounds[13].play();
            }
            else
            if (id == SoundType.sndYMotherHug)
            {
                if (sounds[14] != null)
                    sounds[14].play();
            }
            else
            if (id == SoundType.sndYMotherCry)
            {
                if (sounds[15] != null)
                    sounds[15].play();
            }
            else
            if (id == SoundType.sndFail)
            {
                if (sounds[16] != null)
                    sounds[16].play();
            }
            else
            if (id == SoundType.sndMessage)
            {
                if (sounds[17] != null)
                    sounds[17].play();
            }
            else
            if (id == SoundType.sndChgBullet)
            {
                if (sounds[18] != null)
                    sounds[18].play();
            }
            else
            if (id == SoundType.sndSuccess)
            {
                if (sounds[19] != null)
                    sounds[19].play();
            }
            else
            if (id == SoundType.sndSpecialBT)
            {
                if (sounds[20] != null)
                    sounds[20].play();
            }
        }
    }

    public boolean allSoundsLoaded()
    {
        // Scans every slot without stopping early; a single empty slot makes the result false.
        boolean bSoundAll = true;
        for (int i = 0; i<soundCount; i++)
            if (sounds[i] == null)
                bSoundAll = false;

        return bSoundAll;
    }

    public boolean keySoundsLoaded()
    {
        // Checks the same four slots that loadKeySounds fills, in the order 9, 13, 0, 20, and
        // stops at the first empty one.
        boolean bResult = (sounds[9] != null);
        if (bResult)
            bResult = (sounds[13] != null);
        if (bResult)
            bResult = (sounds[0] != null);
        if (bResult)
            bResult = (sounds[20] != null);

        return bResult;
    }

    /**
     * Loads the cannon, both baby-smile and special-bullet clips into the same slots and from the
     * same files as loadSounds, so a later loadSounds only fills the rest.
     */
    public void loadKeySounds()
    {
        if (sounds[0] == null)
            sounds[0] = Gdx.audio.newSound(Gdx.files.internal("data/music/cannon.ogg"));
        if (sounds[9] == null)
            sounds[9] = Gdx.audio.newSound(Gdx.files.internal("data/music/pbabysmile.ogg"));
        if (sounds[13] == null)
            sounds[13] = Gdx.audio.newSound(Gdx.files.internal("data/music/ybabysmile.ogg"));
        if (sounds[20] == null)
            sounds[20] = Gdx.audio.newSound(Gdx.files.internal("data/music/spbt.ogg"));
    }

    /**
     * Each slot is set to null after it is disposed, so the load methods and loaded checks treat
     * it as empty again, and a second dispose does nothing.
     */
    public void dispose()
    {
        int i;
        for (i=0; i<soundCount; i++)
            if (sounds[i] != null)
            {
                sounds[i].dispose();
                sounds[i] = null;
            }
        for (i=0; i<musicCount; i++)
            if (musics[i] != null)
            {
                musics[i].dispose();
                musics[i] = null;
            }
        if (coinSound != null)
        {
            coinSound.dispose();
            coinSound = null;
        }
    }

    public boolean isMusicEnabled()
    {
        return musicOn;
    }

    public boolean isSoundEnabled()
    {
        return soundOn;
    }

    public void toggleMusic()
    {
        // playMusic(0) runs after the flip, so switching off stops the track at once and switching
        // on starts track 0; the new state is then saved.
        musicOn = !musicOn;
        playMusic(0);
        saveSettings();
    }

    private void saveSettings()
    {
        if (storage != null)
        {
            // Reads the stored settings first, so fields other than the two switches are written
            // back with whatever loadSettings put into them.
            SettingsData settings = new SettingsData();
            storage.loadSettings(settings);
            if (musicOn)
                settings.musicOn = 1;
            else
                settings.musicOn = 0;
            if (soundOn)
                settings.soundOn = 1;
            else
                settings.soundOn = 0;
            storage.saveSettings(settings);
        }
    }

    /**
     * Unlike toggleMusic, nothing is stopped or started here; the flag only gates later playEffect
     * and playCoin calls.
     */
    public void toggleSound()
    {
        soundOn = !soundOn;
        saveSettings();
    }
}
