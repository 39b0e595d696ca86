/*
 * Hashes text with MD5 and returns the digest as an unsigned base-10 number, so leading zero bytes
 * shorten it; any exception, null text included, gives an empty string.
 */
package app.data.base;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Hasher {

    public static String md5(String text) {
        String result = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes());
            result = new BigInteger(1, messageDigest.digest()).toString(10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
