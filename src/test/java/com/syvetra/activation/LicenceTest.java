/*
 * Opens LicenseFragment and MyAccountFragment from MainActivity's sliding-menu rows. LicenceServer
 * is started before each test and stopped after it, and records the activation codes it refuses.
 * The view helpers always search the fragment that currently fills mainfragmentLayout, so each
 * check reads whatever screen the last click led to. After a click that starts background work,
 * host.settle or settleUntil must run before checking. The last two tests call ActivationXml's
 * parsers directly on reply strings.
 */
package com.syvetra.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.syvetra.host.AndroidHost;
import com.syvetra.myaccount.MyAccountFragment;
import com.syvetra.pandaav.MainActivity;
import com.syvetra.pandaav.MainActivityTest;
import com.syvetra.pandaav.PreferenceKeys;
import com.syvetra.pandaav.ResultKeys;
import com.syvetra.pandaavbeta.R;
import com.syvetra.stubs.LicenceServer;
import com.syvetra.utils.Preferences;

import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Licence screen and My Account from the sliding menu, against the licence server stand-in that
 * always refuses; and the rules of the two reply parsers.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    /**
     * Built anew in launch for every test, so the event store and local broadcast manager start
     * empty.
     */
    private AndroidHost host;
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        // Started before the activity launches, so requests made during launch can reach it.
        LicenceServer.start();
        host = new AndroidHost();
        activity = MainActivityTest.launch(host);
    }

    @After
    public void stopServer() {
        LicenceServer.stop();
    }

    @Test
    public void emptyCodeShowsInvalidCodeMessage() {
        // openRow returns the fragment now shown, so the instanceof check proves the row opened
        // the licence screen.
        assertTrue(openRow(R.id.licenseMenuItemLayout) instanceof LicenseFragment);
        view(R.id.login_button).performClick();
        host.settle();
        // An empty code is rejected on the device: the login pane stays, no progress pane shows
        // and the server gets nothing.
        assertEquals(activity.getString(R.string.license_invalid_activation_code), text(R.id.titleInfo));
        assertTrue(shown(R.id.loginLayout));
        assertFalse(shown(R.id.progressLayout));
        assertEquals(Collections.emptyList(), LicenceServer.refusedCodes());
    }

    @Test
    public void refusedCodeShowsErrorPaneThenRetryAndContinue() throws Exception {
        openRow(R.id.licenseMenuItemLayout);
        ((TextView) view(R.id.activation_code)).setText("ABCD-1234-EFGH");
        view(R.id.login_button).performClick();
        // The refusal passes through background work and the server, so the test settles for up to
        // 15 seconds until the error pane shows.
        assertTrue(host.settleUntil(() -> shown(R.id.errorLayout), 15000));
        assertFalse(shown(R.id.loginLayout) || shown(R.id.progressLayout));
        // the code went through both steps to the server and was refused there; nothing is stored
        assertEquals(Arrays.asList("ABCD-1234-EFGH"), LicenceServer.refusedCodes());
        // Nothing is stored after a refusal: not activated, and the stored code reads as the ""
        // default.
        assertFalse(LicenseManager.isActivated(activity));
        assertEquals("", new Preferences(activity).getString(PreferenceKeys.licenseActivationCode, ""));

        // Retry switches panes at once, so no settle is needed before checking.
        view(R.id.retryButton).performClick();
        assertTrue(shown(R.id.loginLayout));
        assertFalse(shown(R.id.errorLayout));

        // The code is still in the field, so this second send is refused again.
        view(R.id.login_button).performClick();
        assertTrue(host.settleUntil(() -> shown(R.id.errorLayout), 15000));
        view(R.id.continueButton).performClick();
        // Continue removes the fragment, which current() reports as null.
        assertTrue(host.settleUntil(() -> current() == null, 5000));
    }

    @Test
    public void tryFreeLeavesScreenWithoutSending() throws Exception {
        openRow(R.id.licenseMenuItemLayout);
        // The free link closes the screen without sending a code, so refusedCodes stays empty.
        view(R.id.linkFree).performClick();
        assertTrue(host.settleUntil(() -> current() == null, 5000));
        assertEquals(Collections.emptyList(), LicenceServer.refusedCodes());
        assertFalse(LicenseManager.isActivated(activity));
    }

    @Test
    public void myAccountChecksEmailAndPassword() {
        assertTrue(openRow(R.id.settingsMyAccountItemLayout) instanceof MyAccountFragment);
        ((TextView) view(R.id.email)).setText("not-an-address");
        view(R.id.login_button).performClick();
        // Email format is checked synchronously before anything is sent.
        assertEquals(activity.getString(R.string.my_acc_error_email), text(R.id.titleInfo));

        // the password field shows once an account exists; then an empty password is refused
        ((TextView) view(R.id.email)).setText("user@example.com");
        // The password field is made visible as it would be once an account exists; an empty
        // password then gives my_acc_error_login.
        view(R.id.pass).setVisibility(View.VISIBLE);
        view(R.id.login_button).performClick();
        host.settle();
        assertEquals(activity.getString(R.string.my_acc_error_login), text(R.id.titleInfo));
        assertTrue(shown(R.id.loginLayout));
        assertFalse(shown(R.id.progressLayout));
    }

    @Test
    public void myAccountWithoutActivationShowsGenericErrorThenContinue() throws Exception {
        openRow(R.id.settingsMyAccountItemLayout);
        ((TextView) view(R.id.email)).setText("user@example.com");
        view(R.id.login_button).performClick();
        // A valid email without activation ends in the generic error pane after background work.
        assertTrue(host.settleUntil(() -> shown(R.id.genericLayout), 5000));
        assertEquals(activity.getString(R.string.my_acc_error_generic_title), text(R.id.titleText));
        assertEquals(activity.getString(R.string.my_acc_error_generic_descript), text(R.id.secondaryText));
        assertTrue(shown(R.id.imgError));
        // No licence id for My Account is stored on this path.
        assertEquals("", new Preferences(activity).getString(PreferenceKeys.licenseIdMyAccount, ""));

        // the listener hears that continue does not go to premium
        Bundle[] outcome = new Bundle[1];
        ((MyAccountFragment) current()).setResultListener((code, bundle) -> {
            // A one-element array lets the lambda keep the bundle; the listener still forwards to
            // activity.onResult so the screen closes as usual.
            outcome[0] = bundle;
            activity.onResult(code, bundle);
        });
        view(R.id.continueButton).performClick();
        assertTrue(host.settleUntil(() -> current() == null, 5000));
        // Default true makes a missing key fail the check, so only an explicit false passes.
        assertFalse(outcome[0].getBoolean(ResultKeys.genericBooleanValue, true));
    }

    @Test
    public void indentedRefusalsParse() throws Exception {
        // Indentation and newlines between elements must not hide the ErrorCode inside
        // InvalidActivationData.
        ActivationInfo refused = ActivationXml.parseReceivedData("<ActivationReceivedData>\n"
                + "  <InvalidActivationData>\n    <ErrorCode>2</ErrorCode>\n  </InvalidActivationData>\n"
                + "</ActivationReceivedData>");
        assertEquals(2, refused.getErrorCode());

        ExpirationInfo status = ActivationXml.parseStatus("<ExpirationReceivedData>\n"
                + "  <ClientID>C1</ClientID>\n  <Expired>true</Expired>\n  <ErrorCode>7</ErrorCode>\n"
                + "</ExpirationReceivedData>");
        assertEquals(7, status.getErrorCode());
        assertEquals("C1", status.getErrorText());
        assertTrue(status.isExpired());
    }

    @Test
    public void datesReadAsTwentyFourHourTime() throws Exception {
        // GregorianCalendar months start at zero, so 4 is May, matching the 05 in the replies;
        // both values use the default time zone.
        long noon = new GregorianCalendar(2014, 4, 20, 12, 30, 0).getTimeInMillis();
        long finalNoon = new GregorianCalendar(2015, 4, 20, 12, 0, 0).getTimeInMillis();

        ExpirationInfo status = ActivationXml.parseStatus("<ExpirationReceivedData>"
                + "<InternetDateTime>2014-05-20T12:30:00</InternetDateTime>"
                + "<ExpirationDate>2015-05-20</ExpirationDate><ErrorCode>1</ErrorCode></ExpirationReceivedData>");
        assertEquals(noon, status.getExpirationTime());
        // A date without a time compares equal to midnight of that day.
        assertEquals(new GregorianCalendar(2015, 4, 20).getTimeInMillis(), status.getInternetDate());

        // the reply's date-time and final date stay apart (stored as internal date time and final date)
        ActivationInfo info = ActivationXml.parseReceivedData("<ActivationReceivedData><ValidActivationData>"
                + "<ExpirationControl><ControlData><InternetDateTime>2014-05-20T12:30:00</InternetDateTime>"
                + "</ControlData><ExpirationControlData><ProductData>"
                + "<ExpirationDate>2015-05-20T12:00:00</ExpirationDate></ProductData></ExpirationControlData>"
                + "</ExpirationControl></ValidActivationData></ActivationReceivedData>");
        assertEquals(noon, info.getExpirationTime());
        // The ProductData ExpirationDate at 12:00 is compared with finalNoon.
        assertEquals(finalNoon, info.getVersionText());
    }

    /**
     * Clicks a menu row, settles, and returns the fragment then in mainfragmentLayout, or null if
     * none.
     */
    private Fragment openRow(int rowId) {
        activity.findViewById(rowId).performClick();
        host.settle();
        return current();
    }

    private Fragment current() {
        // Null once the fragment is removed, which the continue and free-link tests wait for.
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainfragmentLayout);
    }

    private View view(int id) {
        // Throws NullPointerException when no fragment is shown, so callers use it only while a
        // screen is open.
        return current().getView().findViewById(id);
    }

    private boolean shown(int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
        return view(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
