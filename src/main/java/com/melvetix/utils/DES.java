package com.melvetix.utils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DES {
    /** 本项目自己的8字节密钥, 替身服务器 (stubs/server) 用同一个 */
    public static final String KEY = "Pr0t0K3y";

    public static byte[] encrypt(byte[] src) throws Exception{
        // Create a DESKeySpec object
        DESKeySpec dks = new DESKeySpec(KEY.getBytes());

        // Create a key factory
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

        // Create a SecretKey object using the DESKeySpec object
        Key securekey = keyFactory.generateSecret(dks);

        // Create a Cipher object
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, securekey);

        // encrypt data
        byte[] encrypted = cipher.doFinal(src);
        return encrypted;
    }

    public static byte[] decrypt(byte[] src) throws Exception {
        // Create a DESKeySpec object
        DESKeySpec dks = new DESKeySpec(KEY.getBytes());

        // Create a key factory
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

        // Create a SecretKey object using the DESKeySpec object
        Key securekey = keyFactory.generateSecret(dks);

        // Create a Cipher object
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, securekey);

        // decrypt data
        byte[] encrypted = cipher.doFinal(src);
        return encrypted;
    }
}
