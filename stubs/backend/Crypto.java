/*
 * Part of the backend replacement (stubs/backend): undoes what the app's Aes and Rsa stand-ins do
 * to the request headers. Holds the private half of the key pair whose public half is in Rsa.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class Crypto {

    private static final String PRIVATE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBAKkx2epnH+ACMZQW6IK1dexPESMCwWEVGEjYPjPThMcAOmIXdqn98bjahWQ2R/sq0thzHWKM5ov5+04y+KlpfK8Ofxes0+zs3i5UauihxmNaCDvUXsjXUG4mT7JiOZCBzots/LRnHWjPrcfefsEvohHeVg0chaBQCtyBToV/7iMXAgMBAAECgYEAgaF0OKeyQErt+Wxj0GF/bAJYOt7Nkrg61vT3E3Yn8OA32xfnDu9F2D90nAcKt2FkEfqAtRUHPo/U/2EGK6Zqo+WmbgGxbDyVDDhfy8PkZlKlVjMp6k1bZpXFvnF41g/CX68x6EeAw8RCfvMqBPIjNlieBILihpodSVcCleHJKCECQQDcRexGeqJNjUF8osEJwpwSxFMPXBZdh1rqyDVYBwpuHFdcZRSAvw0mKqCXMdAS37Lucodc/yz7VQ3L5vQoWrn1AkEAxKMTK/HTROewwZ0vTdzwFzhH13dR/2Uq4g+nqpNlOEze6fA8uAyviRhwKBK3vpn9O4bJjVI8SRYg/rg9cPNFWwJBAJHUSQSwE9u79OsK5ToM+T8DcunsUXJCNlLRkV9h6enUIZIt6VEDKzVla0Qt2k9kghWTBULwPVt3h9bCZEqDJjECQB0FFCdAITXiG6v3TqvnF2fV3oRmD6vpelKyjMQXzLBqZ9uOoOdot987xBGl8Ygnob/PPJ+mq079/RCakDbDMFECQQCWDhcVtclEgAzaVp+lolvxPh4IF5ThjiVM2V0R8h+8k9mQB5rrZubUSLvDIu20hiuCfgUXpKMabcg/jm1tvk1L";

    /** The AES key inside a sipf-key header. */
    static String rsaDecrypt(String base64) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /** The token inside a sipf-token header, given the AES key. */
    static String aesDecrypt(String base64, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }
}
