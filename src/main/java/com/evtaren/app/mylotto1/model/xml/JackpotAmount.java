/*
 * Jackpot amounts for one draw, read from XML. Jackpot1 and Jackpot2 are required. The two gold
 * jackpots are optional and stay null when absent, which hasGold checks.
 */
package com.evtaren.app.mylotto1.model.xml;

@org.simpleframework.xml.Root
public class JackpotAmount {
    @org.simpleframework.xml.Element
    private String DrawID;

    @org.simpleframework.xml.Element
    private String DrawDate;

    @org.simpleframework.xml.Element
    private String DateUpdate;

    /**
     * Boxed Long, so callers that unbox it must handle null for the optional gold jackpots.
     */
    @org.simpleframework.xml.Element
    private Long Jackpot1;

    @org.simpleframework.xml.Element
    private Long Jackpot2;

    /**
     * Stays null when the element is missing; read it only after hasGold returns true.
     */
    @org.simpleframework.xml.Element(required = false)
    private Long GoldJackpot1;

    @org.simpleframework.xml.Element(required = false)
    private Long GoldJackpot2;

    public String getDateUpdate() {
        return DateUpdate;
    }

    public String getDrawDate() {
        return DrawDate;
    }

    public String getDrawID() {
        return DrawID;
    }

    public Long getJackpot1() {
        return Jackpot1;
    }

    public Long getJackpot2() {
        return Jackpot2;
    }

    public Long getGoldJackpot1() {
        return GoldJackpot1;
    }

    public Long getGoldJackpot2() {
        return GoldJackpot2;
    }

    /**
     * True only when both gold jackpots are present.
     */
    public boolean hasGold() {
        return GoldJackpot1 != null && GoldJackpot2 != null;
    }
}
