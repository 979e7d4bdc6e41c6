/*
 * Abstract base for the animations in this package. It keeps the registered listeners, which
 * AnimatorSet uses to chain its members, and it can copy itself with its own listener list. The
 * base start does nothing and calls no listener.
 */
package com.ui.animation;

import java.util.ArrayList;

public abstract class Animator implements Cloneable {

    /**
     * Stays null until the first addListener call and goes back to null when the last listener is
     * removed, so callers of getListeners must handle null.
     */
    ArrayList<AnimatorListener> listeners = null;

    public void start() {
    }

    public void addListener(AnimatorListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<AnimatorListener>();
        }
        listeners.add(listener);
    }

    /**
     * Returns the live list, not a copy; code that may change listeners while iterating should
     * iterate over a copy.
     */
    public ArrayList<AnimatorListener> getListeners() {
        return listeners;
    }

    /**
     * Removing a listener that is not registered leaves the list unchanged.
     */
    public void removeListener(AnimatorListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
        if (listeners.size() == 0) {
            listeners = null;
        }
    }

    /**
     * Creates and returns a copy of this Animator.
     */
    @SuppressWarnings("unchecked")
    public Animator copy() {
        Animator anim = null;
        try {
            // super.clone copies fields shallowly, so the copy would share this list; it gets a
            // new list holding the same listener objects instead.
            anim = (Animator) super.clone();
            if (listeners != null) {
                ArrayList<AnimatorListener> oldListeners = listeners;
                anim.listeners = new ArrayList<AnimatorListener>();
                int numListeners = oldListeners.size();
                for (int i = 0; i < numListeners; ++i) {
                    anim.listeners.add(oldListeners.get(i));
                }
            }
            return anim;
        } catch (CloneNotSupportedException e) {
            // Unreachable, because this class implements Cloneable.
            throw new AssertionError();
        }
    }

    @Override
    public Object clone() {
        // Routes clone through copy, so a subclass that overrides copy, as AnimatorSet does,
        // changes clone as well.
        return copy();
    }

    public static interface AnimatorListener {

        void onAnimationStart(Animator animation);

        void onAnimationEnd(Animator animation);

        void onAnimationCancel(Animator animation);
    }
}
