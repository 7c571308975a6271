package com.prinotra.android.YouFace;

import android.util.DisplayMetrics;
import android.view.View;

public class AnimLib {
    public enum Direction {LEFT, RIGHT, BOTTOM}

    // The view slides in from beyond the screen edge on the given side to its place.
    public static void flyIn(View view, long duration, Direction from) {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        view.setVisibility(View.VISIBLE);
        // LEFT and RIGHT start one screen width off, BOTTOM one screen height down; any earlier
        // translation is replaced.
        view.setTranslationX(from == Direction.LEFT ? -dm.widthPixels : from == Direction.RIGHT ? dm.widthPixels : 0);
        view.setTranslationY(from == Direction.BOTTOM ? dm.heightPixels : 0);
        view.animate().translationX(0).translationY(0).setDuration(duration).start();
    }

    // The view fades out and is GONE at the end, with its alpha restored.
    public static void fadeOut(final View view, int duration) {
        // The end action runs only when the animation ends normally, so a cancelled fade leaves
        // the view visible at its reached alpha.
        view.animate().alpha(0.0f).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                view.setAlpha(1.0f);
            }
        }).start();
    }
}
