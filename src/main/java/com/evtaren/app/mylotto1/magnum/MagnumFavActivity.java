/*
 * Empty class with no members or behavior of its own.
 */
package com.evtaren.app.mylotto1.magnum;

public class MagnumFavActivity {
}
