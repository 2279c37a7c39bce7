/*
 * Stores string values in a private SharedPreferences file, encrypting them with AES and
 * Base64-encoding the ciphertext, and can encrypt the preference keys as well. The constructor
 * creates three Cipher objects, and initCiphers gives them a key derived from secretKey with
 * SHA-256, so the same secretKey is needed to read back what was written. put and getString pass
 * every key through toKey and every value through encrypt or decrypt. All calls share the same
 * Cipher instances, so they should not run concurrently. Each write is committed synchronously.
 */
package DorvoRo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A wrapper around {@link SharedPreferences} which encrypts the data as
 * it's written to the preferences and decrypts it as it's read.
 */
public class SecurePreferences {

    //region Exceptions
    public static class SecurePreferencesException extends RuntimeException {
        @SuppressWarnings("UnusedDeclaration")
        public SecurePreferencesException(Throwable e) {
            // Wraps checked crypto and encoding errors in an unchecked exception, so callers of
            // put and getString need no throws clauses.
            super(e);
        }
    }
    //endregion

    //region Statics
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String SECRET_KEY_HASH_TRANSFORMATION = "SHA-256";
    private static final String CHARSET = "UTF-8";
    //endregion

    private static final String KEY_TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private final SharedPreferences preferences;
    private final boolean encryptKeys;
    /**
     * writer and reader use CBC, while keyWriter uses ECB with no IV, so a given key name always
     * encrypts to the same stored name.
     */
    private final Cipher writer;
    private final Cipher reader;
    private final Cipher keyWriter;

    //region Cryptography
    protected void initCiphers(final String secretKey)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException {


        // createIv reads writer's block size, so the ciphers must already exist when this runs;
        // the constructor creates them first.
        IvParameterSpec ivSpec = createIv();
        SecretKeySpec secretKeySpec = createKey(secretKey);

        // writer and reader get the same key and the same IV, which is what lets reader undo
        // writer's output.
        writer.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);
        reader.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
        keyWriter.init(Cipher.ENCRYPT_MODE, secretKeySpec);
    }

    protected IvParameterSpec createIv() {

        // The AES block size is 16 bytes, so the IV is the first 16 bytes of a constant string and
        // is the same on every run. Values saved in earlier sessions can therefore still be
        // decrypted.
        final byte[] iv = new byte[writer.getBlockSize()];
        System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0, iv, 0, writer.getBlockSize());
        return new IvParameterSpec(iv);
    }

    protected SecretKeySpec createKey(final String password)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {

        // SHA-256 always produces 32 bytes, so a password of any length yields a 256-bit AES key.
        final byte[] keyBytes = sha256(password);

        final SecretKeySpec key = new SecretKeySpec(keyBytes, TRANSFORMATION);
        return key;
    }

    protected byte[] sha256(String s)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {

        final MessageDigest digest = MessageDigest.getInstance(SECRET_KEY_HASH_TRANSFORMATION);
        digest.reset();
        // Hashes the password's UTF-8 bytes.
        return digest.digest(s.getBytes(CHARSET));
    }
    //endregion

    //region Encryption & Decryption
    protected String encrypt(final String value, final Cipher writer) {
        byte[] secureValue;
        try {
            // doFinal leaves the Cipher ready to reuse with the same key and IV, so the same value
            // always encrypts to the same text.
            secureValue = convert(writer, value.getBytes(CHARSET));

        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
        // NO_WRAP keeps the Base64 output on one line, and decrypt decodes it with the same flag.
        return Base64.encodeToString(secureValue, Base64.NO_WRAP);
    }

    protected String decrypt(final String securedEncodedValue) {
        // Base64.decode throws IllegalArgumentException on malformed input, and that exception is
        // not wrapped here.
        final byte[] securedValue = Base64.decode(securedEncodedValue, Base64.NO_WRAP);
        final byte[] value = convert(reader, securedValue);
        try {
            return new String(value, CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
    }

    private static byte[] convert(final Cipher cipher, byte[] bs) {
        try {
            // A different secretKey or altered data usually fails the padding check in doFinal.
            // The resulting BadPaddingException is rethrown as SecurePreferencesException.
            return cipher.doFinal(bs);

        } catch (Exception e) {
            throw new SecurePreferencesException(e);
        }
    }
    //endregion

    //region Encrypting Getter & Setter
    @SuppressWarnings("unused")
    public void put(String key, String value) {
        // A null value removes the entry instead of storing it, so getString returns null for that
        // key afterwards.
        if (value == null) {
            preferences.edit().remove(toKey(key)).commit();

        } else {
            putValue(toKey(key), value);
        }
    }

    @SuppressWarnings("unused")

    public void removeValue(String key) {
        // Removes the entry under the same transformed name that put stored it under.
        preferences.edit().remove(toKey(key)).commit();
    }


    public void clear() {
        // Removes every entry in this preferences file, including ones not written through this
        // class.
        preferences.edit().clear().commit();

    }

    @SuppressWarnings("unused")
    public boolean containsKey(String key) {
        // Looks up the transformed name. An entry stored with encryptKeys off is not found by an
        // instance with it on, and the reverse is also true.
        return preferences.contains(toKey(key));
    }

    public String getString(String key) {
        // An absent key returns null without touching the cipher.
        if (preferences.contains(toKey(key))) {
            final String securedEncodedValue = preferences.getString(toKey(key), "");
            return decrypt(securedEncodedValue);
        }
        return null;
    }

    private void putValue(String key, String value) {
        final String secureValueEncoded = encrypt(value, writer);
        // commit writes synchronously, and its boolean result is ignored.
        preferences.edit().putString(key, secureValueEncoded).commit();
    }

    //Cifra la clave con AES/ECB (si encryptKeys esta activo); la misma clave da siempre
    //el mismo resultado, asi se puede volver a buscar el mismo parametro.
    private String toKey(String key) {

        String retorno;

        if (encryptKeys) {
            retorno = encrypt(key, keyWriter);
        } else {
            retorno = key;
        }

        return retorno;
    }

    //endregion

    public SecurePreferences(Context context, String preferenceName,
                                String secretKey, boolean encryptKeys) {

        try {
            // All three ciphers must be created before initCiphers, because createIv reads
            // writer's block size.
            writer = Cipher.getInstance(TRANSFORMATION);
            reader = Cipher.getInstance(TRANSFORMATION);
            keyWriter = Cipher.getInstance(KEY_TRANSFORMATION);

            initCiphers(secretKey);

            // The file is opened only after cipher setup succeeds, so a crypto failure stops
            // construction before the file is opened.
            preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            this.encryptKeys = encryptKeys;


        } catch (GeneralSecurityException e) {
            // Both checked exceptions are rethrown unchecked, so a failed setup produces no
            // instance.
            throw new SecurePreferencesException(e);
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
    }
}
