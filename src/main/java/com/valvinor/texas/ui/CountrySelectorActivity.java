/*
 * Builds the country picker. Each region code in ContactAdapter.DAILING_MAP becomes a Contact
 * whose sort key is the first letter of the country's display name in the default locale. The list
 * is sorted by that name, and a SectionIndexer over the sorted list lets ContactAdapter jump
 * between letters.
 */
package com.valvinor.texas.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.valvinor.texas.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The list of the countries in ContactAdapter.DAILING_MAP with their calling codes, sorted by
 * name and put in sections by first letter.
 */
public class CountrySelectorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		setTitle(R.string.select_country);

		final List<Contact> contacts = new ArrayList<Contact>();
		final Map<String, String> countries = new HashMap<String, String>();
		for (String code : ContactAdapter.DAILING_MAP.keySet()) {
			String country = new Locale("", code).getDisplayCountry();
			countries.put(code, country);
			contacts.add(new Contact(code, country.substring(0, 1).toUpperCase()));
		}
		// Sorting compares display names, not codes, so rows of one letter sit together, which the
		// section scan below needs.
		Collections.sort(contacts, new Comparator<Contact>() {
			public int compare(Contact a, Contact b) {
				return countries.get(a.getName()).compareTo(countries.get(b.getName()));
			}
		});

		final List<String> sections = new ArrayList<String>();
		final List<Integer> sectionStarts = new ArrayList<Integer>();
		for (int i = 0; i < contacts.size(); i++) {
			String key = contacts.get(i).getSortKey();
			// A new section opens wherever the key differs from the previous row's. For
			// Afghanistan, Albania, Bahamas the sections are A and B, starting at 0 and 2.
			if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(key)) {
				sections.add(key);
				sectionStarts.add(i);
			}
		}

		ContactAdapter adapter = new ContactAdapter(this, R.layout.contact_item, contacts);
		adapter.setIndexer(new SectionIndexer() {
			public Object[] getSections() {
				return sections.toArray();
			}

			public int getPositionForSection(int section) {
				return sectionStarts.get(section);
			}

			public int getSectionForPosition(int position) {
				return sections.indexOf(contacts.get(position).getSortKey());
			}
		});
		((ListView) findViewById(R.id.contacts_list_view)).setAdapter(adapter);
	}
}
