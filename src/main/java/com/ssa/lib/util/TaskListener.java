/*
 * The callback contract of LoadAppsTask; the same taskId comes back in every call, so one listener
 * can tell several scans apart.
 */
package com.ssa.lib.util;

/**
 * Answers of a LoadAppsTask, on the main thread.
 */
public interface TaskListener {
    /** result: the List of AppInfo. */
    void onTaskSuccess(int taskId, Object result);

    /** progress: a Pair of (apps done, apps in all). */
    void onTaskProgress(int taskId, Object progress);

    void onAppsLoadFailed(int taskId, Throwable error);
}
