/*
 * Holds one expiration-check answer. LicenseXmlHandler creates and fills a new instance for each
 * document. LicenseManager.checkExpiration stores it through storeExpiration only when errorCode
 * is 0.
 */
package com.syvetra.activation;

public class ExpirationInfo {
    /**
     * Filled from the Version element. storeExpiration does not save it.
     */
    private String statusText;
    /**
     * Parsed from InternetDateTime and saved as the internal date time.
     */
    private long expirationTime;
    private boolean registered;
    private boolean autoBilling;
    /**
     * Filled from the ClientID element and saved under licenseClientId, replacing the stored
     * client id even when empty.
     */
    private String errorText;
    private int productId;
    private int versionType;
    /**
     * Parsed from ExpirationDate (date only) and saved as licenseFinalDate. It stays 0 when the
     * element is empty or fails to parse.
     */
    private long internetDate;
    private boolean expired;
    /**
     * Any non-zero value makes checkExpiration fall back to recordExpirationCheck.
     */
    private long errorCode;

    public ExpirationInfo()
    {
        statusText = "";
        expirationTime = 0;
        registered = false;
        autoBilling = false;
        errorText = "";
        productId = 0;
        versionType = 0;
        internetDate = 0;
        expired = false;
        errorCode = 0;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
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

    public int getVersionType() {
        return versionType;
    }

    public void setVersionType(int versionType) {
        this.versionType = versionType;
    }

    public long getInternetDate() {
        return internetDate;
    }

    public void setInternetDate(long internetDate) {
        this.internetDate = internetDate;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }
}
