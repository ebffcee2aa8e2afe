/*
 * Checks the launch hook's rules, the RSA calls, and the device checks that MainActivity reports
 * to the game as 0 or 1. Each device check reads the answer, changes one shadowed fact of the
 * device, then reads it again. launches installs a fresh hook around a single start and removes it
 * again, so that only that start passes the rules.
 */
package com.brabero.zgws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.brabero.zgws.utils.InstrumentationHookHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends GameHost {

    /** Starts intent with the launch hook in place; true when the launch got through. */
    private boolean launches(Intent intent) {
        // Removes any hook first so hookInstrumentation wraps the plain Instrumentation, not an
        // earlier hook.
        unhook();
        InstrumentationHookHelper.hookInstrumentation();
        activity.startActivity(intent);
        // A blocked start leaves no recorded intent, so null means the hook refused it.
        unhook();
        return shadowOf(activity).getNextStartedActivity() != null;
    }

    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void hookBlocksShieldedActivityClasses() {
        Intent ad = new Intent().setComponent(new ComponentName("com.ads", "com.ads.QuickAppActivity"));
        // Class names are separated by |; the list alone blocks nothing while the flag is off, as
        // the next line shows.
        activity.SetHookActivity("com.ads.QuickAppActivity|com.ads.Other");
        assertTrue(launches(ad));
        activity.SetHookFlag(true);
        assertTrue(activity.GetHookFLag());
        // With the flag on, a listed class is refused while an unlisted class from the same
        // package still goes through.
        assertFalse(launches(ad));
        assertTrue(launches(new Intent().setComponent(new ComponentName("com.ads", "com.ads.Allowed"))));
    }

    @Test
    public void hookSchemeRules() {
        activity.SetHookFlag(true);
        // Clears the static shield list so the first checks depend only on the excepted scheme.
        HookedInstrumentation.ShieldScheme = null;
        activity.SetHookExceptScheme("https");
        // https is excepted and goes; hap is not excepted and is blocked even with no shield list.
        assertTrue(launches(view("https://example.org")));
        assertFalse(launches(view("hap://app/ad")));

        // With a shield list set, market is blocked, while weixin passes although it is not
        // excepted, and an intent with no URI passes too.
        activity.SetHookShieldScheme("hap|market");
        assertFalse(launches(view("market://details?id=x")));
        assertTrue(launches(view("weixin://dl")));
        assertTrue(launches(new Intent(Intent.ACTION_SEND)));
    }

    @Test
    public void rsaRoundTripsByAppIdAndByKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        String privateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);
        // A second pair's private key shows that a wrong key fails.
        String otherPrivateKey = Base64.encodeToString(generator.generateKeyPair().getPrivate().getEncoded(), Base64.NO_WRAP);

        // The bridge answers true or false instead of throwing; the string that is not a key gives
        // false and leaves the key already registered for "app" in place, as the round trip after
        // it shows.
        assertTrue(activity.RSARegisterPublicKey("app", publicKey));
        assertTrue(activity.RSARegisterPrivateKey("app", privateKey));
        assertFalse(activity.RSARegisterPublicKey("app", "bm90IGEga2V5"));
        // Multi-byte Chinese characters check that UTF-8 survives the round trip.
        String cipher = activity.RSAEncrypt("app", "提现 100");
        // 256 bytes of cipher make 344 Base64 characters, yet NO_WRAP keeps them on one line.
        assertFalse(cipher.contains("\n"));
        assertEquals("提现 100", activity.RSADecrypt("app", cipher));
        assertEquals("提现 100", activity.RSADecryptByKey(privateKey, activity.RSAEncryptByKey(publicKey, "提现 100")));

        // Failures come back from the bridge as "": a wrong private key, or an app id with no key.
        assertEquals("", activity.RSADecryptByKey(otherPrivateKey, cipher));
        assertEquals("", activity.RSAEncrypt("unknown app", "x"));
    }

    @Test
    public void hasSimCardUnlessAbsent() {
        TelephonyManager tm = activity.getSystemService(TelephonyManager.class);
        // READY gives 1 and ABSENT gives 0.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        assertEquals(1, activity.HasSimCard());
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals(0, activity.HasSimCard());
    }

    @Test
    public void developerMode() {
        assertEquals(0, activity.isDeveloperModeEnabled());
        // A 1 in the global development setting becomes 1.
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        assertEquals(1, activity.isDeveloperModeEnabled());
    }

    @Test
    public void emulator() {
        assertEquals(0, activity.isEmulator());
        // A fingerprint starting with generic meets the first emulator test.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        assertEquals(1, activity.isEmulator());
    }

    @Test
    public void appCloned() {
        assertEquals(0, activity.isAppCloned());
        // Adding 999 × 100000 moves the uid to user 999 and keeps its app part, so the division
        // gives 999 and the answer is 1.
        activity.getApplicationInfo().uid = 999 * 100000 + activity.getApplicationInfo().uid;
        assertEquals(1, activity.isAppCloned());
    }

    @Test
    public void httpProxy() {
        assertEquals(0, activity.isSetProxy());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8888");
        // System properties are global to the JVM, so finally clears them to keep other tests
        // unaffected.
        try {
            assertEquals(1, activity.isSetProxy());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void vpn() {
        assertEquals(0, activity.isVpnEnabled());
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // VPN transport is given to the active network, the only network the check asks about.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), vpn);
        assertEquals(1, activity.isVpnEnabled());
    }

    @Test
    public void knownAccelerator() {
        assertEquals(0, activity.isKnownAcceleratorInstalled());
        PackageInfo accelerator = new PackageInfo();
        accelerator.packageName = "com.netease.uu";
        // Installing one listed package is enough.
        shadowOf(activity.getPackageManager()).installPackage(accelerator);
        assertEquals(1, activity.isKnownAcceleratorInstalled());
    }

    @Test
    public void rooted() {
        // None of the su paths exist on the test machine, so the tags alone decide: release-keys
        // gives 0, test-keys gives 1.
        ShadowBuild.setTags("release-keys");
        assertEquals(0, activity.isDeviceRooted());
        ShadowBuild.setTags("test-keys");
        assertEquals(1, activity.isDeviceRooted());
    }
}
