package com.evtaren.app.mylotto1.core;

import android.app.ListActivity;

/**
 * Manage fav input for games
 */
public abstract class AbstractFavActivity<T extends LottoFav> extends ListActivity {
}
