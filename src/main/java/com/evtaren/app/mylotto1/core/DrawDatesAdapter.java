/*
 * Adapter for a list of draws in which each row shows only the draw's formatted date. Rows are
 * inflated once and reused, with a ViewHolder stored in the view's tag to keep the text view.
 * Count, items and positions are all read from the list passed in.
 */
package com.evtaren.app.mylotto1.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evtaren.app.mylotto1.R;

import java.util.Collections;
import java.util.List;

public class DrawDatesAdapter extends ArrayAdapter<Draw> {

    public List<Draw> draws = Collections.emptyList();

    public DrawDatesAdapter(Context context, List<Draw> draws) {
        super(context, R.layout.draw_dates_list, draws);

        this.draws = draws;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.draw_dates_list_item, parent, false);
            ViewHolder holder = new ViewHolder();
            // Found once per inflated row; bindView reads it back from the tag on every reuse.
            holder.text = view.findViewById(android.R.id.text1);

            view.setTag(holder);
        }

        bindView(view, position);

        return view;
    }

    public void bindView(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        Draw dt =  draws.get(position);

        // A null date text leaves the row blank.
        holder.text.setText(dt.getDrawDateStr());
    }

    @Override
    public int getCount() {
        return draws.size();
    }

    @Override
    public Draw getItem(int position) {
        return draws.get(position);
    }

    @Override
    public int getPosition(Draw item) {
        // Relies on Draw.equals, so any Draw with the same number matches.
        return draws.indexOf(item);
    }

    public static class ViewHolder {
        public TextView text;
    }
}
