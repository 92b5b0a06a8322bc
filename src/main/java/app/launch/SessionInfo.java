/*
 * Wraps an AppInfo that describes one launch session.
 */
package app.launch;

import launchinfo.AppInfo;

public class SessionInfo {
    public final AppInfo appInfo;

    public SessionInfo(AppInfo appInfo) {
        // A zero start time counts as unset and is replaced with the current wall-clock time,
        // which changes the caller's AppInfo object itself.
        if (appInfo.startTime == 0) {
            appInfo.startTime = System.currentTimeMillis();
        }
        this.appInfo = appInfo;
    }
}
