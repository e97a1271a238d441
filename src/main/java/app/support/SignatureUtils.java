/*
 * Computes a SHA-1 hex digest of the app's signing certificate, caches it in preferences under
 * "app_certificate", and compares it with two encoded reference hashes. isSignatureValid feeds the
 * certificate bytes to sha1Hex, and later calls reuse the cached digest.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.security.MessageDigest;

import codec.StringCodec;
import util.PermissionUtil;

public abstract class SignatureUtils {

	public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	public static String sha1Hex(byte[] data) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			byte[] hash = digest.digest(data);
			char[] hex = new char[hash.length * 2];
			for (int i = 0; i < hash.length; i++) {
				// Masking turns the signed byte into 0..255; for example, byte -1 becomes 255, and
				// both of its nibbles index 'f'.
				int b = hash[i] & 0xFF;
				hex[i * 2] = HEX_DIGITS[b >>> 4];
				hex[i * 2 + 1] = HEX_DIGITS[b & 0x0F];
			}
			return new String(hex);
		} catch (Exception e) {
			e.printStackTrace();
			// When hashing fails, an empty string comes back instead.
			return "";
		}
	}

	public static boolean isSignatureValid(Context context) {
		try {
			SharedPreferences prefs = PermissionUtil.getPreferences(context);
			String certHash = prefs.getString("app_certificate", null);

			if (certHash == null) {
				int sdkVersion = Build.VERSION.SDK_INT;
				PackageInfo packageInfo;

				// signingInfo and GET_SIGNING_CERTIFICATES exist only from API 28; older releases
				// read the signatures array.
				if (sdkVersion >= 28) {
					packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
				} else {
					packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
				}

				byte[] certBytes;
				if (sdkVersion >= 28) {
					// With several signers, the first APK contents signer is used; otherwise the
					// first entry of the signing history is used.
					certBytes = packageInfo.signingInfo.hasMultipleSigners()
						? packageInfo.signingInfo.getApkContentsSigners()[0].toByteArray()
						: packageInfo.signingInfo.getSigningCertificateHistory()[0].toByteArray();
				} else {
					certBytes = packageInfo.signatures[0].toByteArray();
				}

				certHash = sha1Hex(certBytes);
				prefs.edit().putString("app_certificate", certHash).apply();
			}

			// Each reference string is reversed here and then passed through StringCodec.decode
			// twice before it is compared.
			String valid1 = new StringBuilder("630511/3_`c__5``6610113ad///bc7a_3361b47").reverse().toString();
			String valid2 = new StringBuilder(".b`a4431a35/1ac7a`73c6a7/1/45/.54bd0542`").reverse().toString();

			// true when the certificate hash matches neither of the expected hashes
			return !certHash.equalsIgnoreCase(StringCodec.decode(StringCodec.decode(valid1)))
				&& !certHash.equalsIgnoreCase(StringCodec.decode(StringCodec.decode(valid2)));
		} catch (Throwable ignore) {
		}

		// Reached only when a lookup or decode throws, so any failure yields false.
		return false;
	}
}
