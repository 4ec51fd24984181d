/*
 * Decides from the stored login session whether the license still holds. Two fields of the decoded
 * key/token pair are read as timestamps and compared with the current time, which is the later of
 * the device clock and ServerClock.serverTime. isLicensed combines both checks and keeps the
 * answer in two static fields, so calls within ten seconds of a fresh check skip the decoding.
 */
package app.ralrerel;

import clock.ServerClock;

import app.codec.ExpiryCodec;

import app.info.LoginSession;

import app.util.StringUtils;

public final class LicenseChecker {
    /**
     * Time of the last fresh computation in isLicensed; it starts at 0, so the first call on a
     * real clock recomputes.
     */
    public static long lastCheckTime;
    public static boolean cachedResult;

    public static final boolean isExpired() {
        // Never earlier than ServerClock.serverTime, even if the system clock is.
        long now = Math.max(System.currentTimeMillis(), ServerClock.serverTime);
        LoginSession userInfo = MockSettings.userSettings.getUserInfo();
        long timestamp;
        if (userInfo != null) {
            String key = userInfo.key;
            String token = userInfo.token;
            try {
                // Field 2 of the decoded array is turned into text and parsed. A missing session
                // or any exception gives -1, which every current time meets, so the check reports
                // true.
                timestamp = StringUtils.parseLong("" + ExpiryCodec.decode(key, token)[2]);
            } catch (Exception e) {
                timestamp = -1L;
            }
        } else {
            timestamp = -1L;
        }
        return now >= timestamp;
    }

    public static final boolean isWithinLimit() {
        long now = Math.max(System.currentTimeMillis(), ServerClock.serverTime);
        LoginSession userInfo = MockSettings.userSettings.getUserInfo();
        long timestamp;
        if (userInfo != null) {
            String key = userInfo.key;
            String token = userInfo.token;
            try {
                // Same as isExpired but against field 1; a true result here also counts against
                // the license.
                timestamp = StringUtils.parseLong("" + ExpiryCodec.decode(key, token)[1]);
            } catch (Exception e) {
                timestamp = -1L;
            }
        } else {
            timestamp = -1L;
        }
        return now >= timestamp;
    }

    public static final String getKey() {
        LoginSession userInfo = MockSettings.userSettings.getUserInfo();
        if (userInfo == null) return null;
        return userInfo.key;
    }

    public static final String getToken() {
        LoginSession userInfo = MockSettings.userSettings.getUserInfo();
        if (userInfo == null) return null;
        return userInfo.token;
    }

    /**
     * Returns true only if neither timestamp check has been reached.
     * The result is cached for 10 seconds.
     */
    public static final boolean isLicensed() {
        long now = System.currentTimeMillis();
        // Example: a call 4000 ms after the last fresh check returns cachedResult, and a call
        // 12000 ms after recomputes.
        if (now - lastCheckTime < 10 * 1000) {
            return cachedResult;
        }
        // Licensed only while both timestamps lie in the future, so a missing or undecodable
        // session gives false.
        boolean result = !isExpired() && !isWithinLimit();
        cachedResult = result;
        lastCheckTime = System.currentTimeMillis();
        return result;
    }
}
