/*
 * A favourite entry for a game, identified by an integer id.
 */
package com.evtaren.app.mylotto1.core;

public interface LottoFav {

    int getId();

}
