/*
 * Static helpers built on Android's Base64: encoding bytes and UTF-8 text, the app's signing key
 * hash built on that encoder, and a parser that turns the parameters of a URL's query and fragment
 * into a Bundle. The class can't be instantiated.
 */
package com.garlemex.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encoding helpers: Base64, the application's key hash and the parameters of a
 * redirect URL.
 * 
 */
public final class Base64Encoder {

   private Base64Encoder() {
   }

   /**
    * Encodes bytes in Base64 (no line breaks).
    * 
    * @param bytes
    *           the bytes to encode
    * @return the Base64 text
    */
   public static String encode(byte[] bytes) {
      // Example: the bytes 1, 2, 3 encode to "AQID"; NO_WRAP keeps long results on one line.
      return Base64.encodeToString(bytes, Base64.NO_WRAP);
   }

   /**
    * Encodes the UTF-8 bytes of a text in Base64 (no line breaks).
    * 
    * @param text
    *           the text to encode
    * @return the Base64 text
    */
   public static String encode(String text) {
      try {
         return encode(text.getBytes("UTF-8"));
      } catch (UnsupportedEncodingException e) {
         throw new IllegalStateException(e);
      }
   }

   /**
    * Returns the key hash of the application: the Base64 SHA-1 digest of the
    * certificates it is signed with.
    * 
    * @param context
    *           the application context
    * @return the key hash
    */
   public static String getKeyHash(Context context) {
      try {
         Signature[] signatures = context.getPackageManager().getPackageInfo(
               context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
         // "SHA" selects SHA-1, so the digest is always 20 bytes, which Base64 turns into 28
         // characters.
         MessageDigest digest = MessageDigest.getInstance("SHA");
         if (signatures != null) {
            // All certificates feed one digest in array order; when the signatures are null,
            // nothing is fed in.
            for (Signature signature : signatures) {
               digest.update(signature.toByteArray());
            }
         }
         return encode(digest.digest());
      } catch (PackageManager.NameNotFoundException e) {
         throw new IllegalStateException(e);
      } catch (NoSuchAlgorithmException e) {
         throw new IllegalStateException(e);
      }
   }

   /**
    * Reads the parameters of a URL, from its query and its fragment (e.g.
    * <code>cb://x?error=access_denied</code> or
    * <code>cb://x#access_token=abc&expires=3600</code>).
    * 
    * @param url
    *           the URL
    * @return the decoded parameters
    */
   public static Bundle parseUrl(String url) {
      Bundle values = new Bundle();
      // The query wins; the fragment marks the start only when the URL has no '?'.
      int start = url.indexOf('?');
      if (start < 0) {
         start = url.indexOf('#');
      }
      if (start >= 0) {
         for (String pair : url.substring(start + 1).split("[&#]")) {
            int equals = pair.indexOf('=');
            // Pairs with no '=', or with nothing before it, are skipped; a repeated key keeps its
            // last value.
            if (equals > 0) {
               values.putString(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
            }
         }
      }
      return values;
   }

   private static String decode(String text) {
      try {
         return URLDecoder.decode(text, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         throw new IllegalStateException(e);
      }
   }
}
