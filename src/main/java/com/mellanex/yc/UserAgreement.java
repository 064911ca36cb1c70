package com.mellanex.yc;

import java.util.Collections;
import java.util.List;

/**
 * The user agreement, a plain text screen opened from the registration screen.
 */
public class UserAgreement extends PlainActivity {

	@Override
	protected List<String> rows() {
		return Collections.singletonList(getString(R.string.user_agreement));
	}
}
