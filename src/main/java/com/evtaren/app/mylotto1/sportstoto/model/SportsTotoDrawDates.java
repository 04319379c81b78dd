/*
 * A plain holder for a list of Draw objects, with no behavior of its own.
 */
package com.evtaren.app.mylotto1.sportstoto.model;

import com.evtaren.app.mylotto1.core.Draw;

import java.util.ArrayList;

public class SportsTotoDrawDates {
    public ArrayList<Draw> draws;
}
