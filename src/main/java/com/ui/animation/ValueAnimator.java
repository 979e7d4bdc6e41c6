package com.ui.animation;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Runs between the given values over a duration on the main looper: start() tells the listeners
 * it has started, and once the duration has passed they hear it end.
 */
public class ValueAnimator extends Animator {

    private float[] values;

    private long duration = 300L;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ValueAnimator ofFloat(float... values) {
        ValueAnimator animator = new ValueAnimator();
        animator.values = values;
        return animator;
    }

    public ValueAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void start() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (AnimatorListener listener : listenersCopy()) {
                    listener.onAnimationEnd(ValueAnimator.this);
                }
            }
        }, duration);
        for (AnimatorListener listener : listenersCopy()) {
            listener.onAnimationStart(this);
        }
    }

    /**
     * Listeners may remove themselves while being called, so each round works on a copy.
     */
    private ArrayList<AnimatorListener> listenersCopy() {
        return listeners == null ? new ArrayList<AnimatorListener>()
                : new ArrayList<AnimatorListener>(listeners);
    }
}
