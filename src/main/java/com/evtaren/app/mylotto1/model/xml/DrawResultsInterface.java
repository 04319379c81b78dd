/*
 * Read-only view of one draw's results: date text, draw ID, official flag and the prizes as FourD
 * values. It lets display code read results without depending on the class that parsed them.
 */
package com.evtaren.app.mylotto1.model.xml;

import com.evtaren.app.mylotto1.model.FourD;

import java.util.List;

public interface DrawResultsInterface {
    public String  getDrawDate();

    /**
     * A second form of the draw date; how it differs from getDrawDate is left to the implementing
     * class.
     */
    public String getRichDrawDate();

    public String getDrawID();

    public boolean isOfficial();

    public FourD getFirstPrize();
    public FourD getSecondPrize();
    public FourD getThirdPrize();

    public List<FourD> getSpecialNumbers();
    public List<FourD> getConsolationNumbers();
}
