package me.goldze.mvvmhabit.utils;

/**
 * Stand-in for MVVMHabit's logger, because that library is not served by the package registries
 * this project can reach. The app only calls init(boolean); it keeps the flag.
 */
public final class KLog {

    private static boolean isShowLog = false;

    private KLog() {
    }

    public static void init(boolean isShowLog) {
        KLog.isShowLog = isShowLog;
    }
}
