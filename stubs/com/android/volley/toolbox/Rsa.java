/*
 * Stand-in: an addition to Volley that no registry serves. RSA with the public half of the key
 * pair whose private half only the backend replacement (stubs/backend) holds.
 */
package com.android.volley.toolbox;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class Rsa {

    static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCpMdnqZx/gAjGUFuiCtXXsTxEjAsFhFRhI2D4z04THADpiF3ap/fG42oVkNkf7KtLYcx1ijOaL+ftOMvipaXyvDn8XrNPs7N4uVGroocZjWgg71F7I11BuJk+yYjmQgc6LbPy0Zx1oz63H3n7BL6IR3lYNHIWgUArcgU6Ff+4jFwIDAQAB";

    /** The text encrypted with RSA/ECB/PKCS1Padding under the public key, in Base64; null on failure. */
    public static String encryptByPublic(String text) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
