/*
 * Root of the past-draw listing: an inline list of Draw elements parsed into PastDrawDatesDraw.
 * toString prints the list.
 */
package com.evtaren.app.mylotto1.model.xml;

import java.util.List;

import org.simpleframework.xml.ElementList;

@org.simpleframework.xml.Root
public class PastDrawDates {
    @ElementList(entry = "Draw", inline = true)
    public List<PastDrawDatesDraw> draws;

    @Override
    public String toString() {
        return draws.toString();
    }

}
