/*
 * One entry of a winning history: the draw date, draw ID and prize type as required XML strings.
 * Getters are given for the date and ID.
 */
package com.evtaren.app.mylotto1.model.xml;

import org.simpleframework.xml.Element;

@Element(name = "Drawn")
public class WinningHistoryDrawn {
    @Element
    private String DrawDate;

    @Element
    private String DrawID;

    @Element
    private String PrizeType;

    public String getDrawDate() { return DrawDate; }
    public String getDrawID() { return DrawID; }
};
