/*
 * An immutable record of one installed package's name, built by LoadAppsTask for its listener.
 */
package com.ssa.lib.util;

/**
 * One installed app, as LoadAppsTask reports it.
 */
public class AppInfo {
    public final String packageName;

    public AppInfo(String packageName) {
        this.packageName = packageName;
    }
}
