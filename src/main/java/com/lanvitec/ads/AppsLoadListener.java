/*
 * Receives the callbacks of the app-loading task that AdsManager starts and writes the outcome
 * into AdsManager's static fields. Success stores the list in installedApps and clears
 * loadingApps; failure only logs and clears loadingApps, leaving installedApps as it was.
 */
package com.lanvitec.ads;

import android.util.Pair;

import com.ssa.lib.DebugLog;
import com.ssa.lib.util.AppInfo;
import com.ssa.lib.util.TaskListener;

import java.util.LinkedList;
import java.util.List;

final class AppsLoadListener implements TaskListener {

    @Override
    public void onTaskSuccess(int taskId, Object result) {
        onAppsLoaded(taskId, (List) result);
    }

    @Override
    public void onTaskProgress(int taskId, Object progress) {
        onPairResult(taskId, (Pair) progress);
    }

    public void onPairResult(int taskId, Pair<Integer, Integer> result) {

    }

    public void onAppsLoaded(int taskId, List<AppInfo> l) {

        AdsManager.loadingApps = false;
        // A new list replaces the old one, so callers still holding the previous list keep their
        // copy.
        AdsManager.installedApps = new LinkedList<AppInfo>();
        AdsManager.installedApps.clear();
        AdsManager.installedApps.addAll(l);
    }

    @Override
    public void onAppsLoadFailed(int taskId, Throwable error) {
        DebugLog.log("SSAService LoadApps onTaskFailure()");
        AdsManager.loadingApps = false;
    }
}
