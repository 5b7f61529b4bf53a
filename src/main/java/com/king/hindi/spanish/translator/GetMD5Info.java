/*
 * Computes a lowercase hex MD5 of an installed package's first signing signature. getMD5Info
 * fetches the PackageInfo with signatures, getMd5 passes the signature bytes to encryptionMD5, and
 * that method digests and hex-encodes them. Any failure yields an empty string.
 */
package com.king.hindi.spanish.translator;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GetMD5Info {

    private static String getMd5(Signature sig) {
        String singUp = encryptionMD5(sig.toByteArray());
        return singUp;
    }

    public static String encryptionMD5(byte[] byteStr) {
        MessageDigest messageDigest = null;
        StringBuffer md5StrBuff = new StringBuffer();

        try {
            // If MD5 is unavailable, the exception is printed and whatever is in the buffer, empty
            // at that point, is returned.
            messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.reset();
            messageDigest.update(byteStr);
            byte[] byteArray = messageDigest.digest();

            // Hex-encode each byte, padding single digits with a leading zero
            for (int i = 0; i < byteArray.length; i++) {
                // The mask avoids sign extension: byte -1 becomes 255 and prints "ff", not
                // "ffffffff"; byte 0x0A prints "a", one digit, so it is padded to "0a", keeping
                // the output at 32 characters.
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5StrBuff.toString();
    }

    public static String getMD5Info(Context mContext, String packageName) {
        String MD5 = "";
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(packageName,
                   PackageManager. GET_SIGNATURES);
            // Only the first signature is hashed; an exception, such as a missing package, is
            // caught and the initial "" is returned.
            MD5 = getMd5(info.signatures[0]);
            Log.e("Project MD5 :", MD5.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return MD5;

    }
}
