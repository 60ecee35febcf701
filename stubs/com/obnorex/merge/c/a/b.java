// Stand-in for the ad SDK's file checksum: the MD5 of a file, as lower-case hex.
package com.obnorex.merge.c.a;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class b {
    public static String a(String path) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                md5.update(buffer, 0, n);
            }
        }
        return String.format("%032x", new BigInteger(1, md5.digest()));
    }
}
