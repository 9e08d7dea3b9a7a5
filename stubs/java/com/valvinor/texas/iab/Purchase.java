// Stand-in for the Google Play in-app billing helper's purchase class (com.valvinor.texas.iab).
package com.valvinor.texas.iab;

public class Purchase {
	private final String sku;
	private final String developerPayload;

	public Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	/** The extraData given to launchPurchaseFlow. */
	public String getDeveloperPayload() {
		return developerPayload;
	}
}
