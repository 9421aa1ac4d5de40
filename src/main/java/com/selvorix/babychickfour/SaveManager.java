/*
 * Holds all persistent game state in static fields and copies it to and from one private
 * SharedPreferences file. load first resets every field to its default, then reads each key
 * through readString, which undoes the encoding that putEncoded applies during save. save clears
 * the file and rewrites every key. Payment, license, egg and bullet keys carry an edition prefix,
 * so a valid trial keeps those values apart from other editions. Level results live in 72-slot
 * arrays indexed by level number minus one, and chapter flags in 4 slots. The level, egg and
 * progress methods move data between these fields and LevelEntry or ProgressData, then call save.
 */
package com.selvorix.babychickfour;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.selvorix.codec.TextCodec;
import com.selvorix.EB.frame.LevelEntry;
import com.selvorix.EB.frame.ProgressData;

public class SaveManager
{
	
	private static int appVersionCode;		//应用版本
	private static int fullPayCount;		//付款本版次数
	private static int eggPayCount;			//付款彩蛋次数
	
	private static int fullLicense;			//已购的全版权限
	private static int chapterLicense;		//关卡解锁的章节
	private static int levelLicense;		//关卡解锁的关卡
	
	private static int eggCount;			//彩蛋数
	private static int shareCount;			//分享数
	private static int[] bulletCounts = null;	//各子弹的数量
	
	private static int storeGrade;			//最高得分

	private static boolean soundOn;			//是否音效
	private static boolean bgMusicOn;		//是否背景音乐

	private static int operateMode;			//操作模式ID
	private static int baseMap;				//背景图ID
	private static int lastLevel;			//最近关卡
	
	private static int[] levelShots = null;		//各关卡消耗子弹（投石点数）
	private static int[] levelScores = null;	//各关卡得分
	private static int[] levelStars = null;		//各关卡得星
	private static int[] levelEggs = null;		//各关卡得蛋
	private static int[] levelEagles = null;	//各关卡多敌数
	
	private static int[] chapterEggGame = null;	//各章节啄蛋
	/**
	 * Marker prepended to every value before encoding in save format 1; readString rejects any
	 * decoded value that does not start with it.
	 */
	private static final String keyHead = "bomber";	//加密头
	
	public static void reset()
	{
		//初始付款、关卡解锁
		SaveManager.fullPayCount = 0;		//0:为0
		SaveManager.eggPayCount = 0;		//0:为0
		
		SaveManager.fullLicense = 0;		//非全版
		SaveManager.chapterLicense = 1;		//首章
		SaveManager.levelLicense = 18;		//首章的关卡
		
		//初始砸蛋、分享
		SaveManager.eggCount= 0;			//彩蛋数
		SaveManager.shareCount = 0;
		// Arrays are created on the first reset and zeroed in place on later calls.
		if (SaveManager.bulletCounts == null)
			SaveManager.bulletCounts = new int[6];
		for (int i = 0; i < SaveManager.bulletCounts.length; i++)
		{
			SaveManager.bulletCounts[i] = 0;
		}
		
		//初始成绩
		SaveManager.storeGrade = 0;			
		
		//初始设置
		SaveManager.soundOn = true;
		SaveManager.bgMusicOn = true;
		SaveManager.operateMode = 0;
		SaveManager.baseMap = 0;
		resetLevelData();
	}

	/**
	 * Clears only per-level results, the last level and the chapter flags; payments, licenses,
	 * eggs, bullets, best score and settings are left untouched, which resetAndSave relies on.
	 */
	public static void resetLevelData()
	{
		//初始关卡
		SaveManager.lastLevel = 0;

		if (SaveManager.levelShots == null)
			SaveManager.levelShots = new int[72];
		if (SaveManager.levelScores == null)
			SaveManager.levelScores = new int[72];
		if (SaveManager.levelStars == null)
			SaveManager.levelStars = new int[72];
		if (SaveManager.levelEggs == null)
			SaveManager.levelEggs = new int[72];
		if (SaveManager.levelEagles == null)
			SaveManager.levelEagles = new int[72];
		for (int i = 0; i < SaveManager.levelShots.length; i++)
		{
			SaveManager.levelShots[i] = 0;
		}
		for (int i = 0; i < SaveManager.levelScores.length; i++)
		{
			SaveManager.levelScores[i] = 0;
		}
		for (int i = 0; i < SaveManager.levelStars.length; i++)
		{
			SaveManager.levelStars[i] = 0;
		}
		for (int i = 0; i < SaveManager.levelEggs.length; i++)
		{
			SaveManager.levelEggs[i] = 0;
		}
		for (int i = 0; i < SaveManager.levelEagles.length; i++)
		{
			SaveManager.levelEagles[i] = 0;
		}

		if (SaveManager.chapterEggGame == null)
			SaveManager.chapterEggGame = new int[4];
		for (int i = 0; i < SaveManager.chapterEggGame.length; i++)
		{
			SaveManager.chapterEggGame[i] = 0;
		}
	}
	
	/**
	 * Returns 0 when the package lookup fails, and isLicensed then reports false.
	 */
	private static int getVersionCode(Activity activity)
	{
		int r = 0;

		try
		{
			PackageManager pm = activity.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			r = pi.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{}

		return r;
	}
	
	/**
	 * The prefix is non-empty only for a trial edition that is still valid; every other case
	 * shares the unprefixed keys.
	 */
	private static String getEditionPrefix()
	{
		return ChickEdition.getEdition() == ChickEdition.EditionType.etTrial && ChickEdition.isTrialValid() ? "T:" : "";
	}

	/**
	 * 读取数据
	 * @param activity
	 */
	public static void load(Activity activity)
	{
		// Resetting first means a missing or unreadable key keeps its default; an exception inside
		// the try below stops reading, leaving the remaining fields at their defaults.
		reset();

		SaveManager.appVersionCode = getVersionCode(activity);
		
		SharedPreferences sp = activity.getSharedPreferences("BOMBER_BABYCHICKFOUR", Context.MODE_PRIVATE);
		if (sp != null)
		{
			String prefix = getEditionPrefix();

			int mode;
			try
			{
				// A missing mode key means format 1, which matches save: it writes this key only
				// for other versions.
				mode = sp.getInt("BOMBER_SAVEMODE", 1);
			}
			catch (Exception e)
			{
				mode = 1;
			}

			try
			{
				//初始付款、关卡解锁
				fullPayCount = readInt(sp, mode, prefix + "PAY_FULL", 0);
				eggPayCount = readInt(sp, mode, prefix + "PAY_EGG", 0);
				
				fullLicense = readInt(sp, mode, prefix + "LIC_FULL", 0);
				chapterLicense = readInt(sp, mode, prefix + "LIC_CHAPTER", 1);
				levelLicense = readInt(sp, mode, prefix + "LIC_LEVEL", 18);
				
				//初始砸蛋、分享
				eggCount = readInt(sp, mode, prefix + "COUNT_EGG", 0);
				String dataString;
				dataString = readString(sp, mode, prefix + "COUNT_BULLET", "");
				// The array is passed in to be filled, so its length stays at the size reset
				// created.
				TextCodec.parseInts(dataString, SaveManager.bulletCounts);
				// Share count, score, settings and level data use unprefixed keys and are shared
				// across editions.
				SaveManager.shareCount = readInt(sp, mode, "COUNT_SHARE", 0);
				
				//初始成绩
				storeGrade = readInt(sp, mode, "STORE_GRADE", 0);

				//初始设置
				soundOn = readBoolean(sp, mode, "GAME_SOUND", true);
				bgMusicOn = readBoolean(sp, mode, "GAME_BGMUSIC", true);
				operateMode = readInt(sp, mode, "GAME_OPERATE", 0);
				baseMap = readInt(sp, mode, "GAME_BASEMAP", 0);

				//初始关卡
				lastLevel = readInt(sp, mode, "LAST_LEVEL", 0);

				dataString = readString(sp, mode, "LEVEL_SHOTS", "");
				TextCodec.parseInts(dataString, SaveManager.levelShots);

				dataString = readString(sp, mode, "LEVEL_SCORE", "");
				TextCodec.parseInts(dataString, SaveManager.levelScores);

				dataString = readString(sp, mode, "LEVEL_STAR", "");
				TextCodec.parseInts(dataString, SaveManager.levelStars);

				dataString = readString(sp, mode, "LEVEL_EGG", "");
				TextCodec.parseInts(dataString, SaveManager.levelEggs);

				dataString = readString(sp, mode, "LEVEL_EAGLE", "");
				TextCodec.parseInts(dataString, SaveManager.levelEagles);

				
				//初始啄蛋
				dataString = readString(sp, mode, "CHAPTER_EGGGAME", "");
				TextCodec.parseInts(dataString, SaveManager.chapterEggGame);
			}
			catch (Exception e)
			{}
		}
		// Applied after reading so it overrides any stored value: when
		// GameResources.isEligible(18) holds and the edition is neither formal nor a valid trial,
		// the license drops to 0 and loadLevel marks every level locked.
		if (GameResources.isEligible(18) && ChickEdition.getEdition() != ChickEdition.EditionType.etFormal && !ChickEdition.isTrialValid())
		{
			SaveManager.levelLicense = 0;
		}
	}

	private static String readString(SharedPreferences sp, int mode, String key, String defaultValue)
	{
		String r = defaultValue;

		// Format 1 stores encoded keys and values, so the key is encoded for lookup, and the
		// fallback is encoded so it goes through the same decode step.
		if (mode == 1)
		{
			key = TextCodec.encode(key);
			r = TextCodec.encode(r);
		}

		try
		{
			r = sp.getString(key, r);
		}
		catch (Exception e)
		{}

		if (mode == 1)
		{
			r = TextCodec.decode(r);
			// The marker is stripped from a stored value that starts with it; a value without it
			// is replaced by the default.
			if (r.substring(0, keyHead.length()).compareTo(keyHead)==0)
			{
				r = r.substring(keyHead.length());
			}
			else
			{
				r = defaultValue;
			}
		}
		return r;
	}

	private static int readInt(SharedPreferences sp, int mode, String key, int defaultValue)
	{
		int r = defaultValue;

		try
		{
			String dataString = readString(sp, mode, key, Integer.toString(defaultValue));
			// Unparsable text such as "12a" leaves the default in place.
			r = Integer.parseInt(dataString);
		}
		catch (Exception e)
		{}

		return r;
	}

	private static boolean readBoolean(SharedPreferences sp, int mode, String key, boolean defaultValue)
	{
		boolean r = defaultValue;

		try
		{
			String dataString = readString(sp, mode, key, Boolean.toString(defaultValue));
			// parseBoolean yields false for any text other than "true" (in any case), so such a
			// value reads as false rather than the default.
			r = Boolean.parseBoolean(dataString);
		}
		catch (Exception e)
		{}

		return r;
	}

	public static boolean save(Activity activity)
	{
		boolean r = false;
		
		SharedPreferences sp = activity.getSharedPreferences("BOMBER_BABYCHICKFOUR", Context.MODE_PRIVATE);
		if (sp != null)
		{
			String prefix = getEditionPrefix();

			try
			{
				SharedPreferences.Editor editor = sp.edit();
				// Clearing first drops every key not rewritten below, including values stored
				// under the other edition prefix.
				editor.clear();

				// Format 1 is signalled by this key being absent, since load defaults to 1.
				if (ChickEdition.getVersion() != 1)
				{
					editor.putInt("BOMBER_SAVEMODE", ChickEdition.getVersion());
				}

				//初始付款、关卡解锁
				putEncoded(editor, prefix + "PAY_FULL", Integer.toString(fullPayCount));
				putEncoded(editor, prefix + "PAY_EGG", Integer.toString(eggPayCount));
				
				putEncoded(editor, prefix + "LIC_FULL", Integer.toString(fullLicense));
				putEncoded(editor, prefix + "LIC_CHAPTER", Integer.toString(chapterLicense));
				putEncoded(editor, prefix + "LIC_LEVEL", Integer.toString(levelLicense));

				//初始砸蛋、分享
				putEncoded(editor, prefix + "COUNT_EGG", Integer.toString(eggCount));
				putEncoded(editor, prefix + "COUNT_BULLET", TextCodec.joinInts(bulletCounts));
				putEncoded(editor, "COUNT_SHARE", Integer.toString(SaveManager.shareCount));
				
				//初始成绩
				putEncoded(editor, "STORE_GRADE", Integer.toString(SaveManager.storeGrade));
				
				//初始设置
				putEncoded(editor, "GAME_SOUND", Boolean.toString(SaveManager.soundOn));
				putEncoded(editor, "GAME_BGMUSIC", Boolean.toString(SaveManager.bgMusicOn));
				putEncoded(editor, "GAME_OPERATE", Integer.toString(SaveManager.operateMode));
				putEncoded(editor, "GAME_BASEMAP", Integer.toString(SaveManager.baseMap));

				//初始关卡
				putEncoded(editor, "LAST_LEVEL", Integer.toString(SaveManager.lastLevel));
				putEncoded(editor, "LEVEL_SHOTS", TextCodec.joinInts(SaveManager.levelShots));
				putEncoded(editor, "LEVEL_SCORE", TextCodec.joinInts(SaveManager.levelScores));
				putEncoded(editor, "LEVEL_STAR", TextCodec.joinInts(SaveManager.levelStars));
				putEncoded(editor, "LEVEL_EGG", TextCodec.joinInts(SaveManager.levelEggs));
				putEncoded(editor, "LEVEL_EAGLE", TextCodec.joinInts(SaveManager.levelEagles));

				
				//初始啄蛋
				putEncoded(editor, "CHAPTER_EGGGAME", TextCodec.joinInts(SaveManager.chapterEggGame));
				
				r = editor.commit();
			}
			catch (Exception e)
			{}
			finally
			{
				r = true;
			}
		}
		return r;
	}

	private static SharedPreferences.Editor putEncoded(SharedPreferences.Editor editor, String key, String text)
	{
		// Format 1 prepends keyHead and encodes both key and value; other versions store plain
		// text, which readString returns as is when the stored mode is not 1.
		if (ChickEdition.getVersion()==1)
		{
			text = keyHead + text;
			key = TextCodec.encode(key);
			text = TextCodec.encode(text);
		}
		return editor.putString(key, text);
	}

	/**
	 * Grants every chapter and level and ties the license to the current version code. It then
	 * saves and reloads so that load's edition rules, including the level-license override, are
	 * applied again. A non-positive payGold changes nothing.
	 */
	public static void unlockFullVersion(Activity activity, int payGold)
	{
		if (payGold > 0)
		{
			fullPayCount += payGold;
			fullLicense = SaveManager.appVersionCode;
			chapterLicense = 4;
			levelLicense = 72;
			save(activity);
			load(activity);
		}
	}

	public static boolean isLicensed()
	{
		// A license stored under an older version code stops counting once the code rises; for
		// example, fullLicense 5 with appVersionCode 6 gives false, and a code of 0 never counts.
		return SaveManager.appVersionCode > 0 && SaveManager.fullLicense >= SaveManager.appVersionCode;
	}

	public static void addEggPurchase(Activity activity, int crushedEgg)
	{
		if (crushedEgg > 0)
		{
			eggPayCount += crushedEgg;
			// Only packs of 1, 3 and 5 award eggs (100, 500 and 1000); other positive counts still
			// add to eggPayCount but award nothing.
			if (crushedEgg == 1)
				eggCount += 100;
			else if (crushedEgg == 3)
				eggCount += 500;
			else if (crushedEgg == 5)
				eggCount += 1000;
			save(activity);
		}
	}

	public static int getEggCount()
	{
		return eggCount;
	}
	
	public static boolean addEggCount(Activity activity, int eggs)
	{
		eggCount += eggs;
		return save(activity);
	}
	
	public static int getStoreGrade()
	{
		return storeGrade;
	}

	public static void setSoundOn(boolean soundOn)
	{
		SaveManager.soundOn = soundOn;
	}
	
	public static boolean isSoundOn()
	{
		return soundOn;
	}
	
	public static void setBgMusicOn(boolean bgMusicOn)
	{
		SaveManager.bgMusicOn = bgMusicOn;
	}
	
	public static boolean isBgMusicOn()
	{
		return bgMusicOn;
	}
	
	public static void setOperateMode(int operateMode)
	{
		SaveManager.operateMode = operateMode;
	}

	public static int getOperateMode()
	{
		return operateMode;
	}

	public static void setBaseMap(int baseMap)
	{
		SaveManager.baseMap = baseMap;
	}

	public static int getBaseMap()
	{
		return baseMap;
	}

    public static void setLastLevel(int lastLevel)
    {
        SaveManager.lastLevel = lastLevel;
    }

    public static int getLastLevel()
    {
        return SaveManager.lastLevel;
    }

	public static boolean resetAndSave(Activity activity)
	{
		resetLevelData();
		return save(activity);
	}

    public static boolean saveLevel(Activity activity, LevelEntry level)
    {
    	boolean r = false;
    	
    	// Level numbers 1 to 72 map to slots 0 to 71; any other number returns false without
    	// saving.
    	int l = level.level - 1;
    	if (l>=0 && l<72)
    	{
	        // The last level is recorded even when the result does not beat the stored one.
	        setLastLevel(level.level);
	
	        // All five stats are replaced together, and only on a strictly higher score, so a tie
	        // keeps the earlier record.
	        if (SaveManager.levelScores[l] < level.score)
	        {
	            SaveManager.levelShots[l] = level.shots;
	            SaveManager.levelScores[l] = level.score;
				SaveManager.levelStars[l] = level.stars;
				SaveManager.levelEggs[l] = level.eggs;
				SaveManager.levelEagles[l] = level.eagles;
	        }
	
	        r = save(activity);
    	}
        return r;
    }

    public static boolean loadLevel(LevelEntry level)
    {
    	boolean r = false;

        int l = level.level - 1;
    	if (l>=0 && l<72)
    	{
			level.shots = SaveManager.levelShots[l];
	        level.score = SaveManager.levelScores[l];
			level.stars = SaveManager.levelStars[l];
			level.eggs = SaveManager.levelEggs[l];
			level.eagles = SaveManager.levelEagles[l];
	        // A level counts as completed once any positive score is stored.
	        level.completed = level.score > 0;
	
	        // Levels numbered above levelLicense are locked; with the default 18, level 19 onward
	        // is locked. r is then set to true to report a valid level number.
	        r = level.level > levelLicense;

	        level.locked = r;
	        r = true;
    	}

        return r;
    }

	public static boolean isChapterEggGame(int chapter)
	{
		int l = chapter - 1;
		return l>=0 && l<4 ? SaveManager.chapterEggGame[l] == 1 : false;
	}

	public static boolean unlockChapterEggGame(Activity activity, int chapter, int eggs)
	{
    	int l = chapter - 1;
    	// An out-of-range chapter sets no flag, but the eggs are still added and saved.
    	if (l>=0 && l<4)
    	{
    		SaveManager.chapterEggGame[l] = 1;
    	}

		return addEggCount(activity, eggs);
	}

	public static boolean saveProgress(Activity activity, ProgressData progress)
    {
    	// The egg count is overwritten rather than added to, bullets are copied only up to the
    	// shorter array, and the best score only ever rises.
    	SaveManager.eggCount = progress.eggCount;        
        for (int i = 0; i < SaveManager.bulletCounts.length && i < progress.bulletCounts.length; i++)
        {
        	SaveManager.bulletCounts[i] = progress.bulletCounts[i];
        }
        if (progress.storeGrade > storeGrade)
        {
            storeGrade = progress.storeGrade;
        }
        
        return save(activity);
    }

    public static boolean loadProgress(ProgressData progress)
    {
    	progress.eggCount = SaveManager.getEggCount();        
        for (int i = 0; i < SaveManager.bulletCounts.length && i < progress.bulletCounts.length; i++)
        {
        	progress.bulletCounts[i] = SaveManager.bulletCounts[i];
        }
    	progress.storeGrade = SaveManager.getStoreGrade();
        
    	return true;
    }

}
