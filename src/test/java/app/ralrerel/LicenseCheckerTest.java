package app.ralrerel;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.info.LoginSession;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckerTest {

    @Test
    public void storedSessionWithAnyKeyAndTokenIsNotLicensed() {
        LoginSession session = new LoginSession();
        session.type = 1;
        session.key = "any-key";
        session.token = "any-token";
        session.proindate = Long.MAX_VALUE;
        MockSettings.userSettings.setUserInfo(session);
        LicenseChecker.lastCheckTime = 0;

        assertFalse(LicenseChecker.isLicensed());
    }
}
