/*
 * Carries the parameters of one activation attempt. ActivationTask fills it, and
 * LicenseManager.activate passes it to ActivationXml.serializeSentData to build the body of the
 * first request. Fields the task does not set keep their constructor defaults.
 */
package com.syvetra.activation;

public class ActivationRequest {
    /**
     * Defaults to "1" and ActivationTask does not set it. The ID sent in the request URLs comes
     * from SystemUtils.generateRequestId instead.
     */
    private String requestId;
    private String clientName;

    /**
     * ActivationTask sets this to true.
     */
    private boolean sendOnline;

    private String clientId;

    /**
     * ActivationTask sends "0" here.
     */
    private String version;

    /**
     * ActivationTask sets trial to false. It leaves notifyEnabled, offline, dryRun, upgrade and
     * silent at their false defaults.
     */
    private boolean trial;
    private boolean notifyEnabled;
    private boolean offline;
    private boolean dryRun;
    private boolean upgrade;
    private boolean silent;

    /**
     * ActivationTask fills level, serialNumber, solutionId and serialType with fixed strings.
     * solutionId carries the same value that checkExpiration sends as idSolucion.
     */
    private String level;
    private String serialNumber;
    private String solutionId;
    /**
     * Taken from the fragment's code input. On the free path it is taken only after a stored user
     * name is found.
     */
    private String activationCode;
    /**
     * Filled from SystemUtils.getDeviceId, not from the stored licenseUser value that
     * LicenseManager.getDeviceId returns.
     */
    private String deviceId;
    private String serialType;

    /**
     * Every unset String field holds an empty string rather than null.
     */
    public ActivationRequest()
    {
        requestId = "1";
        clientName = "";

        sendOnline = false;

        clientId = "";

        version = "";

        trial = false;
        notifyEnabled = false;
        offline = false;
        dryRun = false;
        upgrade = false;
        silent = false;

        level = "";
        serialNumber = "";
        solutionId = "";
        activationCode = "";
        deviceId = "";
        serialType = "";
    }

    public String getRequestId() {
        return requestId;
    }
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getClientName() {
        return clientName;
    }
    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public boolean isSendOnline() {
        return sendOnline;
    }
    public void setSendOnline(boolean sendOnline) { this.sendOnline = sendOnline; }

    public String getClientId() {
        return clientId;
    }
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isTrial() {
        return trial;
    }
    public void setTrial(boolean trial) {
        this.trial = trial;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }
    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public boolean isOffline() {
        return offline;
    }
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public boolean isDryRun() {
        return dryRun;
    }
    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public boolean isUpgrade() {
        return upgrade;
    }
    public void setUpgrade(boolean upgrade) { this.upgrade = upgrade; }

    public boolean isSilent() {
        return silent;
    }
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public String getLevel() {
        return level;
    }
    public void setLevel(String level) {
        this.level = level;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSolutionId() {
        return solutionId;
    }
    public void setSolutionId(String solutionId) {
        this.solutionId = solutionId;
    }

    public String getActivationCode() {
        return activationCode;
    }
    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSerialType() {
        return serialType;
    }
    public void setSerialType(String serialType) {
        this.serialType = serialType;
    }
}
