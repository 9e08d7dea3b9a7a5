/*
 * Fills a sectioned list of countries in which each row shows a localized country name, a "+"
 * dialing prefix, and a section header on the first row of its section. Each item's getName value
 * is used as a two-letter region code: once to make the display name and once as the key into a
 * static code-to-prefix table. Section boundaries come from a SectionIndexer that callers must
 * install with setIndexer before the list draws any row. The static table is filled once, when the
 * class loads, and is shared by all adapter instances.
 */
package com.valvinor.texas.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valvinor.texas.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ContactAdapter extends ArrayAdapter<Contact> {

	/**
	 * No default is given, so getView throws a NullPointerException if setIndexer has not been
	 * called first.
	 */
	private SectionIndexer mIndexer;
	private int resource;
	/**
	 * Keys are uppercase two-letter region codes and values are the digits without "+"; lookup is
	 * exact, so "cn" would not match "CN".
	 */
	public static final HashMap<String, String> DAILING_MAP = new HashMap<String, String>();
	
	/**
	 * The given layout id is the whole row layout, inflated for new rows, so its root must be a
	 * LinearLayout that holds the name, sort_key_layout, sort_key and dailingcode views.
	 */
	public ContactAdapter(Context context, int textViewResourceId, List<Contact> objects) {
		super(context, textViewResourceId, objects);
		this.resource = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Contact contact = getItem(position);
		
		LinearLayout layout;
		// A recycled row is reused as it is, so every view in it must be set again below,
		// including the header's visibility.
		if (convertView == null) {
			layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
					resource, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		TextView name = (TextView) layout.findViewById(R.id.name);
		LinearLayout sortKeyLayout = (LinearLayout) layout
				.findViewById(R.id.sort_key_layout);
		TextView sortKey = (TextView) layout.findViewById(R.id.sort_key);
		// The Locale has an empty language and the item's code as its region; for example, "CN" in
		// an English default locale shows "China".
		Locale loc = new Locale("", contact.getName());
		name.setText(loc.getDisplayCountry());
		
		TextView dailingcode = (TextView)layout.findViewById(R.id.dailingcode);
		// For example, "CN" shows "+86"; a code not in the table returns null, which the
		// concatenation turns into the text "+null".
		dailingcode.setText("+"+DAILING_MAP.get(contact.getName()));

		// If positions 0 to 2 form section 0, getPositionForSection(0) returns 0, so only row 0
		// shows the header and rows 1 and 2 hide it.
		int section = mIndexer.getSectionForPosition(position);
		// GONE hides the header row and also frees its space.
		if (position == mIndexer.getPositionForSection(section)) {
			sortKey.setText(contact.getSortKey());
			sortKeyLayout
					.setVisibility(LinearLayout.VISIBLE);
		} else {
			sortKeyLayout
					.setVisibility(LinearLayout.GONE);
		}

		return layout;
	}

	public void setIndexer(SectionIndexer indexer) {
		mIndexer = indexer;
	}
	
	/**
	 * Runs once, when the class is first loaded, before any adapter can read the table; each key
	 * is put only once, so no entry overwrites another.
	 */
	static
	{
		DAILING_MAP.put("AF", "93");
		DAILING_MAP.put("AL", "355");
		DAILING_MAP.put("DZ", "213");
		// Some prefixes combine the shared code 1 with a local area code into one string, as
		// "1684" does here.
		DAILING_MAP.put("AS", "1684");
		DAILING_MAP.put("AD", "376");
		DAILING_MAP.put("AO", "244");
		DAILING_MAP.put("AI", "1264");
		DAILING_MAP.put("AQ", "672");
		DAILING_MAP.put("AG", "1268");
		DAILING_MAP.put("AR", "54");
		DAILING_MAP.put("AM", "374");
		DAILING_MAP.put("AW", "297");
		DAILING_MAP.put("AU", "61");
		DAILING_MAP.put("AT", "43");
		DAILING_MAP.put("AZ", "994");
		DAILING_MAP.put("BS", "1242");
		DAILING_MAP.put("BH", "973");
		DAILING_MAP.put("BD", "880");
		DAILING_MAP.put("BB", "1246");
		DAILING_MAP.put("BY", "375");
		DAILING_MAP.put("BE", "32");
		DAILING_MAP.put("BZ", "501");
		DAILING_MAP.put("BJ", "229");
		DAILING_MAP.put("BM", "1441");
		DAILING_MAP.put("BT", "975");
		DAILING_MAP.put("BO", "591");
		DAILING_MAP.put("BA", "387");
		DAILING_MAP.put("BW", "267");
		DAILING_MAP.put("BR", "55");
		DAILING_MAP.put("VG", "1284");
		DAILING_MAP.put("BN", "673");
		DAILING_MAP.put("BG", "359");
		DAILING_MAP.put("BF", "226");
		DAILING_MAP.put("MM", "95");
		DAILING_MAP.put("BI", "257");
		DAILING_MAP.put("KH", "855");
		DAILING_MAP.put("CM", "237");
		// Several regions share one prefix, so "1" appears under CA, PR and US; the table maps
		// codes to prefixes, not the other way round.
		DAILING_MAP.put("CA", "1");
		DAILING_MAP.put("CV", "238");
		DAILING_MAP.put("KY", "1345");
		DAILING_MAP.put("CF", "236");
		DAILING_MAP.put("TD", "235");
		DAILING_MAP.put("CL", "56");
		DAILING_MAP.put("CN", "86");
		// CX and CC share "61" with AU, so those rows show the same prefix.
		DAILING_MAP.put("CX", "61");
		DAILING_MAP.put("CC", "61");
		DAILING_MAP.put("CO", "57");
		DAILING_MAP.put("KM", "269");
		DAILING_MAP.put("CK", "682");
		DAILING_MAP.put("CR", "506");
		DAILING_MAP.put("HR", "385");
		DAILING_MAP.put("CU", "53");
		DAILING_MAP.put("CY", "357");
		DAILING_MAP.put("CZ", "420");
		DAILING_MAP.put("CD", "243");
		DAILING_MAP.put("DK", "45");
		DAILING_MAP.put("DJ", "253");
		DAILING_MAP.put("DM", "1767");
		DAILING_MAP.put("DO", "1809");
		DAILING_MAP.put("EC", "593");
		DAILING_MAP.put("EG", "20");
		DAILING_MAP.put("SV", "503");
		DAILING_MAP.put("GQ", "240");
		DAILING_MAP.put("ER", "291");
		DAILING_MAP.put("EE", "372");
		DAILING_MAP.put("ET", "251");
		DAILING_MAP.put("FK", "500");
		DAILING_MAP.put("FO", "298");
		DAILING_MAP.put("FJ", "679");
		DAILING_MAP.put("FI", "358");
		DAILING_MAP.put("FR", "33");
		DAILING_MAP.put("PF", "689");
		DAILING_MAP.put("GA", "241");
		DAILING_MAP.put("GM", "220");
		DAILING_MAP.put("GE", "995");
		DAILING_MAP.put("DE", "49");
		DAILING_MAP.put("GH", "233");
		DAILING_MAP.put("GI", "350");
		DAILING_MAP.put("GR", "30");
		DAILING_MAP.put("GL", "299");
		DAILING_MAP.put("GD", "1473");
		DAILING_MAP.put("GU", "1671");
		DAILING_MAP.put("GT", "502");
		DAILING_MAP.put("GN", "224");
		DAILING_MAP.put("GW", "245");
		DAILING_MAP.put("GY", "592");
		DAILING_MAP.put("HT", "509");
		// VA shares "39" with IT.
		DAILING_MAP.put("VA", "39");
		DAILING_MAP.put("HN", "504");
		DAILING_MAP.put("HK", "852");
		DAILING_MAP.put("HU", "36");
		DAILING_MAP.put("IS", "354");
		DAILING_MAP.put("IN", "91");
		DAILING_MAP.put("ID", "62");
		DAILING_MAP.put("IR", "98");
		DAILING_MAP.put("IQ", "964");
		DAILING_MAP.put("IE", "353");
		// IM shares "44" with GB.
		DAILING_MAP.put("IM", "44");
		DAILING_MAP.put("IL", "972");
		DAILING_MAP.put("IT", "39");
		DAILING_MAP.put("CI", "225");
		DAILING_MAP.put("JM", "1876");
		DAILING_MAP.put("JP", "81");
		DAILING_MAP.put("JO", "962");
		// KZ and RU both map to "7".
		DAILING_MAP.put("KZ", "7");
		DAILING_MAP.put("KE", "254");
		DAILING_MAP.put("KI", "686");
		DAILING_MAP.put("KW", "965");
		DAILING_MAP.put("KG", "996");
		DAILING_MAP.put("LA", "856");
		DAILING_MAP.put("LV", "371");
		DAILING_MAP.put("LB", "961");
		DAILING_MAP.put("LS", "266");
		DAILING_MAP.put("LR", "231");
		DAILING_MAP.put("LY", "218");
		DAILING_MAP.put("LI", "423");
		DAILING_MAP.put("LT", "370");
		DAILING_MAP.put("LU", "352");
		DAILING_MAP.put("MO", "853");
		DAILING_MAP.put("MK", "389");
		DAILING_MAP.put("MG", "261");
		DAILING_MAP.put("MW", "265");
		DAILING_MAP.put("MY", "60");
		DAILING_MAP.put("MV", "960");
		DAILING_MAP.put("ML", "223");
		DAILING_MAP.put("MT", "356");
		DAILING_MAP.put("MH", "692");
		DAILING_MAP.put("MR", "222");
		DAILING_MAP.put("MU", "230");
		DAILING_MAP.put("YT", "262");
		DAILING_MAP.put("MX", "52");
		DAILING_MAP.put("FM", "691");
		DAILING_MAP.put("MD", "373");
		DAILING_MAP.put("MC", "377");
		DAILING_MAP.put("MN", "976");
		DAILING_MAP.put("ME", "382");
		DAILING_MAP.put("MS", "1664");
		DAILING_MAP.put("MA", "212");
		DAILING_MAP.put("MZ", "258");
		DAILING_MAP.put("NA", "264");
		DAILING_MAP.put("NR", "674");
		DAILING_MAP.put("NP", "977");
		DAILING_MAP.put("NL", "31");
		// Only codes that appear in this table get a numeric prefix; any other region code in the
		// list shows "+null".
		DAILING_MAP.put("AN", "599");
		DAILING_MAP.put("NC", "687");
		DAILING_MAP.put("NZ", "64");
		DAILING_MAP.put("NI", "505");
		DAILING_MAP.put("NE", "227");
		DAILING_MAP.put("NG", "234");
		DAILING_MAP.put("NU", "683");
		DAILING_MAP.put("KP", "850");
		DAILING_MAP.put("MP", "1670");
		DAILING_MAP.put("NO", "47");
		DAILING_MAP.put("OM", "968");
		DAILING_MAP.put("PK", "92");
		DAILING_MAP.put("PW", "680");
		DAILING_MAP.put("PA", "507");
		DAILING_MAP.put("PG", "675");
		DAILING_MAP.put("PY", "595");
		DAILING_MAP.put("PE", "51");
		DAILING_MAP.put("PH", "63");
		DAILING_MAP.put("PN", "870");
		DAILING_MAP.put("PL", "48");
		DAILING_MAP.put("PT", "351");
		DAILING_MAP.put("PR", "1");
		DAILING_MAP.put("QA", "974");
		DAILING_MAP.put("CG", "242");
		DAILING_MAP.put("RO", "40");
		DAILING_MAP.put("RU", "7");
		DAILING_MAP.put("RW", "250");
		DAILING_MAP.put("BL", "590");
		DAILING_MAP.put("SH", "290");
		DAILING_MAP.put("KN", "1869");
		DAILING_MAP.put("LC", "1758");
		DAILING_MAP.put("MF", "1599");
		DAILING_MAP.put("PM", "508");
		DAILING_MAP.put("VC", "1784");
		DAILING_MAP.put("WS", "685");
		DAILING_MAP.put("SM", "378");
		DAILING_MAP.put("ST", "239");
		DAILING_MAP.put("SA", "966");
		DAILING_MAP.put("SN", "221");
		DAILING_MAP.put("RS", "381");
		DAILING_MAP.put("SC", "248");
		DAILING_MAP.put("SL", "232");
		DAILING_MAP.put("SG", "65");
		DAILING_MAP.put("SK", "421");
		DAILING_MAP.put("SI", "386");
		DAILING_MAP.put("SB", "677");
		DAILING_MAP.put("SO", "252");
		DAILING_MAP.put("ZA", "27");
		DAILING_MAP.put("KR", "82");
		DAILING_MAP.put("ES", "34");
		DAILING_MAP.put("LK", "94");
		DAILING_MAP.put("SD", "249");
		DAILING_MAP.put("SR", "597");
		DAILING_MAP.put("SZ", "268");
		DAILING_MAP.put("SE", "46");
		DAILING_MAP.put("CH", "41");
		DAILING_MAP.put("SY", "963");
		// Values are strings, so they keep their digits exactly as written and are concatenated
		// without being parsed.
		DAILING_MAP.put("TW", "886");
		DAILING_MAP.put("TJ", "992");
		DAILING_MAP.put("TZ", "255");
		DAILING_MAP.put("TH", "66");
		DAILING_MAP.put("TL", "670");
		DAILING_MAP.put("TG", "228");
		DAILING_MAP.put("TK", "690");
		DAILING_MAP.put("TO", "676");
		DAILING_MAP.put("TT", "1868");
		DAILING_MAP.put("TN", "216");
		DAILING_MAP.put("TR", "90");
		DAILING_MAP.put("TM", "993");
		DAILING_MAP.put("TC", "1649");
		DAILING_MAP.put("TV", "688");
		DAILING_MAP.put("UG", "256");
		DAILING_MAP.put("UA", "380");
		DAILING_MAP.put("AE", "971");
		DAILING_MAP.put("GB", "44");
		// US uses the same "1" as CA and PR, so those rows differ only by the country name.
		DAILING_MAP.put("US", "1");
		DAILING_MAP.put("UY", "598");
		DAILING_MAP.put("VI", "1340");
		DAILING_MAP.put("UZ", "998");
		DAILING_MAP.put("VU", "678");
		DAILING_MAP.put("VE", "58");
		DAILING_MAP.put("VN", "84");
		DAILING_MAP.put("WF", "681");
		DAILING_MAP.put("YE", "967");
		DAILING_MAP.put("ZM", "260");
		// ZW is the last entry; the table then holds one prefix for each key put above.
		DAILING_MAP.put("ZW", "263");
	}
}
