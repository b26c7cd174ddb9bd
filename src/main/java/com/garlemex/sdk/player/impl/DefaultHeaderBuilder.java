package com.garlemex.sdk.player.impl;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import com.garlemex.sdk.util.Base64Encoder;

/**
 * Default implementation of {@link HeaderBuilder}.
 * 
 *
 */
public final class DefaultHeaderBuilder implements HeaderBuilder {
	private Context context;

	/**
	 * Constructor of class.
	 * @param context context used to compute the key hash.
	 */
	public DefaultHeaderBuilder(Context context) {
		this.context = context;
	}
	
	/**
	 * Convert bytes into byte array which have a length of length.
	 * @param bytes what to transform.
	 * @param length required length.
	 * @return a byte array of required length, filled with bytes.
	 */
	private static byte[] resize(byte[] bytes, int length) {
		// Input of the right length is returned as is, not copied. Example: 3 bytes resized to 5
		// become two zeros followed by those bytes.
		byte[] result = bytes;
		if (bytes.length != length) {
			result = new byte[length];
			//If the byte array is longer than the required length, we truncate values after required length.
			if (bytes.length > length) {
				System.arraycopy(bytes, 0, result, 0, length);
			} else {
				//If the byte array is shorter than the required length, we add zeros at its beginning.
				Arrays.fill(result, (byte)0);
				System.arraycopy(bytes, 0, result, length - bytes.length, bytes.length);
			}
		}
		return result;
	}

	@Override
	public byte[] generateHeader(long trackId, String trackAccessToken) throws HeaderException {
		// Every checked crypto or encoding failure below is rethrown as HeaderException.
		try {
			String keyHash = Base64Encoder.getKeyHash(context);
			String time = String.valueOf(System.currentTimeMillis());
			//Generate payload
			final String payload = Base64Encoder.encode(String.valueOf(Math.abs(trackId))) + ":" + keyHash + ":" + time + "+";
			
			//encrypt payload
			byte[] trackGainKey = trackAccessToken.getBytes("UTF-8");
			byte[] hashKey = keyHash.getBytes("UTF-8");
			// Token bytes are padded or cut to 24, key hash bytes to 16.
			byte[] payloadKey = resize(trackGainKey, 24);
			byte[] encryptionKey = resize(hashKey, 16);

			byte[] finalKey = new byte[16];
			for (int i = 0; i < finalKey.length; i++) {
				// 17 - 2 - i is 15 - i, so the hash key is read backwards: i=0 pairs payloadKey[8]
				// with encryptionKey[15], i=15 pairs payloadKey[23] with encryptionKey[0].
				finalKey[i] = (byte) (payloadKey[8 + i] ^ encryptionKey[17 - 2 - i]);
			}

			SecretKeySpec spec = new SecretKeySpec(finalKey, "AES");

			Cipher c = Cipher.getInstance("AES");
			c.init(Cipher.ENCRYPT_MODE, spec);

			byte[] encryptedHeader = c.doFinal(payload.getBytes());
			
			byte[] result = new byte[encryptedHeader.length + 4];
			//HEADER
			result[0] = 10;
			result[1] = 11;
			result[2] = 12;
			//length
			result[3] = (byte) (encryptedHeader.length + 10);
			// The output is four prefix bytes, then the ciphertext; byte 3 holds its length plus
			// 10, so 48 bytes give 58.
			System.arraycopy(encryptedHeader, 0, result, 4, encryptedHeader.length);
			return result;
		} catch (BadPaddingException e) {
			throw new HeaderException(e);
		} catch (InvalidKeyException e) {
			throw new HeaderException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new HeaderException(e);
		} catch (UnsupportedEncodingException e) {
			throw new HeaderException(e);
		} catch (NoSuchPaddingException e) {
			throw new HeaderException(e);
		} catch (IllegalBlockSizeException e) {
			throw new HeaderException(e);
		}
	}

}
