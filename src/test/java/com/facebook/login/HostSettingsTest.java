package com.facebook.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elvetra.libs.entry_account.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class HostSettingsTest {

    @Test
    public void opensCountTowardsThePopupAndTheInterstitialWhileUnpaid() {
        Context context = RuntimeEnvironment.getApplication();
        AppSettings.instance = null;
        assertFalse(v_2.N(context));
        v_2.J(context);
        v_2.J(context);
        assertEquals(2, v_2.C(context));
        assertFalse(v_2.K(context));

        v_2.J(context);
        AppSettings.instance = null;
        assertTrue(v_2.K(context));
        // AdManager.showInterstitial sets this after an interstitial was shown
        AppSettings.getInstance(context).sessionCount = 1;
        assertFalse(v_2.K(context));
    }

    @Test
    public void signedInUserIsStoredAndLoadedBack() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(null, v_2.B(context));
        UserData userData = new UserData("pupil@example.com", "secret");
        userData.userStatus = UserData.USER_STATUS_LOGIN;
        userData.star = 4.5;
        v_2.Z(context, userData);

        UserData loaded = UserData.getUserData(context);
        assertEquals("pupil@example.com", loaded.email);
        assertEquals(UserData.USER_STATUS_LOGIN, loaded.userStatus);
        assertEquals(UserData.PROVIDER_TYPE_NORMAL, loaded.providerType);
        assertEquals(4.5, loaded.star, 0);
        assertEquals(" ", loaded.mobile);
    }
}
