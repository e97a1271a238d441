/*
 * Gson data model for a licence edition, filled from the annotated JSON keys; License prefers
 * these values over its own flat edition fields whenever an edition object is present.
 */
package app.license3;

import com.google.gson.annotations.SerializedName;

public class Edition {

	@SerializedName("name")
	private String name;

	@SerializedName("sku")
	private String sku;

	@SerializedName("isFree")
	private boolean free;

	@SerializedName("isGoogle")
	private boolean google;

	public final String getName() {
		return name;
	}

	public final String getSku() {
		return sku;
	}

	public final boolean isFree() {
		return free;
	}

	public final boolean isGoogle() {
		return google;
	}

	@Override
	public final String toString() {
		return "Edition{" +
				"name='" + name + '\'' +
				", sku='" + sku + '\'' +
				", isFree='" + free + '\'' +
				", isGoogle='" + google + '\'' +
				'}';
	}
}
