/*
 * Produces a salt and signature pair for signing requests, serialized by Gson under the names salt
 * and sign. The constructor draws a random salt from 0 to 899 and sets the signature to the hex
 * MD5 of a fixed key string followed by that salt, so each new instance carries a fresh pair. md5
 * and base64Encode are static helpers that can also be used on their own.
 */
package solrerio.wallpaper.util;

import android.util.Base64;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

// this class is used to sign a request
public class RequestSigner {

    @Expose
    @SerializedName("salt")
    private String salt;

    @Expose
    @SerializedName("sign")
    private String signature;

    public RequestSigner() {
        // generate salt
        this.salt = ""+generateSalt();

        // get the signature
        this.signature = md5("SIGNING_KEY_PLACEHOLDER"+this.salt);
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private int generateSalt(){
        return RANDOM.nextInt(900);
    }

    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            // %02x writes each byte as two lowercase hex digits, so the 16-byte digest becomes 32
            // characters.
            for (int i=0; i<messageDigest.length; i++)
                hexString.append(String.format("%02x", messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the platform offers no MD5 digest.
        return null;
    }

    // base64 encoding of a string
    public static String base64Encode(String s){
		// Base64.DEFAULT wraps lines at 76 characters and ends the output with a newline.
		byte[] encodeValue = Base64.encode(s.getBytes(), Base64.DEFAULT);
        return new String(encodeValue);
	}

}
