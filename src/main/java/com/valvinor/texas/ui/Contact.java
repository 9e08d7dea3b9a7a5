package com.valvinor.texas.ui;

/**
 * One row of the country list: the region code and the letter of its section.
 */
public class Contact {

	private final String name;
	private final String sortKey;

	public Contact(String name, String sortKey) {
		this.name = name;
		this.sortKey = sortKey;
	}

	/** The region code, e.g. "CN". */
	public String getName() {
		return name;
	}

	/** The section letter: the first letter of the country's name. */
	public String getSortKey() {
		return sortKey;
	}
}
