/*
 * Keeps license state in Preferences and talks to the license server. activate posts the
 * serialized request to a begin page, then fetches the matching end page with the same generated
 * ID, cuts out the ActivationReceivedData section and stores the parsed fields. checkExpiration
 * fetches expiration data using the stored user name and product key as credentials, then stores
 * it or records the check time on failure. The getters and window checks read these same keys,
 * each call opening a new Preferences. The stored final date and internal date time therefore
 * drive isActivated, isExpired, isNearExpiry and isInTrialWindow.
 */
package com.syvetra.activation;

import android.content.Context;

import com.syvetra.pandaav.PreferenceKeys;
import com.syvetra.utils.Preferences;
import com.syvetra.utils.SystemUtils;
import com.syvetra.utils.TimeConstants;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class LicenseManager {
    /**
     * Get the activation code used to activate last activation
     * Return empty string if none
     */
    public static String getActivationCode(Context context) {
        Preferences pref = new Preferences(context);
        return pref.getString(PreferenceKeys.licenseActivationCode,"");
    }

    /**
     * Get the license used to activate last activation
     * Return empty string if none
     */
    public static String getSerialNumber(Context context) {
        Preferences pref = new Preferences(context);
        // Reads licenseClientId. storeActivation writes it from clientId, and storeExpiration
        // writes it from the ClientID text.
        return pref.getString(PreferenceKeys.licenseClientId,"");
    }

    /**
     * Return the stored license final date
     * Return 0 if unknown
     */
    public static long getLastCheckTime(Context context) {
        Preferences pref = new Preferences(context);
        // Reads licenseFinalDate, the same value isActivated and the window checks use.
        // recordExpirationCheck compares the current time against it.
        long cacheUrlLifetimeMs = pref.getLong(PreferenceKeys.licenseFinalDate,0);
        return cacheUrlLifetimeMs;
    }
    /**
     * Return the stored internal date time
     * Stores the current time first if none is stored yet
     */
    public static long getInstallTime(Context context) {
        long installDate = 0;

        Preferences pref = new Preferences(context);
        // Reads licenseInternalDateTime, which storeActivation, storeExpiration and
        // recordExpirationCheck overwrite. On an empty store the first read seeds it with the
        // current time, so this getter also writes.
        installDate = pref.getLong(PreferenceKeys.licenseInternalDateTime,0);
        if(installDate == 0) {
            installDate = SystemUtils.currentTime();
            pref.putLong(PreferenceKeys.licenseInternalDateTime,installDate);
        }

        return installDate;
    }

    /**
     * Reads licenseMultipleActivationCode. ActivationTask requires it to be non-empty before a
     * free-link activation.
     */
    public static String getUserName(Context context) {
        Preferences pref = new Preferences(context);
        return pref.getString(PreferenceKeys.licenseMultipleActivationCode,"");
    }

    /**
     * Return number of days of the grace period
     * Return 15 if unknown
     */
    public static long getGraceDays(Context context) {
        Preferences pref = new Preferences(context);
        long graceDays = pref.getLong(PreferenceKeys.licenseGracePeriodDays,15);
        return graceDays;
    }
    /**
     * Return product key
     * Return empty string if unknown
     */
    public static String getProductKey(Context context) {
        Preferences pref = new Preferences(context);
        // Written from the activation answer's password. checkExpiration sends it as the
        // credential password.
        String productKey = pref.getString(PreferenceKeys.licensePass,"");
        return productKey;
    }
    /**
     * Return length in days before the final date
     * Return 15 if unknown
     */
    public static long getTrialDays(Context context) {
        Preferences pref = new Preferences(context);
        long trialDays = pref.getLong(PreferenceKeys.licensePreExpiredDays,15);
        return trialDays;
    }

    /**
     * Return length in days after the final date
     * Return 15 if unknown
     */
    public static long getExpiryDays(Context context) {
        Preferences pref = new Preferences(context);
        long expiryDays = pref.getLong(PreferenceKeys.licensePostExpiredDays,15);
        return expiryDays;
    }

    /**
     * Returns the stored licenseUser value, written from the activation answer's user email.
     * checkExpiration uses it as the credential user name. It is not the id from
     * SystemUtils.getDeviceId.
     */
    public static String getDeviceId(Context context) {
        Preferences pref = new Preferences(context);
        return pref.getString(PreferenceKeys.licenseUser,"");
    }

    /**
     * True exactly when a non-empty licenseIdMyAccount is stored, as storeActivation writes it
     * from myAccountId.
     */
    public static boolean isRegistered(Context context) {
        boolean ret = false;

        Preferences pref = new Preferences(context);
        String loginName = pref.getString(PreferenceKeys.licenseIdMyAccount, "");

        ret = (loginName.length() > 0);

        return ret;
    }

    /**
     * Return true if activation code, client id and final date are stored
     */
    public static boolean isActivated(Context context) {
        boolean ret = false;

        Preferences pref = new Preferences(context);
        long finalDate = 0;
        String activationCode = pref.getString(PreferenceKeys.licenseActivationCode, "");
        String serialNumber = pref.getString(PreferenceKeys.licenseClientId, "");

        finalDate = pref.getLong(PreferenceKeys.licenseFinalDate,0);

        ret = (activationCode.length() > 0 &&
               serialNumber.length() > 0 &&
               finalDate != 0);

        return ret;
    }

    /**
     * Return the stored free flag
     * Return true if unknown
     */
    public static boolean isAutoRenew(Context context) {
        boolean ret = true;
        Preferences pref = new Preferences(context);
        ret = pref.getBoolean(PreferenceKeys.licenseIsFree,true);
        return ret;
    }
    /**
     * Return the stored notification flag
     * Return true if unknown
     */
    public static boolean isNotified(Context context) {
        boolean ret = true;
        Preferences pref = new Preferences(context);
        ret = pref.getBoolean(PreferenceKeys.licenseEnabledMyAccount,true);
        return ret;
    }
    /**
     * Return true if the license is stored as expired
     * Return false if not known to be expired
     */
    public static boolean isExpired(Context context) {
        boolean ret = false;
        Preferences pref = new Preferences(context);
        ret = pref.getBoolean(PreferenceKeys.licenseExpired,false);
        return ret;
    }
    /**
     * Return true if the stored internal time is within the grace period following the
     * install date.
     * Return false if outside the grace period
     */
    public static boolean isInGrace(Context context) {
        boolean ret = false;

        Preferences pref = new Preferences(context);

        // The window starts at genericInstallDate, not at the value getInstallTime returns, and
        // with no install date stored the result is false. Example: install date D with 15 grace
        // days gives a limit of D + 15 × MILLIS_PER_DAY. The result is true while the stored
        // internal time is below that limit.
        long installDate = pref.getLong(PreferenceKeys.genericInstallDate,0);
        if(installDate != 0) {
            long graceDays = getGraceDays(context);
            if(graceDays > 0) {
                long graceDeltaMs = graceDays * TimeConstants.MILLIS_PER_DAY;
                long graceExpirationTime = installDate + graceDeltaMs;

                // getInstallTime seeds the internal time with the current time when none is
                // stored, so localTime is 0 only if that current time is 0.
                long localTime = getInstallTime(context);
                if(localTime != 0 && localTime < graceExpirationTime) {
                    ret = true;
                }
            }
        }

        return ret;
    }
    /**
     * True when the stored internal time lies strictly after the final date F and before F plus
     * getExpiryDays days. A missing final date or a non-positive day count gives false. Example:
     * with 15 days, it is true for internal times in (F, F + 15 × MILLIS_PER_DAY).
     */
    public static boolean isNearExpiry(Context context) {
        boolean ret = false;

        Preferences pref = new Preferences(context);

        long lastCheckTimeMs = pref.getLong(PreferenceKeys.licenseFinalDate,0);
        if(lastCheckTimeMs != 0) {
            long expiryDays = getExpiryDays(context);
            if(expiryDays > 0) {
                long expiryDeltaMs = expiryDays * TimeConstants.MILLIS_PER_DAY;
                long expiryTime = lastCheckTimeMs + expiryDeltaMs;

                long localExpirationDate = getInstallTime(context);
                if(localExpirationDate != 0 && localExpirationDate < expiryTime &&
                        localExpirationDate > lastCheckTimeMs) {
                    ret = true;
                }
            }
        }

        return ret;
    }
    /**
     * Return true if the stored internal time is within the given number of days before
     * the final date
     * Return false otherwise
     */
    public static boolean isInTrialWindow(Context context) {
        boolean ret = false;

        Preferences pref = new Preferences(context);

        long lastCheckTimeMs = pref.getLong(PreferenceKeys.licenseFinalDate,0);
        if(lastCheckTimeMs != 0) {
            long trialDays = getTrialDays(context);
            if(trialDays > 0) {
                long trialDeltaMs = trialDays * TimeConstants.MILLIS_PER_DAY;
                // This window runs backwards from the final date. With final date F and 15 days,
                // it is true for internal times in (F − 15 × MILLIS_PER_DAY, F), bounds excluded.
                long trialExpirationTime = lastCheckTimeMs - trialDeltaMs;

                long localTime = getInstallTime(context);
                if(localTime != 0 && localTime > trialExpirationTime &&
                        localTime < lastCheckTimeMs) {
                    ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * Sends the activation request to the server and stores the received activation data.
     *
     * Returns true if the server accepted the activation, false if it was refused,
     * the server is unavailable or the answer could not be read.
     */
    public static boolean activate(ActivationRequest request, ActivationInfo activationInfo, Context context) {
        boolean activated = false;

        try {
            // Serialization comes first, so a failure here returns false before any network
            // traffic.
            String send = ActivationXml.serializeSentData(request,context);
            // The same ID links the begin POST to the end GET below.
            String requestId = SystemUtils.generateRequestId();

            HttpClient client = new DefaultHttpClient();

            // Turns off the Expect: 100-continue handshake so the body is sent together with the
            // headers.
            client.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);

            HttpPost post = new HttpPost("http://rol.vendor.example/rol09/" +
                    "rol_act_begin_noen.aspx?ID=" + requestId);
            StringEntity se = new StringEntity(send, HTTP.UTF_8);
            se.setContentType("text/xml");
            post.setEntity(se);

            HttpResponse httpResponse = client.execute(post);
            // A status other than 200, or a missing status line, skips the second request and
            // returns false.
            if(httpResponse.getStatusLine() != null &&
               httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // The answer is fetched by GET on a second client with the same ID, only after the
                // begin request succeeded.
                HttpClient client2 = new DefaultHttpClient();
                httpResponse = client2.execute(new HttpGet("http://rol.vendor.example/rol09/" +
                        "rol_act_end_noen.aspx?ID=" + requestId));

                if(httpResponse.getStatusLine() != null &&
                    httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String responseString = EntityUtils.toString(httpResponse.getEntity());
                    // The end tag is passed before the start tag, which matches extractSection's
                    // parameter order.
                    String xml = extractSection(responseString,
                                "</ActivationReceivedData>","<ActivationReceivedData>");

                    ActivationInfo info = ActivationXml.parseReceivedData(xml);
                    // An answer is stored only when it parsed to an info with a non-empty
                    // activation id and an error code of 0.
                    if(info != null && info.getActivationId().length() > 0 && info.getErrorCode() == 0) {
                        storeActivation(info, context);
                        activated = true;
                    }
                }
            }
        }
        catch (Exception e)
        {
                // Network, encoding and parse failures are printed and leave activated false with
                // nothing stored.
                e.printStackTrace();
        }

        return activated;
    }

    private static void storeActivation(ActivationInfo info, Context context) {
        Preferences pref = new Preferences(context);

        // Strings are written only when non-empty, so fields missing from the answer keep their
        // earlier stored values. The numbers and flags below are always overwritten.
        if(info.getLicenseKey().length() > 0) {
            pref.putString(PreferenceKeys.licenseActivationCode, info.getLicenseKey());
        }
        if(info.getClientId().length() > 0) {
            pref.putString(PreferenceKeys.licenseClientId, info.getClientId());
        }
        if(info.getUserEmail().length() > 0) {
            pref.putString(PreferenceKeys.licenseUser, info.getUserEmail());
        }
        if(info.getPassword().length() > 0) {
            pref.putString(PreferenceKeys.licensePass, info.getPassword());
        }
        if(info.getMyAccountId().length() > 0) {
            pref.putString(PreferenceKeys.licenseIdMyAccount, info.getMyAccountId());
        }

        // expirationTime becomes the internal date time and versionText becomes the final date. A
        // versionText of 0 makes isActivated false.
        pref.putLong(PreferenceKeys.licenseInternalDateTime, info.getExpirationTime());
        pref.putLong(PreferenceKeys.licenseFinalDate,info.getVersionText());
        pref.putLong(PreferenceKeys.licenseDuration,info.getVersionType());
        pref.putLong(PreferenceKeys.licenseProductId,info.getProductId());

        pref.putBoolean(PreferenceKeys.licenseExpired,info.isExpired());
        pref.putBoolean(PreferenceKeys.licenseAutoBilling,info.isAutoBilling());
    }

    private static void storeExpiration(ExpirationInfo info, Context context) {
        Preferences pref = new Preferences(context);

        // Unlike storeActivation, every value is written unconditionally. An empty ClientID in the
        // answer therefore clears licenseClientId, and isActivated then returns false.
        pref.putLong(PreferenceKeys.licenseInternalDateTime, info.getExpirationTime());
        pref.putLong(PreferenceKeys.licenseFinalDate,info.getInternetDate());
        pref.putLong(PreferenceKeys.licenseProductId,info.getProductId());

        pref.putString(PreferenceKeys.licenseClientId, info.getErrorText());

        pref.putBoolean(PreferenceKeys.licenseExpired,info.isExpired());
        pref.putBoolean(PreferenceKeys.licenseAutoBilling,info.isAutoBilling());
    }


    /**
     * Checks the license expiration with the server and stores the received data.
     *
     * Returns true if the server answered without error. Otherwise the check time is
     * recorded and the expired flag is updated from the stored final date.
     */
    public static boolean checkExpiration(Context context) {
        boolean checkSuccess = false;

        try {
            HttpClient httpClient = new DefaultHttpClient();

            // The credentials are the stored licenseUser and licensePass values, offered for any
            // host and port (null host, port -1).
            Credentials credentials = new UsernamePasswordCredentials (getDeviceId(context), getProductKey(context));
            ((AbstractHttpClient) httpClient).getCredentialsProvider().setCredentials(
                    new AuthScope((String)null, -1),
                    credentials);

            HttpGet getRequest = new HttpGet("http://updates.vendor.example/upglite/" +
                    "check09/checkNE.phtml?idSolucion=4051");

            HttpResponse httpResponse = httpClient.execute(getRequest);
            if(httpResponse.getStatusLine() != null &&
                    httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String responseString = EntityUtils.toString(httpResponse.getEntity());
                String xml = extractSection(responseString,
                        "</ExpirationReceivedData>","<ExpirationReceivedData>");

                ExpirationInfo info = ActivationXml.parseStatus(xml);
                // Only a parsed answer with error code 0 is stored. Anything else falls through to
                // recordExpirationCheck.
                if(info != null && info.getErrorCode() == 0) {
                    storeExpiration(info, context);
                    checkSuccess = true;
                }
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        if(!checkSuccess) {
            // record the check time and update the expired flag
            recordExpirationCheck(context);
        }

        return checkSuccess;
    }

    /**
     * Sets the internal date time to now. When a final date F is stored, it also sets the expired
     * flag to now > F: now = F + 1 gives true, and now = F gives false. With no final date stored,
     * the flag is left as it was.
     */
    private static void recordExpirationCheck(Context context) {
        long now = SystemUtils.currentTime();
        long lastCheck = getLastCheckTime(context);

        Preferences pref = new Preferences(context);
        pref.putLong(PreferenceKeys.licenseInternalDateTime,now);

        if(lastCheck != 0) {
            pref.putBoolean(PreferenceKeys.licenseExpired,(now > lastCheck));
        }
    }

    /**
     * Returns the text from startDelim through the end of endDelim. Example: for "x\n<A>1</A>y"
     * with "</A>" and "<A>", the cut runs from index 2 to 6 + 4 = 10 and returns "<A>1</A>".
     * Without endDelim the cut ends at "<!DOCTYPE", or at the end of the string if that is absent
     * too. Without startDelim it starts at the first newline, or at 0. If the start index lies
     * after the end index, substring throws StringIndexOutOfBoundsException, which the callers'
     * catch turns into a failed result.
     */
    private static String extractSection(String value, String endDelim, String startDelim) {
        int tagIdx = value.indexOf(endDelim);
        if(tagIdx == -1) {
            tagIdx = value.indexOf("<!DOCTYPE");
        }
        else
        {
            tagIdx += endDelim.length();
        }

        int headerIdx = value.indexOf(startDelim);
        if(headerIdx == -1) {
            headerIdx = value.indexOf("\n");
            if(headerIdx == -1) { headerIdx = 0; }
        }

        int tagStartIdx = headerIdx;
        int tagEndIdx = tagIdx;
        if(tagEndIdx == -1) {
            tagEndIdx = value.length();
        }

        return value.substring(tagStartIdx, tagEndIdx);
    }
}
