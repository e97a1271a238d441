/*
 * Gson data model for a licence with its nested product, edition and list of activations, plus
 * flat copies of the product SKU and edition values. The SKU, edition name and edition flag
 * getters prefer the nested object when present and fall back to the flat fields, and isPermanent
 * builds on those getters. Identity is the licence id alone.
 */
package app.license3;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

public class License {

	@SerializedName("id")
	private String licenseId;

	@SerializedName("licenseType")
	private int type;

	@SerializedName("isActive")
	private boolean active;

	@SerializedName("product")
	private Product product;

	@SerializedName("edition")
	private Edition edition;

	@SerializedName("productSKU")
	private String productSku;

	@SerializedName("editionSKU")
	private String editionSku;

	@SerializedName("editionName")
	private String editionName;

	@SerializedName("editionIsFree")
	private boolean editionFree;

	@SerializedName("editionsIsGoogle")
	private boolean editionGoogle;

	@SerializedName("shortKey")
	private String shortKey;

	@SerializedName("keyValue")
	private int keyValue;

	@SerializedName("duration")
	private int duration;

	@SerializedName("expireDate")
	private String expireDate;

	@SerializedName("activations")
	private ArrayList<Activation> activations;

	public final ArrayList getActivations() {
		return activations;
	}

	public final int getDuration() {
		return duration;
	}

	public final Edition getEdition() {
		return edition;
	}

	public final String getEditionName() {
		// Falls back to the flat editionName when there is no edition or the edition's name is
		// null; getEditionSku and getProductSku follow the same rule.
		return edition != null && edition.getName() != null ? edition.getName() : editionName;
	}

	public final String getEditionSku() {
		return edition != null && edition.getSku() != null ? edition.getSku() : editionSku;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		License license = (License) o;
		// Only licenseId is compared, so two copies of one licence with different activations or
		// expiry are equal; hashCode hashes the same single field to stay consistent.
		return Objects.equals(licenseId, license.licenseId);
	}

	public final String getExpireDate() {
		return expireDate;
	}

	public final int getKeyValue() {
		return keyValue;
	}

	public final Product getProduct() {
		return product;
	}

	@Override
	public final int hashCode() {
		return Objects.hash(licenseId);
	}

	public final String getProductSku() {
		return product != null && product.getSku() != null ? product.getSku() : productSku;
	}

	public final long daysUntilExpiration() {
		if (!hasExpireDate()) {
			// Without an expiry date, the duration count in days is returned unchanged.
			return this.duration;// In days
		}

		try {
			// A 19-character string has no milliseconds, matching the shape yyyy-MM-dd'T'HH:mm:ss;
			// any other length is parsed with the millisecond pattern in the default time zone.
			final String pattern = this.expireDate.length() == 19 ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd'T'HH:mm:ss.SSS";
			final SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
			final long now = System.currentTimeMillis();
			final long expiry = sdf.parse(this.expireDate).getTime();

			if (expiry > now) {
				// Remaining milliseconds are divided by 86,400,000 and rounded down to whole days.
				return Math.max(0, (expiry - now) / (1000 * 60 * 60 * 24));
			}
		} catch (final Exception ignored) {
		}

		// Reached when the expiry is not after now, or when parsing threw on a string of another
		// shape.
		return -1;
	}

	public final String getShortKey() {
		return shortKey;
	}

	public final String getLicenseId() {
		return licenseId;
	}

	public final boolean hasExpireDate() {
		return this.expireDate != null;
	}

	public final boolean isActive() {
		return active;
	}

	public final boolean isEditionFree() {
		// When an edition object exists, its flag wins even if it is false and the flat
		// editionFree is true.
		return edition != null ? edition.isFree() : editionFree;
	}

	public final boolean isEditionGoogle() {
		return edition != null ? edition.isGoogle() : editionGoogle;
	}

	public final boolean isPermanent() {
		return isEditionFree() || isEditionGoogle() || duration == 0;
	}

	@Override
	public final String toString() {
		return "License{" +
				"licenseId='" + licenseId + '\'' +
				", type=" + type +
				", isActive=" + active +
				", product=" + product +
				", edition=" + edition +
				", shortKey='" + shortKey + '\'' +
				", keyValue=" + keyValue +
				", duration=" + duration +
				", expireDate='" + expireDate + '\'' +
				", activations=" + Arrays.toString(activations.toArray()) +
				'}';
	}

}
