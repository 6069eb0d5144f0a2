/*
 * Holds the data for one task: an image resource, an audio resource, a two-dimensional dots array
 * and a background name. The background name is turned into a drawable id only when asked for.
 */
package zok.anedssaaroid.dfdotssssdd;

import android.content.Context;

public class Task {

    private int mImageResource;
    private String mBackground;
    private int mAudioResource;
    private int[][] mDots;

    public Task(int imageResource, String background, int audioResource, int[][] dots) {
        mImageResource = imageResource;
        mBackground = background;
        mAudioResource = audioResource;
        mDots = dots;
    }

    public int getImageResource() {
        return mImageResource;
    }

    public int getAudioResource() {
        return mAudioResource;
    }

    public int getBackgroundResource(Context context) {
        // The background is stored by name and resolved through DrawableUtils on every call, using
        // the caller's Context resources.
        return DrawableUtils.getDrawableResourceByResolution(context.getResources(), mBackground);
    }

    public int[][] getDots() {
        // Returns the stored array itself, so any change the caller makes is seen by this task.
        return mDots;
    }
}
