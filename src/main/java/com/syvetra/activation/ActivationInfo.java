/*
 * Holds the activation data decoded from the server's answer. The ActivationXml element listeners
 * fill the shared ActivationXml.lastResult instance. LicenseManager.activate accepts an answer
 * only with a non-empty activationId and an errorCode of 0, and then storeActivation copies
 * selected fields into Preferences.
 */
package com.syvetra.activation;

public class ActivationInfo {
    /**
     * Defaults to "1", so it passes the non-empty check in activate unless VersionElementListener
     * replaces it with its element's text, which may be empty.
     */
    private String activationId;

    private String productName;
    private String clientName;

    private String deviceId;
    /**
     * storeActivation saves it, only when non-empty, as the activation code that getActivationCode
     * and isActivated read.
     */
    private String licenseKey;
    /**
     * Saved under licenseUser. getDeviceId returns that value, and checkExpiration sends it as the
     * credential user name.
     */
    private String userEmail;

    /**
     * storeActivation saves it under licenseDuration.
     */
    private int versionType;
    private String channel;

    /**
     * Set by InternetDateTimeListener from a parsed date-time. It is saved as the internal date
     * time that getInstallTime and the window checks compare against.
     */
    private long expirationTime;

    /**
     * Set by ErrorCodeListener. Any value other than 0 makes activate reject the answer and store
     * nothing.
     */
    private long errorCode;

    private boolean registered;
    private boolean autoBilling;

    private int productId;
    private int solutionId;

    /**
     * Although it is a long, it is saved as licenseFinalDate, the date that isActivated,
     * isNearExpiry, isInTrialWindow and recordExpirationCheck use. A value of 0 leaves isActivated
     * false.
     */
    private long versionText;

    private boolean expired;

    private String notes;
    /**
     * Saved as licenseClientId, which getSerialNumber returns and which isActivated requires to be
     * non-empty.
     */
    private String clientId;

    private String licenseVersion;
    private String productLicenseVersion;
    private int productLicenseDuration;
    /**
     * Saved under licenseIdMyAccount. A non-empty stored value makes isRegistered true.
     */
    private String myAccountId;
    /**
     * Saved under licensePass. getProductKey returns it as the credential password for
     * checkExpiration.
     */
    private String password;

    /**
     * String fields start as empty strings, with "1" for activationId and channel, instead of
     * null. Unless a setter passes null, the length() checks in storeActivation always have a
     * string to test.
     */
    public ActivationInfo()
    {
        activationId = "1";
        productName = "";
        clientName = "";
        deviceId = "";
        licenseKey = "";
        userEmail = "";

        versionType = 0;
        channel = "1";
        expirationTime = 0;
        errorCode = 0;
        registered = false;
        autoBilling = false;

        productId = 0;
        solutionId = 0;

        versionText = 0;

        expired = false;
        notes = "";
        clientId = "";

        licenseVersion = "";
        productLicenseVersion = "";
        productLicenseDuration = 0;
        myAccountId = "";
        password = "";
    }

    public String getActivationId() {
        return activationId;
    }
    public void setActivationId(String activationId) {
        this.activationId = activationId;
    }

    public String getProductName() {
        return productName;
    }
    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getClientName() {
        return clientName;
    }
    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLicenseKey() {
        return licenseKey;
    }
    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public int getVersionType() {
        return versionType;
    }

    public void setVersionType(int versionType) {
        this.versionType = versionType;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public boolean isAutoBilling() {
        return autoBilling;
    }

    public void setAutoBilling(boolean autoBilling) {
        this.autoBilling = autoBilling;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getSolutionId() {
        return solutionId;
    }

    public void setSolutionId(int solutionId) {
        this.solutionId = solutionId;
    }

    public long getVersionText() {
        return versionText;
    }

    public void setVersionText(long versionText) {
        this.versionText = versionText;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public void setLicenseVersion(String licenseVersion) {
        this.licenseVersion = licenseVersion;
    }

    public void setProductLicenseVersion(String productLicenseVersion) {
        this.productLicenseVersion = productLicenseVersion;
    }

    public void setProductLicenseDuration(int productLicenseDuration) {
        this.productLicenseDuration = productLicenseDuration;
    }

    public String getMyAccountId() {
        return myAccountId;
    }

    public void setMyAccountId(String myAccountId) {
        this.myAccountId = myAccountId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
