/*
 * Checks the app's AnimatorSet on Robolectric's paused main looper: when children start and end,
 * how a duplicate replays, how with() starts its animators, and how a node shared by two parents
 * runs again. Each child comes from recorded, which logs its start and end into events. The test
 * moves time forward with advance and compares the log.
 */
package com.ui.animation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimatorSetTest {

    /**
     * Shared log of listener events. JUnit creates a new instance for each test, so every test
     * starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private ValueAnimator recorded(final String name) {
        // Each recorded animator runs from 0 to 1 in 100 ms unless its duration is changed later.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(100);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                events.add(name + " start");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                events.add(name + " end");
            }
        });
        return animator;
    }

    private void advance(long millis) {
        // Runs every main-looper task due within the given milliseconds, moving Robolectric's
        // clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playsTogetherAfterTheStartDelayAndThenEnds() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(recorded("a"), recorded("b"));
        set.setDuration(300);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                events.add("set end");
            }
        });

        set.start();
        // Until 300 ms pass nothing is logged. At 300 ms both children start; 100 ms later both
        // end, followed by the set.
        advance(299);
        assertEquals(List.of(), events);

        advance(1);
        assertEquals(List.of("a start", "b start"), events);

        advance(100);
        assertEquals(List.of("a start", "b start", "a end", "b end", "set end"), events);
    }

    @Test
    public void aCopyOfASetThatHasRunPlaysOnItsOwn() {
        AnimatorSet set = new AnimatorSet();
        // Child b runs 200 ms, so after 200 ms both children of the original set have finished.
        set.playTogether(recorded("a"), recorded("b").setDuration(200));
        set.start();
        advance(200);

        events.clear();
        // The duplicate keeps the children's recorded listeners, since their start and end events
        // appear again. Only the copy's own end listener is new.
        AnimatorSet copy = set.duplicate();
        copy.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                events.add("copy end");
            }
        });
        copy.start();
        advance(100);
        assertEquals(List.of("a start", "b start", "a end"), events);

        advance(100);
        assertEquals(List.of("a start", "b start", "a end", "b end", "copy end"), events);
    }

    @Test
    public void withStartsItsAnimatorWhenTheCurrentNodeStarts() {
        AnimatorSet set = new AnimatorSet();
        ValueAnimator first = recorded("first");
        set.play(first).with(recorded("second")).with(recorded("third"));

        set.start();
        // All three start within start() itself, before any looper time passes.
        assertEquals(List.of("first start", "second start", "third start"), events);
    }

    @Test
    public void aNodeWithTwoParentsPlaysAgainAfterANewPlay() {
        AnimatorSet set = new AnimatorSet();
        ValueAnimator a = recorded("a");
        ValueAnimator c = recorded("c");
        // c is linked with both a and b, giving it two parents.
        set.play(a).with(c);
        set.play(recorded("b")).with(c);
        set.start();
        advance(100);

        events.clear();
        // After play(a) is called again and the set is restarted, all three animators start again,
        // in the order a, b, c.
        set.play(a);
        set.start();
        assertEquals(List.of("a start", "b start", "c start"), events);
    }
}
