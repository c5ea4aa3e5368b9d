/*
 * An immutable request for one LoadAppsTask; only the first message passed to start is read.
 */
package com.ssa.lib.util;

/**
 * What a LoadAppsTask is asked: its id (passed back to the listener) and whether system apps are
 * listed too.
 */
public class TaskMessage {
    public final int taskId;
    public final boolean includeSystemApps;

    public TaskMessage(int taskId, boolean includeSystemApps) {
        this.taskId = taskId;
        this.includeSystemApps = includeSystemApps;
    }
}
