package com.syvetra.host;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.os.Debug;

import java.util.Arrays;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Host part for the process manager: the system's answers that Robolectric's activity manager lacks.
 * It knows each running process's private dirty memory and, like the system, ends a package's
 * processes and services when killBackgroundProcesses is asked for that package.
 */
@Implements(ActivityManager.class)
public class ShadowProcessHost extends ShadowActivityManager {

    private static final Map<Integer, Integer> privateDirtyKb = new HashMap<Integer, Integer>();

    /** The system's memory figure for a running process; forgotten by {@link #clearMemory}. */
    public static void setPrivateDirtyKb(int pid, int kb) {
        privateDirtyKb.put(pid, kb);
    }

    public static void clearMemory() {
        privateDirtyKb.clear();
    }

    /** One MemoryInfo per pid, in the order given; a pid the system doesn't know reports 0 kB. */
    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] result = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            result[i] = new Debug.MemoryInfo();
            Integer kb = privateDirtyKb.get(pids[i]);
            result[i].otherPrivateDirty = kb == null ? 0 : kb;
        }
        return result;
    }

    /** Every process and service of the package goes away (the apps in the list are in the background). */
    @Implementation
    @Override
    protected void killBackgroundProcesses(String packageName) {
        super.killBackgroundProcesses(packageName);
        List<RunningAppProcessInfo> processes = getRunningAppProcesses();
        if (processes != null) {
            processes.removeIf(p -> ofPackage(p.processName, packageName)
                    || (p.pkgList != null && Arrays.asList(p.pkgList).contains(packageName)));
        }
        getRunningServices(Integer.MAX_VALUE).removeIf(s -> ofPackage(s.process, packageName)
                || (s.service != null && packageName.equals(s.service.getPackageName())));
    }

    private static boolean ofPackage(String processName, String packageName) {
        return processName != null && (processName.equals(packageName) || processName.startsWith(packageName + ":"));
    }
}
