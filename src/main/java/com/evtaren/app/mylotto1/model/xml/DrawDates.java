/*
 * Root of a draw-date listing: an inline list of Draw elements parsed into DrawDatesDraw, used
 * here only by toString.
 */
package com.evtaren.app.mylotto1.model.xml;

import java.util.List;

import org.simpleframework.xml.ElementList;

@org.simpleframework.xml.Root
public class DrawDates {
    @ElementList(entry = "Draw", inline = true)
    private List<DrawDatesDraw> draws;

    @Override
    public String toString() {
        return draws.toString();
    }
}
