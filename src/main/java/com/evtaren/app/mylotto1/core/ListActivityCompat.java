/*
 * Gives an AppCompatActivity the ListActivity-style API: a ListView with id android.R.id.list, an
 * optional empty view, an adapter and an item-click callback. Each content change looks the list
 * up again, reattaches the click listener and adapter, and posts a focus request. ensureListView
 * loads a default layout when no list exists yet, so getListView, setListAdapter and state restore
 * work before the subclass sets its own content.
 */
package com.evtaren.app.mylotto1.core;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.evtaren.app.mylotto1.R;

public class ListActivityCompat extends AppCompatActivity {
    public boolean contentInitialized = false;
    public ListAdapter mAdapter;
    public ListView mList;
    /**
     * Created on the constructing thread; onDestroy removes any pending focus runnable from it.
     */
    public Handler handler = new Handler();

    public AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> dispatchItemClick(parent, view, position, id);

    public Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            mList.focusableViewAvailable(mList);
        }
    };

    /**
     * Empty by default; subclasses override it to react to row clicks.
     */
    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    private void dispatchItemClick(AdapterView parent, View view, int position, long id) {
        this.onListItemClick((ListView)parent, view, position, id);
    }

    public ListAdapter getListAdapter() {
        return this.mAdapter;
    }

    public ListView getListView() {
        this.ensureListView();
        return this.mList;
    }

    /**
     * Uses mList without ensureListView, so content must already be set.
     */
    public long getSelectedItemId() {
        return this.mList.getSelectedItemId();
    }

    public int getSelectedItemPosition() {
        return this.mList.getSelectedItemPosition();
    }

    public final void ensureListView() {
        if(this.mList == null) {
            // setContentView triggers onContentChanged, which assigns mList.
            this.setContentView(R.layout.listview_compat);
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View emptyView = this.findViewById(android.R.id.empty);
        this.mList = this.findViewById(android.R.id.list);
        if(this.mList == null) {
            throw new RuntimeException("Your content must have a ListView whose id attribute is \'android.R.id.list\'");
        } else {
            if(emptyView != null) {
                this.mList.setEmptyView(emptyView);
            }
            this.mList.setOnItemClickListener(this.itemClickListener);
            // The adapter is not reapplied on the first content change; on later ones the current
            // adapter is attached to the new ListView.
            if(this.contentInitialized) {
                this.setListAdapter(this.mAdapter);
            }
            this.handler.post(this.focusRunnable);
            this.contentInitialized = true;
        }
    }

    @Override
    public void onDestroy() {
        this.handler.removeCallbacks(this.focusRunnable);
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        // Makes sure a ListView exists before the superclass restores view state into it.
        this.ensureListView();
        super.onRestoreInstanceState(state);
    }

    public void setListAdapter(ListAdapter adapter) {
        synchronized(this) {
            this.ensureListView();
            this.mAdapter = adapter;
            this.mList.setAdapter(adapter);
        }
    }

    public void setSelection(int position) {
        this.mList.setSelection(position);
    }

}
