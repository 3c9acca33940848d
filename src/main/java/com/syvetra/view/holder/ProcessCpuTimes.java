/*
 * Holds one process's cumulative user and system clock ticks, read from /proc/<pid>/stat;
 * computeCpuUsage adds the two to get the process's CPU share.
 */
package com.syvetra.view.holder;

/**
 * Process CPU time
 */
public class ProcessCpuTimes {

    final TaskKillerFragment fragment;

    long userTime;
    long systemTime;

    public ProcessCpuTimes(TaskKillerFragment fragment,
                           long userTime,
                           long systemTime) {
        this.fragment = fragment;
        this.userTime = userTime;
        this.systemTime = systemTime;
    }
}
