/*
 * Keeps a license code in preferences, encrypted with an RSA key pair held in the Android
 * Keystore, and turns it into the app's subscription state. The key pair is generated under one
 * alias and its public key exported as Base64. Later, the private key decrypts the stored code
 * into JSON holding a package name and an expiry time. fetchLocalLicense publishes that state on
 * the application object. It then reports success, or, when the license has expired or cannot be
 * read, clears both code and key and passes the callback to the subscription controller for a new
 * check.
 */
package com.alnera.app.utils;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnera.app.app.MemeiApplication;
import com.alnera.app.constants.SharedPreferences;
import com.alnera.app.controller.SubscriptionController;
import com.alnera.app.controller.SubscriptionController.CommunalSubscriptionState;
import com.alnera.app.controller.SubscriptionController.CommunalSubscriptionStateCallBack;
import com.alnera.app.controller.SubscriptionController.GooglePLAYSubscription;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Calendar;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class LicenseUtils {
    public static final String KEYSTORE_PROVIDER = "AndroidKeyStore";
    /**
     * RSA with ECB and PKCS#1 v1.5 padding. This padding must match the one allowed at key
     * generation, or decryption fails.
     */
    public static final String KEY_TRANSFORMATION = KeyProperties.KEY_ALGORITHM_RSA + "/" +
            KeyProperties.BLOCK_MODE_ECB + "/" +
            KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1;
    public static final String KEY_ALIAS = "licenseKey";

    public static boolean isLicenseCodeExist() {
        // Only checks that the preference key is present; the stored value may still fail to
        // decrypt.
        return Prefs.contains(SharedPreferences.LICENSE_CODE);
    }

    //deletes license code in the event of corrupted license code
    public static void clearLicense() {
        Prefs.remove(SharedPreferences.LICENSE_CODE);
        // Once the key pair is removed, a code encrypted for the old public key can no longer be
        // read, so a new pair must be generated.
        LicenseUtils.deleteKeyPair();
    }

    public static void generateRSAKeyPair() {
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
            // The key is limited to encrypting and decrypting with PKCS#1 padding, which matches
            // KEY_TRANSFORMATION as used in decodeLicense.
            kpg.initialize(new KeyGenParameterSpec.Builder(LicenseUtils.KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setDigests(KeyProperties.DIGEST_SHA1)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .build());
            kpg.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static String getPublicKey() {
        try {
            KeyStore ks = KeyStore.getInstance(KEYSTORE_PROVIDER);
            // load(null) is required before any lookup, since the Android Keystore takes no input
            // stream or password.
            ks.load(null);
            ks.getEntry(KEY_ALIAS, null);
            java.security.cert.Certificate cert = ks.getCertificate(KEY_ALIAS);
            PublicKey publicKey = cert.getPublicKey();
            // Returns the X.509-encoded public key as a single line of Base64 with no line breaks.
            return Base64.encodeToString(publicKey.getEncoded(), Base64.NO_WRAP);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Any failure yields an empty string, not null.
        return "";
    }

    public static void deleteKeyPair() {
        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // Failures are only printed, so clearLicense carries on regardless.
            keyStore.deleteEntry(KEY_ALIAS);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String decodeLicense() throws Exception {
        // The stored code is Base64 text with no line breaks; decoding it gives the RSA
        // ciphertext.
        String licenseCode = Prefs.getString(SharedPreferences.LICENSE_CODE, "");
        KeyStore ks = KeyStore.getInstance(KEYSTORE_PROVIDER);
        ks.load(null);
        // getKey returns null when the alias is absent. Cipher init then throws, and the exception
        // reaches the caller.
        PrivateKey privateKey = (PrivateKey) ks.getKey(KEY_ALIAS, null);
        Cipher cipher = Cipher.getInstance(KEY_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] original = cipher.doFinal(Base64.decode(licenseCode, Base64.NO_WRAP));
        // Bytes become text in the platform default charset, which on Android is UTF-8.
        String license = new String(original);

        return license;
    }

    /**
     * Decrypts the local license and decides from its expiry whether the user is premium. The
     * callback is called here only for a valid, unexpired license; otherwise the subscription
     * controller receives it.
     */
    public static void fetchLocalLicense(CommunalSubscriptionStateCallBack callBack) {
        try{
            String tempLicense = decodeLicense();

            // The text must be JSON holding a string packageName and a long expiry in epoch
            // milliseconds. Anything else throws and sends the flow to the catch block.
            JSONObject jsonObject = new JSONObject(tempLicense);
            String packageName = jsonObject.getString("packageName");
            long expiryDate = jsonObject.getLong("expiry");

            CommunalSubscriptionState communalSubscriptionState = new CommunalSubscriptionState();
            GooglePLAYSubscription subscription = new GooglePLAYSubscription();
            subscription.setPackageName(packageName);
            subscription.setExpiryTimeMillis(expiryDate);

            Calendar calObj = Calendar.getInstance();
            calObj.setTimeInMillis(expiryDate);

            communalSubscriptionState.setSubscription(subscription);

            // Premium lasts up to and including the expiry millisecond: with expiry 1000, a
            // current time of 1000 is premium and 1001 is not.
            boolean isPremium = System.currentTimeMillis() > expiryDate ? false : true;
            communalSubscriptionState.setPremiumUser(isPremium);


            // The state is published even when expired, so the app holds a non-premium state
            // before the controller checks again.
            MemeiApplication.getInstance().setAppUserCommunalSubscriptionState(communalSubscriptionState);
            //on the off chance that the license expired whilst the params are saved.
            if (!isPremium) {
                LicenseUtils.clearLicense();
                SubscriptionController.getInstance().checkCommunalSubscriptionState(callBack);

            } else callBack.onSuccess();

        }catch (Exception e){
            Log.e(SharedPreferences.LICENSE_CODE, "Failed to decrypt license code -" + e.getMessage());
            Log.i(SharedPreferences.LICENSE_CODE, "Clear License Code");
            // Any failure, from a missing key to malformed JSON, clears both the code and the key
            // before the controller check.
            LicenseUtils.clearLicense();
            SubscriptionController.getInstance().checkCommunalSubscriptionState(callBack);
        }
    }
}
