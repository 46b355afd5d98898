package me.goldze.mvvmhabit.crash;

import android.app.Activity;

/**
 * Stand-in for MVVMHabit's crash-screen configuration, because that library is not served by the
 * package registries this project can reach. It keeps only the builder calls of
 * WokeApplication.initCrash.
 *
 * The builder keeps nothing and apply() installs no uncaught-exception handler: a handler that
 * restarted the activity would, under Robolectric tests, swallow the failures the tests must see,
 * and nothing else reads the configuration.
 */
public class CaocConfig {

    public static class Builder {

        public static Builder create() {
            return new Builder();
        }

        public Builder backgroundMode(int backgroundMode) {
            return this;
        }

        public Builder enabled(boolean enabled) {
            return this;
        }

        public Builder showErrorDetails(boolean showErrorDetails) {
            return this;
        }

        public Builder showRestartButton(boolean showRestartButton) {
            return this;
        }

        public Builder trackActivities(boolean trackActivities) {
            return this;
        }

        public Builder minTimeBetweenCrashesMs(int minTimeBetweenCrashesMs) {
            return this;
        }

        public Builder errorDrawable(int errorDrawable) {
            return this;
        }

        public Builder restartActivity(Class<? extends Activity> restartActivityClass) {
            return this;
        }

        public void apply() {
        }
    }
}
