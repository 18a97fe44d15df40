package com.cyrano.tvlauncher.utils;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/** Makes scale animations about a view's centre that keep their end state. */
public class ScaleAnimator {

    private Animation animation;

    public void setScale(float fromX, float toX, float fromY, float toY, long duration) {
        animation = new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
    }

    /** The animation made last by setScale. */
    public Animation getAnimation() {
        return animation;
    }
}
