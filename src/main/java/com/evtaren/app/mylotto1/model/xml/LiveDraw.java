/*
 * Snapshot of a draw in progress as read from XML: thirteen special slots, ten consolation slots,
 * the three top prizes, a stage number, the index of the newest ball and a caption. The constants
 * give the slot counts and the start and end times of the draw window. getConsolationNumbers turns
 * the consolation slots into FourD values and uses null for slots not yet drawn. ProgressInApp
 * lists the states the app can show for a draw.
 */
package com.evtaren.app.mylotto1.model.xml;

import com.evtaren.app.mylotto1.model.FourD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@org.simpleframework.xml.Root
public class LiveDraw {
	/**
	 * Matches the thirteen special fields S01 to S13.
	 */
	public final static int SPECIAL_NUMBER_COUNT = 13;
    /**
     * Matches the ten consolation fields C01 to C10 and the size of the list from
     * getConsolationNumbers when no slot is dropped.
     */
    public final static int CONSOLATION_NUMBER_COUNT = 10;

    // 7:10pm
    public final static int START_HOUR = 19;
    public final static int START_MINUTE = 10;

    // 8:20pm
    public final static int END_HOUR = 20;
    public final static int END_MINUTE = 20;

    /**
     * Marks that no ball index is set; NewBall starts with this value.
     */
    public final static int INVALID_INDEX = -1;

	@org.simpleframework.xml.Element
	private String DrawID;

	@org.simpleframework.xml.Element
	private String DrawDate;
	
	@org.simpleframework.xml.Element
	private String DateCreated;

	@org.simpleframework.xml.Element
	private String S01;

	@org.simpleframework.xml.Element
	private String S02;

	@org.simpleframework.xml.Element
	private String S03;

	@org.simpleframework.xml.Element
	private String S04;

	@org.simpleframework.xml.Element
	private String S05;

	@org.simpleframework.xml.Element
	private String S06;

	@org.simpleframework.xml.Element
	private String S07;

	@org.simpleframework.xml.Element
	private String S08;

	@org.simpleframework.xml.Element
	private String S09;

	@org.simpleframework.xml.Element
	private String S10;

	@org.simpleframework.xml.Element
	private String S11;

	@org.simpleframework.xml.Element
	private String S12;

	@org.simpleframework.xml.Element
	private String S13;

	@org.simpleframework.xml.Element
	private String C01;

	@org.simpleframework.xml.Element
	private String C02;

	@org.simpleframework.xml.Element
	private String C03;

	@org.simpleframework.xml.Element
	private String C04;

	@org.simpleframework.xml.Element
	private String C05;

	@org.simpleframework.xml.Element
	private String C06;

	@org.simpleframework.xml.Element
	private String C07;

	@org.simpleframework.xml.Element
	private String C08;

	@org.simpleframework.xml.Element
	private String C09;

	@org.simpleframework.xml.Element
	private String C10;

	/**
	 * The top three prize slots, kept as raw strings with no FourD getter.
	 */
	@org.simpleframework.xml.Element
	private String T1;

	@org.simpleframework.xml.Element
	private String T2;

	@org.simpleframework.xml.Element
	private String T3;

	/**
	 * Progress counter of the draw as sent in the XML.
	 */
	@org.simpleframework.xml.Element
	private int Stage;

	/**
	 * Starts at INVALID_INDEX, but as a required element it is overwritten whenever parsing
	 * succeeds.
	 */
	@org.simpleframework.xml.Element
	private int NewBall = INVALID_INDEX;

    @org.simpleframework.xml.Element
    private String NoOf4Ds;

    @org.simpleframework.xml.Element
    private String Caption;

    // C1 - C10
    public List<FourD> getConsolationNumbers() {
        // Each slot is trimmed first, so whitespace around a number does not fail validation.
        List<String> numbers = Arrays.asList(C01, C02, C03, C04, C05, C06, C07, C08, C09, C10);

        ArrayList<FourD> list = new ArrayList<FourD>();
        for (String s : numbers) {
            String trimmed = s.trim();

            // A blank slot adds a null placeholder, so the entry for C05 stays at index 4 while
            // earlier slots are still empty.
            if (trimmed == null || trimmed.isEmpty()) {
                list.add(null);
            }
            else {
                // A non-blank but malformed slot throws inside FourD, and the exception is
                // swallowed, so the slot is dropped and later entries move down one place.
                try {
                    list.add(new FourD(trimmed));
                }
                catch (Exception e) {
                }
            }
        }

        return list;
    }

    public String getC01() {
        return C01;
    }

    public String getC02() {
        return C02;
    }

    public String getC03() {
        return C03;
    }

    public String getC04() {
        return C04;
    }

    public String getC05() {
        return C05;
    }

    public String getC06() {
        return C06;
    }

    public String getC07() {
        return C07;
    }

    public String getC08() {
        return C08;
    }

    public String getC09() {
        return C09;
    }

    public String getC10() {
        return C10;
    }

    public String getCaption() {
        return Caption;
    }

    /**
     * States of the draw as shown in the app. UNKNOWN is there for cases the other four do not
     * cover.
     */
    public enum ProgressInApp {
		NO_DRAW,
		BEFORE_DRAW,
		DRAWING,
		CLOSED,
        UNKNOWN
	}


}
