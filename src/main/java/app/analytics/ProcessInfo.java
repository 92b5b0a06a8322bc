/*
 * Answers process-level questions for analytics: whether the app runs in its main process, and
 * which integer ids a comma-separated flag lists, plus typed reads of other flags. Both answers
 * are computed lazily. The process check is made once per instance, while the id set is rebuilt
 * only when the flag text changes.
 */
package app.analytics;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public final class ProcessInfo {
    public final AnalyticsContext context;

    public volatile Boolean mainProcess;

    public Set<Integer> cachedIds;
    public String cachedIdsKey;

    public ProcessInfo(AnalyticsContext context) {
        this.context = context;
    }

    public boolean isMainProcess() {
        if (mainProcess == null) {
            synchronized (this) {
                if (mainProcess == null) {
                    // The process name from ApplicationInfo is compared with the value from
                    // a_2.a(), and a missing processName counts as not main.
                    ApplicationInfo appInfo = this.context.appContext.getApplicationInfo();
                    String pkgName = com.google.android.gms.common.util.a_2.a();
                    if (appInfo != null) {
                        String processName = appInfo.processName;
                        this.mainProcess = processName != null && processName.equals(pkgName);
                    }
                    if ((this.mainProcess == null || !this.mainProcess)
                            && "com.google.android.gms.analytics".equals(pkgName)) {
                        this.mainProcess = Boolean.TRUE;
                    }
                    // Reached only when ApplicationInfo was null and the analytics-package check
                    // did not apply; the code then assumes the main process and logs a warning.
                    if (this.mainProcess == null) {
                        this.mainProcess = Boolean.TRUE;
                        this.context.getLogger().warn(
                                "My process not in the list of running processes");
                    }
                }
            }
        }
        return mainProcess.booleanValue();
    }

    public Set<Integer> parseIdSet() {
        Set parsed;
        String value = (String) FlagConfig.idSetFlag.get();

        // The cache is keyed by the raw flag text, so the same string returns the earlier Set
        // without parsing again.
        if (cachedIds == null || cachedIdsKey == null || !cachedIdsKey.equals(value)) {
            String[] agencies = TextUtils.split(value, ",");
            parsed = new HashSet();
            for (String agency : agencies) {
                try {
                    // Entries that are not integers are skipped and duplicates collapse, so
                    // "12,x,12,7" gives {12, 7}.
                    int id = Integer.parseInt(agency);
                    parsed.add(Integer.valueOf(id));
                } catch (NumberFormatException e) {
                }
            }
            this.cachedIdsKey = value;
            this.cachedIds = parsed;
        }
        return cachedIds;
    }

    public static long getLongFlag() {
        // The cast unboxes the value, so a null flag value would throw a NullPointerException; the
        // int getter behaves the same way.
        return (Long) FlagConfig.longFlag.get();
    }

    public static int getIntFlag() {
        return (Integer) FlagConfig.intFlag.get();
    }

    public static String getStringFlag() {
        return (String) FlagConfig.stringFlag.get();
    }

    public static String getSecondaryStringFlag() {
        return (String) FlagConfig.secondaryStringFlag.get();
    }

    public static String getTertiaryStringFlag() {
        return (String) FlagConfig.tertiaryStringFlag.get();
    }
}
