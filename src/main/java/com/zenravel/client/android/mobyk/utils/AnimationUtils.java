/*
 * Static helpers that start animations on Android views and return the Animation they started.
 * Most first stop whatever the view is running, build a view Animation whose offsets are fractions
 * of the view's own size, keep the final frame with fillAfter, and start it. The directional
 * variants differ only in the four fractions they pass to animateTranslate. The switch methods
 * pair an incoming and an outgoing view, using either these Animations or the ViewPropertyAnimator
 * from view.animate(), which changes the view's real x or alpha rather than only how it is drawn.
 */
package com.zenravel.client.android.mobyk.utils;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {


    /**
     * Gates the ViewPropertyAnimator cancel to API 14 and above; on older levels only the legacy
     * clearAnimation runs.
     */
    public static boolean canCancelAnimation() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static Animation animateTranslate(final View view, final int delay, final AnimationListener listener, final float fromXDelta, final float toXDelta, final float fromYDelta, final float toYDelta, final Interpolator interpolator) {
        // Both kinds of animation are stopped first so the new translation starts on a view that
        // no earlier animation is still driving.
        view.clearAnimation();

        if (canCancelAnimation()) {
            view.animate().cancel();
        }

        // RELATIVE_TO_SELF makes each delta a multiple of the view's own size: on a view 300 px
        // wide, fromXDelta 1 starts the drawing 300 px to the right and toXDelta 0 ends it at its
        // laid-out place.
        final TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta, Animation.RELATIVE_TO_SELF, toXDelta, Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        // The delay parameter is used as the duration in milliseconds, not as a start offset.
        trans.setDuration(delay);
        // fillAfter keeps the last frame drawn after the animation ends; the view's layout
        // position itself does not change, so touches still land on the original bounds.
        trans.setFillAfter(true);
        trans.setInterpolator(interpolator);
        if (listener != null) {
            trans.setAnimationListener(listener);
        }
        view.startAnimation(trans);

        return trans;
    }


    /**
     * Same translation with a DecelerateInterpolator, so the movement slows toward the end.
     */
    public static Animation animateTranslate(final View view, final int delay, final AnimationListener listener, final float fromXDelta, final float toXDelta, final float fromYDelta, final float toYDelta) {
        return animateTranslate(view, delay, listener, fromXDelta, toXDelta, fromYDelta, toYDelta, new DecelerateInterpolator());
    }

    public static Animation animateTranslateDown(final ViewGroup view, final int delay, final AnimationListener listener) {

        // Starts one view height below its place (fromY 1) and rises into place (toY 0).
        return animateTranslate(view, delay, listener, 0f, 0f, 1f, 0f);
    }

    public static Animation animateTranslateRight(final View view, final int delay, final AnimationListener listener) {

        // Starts one view width to the right and slides left into place.
        return animateTranslate(view, delay, listener, 1, 0, 0f, 0f);
    }

    public static Animation animateTranslateLeft(final View view, final int delay, final AnimationListener listener) {

        // Starts one view width to the left and slides right into place.
        return animateTranslate(view, delay, listener, -1, 0, 0f, 0f);
    }

    public static Animation animateTranslateUp(final ViewGroup view, final int delay, final AnimationListener listener) {

        // Starts one view height above its place and moves down into it.
        return animateTranslate(view, delay, listener, 0f, 0f, -1f, 0f);
    }

    /**
     * Uses ViewPropertyAnimator on the real x position: newActor, when given, moves to minus the
     * screen width, off the left edge, while oldActor is placed one screen width to the right and
     * slides to x 0.
     */
    public static void switchRightToLeft(ViewGroup oldActor, ViewGroup newActor, int delay, AnimationListener listener) {
        if (newActor != null) {
            newActor.animate()
                    .setDuration(delay)
                    .x(-SizeUtils.getScreenWidth())
                    .setDuration(delay)
                    .start();
        }

        // Setting x before animating makes oldActor's slide start from off the right edge whatever
        // its x was before.
        oldActor.setX(SizeUtils.getScreenWidth());
        oldActor.animate()
                .setDuration(delay)
                .x(0)
                .setDuration(delay)
                .start();
    }

    /**
     * Mirror of switchRightToLeft: newActor slides to one screen width to the right, and oldActor
     * is placed one screen width to the left and slides to x 0.
     */
    public static void switchLeftToRight(ViewGroup oldActor, ViewGroup newActor, int delay, AnimationListener listener) {
        if (newActor != null) {
            newActor.animate()
                    .setDuration(delay)
                    .x(SizeUtils.getScreenWidth())
                    .setDuration(delay)
                    .start();
        }

        oldActor.setX(-SizeUtils.getScreenWidth());
        oldActor.animate()
                .setDuration(delay)
                .x(0)
                .setDuration(delay)
                .start();
    }

    /**
     * Moves from its place (0) to one view width to the left (-1) and is held there by fillAfter.
     */
    public static Animation animateBackToLeft(final View view, final int delay, final AnimationListener listener) {

        return animateTranslate(view, delay, listener, 0, -1, 0f, 0f);
    }

    /**
     * Moves from its place to one view width to the right.
     */
    public static Animation animateBackToRight(final View view, final int delay, final AnimationListener listener) {

        return animateTranslate(view, delay, listener, 0, 1, 0f, 0f);
    }

    /**
     * Moves from its place to one view height below.
     */
    public static Animation animateBackToDown(final ViewGroup view, final int delay, final AnimationListener listener) {

        return animateTranslate(view, delay, listener, 0f, 0f, 0f, 1f);
    }

    /**
     * Moves from its place to one view height above.
     */
    public static Animation animateBackToUp(final ViewGroup view, final int delay, final AnimationListener listener) {

        return animateTranslate(view, delay, listener, 0f, 0f, 0f, -1f);
    }


    /**
     * Fades from fully opaque to transparent over delay milliseconds; fillAfter keeps it drawn
     * transparent, while its visibility flag is left unchanged.
     */
    public static Animation animateDisappear(final View view, final int delay) {

        view.clearAnimation();

        if (canCancelAnimation()) {
            view.animate().cancel();
        }

        final AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        alpha.setDuration(delay);
        alpha.setFillAfter(true);
        view.startAnimation(alpha);
        return alpha;
    }

    public static Animation animateAppear(final View view, final int delay) {

        return animateAppear(view, delay, null);
    }

    /**
     * Fades in starting from alpha 0; the listener, when not null, receives the animation's
     * callbacks, and the two-argument overload passes null.
     */
    public static Animation animateAppear(final View view, final int delay, AnimationListener listener) {

        view.clearAnimation();

        if (canCancelAnimation()) {
            view.animate().cancel();
        }

        final AlphaAnimation showAnimation = new AlphaAnimation(0f, 1.3f);
        showAnimation.setDuration(delay);
        showAnimation.setFillAfter(true);

        if (listener != null) {
            showAnimation.setAnimationListener(listener);
        }

        view.startAnimation(showAnimation);
        return showAnimation;
    }

    /**
     * Without pivot arguments ScaleAnimation scales around the view's top-left corner, starting at
     * normal size (1): size 2 doubles width and height growing right and down, size 0.5 halves
     * them toward that corner.
     */
    public static Animation animateScale(final View view, final float size, final int delay) {

        view.clearAnimation();

        if (canCancelAnimation()) {
            view.animate().cancel();
        }

        final Animation zoomAnimation = new ScaleAnimation(1, size, 1, size);
        zoomAnimation.setDuration(delay);
        zoomAnimation.setFillAfter(true);
        view.startAnimation(zoomAnimation);

        return zoomAnimation;
    }

    /**
     * Fades newActor to alpha 1 and, when given, oldActor to alpha 0 over the same duration
     * through ViewPropertyAnimator, so the views' real alpha values change; newActor must not be
     * null.
     */
    public static void switchAppear(ViewGroup newActor, ViewGroup oldActor, int delay, AnimationListener listener) {
        if (oldActor != null) {
            // Stops any running property animation on oldActor before its fade-out starts.
            oldActor.animate().cancel();

            oldActor.animate()
                    .alpha(0.0f)
                    .setDuration(delay)
                    .start();
        }
        newActor.animate()
                .alpha(1.0f)
                .setDuration(delay)
                .start();
    }

    /**
     * oldActor, when given, moves from its place to one height below while newActor enters from
     * one height above; both start at once with the same listener, so that listener receives two
     * sets of callbacks when oldActor exists, and only newActor's Animation is returned.
     */
    public static Animation switchBottomToTop(ViewGroup newActor, ViewGroup oldActor, int delay, AnimationListener listener) {
        if (oldActor != null) {

            animateBackToDown(oldActor, delay, listener);
        }
        return animateTranslateUp(newActor, delay, listener);
    }

    /**
     * oldActor, when given, leaves upward by one height while newActor rises from one height
     * below; the listener is shared and the return value chosen as in switchBottomToTop.
     */
    public static Animation switchTopToBottom(ViewGroup newActor, ViewGroup oldActor, int delay, AnimationListener listener) {
        if (oldActor != null) {
            animateBackToUp(oldActor, delay, listener);
        }
        return animateTranslateDown(newActor, delay, listener);

    }

    /**
     * Runs a scale and a translation together on one view for delay milliseconds; the listener is
     * set on the set, so it gets one start and one end callback for the pair.
     */
    public static Animation animateTranslateAndScale(final View view, final int delay,
                                                     final AnimationListener listener,
                                                     final float fromXDelta,
                                                     final float toXDelta,
                                                     final float fromYDelta,
                                                     final float toYDelta,
                                                     final float size) {

        view.clearAnimation();

        if (canCancelAnimation()) {
            view.animate().cancel();
        }

        final AnimationSet animationSet = new AnimationSet(true);

        final Animation zoomAnimation = new ScaleAnimation(1, size, 1, size);
        zoomAnimation.setDuration(delay);
        zoomAnimation.setFillAfter(true);
        zoomAnimation.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(zoomAnimation);


        // Scale (from 1 to size around the top-left corner) and translation (fractions of the
        // view's size) sit in the same set, so both transforms apply to every frame.
        final TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta,
                Animation.RELATIVE_TO_SELF, toXDelta,
                Animation.RELATIVE_TO_SELF, fromYDelta,
                Animation.RELATIVE_TO_SELF, toYDelta);
        trans.setDuration(delay);
        trans.setFillAfter(true);
        trans.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(trans);

        // Setting fillAfter on the set holds the combined end frame once the pair finishes.
        animationSet.setFillAfter(true);

        if (listener != null) {
            animationSet.setAnimationListener(listener);
        }
        view.startAnimation(animationSet);


        return animationSet;

    }
}
