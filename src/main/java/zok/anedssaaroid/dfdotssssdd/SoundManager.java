/*
 * Lazily builds one shared SoundPool that preloads a bell, twelve correct-answer replicas, number
 * sounds for 0 to 51 and the letter sounds, each keyed by its raw resource name. Task audio is
 * loaded later under a prefixed key, so addTaskAudio must run for a resource before playTaskAudio
 * can play it.
 */
package zok.anedssaaroid.dfdotssssdd;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Random;

import zok.anedssaaroid.dfdotssssdd.strategy.LettersCaptionStrategy;
import zok.anedssaaroid.dfdotssssdd.strategy.NumbersCationStrategy;

public class SoundManager {

    private static SoundManager mInstance;
    private static final Random RANDOM = new Random();
    private static final String TASK_AUDIO_PREFIX = "task_audio_id_";
    private static final int MAX_NUMBER = 52;
    private static final int REPLICAS_COUNT = 12;

    /**
     * Maps a sound key to the sample id returned by SoundPool.load; a key already present is never
     * loaded again.
     */
    private HashMap<String, Integer> mSoundPoolMap = new HashMap<String, Integer>();
    private SoundPool mSoundPool;
    private Context mContext;

    private SoundManager(Context context) {
        mContext = context;

        // audio stream type as music
        mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);

        addSound("magic_bell");

        for (int i = 1; i <= REPLICAS_COUNT; i++) {
            addSound("correct" + i);
        }

        NumbersCationStrategy numbersCationStrategy = new NumbersCationStrategy(1, 1);
        // Asks the strategy for the sound name of each value from 0 to 51.
        for (int i = 0; i < MAX_NUMBER; i++) {
            addSound(numbersCationStrategy.getSoundName(i));
        }

        for (String letter : LettersCaptionStrategy.LETTERS) {
            addSound(letter);
        }
    }

    public static SoundManager getInstance(Context context) {
        // The Context from the first call is kept and used for every later load, including
        // addTaskAudio.
        if (mInstance == null) {
            mInstance = new SoundManager(context);
        }

        return mInstance;
    }

    private void addSound(String key, int resourceId) {
        if (!mSoundPoolMap.containsKey(key)) {
            mSoundPoolMap.put(key, mSoundPool.load(mContext, resourceId, 1));
        }
    }

    private void addSound(String key) {
        try {
            // Finds the R.raw field with the same name by reflection, so each key must match a raw
            // resource name; a missing one becomes a RuntimeException.
            int resourceId = R.raw.class.getField(key).getInt(null);
            addSound(key, resourceId);
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }

    }

    public void play(String key) {
        if (mSoundPoolMap.containsKey(key)) {
            // Plays at 0.99 volume on both channels, priority 1, no loop, normal rate; a key that
            // was never added is silently ignored.
            mSoundPool.play(mSoundPoolMap.get(key), 0.99f, 0.99f, 1, 0, 1f);
        }
    }

    public void playTaskAudio(int resourceId) {
        // The key is the prefix plus the numeric resource id, e.g. id 42 gives task_audio_id_42,
        // the same key addTaskAudio stores.
        play(TASK_AUDIO_PREFIX + resourceId);
    }

    public void addTaskAudio(int resourceId) {
        addSound(TASK_AUDIO_PREFIX + resourceId, resourceId);
    }

    public void playReplica() {
        // nextInt(12) yields 0 to 11, so adding 1 picks one of correct1 to correct12 loaded in the
        // constructor.
        int replicaIndex = RANDOM.nextInt(REPLICAS_COUNT) + 1;
        play("correct" + replicaIndex);
    }
}
