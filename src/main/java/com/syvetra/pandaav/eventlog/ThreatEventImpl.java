/*
 * Mutable holder for threat data on top of BaseEvent, with a localized text for its status. Most
 * accessors read or write a single field; getStatusText maps the pending code to a string
 * resource.
 */
package com.syvetra.pandaav.eventlog;

import android.content.Context;

import com.syvetra.pandaavbeta.R;

public class ThreatEventImpl extends BaseEvent implements ThreatEvent {

    private String sampleName;
    private String appName;
    /**
     * Sample kind; updateEvent uses it to decide which existing rows share this threat's status.
     */
    private int sampleType;
    private String detectionName;
    /**
     * Threat status code, matching the THREAT_STATUS constants. updateEvent writes only this field
     * back to the matching rows.
     */
    private int pending;


    @Override
    public String getSampleName() {
        return sampleName;
    }

    @Override
    public void setSampleName(String sampleName) {
        this.sampleName = sampleName;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public int getSampleType() {
        return sampleType;
    }

    @Override
    public void setSampleType(int sampleType) {
        this.sampleType = sampleType;
    }

    @Override
    public String getDetectionName() {
        return detectionName;
    }

    @Override
    public void setDetectionName(String detectionName) {
        this.detectionName = detectionName;
    }

    @Override
    public int getPending() {
        return pending;
    }

    @Override
    public void setPending(int pending) {
        this.pending = pending;
    }

    @Override
    public String getStatusText(Context context) {

        String statusText = "";

        // Codes 1 to 4 map to labels. Any other value, including the 0 of a freshly created
        // object, gives an empty string.
        switch (pending) {
            case THREAT_STATUS_PENDING:
                statusText = context.getString(R.string.threat_status_pending);
                break;
            case THREAT_STATUS_UNINSTALLED:
                statusText = context.getString(R.string.threat_status_uninstalled);
                break;
            case THREAT_STATUS_WHITELISTED:
                statusText = context.getString(R.string.threat_status_whitelisted);
                break;
            case THREAT_STATUS_DELETED:
                statusText = context.getString(R.string.threat_status_deleted);
                break;
            default:
                break;
        }

        return statusText;
    }
}
