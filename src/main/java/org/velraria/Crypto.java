package org.velraria;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

public class Crypto {

    public static class AesCipher {

        /**
         * 随机的128位AES密钥
         */
        public static byte[] generateAesKey() {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(128);
                return generator.generateKey().getEncoded();
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static class RsaCipher {

        /**
         * 用X.509编码的RSA公钥加密
         */
        public static byte[] rsaEncrypt(byte[] publicKey, byte[] data) {
            try {
                PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key);
                return cipher.doFinal(data);
            } catch (Exception e) {
                return new byte[0];
            }
        }
    }
}
