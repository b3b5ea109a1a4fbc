/*
 * Records whether a pooled object has been released, so code can call throwIfReleased to detect
 * use after release. create always returns the flag-based tracker. StackTraceTracker also keeps an
 * exception captured at the release point and attaches it as the cause when use after release is
 * detected.
 */
package app.util3;

import androidx.annotation.NonNull;

public abstract class Releaser {
    public static final boolean DEBUG_TRACKING = false;


    public abstract void setReleased(boolean released);

    public abstract void throwIfReleased();

    @NonNull
    public static Releaser create() {
        return new FlagTracker();
    }

    public Releaser(){

    }

    public static class StackTraceTracker extends Releaser {
        /**
         * Volatile, so a release made on one thread is seen by checks on another. Null means not
         * released.
         */
        public volatile RuntimeException releaseStack;

        public StackTraceTracker() {
            super();
        }

        @Override
        public void setReleased(boolean isReleased) {
            if (isReleased) {
                // Created here so its stack trace records where the release happened, and it
                // becomes the cause of the later IllegalStateException.
                this.releaseStack = new RuntimeException("Released");
            } else {
                this.releaseStack = null;
            }
        }

        @Override
        public void throwIfReleased() {
            if (this.releaseStack != null) {
                throw new IllegalStateException("Already released", this.releaseStack);
            }
        }
    }

    public static class FlagTracker extends Releaser {
        /**
         * Volatile for the same cross-thread visibility. It starts false, so a new tracker counts
         * as not released.
         */
        public volatile boolean released;

        public FlagTracker() {
            super();
        }

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }
        @Override
        public void throwIfReleased() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
