package com.evtaren.app.mylotto1.model.xml;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * The root holds "Draw" entries inline. getDraws returns whatever the parser set.
 */
@org.simpleframework.xml.Root
public class DidIWin {
    @ElementList(entry = "Draw", inline = true)
    public List<DidIWinDraw> draws;

    public List<DidIWinDraw> getDraws() { return draws; }

    @Override
    public String toString() {
        return draws.toString();
    }
}
