package com.mellanex.yc.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * A tab fragment whose mContext (its activity) is set on attach, before onCreateView.
 */
public class BaseFragment extends Fragment {
	protected Context mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}
}
