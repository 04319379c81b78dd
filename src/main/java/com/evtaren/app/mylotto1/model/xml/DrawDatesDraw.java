/*
 * One entry of a draw-date listing, holding the date and draw ID as the raw strings from the XML.
 * Both elements are required.
 */
package com.evtaren.app.mylotto1.model.xml;

import org.simpleframework.xml.Element;

@Element(name = "Draw")
public class DrawDatesDraw {
    @Element
    public String DrawDate;

    @Element
    public String DrawID;

    public String getDrawDate() {
        return DrawDate;
    }

    public String getDrawID() {
        return DrawID;
    }

    @Override
    public String toString() {
        return String.format("DrawDatesDraw(%s %s)", getDrawDate(), getDrawID());
    }
}
