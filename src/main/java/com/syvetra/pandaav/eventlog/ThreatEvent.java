package com.syvetra.pandaav.eventlog;

import android.content.Context;

public interface ThreatEvent extends Event {

    /**
     * updateEvent matches FILE and ARCHIVE samples together and PACKAGE samples on their own.
     */
    int SAMPLE_TYPE_PACKAGE = 1;
    int SAMPLE_TYPE_FILE = 2;
    int SAMPLE_TYPE_ARCHIVE = 3;

    /**
     * These values are kept in the pending column, which updateEvent rewrites for all rows of the
     * same sample.
     */
    int THREAT_STATUS_PENDING = 1;         //Pending action from user
    int THREAT_STATUS_UNINSTALLED = 2;         //Uninstalled
    int THREAT_STATUS_WHITELISTED = 3;         //Do-not-ask-again
    int THREAT_STATUS_DELETED = 4;         //Deleted

    String getSampleName();

    void setSampleName(String sampleName);

    String getAppName();

    void setAppName(String appName);

    int getSampleType();

    void setSampleType(int sampleType);

    String getDetectionName();

    void setDetectionName(String detectionName);

    int getPending();

    void setPending(int pending);

    String getStatusText(Context context);
}
