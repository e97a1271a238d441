/*
 * Gson data model for a product, with id, SKU, title and three URLs filled from the annotated JSON
 * keys; License reads this SKU ahead of its own flat productSku.
 */
package app.license3;

import com.google.gson.annotations.SerializedName;

public class Product {

	@SerializedName("id")
	private String id;

	@SerializedName("sku")
	private String sku;

	@SerializedName("title")
	private String title;

	@SerializedName("storeUrl")
	private String storeUrl;

	@SerializedName("imageUrl")
	private String imageUrl;

	@SerializedName("downloadUrl")
	private String downloadUrl;

	public final String getId() {
		return id;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final String getSku() {
		return sku;
	}

	public final String getTitle() {
		return title;
	}

	/**
	 * Title and image URL are left out of this text.
	 */
	@Override
	public final String toString() {
		return "Product{" +
				"id='" + id + '\'' +
				", sku='" + sku + '\'' +
				", storeUrl='" + storeUrl + '\'' +
				", downloadUrl='" + downloadUrl + '\'' +
				'}';
	}

}
