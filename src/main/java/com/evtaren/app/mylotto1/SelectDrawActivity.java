/*
 * Lists the draws passed in the draws extra, tinting the action bar with the optional colour
 * extra. A tap returns that draw's number and date as RESULT_OK to the caller. With no extras at
 * all it shows a short message and finishes as RESULT_CANCELED.
 */
package com.evtaren.app.mylotto1;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.evtaren.app.mylotto1.core.Draw;
import com.evtaren.app.mylotto1.core.DrawDatesAdapter;
import com.evtaren.app.mylotto1.core.ListActivityCompat;
import com.evtaren.app.mylotto1.util.MyLotteryUtil;

import java.util.ArrayList;

public class SelectDrawActivity extends ListActivityCompat {
    public static final String PARAM_COLOUR = "colour";
    public static final String PARAM_DRAWS = "draws";

    public DrawDatesAdapter adapter;

    private void onDrawItemClick(AdapterView parent, View view, int position, long id) {
        // The draw_num and draw_date keys must match the ones MyLottoActivity.onActivityResult
        // reads. The date travels as milliseconds since the epoch because the extra holds a long.
        Draw d = adapter.getItem(position);
        Intent data = new Intent();
        data.putExtra("draw_num", d.getDrawNum());
        data.putExtra("draw_date", d.getDrawDate().getTime());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MyLotteryUtil.setTheme(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.draw_dates_list);

        MyLotteryUtil.setSupportToolbar(this);

        ActionBar ab = this.getSupportActionBar();
        ab.setBackgroundDrawable(new ColorDrawable(-149229));

        Bundle params = getIntent().getExtras();

        if (params != null) {
            ab.setTitle(getString(R.string.draw_date_title));
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayHomeAsUpEnabled(true);

            // Falls back to the same default value MyLottoActivity uses when no fragment colour
            // was sent.
            int colour = params.getInt(PARAM_COLOUR, -149229);
            ab.setBackgroundDrawable(new ColorDrawable(colour));

            // Must be the parcelable list under PARAM_DRAWS that launchDrawPicker puts; the
            // adapter positions then match the taps handled in onDrawItemClick.
            ArrayList<Draw> draws = params.getParcelableArrayList(PARAM_DRAWS);
            adapter = new DrawDatesAdapter(this, draws);
            setListAdapter(adapter);
        } else {
            Toast.makeText(this, "No draw dates found!", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }

        AdapterView.OnItemClickListener listener = (parent, view, position, id) ->
                onDrawItemClick(parent, view, position, id);

        // Registered after the adapter is set, so every tapped position maps to a draw from that
        // adapter.
        getListView().setOnItemClickListener(listener);
    }


}
