/*
 * Animates a view's rotation about X, Y or both, and swaps which of its two child sides is visible
 * depending on the current angle. rotate cancels any running animation and starts from the current
 * rotation. Each frame goes through applyAngle, which sets the rotation and toggles the front and
 * back children. RotatableBuilder gathers the root view, side ids, direction and rotation count;
 * rotate takes its axis as an argument and does not read the stored direction.
 */
package com.mivaro.live2.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Flips a view about its X axis (direction 1), Y axis (2) or both (3), showing its front child
 * while the face turned to the user is the front (near 0 degrees) and its back child otherwise.
 * Built with {@link RotatableBuilder}: root view, sides(frontId, backId), direction, rotationCount.
 */
public class Rotatable {

    public static final int ROTATE_X = 1;
    public static final int ROTATE_Y = 2;
    public static final int ROTATE_BOTH = 3;

    private final View root;
    private final View front;
    private final View back;
    private final int direction;
    /**
     * Stored and returned by getRotationCount; rotate does not use it.
     */
    private final float rotationCount;
    /**
     * Within this class the flag is only read back through isTouchEnabled; nothing here checks it
     * before rotating.
     */
    private boolean touchEnabled = true;
    /**
     * The running animation, or null when none is running; a new rotate cancels it first.
     */
    private ValueAnimator animator;

    protected Rotatable(View root, int frontId, int backId, int direction, float rotationCount) {
        this.root = root;
        // An id of 0 means there is no such side, and applyAngle leaves it alone.
        this.front = frontId != 0 ? root.findViewById(frontId) : null;
        this.back = backId != 0 ? root.findViewById(backId) : null;
        this.direction = direction;
        this.rotationCount = rotationCount;
    }

    /** Whether touching the view may turn it; the callers switch it off. */
    public void rotateOnTouch(boolean enable) {
        touchEnabled = enable;
    }

    public void setTouchEnable(boolean enable) {
        rotateOnTouch(enable);
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public int getDirection() {
        return direction;
    }

    public float getRotationCount() {
        return rotationCount;
    }

    /** Turns the view to the given angle (degrees) over duration ms about the given axis. */
    public void rotate(final int axis, float toDegrees, int duration) {
        if (animator != null) {
            // Cancelling fires onAnimationEnd, which nulls the field before it is reassigned
            // below. The new animation starts from wherever the old one stopped.
            animator.cancel();
        }
        // For ROTATE_BOTH the start angle is read from the Y rotation, and both axes are then set
        // to the same value.
        float from = axis == ROTATE_X ? root.getRotationX() : root.getRotationY();
        animator = ValueAnimator.ofFloat(from, toDegrees);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyAngle(axis, (Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the field stops the next rotate from cancelling an animation that has
                // already finished.
                animator = null;
            }
        });
        animator.start();
    }

    private void applyAngle(int axis, float angle) {
        if (axis == ROTATE_X || axis == ROTATE_BOTH) {
            root.setRotationX(angle);
        }
        if (axis == ROTATE_Y || axis == ROTATE_BOTH) {
            root.setRotationY(angle);
        }
        // The side is picked from the angle folded into 0 to 360. Example: 200 gives the back,
        // -100 (abs 100) gives the back, and 370 (10) gives the front.
        float a = Math.abs(angle) % 360f;
        boolean frontFacing = a < 90f || a > 270f;
        if (front != null) {
            front.setVisibility(frontFacing ? View.VISIBLE : View.INVISIBLE);
        }
        if (back != null) {
            back.setVisibility(frontFacing ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public static class RotatableBuilder {
        private final View root;
        private int frontId;
        private int backId;
        /**
         * Defaults: Y axis and one rotation; sides stay 0 (none) unless sides() is called.
         */
        private int direction = ROTATE_Y;
        private float rotationCount = 1f;

        public RotatableBuilder(View root) {
            this.root = root;
        }

        public RotatableBuilder sides(int frontId, int backId) {
            this.frontId = frontId;
            this.backId = backId;
            return this;
        }

        public RotatableBuilder direction(int direction) {
            this.direction = direction;
            return this;
        }

        public RotatableBuilder rotationCount(float count) {
            this.rotationCount = count;
            return this;
        }

        public Rotatable build() {
            return new Rotatable(root, frontId, backId, direction, rotationCount);
        }
    }
}
