package com.melrenix.swrvemanager.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptUtilsTest {

    @Test
    public void aesEncryptPrependsAFreshIvToOneCipherBlock() throws Exception {
        String first = EncryptUtils.aesEncrypt("Pixel", "abc");
        String second = EncryptUtils.aesEncrypt("Pixel", "abc");

        // 32 bytes = a 16-byte IV followed by one 16-byte AES block; the 3-byte "abc" pads to a
        // single block.
        assertEquals(32, Base64.decode(first, Base64.NO_WRAP).length);
        // A fresh IV on every call makes equal inputs encrypt differently.
        assertNotEquals(first, second);
    }

    @Test
    public void rsaEncryptWrapsTheAesKeyWithTheBundledPublicKey() throws Exception {
        // aesEncrypt runs first because rsaEncrypt wraps the key it produced.
        EncryptUtils.aesEncrypt("Pixel", "abc");
        String wrapped = EncryptUtils.rsaEncrypt(RuntimeEnvironment.getApplication());

        // 256 bytes is the output size of RSA with a 2048-bit key.
        assertEquals(256, Base64.decode(wrapped, Base64.NO_WRAP).length);
    }
}
