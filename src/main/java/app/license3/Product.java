package app.license3;

import json.FieldAlias;

/**
 * Product data nested in a license. License.getProductSku falls back to its own productSku when
 * sku is null. toString leaves out the title and imageUrl.
 */
public class Product {

	@FieldAlias("id")
	private String id;

	@FieldAlias("sku")
	private String sku;

	@FieldAlias("title")
	private String title;

	@FieldAlias("storeUrl")
	private String storeUrl;

	@FieldAlias("imageUrl")
	private String imageUrl;

	@FieldAlias("downloadUrl")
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
