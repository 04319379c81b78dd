/*
 * One past draw: its date and ID strings plus two integer flags. An Official element that is
 * missing leaves that flag at 0.
 */
package com.evtaren.app.mylotto1.model.xml;

import org.simpleframework.xml.Element;

@Element(name = "Draw")
public class PastDrawDatesDraw {
    @Element(name = "DrawDate")
    public String drawDate;

    @Element(name = "DrawID")
    public String drawID;

    /**
     * Optional int, so a missing element gives 0. MagnumResult instead treats a missing Official
     * value as official.
     */
    @Element(required = false)
    public int Official;

    @Element
    public int SpecialDraw;

    public String getDrawDate() { return drawDate; }
    public String getDrawID() { return drawID; }
    public int getOfficial() { return Official; }
    public int getSpecialDraw() { return SpecialDraw; }

    @Override
    public String toString() {
        return drawID + " " + drawDate;
    }
}
