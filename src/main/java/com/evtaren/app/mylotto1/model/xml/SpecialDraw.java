/*
 * Details of one special draw, read from XML: ID, draw date and the date sales start, all required
 * and all kept as raw strings.
 */
package com.evtaren.app.mylotto1.model.xml;

@org.simpleframework.xml.Root
public class SpecialDraw {
    @org.simpleframework.xml.Element
    private String DrawID;

    @org.simpleframework.xml.Element
    private String DrawDate;

    @org.simpleframework.xml.Element
    private String DrawStartSellingDate;

    public String getDrawDate() { return DrawDate; }

    public String getDrawID() { return DrawID; }

    public String getDrawStartSellingDate() { return DrawStartSellingDate; }

}
