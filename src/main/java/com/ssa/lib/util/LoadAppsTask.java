/*
 * Scans the installed packages off the main thread. start runs the task on the shared thread pool,
 * and doInBackground keeps or drops system apps as the first TaskMessage says and posts progress
 * for each package. The main-thread callbacks forward the results to the TaskListener. A caught
 * exception is kept in error, so a null result goes to onAppsLoadFailed.
 */
package com.ssa.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed packages from the PackageManager on a background thread and hands the
 * List of AppInfo, or the failure, to the listener on the main thread. A cancelled task reports
 * nothing.
 */
public class LoadAppsTask extends AsyncTask<TaskMessage, Pair<Integer, Integer>, List<AppInfo>> {
    private final Context context;
    private final TaskListener listener;
    private int taskId;
    private Throwable error;

    public LoadAppsTask(Context context, TaskListener listener) {
        // Keeps the application context so that a running scan holds no Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    public void start(TaskMessage[] messages) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, messages);
    }

    @Override
    protected List<AppInfo> doInBackground(TaskMessage... messages) {
        TaskMessage message = messages[0];
        taskId = message.taskId;
        try {
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            List<AppInfo> apps = new ArrayList<AppInfo>();
            // Checking isCancelled for each package stops a cancelled scan early; AsyncTask then
            // skips onPostExecute.
            for (int i = 0; i < packages.size() && !isCancelled(); i++) {
                PackageInfo info = packages.get(i);
                // Packages without applicationInfo count as user apps and are always kept.
                boolean system = info.applicationInfo != null
                        && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                if (message.includeSystemApps || !system) {
                    apps.add(new AppInfo(info.packageName));
                }
                // For 40 packages, progress runs from (1, 40) to (40, 40), with skipped system
                // apps counted too.
                publishProgress(new Pair<Integer, Integer>(i + 1, packages.size()));
            }
            return apps;
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Pair<Integer, Integer>... values) {
        listener.onTaskProgress(taskId, values[0]);
    }

    @Override
    protected void onPostExecute(List<AppInfo> apps) {
        if (apps != null) {
            listener.onTaskSuccess(taskId, apps);
        } else {
            listener.onAppsLoadFailed(taskId, error);
        }
    }
}
