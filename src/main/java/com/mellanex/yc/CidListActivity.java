package com.mellanex.yc;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's guardian-care card numbers (extra cidList, an ArrayList of String), one row each;
 * opened from guardian care and after a card purchase (extra flag: which screen opened it).
 */
public class CidListActivity extends PlainActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected List<String> rows() {
		List<String> cids = (List<String>) getIntent().getSerializableExtra("cidList");
		return cids == null ? new ArrayList<String>() : new ArrayList<String>(cids);
	}
}
