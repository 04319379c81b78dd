/*
 * Root of a winning-history reply: an inline list of Drawn elements parsed into
 * WinningHistoryDrawn.
 */
package com.evtaren.app.mylotto1.model.xml;

import java.util.List;

import org.simpleframework.xml.ElementList;

@org.simpleframework.xml.Root
public class WinningHistory {
    @ElementList(entry = "Drawn", inline = true)
    private List<WinningHistoryDrawn> draws;

    public List<WinningHistoryDrawn> getDraws() { return draws; }
}
