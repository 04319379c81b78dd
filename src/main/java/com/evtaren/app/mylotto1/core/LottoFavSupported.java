/*
 * Implemented by screens that offer a manageFav action for favourites.
 */
package com.evtaren.app.mylotto1.core;

public interface LottoFavSupported {

    void manageFav();
}
