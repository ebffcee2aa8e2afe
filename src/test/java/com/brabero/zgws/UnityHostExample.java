/*
 * Prints a sequence of bridge calls, each with its answer and only the Unity messages it caused.
 * The calls run in order on one activity, so the keys registered under "game" serve the encrypt
 * and decrypt that follow, and the device-ids reply is printed after its call once the main looper
 * has run.
 */
package com.brabero.zgws;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.List;

/**
 * The start: Robolectric plays Android and starts MyApplication and MainActivity from the manifest;
 * this class plays the game's C# side, makes a few of its calls and prints each answer and each
 * message sent to the game. Run it with mvn test -Dtest=UnityHostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample extends GameHost {
    /**
     * Count of Unity messages already printed; it only grows during the test.
     */
    private int sent = 0;

    private void print(String call, Object answer) {
        System.out.println(call + " -> " + answer);
        List<String> messages = logs("Unity");
        // Only messages after the cursor are new: with sent 0 and one message logged, that one is
        // printed and sent becomes 1.
        for (String message : messages.subList(sent, messages.size())) {
            System.out.println("  UnitySendMessage " + message);
        }
        sent = messages.size();
    }

    @Test
    public void playTheGame() throws Exception {
        print("GetChannelName(\"OF\")", MainActivity.GetChannelName("OF"));
        print("GetAppVersion()", activity.GetAppVersion());
        print("GetDeviceVersion()", activity.GetDeviceVersion());
        print("HasSimCard()", activity.HasSimCard());
        print("isEmulator()", activity.isEmulator());

        // The provider's default key size is enough here; the pair serves only to show a round
        // trip.
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        activity.RSARegisterPublicKey("game", Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
        activity.RSARegisterPrivateKey("game", Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP));
        String cipher = activity.RSAEncrypt("game", "hello from the game");
        print("RSAEncrypt(\"game\", \"hello from the game\")", cipher);
        print("RSADecrypt(\"game\", cipher)", activity.RSADecrypt("game", cipher));

        activity.GetDeviceIds(false, true, false, "DeviceIds", "OnDeviceIds");
        // The device-ids reply arrives through the main looper, so idle runs it before print reads
        // the log; the call itself returns nothing, hence "(void)".
        shadowOf(Looper.getMainLooper()).idle();
        print("GetDeviceIds(false, true, false, \"DeviceIds\", \"OnDeviceIds\")", "(void)");
    }
}
