/*
 * Lists Magnum favorites in a ListView and recycles rows through a ViewHolder stored in each row's
 * tag. Each row shows the favorite's getDisplay text and is enabled either for every position or
 * only for the first two. tryAdd inserts a new favorite and then re-sorts the whole list with the
 * shared NATURAL_ORDER comparator.
 */
package com.evtaren.app.mylotto1.magnum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evtaren.app.mylotto1.R;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

public class MagnumFavAdapter extends ArrayAdapter<MagnumFav> {

	public List<MagnumFav> favorites;
	public boolean allEnabled;
	public static final Comparator NATURAL_ORDER = new NaturalOrderComparator();

	public MagnumFavAdapter(Context context, int layoutResourceId, int textViewResourceId, List<MagnumFav> objects, boolean allEnabled) {
		super(context, layoutResourceId, textViewResourceId, objects);

		favorites = objects;
		this.allEnabled = allEnabled;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;

		if (view == null) {
			// Only a new row is inflated by the base adapter; a recycled row reuses the holder
			// from its tag.
			view = super.getView(position, view, parent);

			holder = new ViewHolder();
			holder.textView = view.findViewById(android.R.id.text1);
			holder.lineLayout = view.findViewById(R.id.line);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		MagnumFav fav = getItem(position);
		// Example: with allEnabled false, positions 0 and 1 are enabled and every position from 2
		// on is shown disabled.
		boolean enabled = allEnabled ? true : position < 2 ? true : false;
		holder.textView.setText(fav.getDisplay());
		holder.textView.setEnabled(enabled);

		return view;
	}
	
	/**
	 * Returns the existing index when the favorite is already present; otherwise it adds the
	 * favorite, re-sorts and returns -1, so -1 means the item was inserted.
	 */
	public int tryAdd(MagnumFav fav) {
		int idx = favorites.indexOf(fav);
		if (idx != -1) {
			return idx;
		}
		add(fav);
		sort(NATURAL_ORDER);
		return -1;
	}

	public static class ViewHolder {
		public ViewGroup	lineLayout;
		public TextView	textView;
	}

	public static final class NaturalOrderComparator<T> implements Comparator<MagnumFav>, Serializable {

		public int compare(MagnumFav p1, MagnumFav p2) {
			return p1.compareTo(p2);
		}

		/**
		 * Replaces the de-serialized object with the singleton.
		 */
		private Object readResolve() {
			return NATURAL_ORDER;
		}
	}
}
