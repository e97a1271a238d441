package app.license3;

import json.FieldAlias;

/**
 * Edition data nested in a license. When it is present, License uses these values instead of its
 * own flat edition fields.
 */
public class Edition {

	@FieldAlias("name")
	private String name;

	@FieldAlias("sku")
	private String sku;

	@FieldAlias("isFree")
	private boolean free;

	@FieldAlias("isGoogle")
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
