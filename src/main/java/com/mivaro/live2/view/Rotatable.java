/*
 * Subclasses the utils flip helper with a private constructor, so instances here are made only
 * through the nested Builder. The Builder collects the root view, the front and back side ids, the
 * direction and the rotation count, and build hands them to the superclass constructor.
 */
package com.mivaro.live2.view;

import android.view.View;

/**
 * The flip helper of com.mivaro.live2.utils.Rotatable as the views of this package build it,
 * through {@link Builder}.
 */
public class Rotatable extends com.mivaro.live2.utils.Rotatable {

    private Rotatable(View root, int frontId, int backId, int direction, float rotationCount) {
        super(root, frontId, backId, direction, rotationCount);
    }

    public static class Builder {
        private final View root;
        private int frontId;
        private int backId;
        /**
         * Defaults: direction ROTATE_Y and one rotation. frontId and backId stay 0 unless sides is
         * called.
         */
        private int direction = ROTATE_Y;
        private float rotationCount = 1f;

        public Builder(View root) {
            this.root = root;
        }

        public Builder sides(int frontId, int backId) {
            this.frontId = frontId;
            this.backId = backId;
            return this;
        }

        public Builder direction(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder rotationCount(float count) {
            this.rotationCount = count;
            return this;
        }

        public Rotatable build() {
            return new Rotatable(root, frontId, backId, direction, rotationCount);
        }
    }
}
