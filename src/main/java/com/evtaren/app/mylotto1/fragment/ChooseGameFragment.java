/*
 * Shows the lottery names as a plain list and, when a row is tapped, tells the hosting
 * MyLottoActivity to switch its navigation to that game. onAttach must run before onCreateView,
 * because the names are fetched with the stored activity.
 */
package com.evtaren.app.mylotto1.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.evtaren.app.mylotto1.MyLottoActivity;
import com.evtaren.app.mylotto1.R;
import com.evtaren.app.mylotto1.util.LottoFragmentHelper;

public class ChooseGameFragment extends ListFragment {

	public MyLottoActivity activity;
	public ViewGroup view;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The cast throws ClassCastException if the fragment is hosted by any other activity type.
		activity = (MyLottoActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (container == null) {
			return null;
		}

		view = (ViewGroup) inflater.inflate(R.layout.choose_game_fragment, container, false);
		setListAdapter(
				new ArrayAdapter(inflater.getContext(), R.layout.simple_list_item_1, LottoFragmentHelper.getLotteryNames(activity, false)));

		return view;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		if (activity != null && !activity.isFinishing()) {
			// List row 0 selects navigation item 1, so navigation indexes run one ahead of list
			// positions.
			activity.setNavigationSelectedItem(position + 1);
		}
	}
}
