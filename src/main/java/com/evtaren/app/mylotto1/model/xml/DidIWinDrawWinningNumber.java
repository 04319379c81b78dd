package com.evtaren.app.mylotto1.model.xml;

import org.simpleframework.xml.Element;

@Element(name = "WinningNumber")
public class DidIWinDrawWinningNumber {
    @Element
    private String Number;

    @Element
    private String PrizeType;

    public String getNumber() { return Number; }
    public String getPrizeType() { return PrizeType; }

    public boolean isMBox() {
        // Both this and getNormalizedNumber require Number to be set, which the required @Element
        // ensures after parsing.
        return getNumber().contains("(mBox)");
    }

    // If it's mBox, replace it with empty string
    public String getNormalizedNumber() {
        String number = getNumber();
        if (isMBox()) {
            number = number.replace("(mBox)", "");
        }
        // Trimming runs in every case: "1234 (mBox)" becomes "1234", and " 5678 " becomes "5678".
        return number.trim();
    }

    @Override
    public String toString() {
        return String.format("%s prizeType: %s", Number, PrizeType);
    }
};
