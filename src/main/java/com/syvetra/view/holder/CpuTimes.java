/*
 * Holds the summed clock-tick counters from the first line of /proc/stat and derives the busy
 * total that each process's CPU share is divided by.
 */
package com.syvetra.view.holder;

/**
 * CPU time for total CPU
 */
public class CpuTimes {

    final TaskKillerFragment fragment;

    long userTime;
    long niceTime;
    long systemTime;
    long idleTime;
    long busyTime;

    public CpuTimes(TaskKillerFragment fragment,
                    long userTime,
                    long niceTime,
                    long systemTime,
                    long idleTime) {
        this.fragment = fragment;
        this.userTime = userTime;
        this.niceTime = niceTime;
        this.systemTime = systemTime;
        this.idleTime = idleTime;
        // Busy time leaves idle out: user 100, nice 5 and system 45 give 150.
        this.busyTime = userTime+niceTime+systemTime;
    }
};
