package com.evtaren.app.mylotto1.model.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

@Element(name = " Draw")
public class DidIWinDraw {
    @Element
    public String DrawDate;

    @Element
    public String DrawID;

    /**
     * Optional and inline, so a draw with no WinningNumber elements leaves this null instead of an
     * empty list.
     */
    @ElementList(entry = "WinningNumber", inline = true, required = false)
    public List<DidIWinDrawWinningNumber> winningNumbers;

    public String getDrawDate() { return DrawDate; }
    public String getDrawID() { return DrawID; }
    public List<DidIWinDrawWinningNumber> getWinningNumbers() { return winningNumbers; }

    /**
     * Returns 0 when the list is null, so callers need not check for null first.
     */
    public int getWinningNumbersSize() {
        return winningNumbers == null ? 0: winningNumbers.size();

    }

    /**
     * Strips the "(mBox)" marker and surrounding spaces from each number. With no WinningNumber
     * entries the list is null, and this returns an empty list.
     */
    public List<String> getNormalizedWinningNumbers() {
        ArrayList<String> list = new ArrayList<>();
        if (winningNumbers == null) return list;

        for (DidIWinDrawWinningNumber n : getWinningNumbers()) {
            list.add(n.getNormalizedNumber());
        }

        return list;
    }

    @Override
    public String toString() {
        // Adds the numbers to the text only when the list exists.
        if (winningNumbers != null) {
            return String.format("%s (%s) %s", DrawDate, DrawID, winningNumbers.toString());
        } else {
            return String.format("%s (%s)", DrawDate, DrawID);
        }
    }
}
