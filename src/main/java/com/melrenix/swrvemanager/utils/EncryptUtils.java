/*
 * Implements hybrid encryption. aesEncrypt derives an AES key once per process with PBKDF2,
 * encrypts the text with AES-CBC and returns the Base64 of the IV followed by the ciphertext.
 * rsaEncrypt then encrypts that same key with an RSA public key read from the pub.pem asset, using
 * OAEP and splitting the input through blockCipher. rsaEncrypt reads the key cached by aesEncrypt,
 * so aesEncrypt must succeed before rsaEncrypt is called.
 */
package com.melrenix.swrvemanager.utils;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

    private static final String KEYGEN_SPEC = "PBKDF2WithHmacSHA1";
    /**
     * 256 bits gives a 32-byte AES key.
     */
    private static final int KEY_LENGTH = 256; // in bits
    private static final int ITERATIONS = 32768;
    private static Key secretKey = null;
    private static PublicKey pubKey = null;
    private static final String PUBLIC_PEM_FILE_NAME = "pub.pem";

    public static String aesEncrypt(String saltString, String plainText) throws Exception {

        //key gen and store
        if(secretKey == null){
            try {
                secretKey = keyGen(saltString);
            } catch (Exception e) {
                Log.e("ContentValues", "aesEncrypt: "+e.getMessage() );
                throw new Exception("Unable to get secretKey: " + e.getMessage());
            }
        }

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        // A fresh random IV on every call means the same text encrypts to different output each
        // time.
        SecureRandom randomSecureRandom = SecureRandom.getInstance("SHA1PRNG");
        byte[] iv = new byte[cipher.getBlockSize()];
        randomSecureRandom.nextBytes(iv);
        IvParameterSpec ivParams = new IvParameterSpec(iv);

        // Uses the platform default charset, which is UTF-8 on Android.
        byte[] plainTextByte = plainText.getBytes();
        //do encryption
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParams);
        byte[] encryptedByte = cipher.doFinal(plainTextByte);

        // the IV is prepended to the cipher text
        byte[] fullEncryptedByte = new byte[iv.length + encryptedByte.length];
        System.arraycopy(iv, 0, fullEncryptedByte, 0, iv.length);
        System.arraycopy(encryptedByte, 0, fullEncryptedByte, iv.length, encryptedByte.length);

        // Worked example: 5 text bytes pad to one 16-byte block, plus the 16-byte IV, gives 32
        // bytes and 44 Base64 characters.
        String encryptedText  = Base64.encodeToString(fullEncryptedByte, Base64.NO_WRAP);

        return encryptedText;
    }

    public static String rsaEncrypt(Context context) throws Exception {

        if(pubKey == null){
            pubKey = getPublicKey(context);
        }

        // A 32-byte key encodes to 44 Base64 characters. That is at most 62, so blockCipher does a
        // single doFinal.
        String encodedKey = Base64.encodeToString(secretKey.getEncoded(), Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        // Sets SHA-1 explicitly for both the OAEP digest and MGF1.
        cipher.init(Cipher.ENCRYPT_MODE, pubKey, new OAEPParameterSpec("SHA-1",
                "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT));
        byte[] cipherText = blockCipher(encodedKey.getBytes(),cipher, Cipher.ENCRYPT_MODE);
        String encryptedKey = Base64.encodeToString(cipherText, Base64.NO_WRAP);

        return encryptedKey;
    }

    private static Key keyGen(String keySalt) throws UnsupportedEncodingException {
        SecretKeyFactory factory = null;
        try {
            factory = SecretKeyFactory.getInstance(KEYGEN_SPEC);
        } catch (NoSuchAlgorithmException e) {
            Log.e("ContentValues", "The impossible happened: " + e.getMessage());
            return null;
        }

        // The passphrase is random, so the key cannot be re-derived from the salt and differs in
        // every process.
        String passphrase = UUID.randomUUID().toString();
        byte[] saltBytes = keySalt.getBytes("UTF-8");
        KeySpec spec = new PBEKeySpec(passphrase.toCharArray(), saltBytes, ITERATIONS, KEY_LENGTH);
        SecretKey tmp = null;
        try {
            tmp = factory.generateSecret(spec);
        } catch (InvalidKeySpecException e) {
            Log.e("ContentValues", "The impossible happened again! - "+ e.getMessage());
            return null;
        }
        SecretKey secretKey = new SecretKeySpec(tmp.getEncoded(), "AES");
        return secretKey;
    }

    private static PublicKey getPublicKey(Context context) throws Exception {

        InputStream pemFile = context.getAssets().open(PUBLIC_PEM_FILE_NAME);
        // The buffer is sized from available(), and a single read fills it.
        byte[] keyBytes = new byte[pemFile.available()];
        pemFile.read(keyBytes);
        pemFile.close();

        //decodes the base64 content of the pem file
        byte[] tempKey = Base64.decode(keyBytes, Base64.NO_WRAP);

        //this line removes the ---BEGIN PUBLIC KEY --- and ---END PUBLIC KEY--- from the decoded base64
        keyBytes = Base64.decode(new String(tempKey, "UTF-8")
                .replaceAll("(-+BEGIN PUBLIC KEY-+\\r?\\n?|-+END PUBLIC KEY-+\\r?\\n?)", ""), Base64.NO_WRAP);

        // The bytes left after stripping the headers are decoded as an X.509 SubjectPublicKeyInfo
        // structure.
        X509EncodedKeySpec X509publicKey = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(X509publicKey);

        return publicKey;
    }

    private static byte[] blockCipher(byte[] bytes, Cipher cipher, int mode)
            throws IllegalBlockSizeException, BadPaddingException
    {
        // initialize 2 buffers.
        // scrambled will hold intermediate results
        byte[] scrambled = new byte[0];

        // toReturn will hold the total result
        byte[] toReturn = new byte[0];
        // if we are encrypting, we split into blocks of 62 bytes
        int length;
        if(mode == Cipher.ENCRYPT_MODE) {
            // Encrypt-mode input of up to 62 bytes, including empty input, is handled by one
            // doFinal call.
            if (bytes.length <= 62) {
                return cipher.doFinal(bytes);
            }
            length = 62;
        }
        // if we are decrypting, we split into blocks of size 128
        else {
            length = 128;
        }
        byte[] buffer = new byte[length];

        // Worked example in encrypt mode with 150 bytes: doFinal runs at i=62 and i=124. At i=124,
        // 124+62 is more than 150, so the last buffer shrinks to 26 bytes. The result is chunks of
        // 62, 62 and 26.
        for (int i=0; i< bytes.length; i++) {
            // Each time i reaches a multiple of length, the full buffer is encrypted and appended
            // before the current byte is written into a new buffer.
            if (i > 0 && i%length == 0){
                scrambled = cipher.doFinal(buffer);
                toReturn = appendBytes(toReturn,scrambled);
                int newlength = length;
                if (i + length > bytes.length) {
                    newlength = bytes.length - i;
                }
                buffer = new byte[newlength];
            }
            buffer[i%length] = bytes[i];
        }

        // Processes whatever is in the final buffer.
        scrambled = cipher.doFinal(buffer);
        return appendBytes(toReturn, scrambled);
    }

    private static byte[] appendBytes(byte[] prefix, byte[] suffix) {
        // Concatenates the two arrays; for example, 3 bytes followed by 2 bytes gives 5.
        byte[] toReturn = new byte[prefix.length + suffix.length];
        for( int i=0; i< prefix.length; i++) {
            toReturn[i] = prefix[i];
        }
        for( int i=0; i< suffix.length; i++) {
            toReturn[i+prefix.length] = suffix[i];
        }
        return toReturn;
    }

}
