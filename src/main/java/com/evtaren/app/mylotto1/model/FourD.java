/*
 * Wraps a four-digit lottery number as a string so that leading zeros survive. Both constructors
 * check the value with isValid4D and throw a RuntimeException on anything else, so every instance
 * holds exactly four digits. The int constructor pads to four digits first. random4D and asList
 * are factories, and equals compares the stored strings.
 */
package com.evtaren.app.mylotto1.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@org.simpleframework.xml.Root
public class FourD {
    public static final String TAG = FourD.class.getSimpleName();
    public String number = null;
    public static final int MAX_LENGTH = 4;
    /**
     * Expands to "%04d", the zero-padded width used by the int constructor.
     */
    public static final String FORMAT = "%0" + Integer.toString(MAX_LENGTH) + "d";

    public FourD(String num) {
        if (!isValid4D(num)) {
            throw new RuntimeException("4D number has to be " + MAX_LENGTH + " digit. e.g) 0123");
        }

        number = num;
    }

    /**
     * 7 becomes "0007" and passes. 12345 becomes "12345" and -5 becomes "-005", and both fail
     * validation and throw.
     */
    public FourD(int num) {
        this(String.format(Locale.US, FORMAT, num));
    }

    /**
     * Uses a full-string match, so "123", "12345" and " 123" are all rejected; a null argument
     * throws NullPointerException.
     */
    public static boolean isValid4D(String s) {
        // Only 4 digit numbers are considered valid
        return s.matches(new StringBuilder()
                .append("\\d").append("{").append(MAX_LENGTH).append("}")
                .toString());
    }

    public static FourD random4D() {
        // retry on failure
        try {
            // The random value lies in 0 to 9999 and is always padded to four digits, so the retry
            // branch is not normally taken.
            return new FourD((int)(Math.random() * 10000));
        }
        catch (Exception e) {
            Log.d(TAG, "exception", e);
            return random4D();
        }
    }

    /**
     * Unlike the list getters in MagnumResult, one invalid string makes this throw and no list is
     * returned.
     */
    public static List<FourD> asList(List<String> numberList) {
        ArrayList<FourD> fourDs = new ArrayList<>();

        for(String n:numberList) {
            fourDs.add(new FourD(n));
        }
        return fourDs;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) return false;
        if (object instanceof FourD) {
            FourD rhs = (FourD)object;
            // Compares the digit strings, so "0123" equals a FourD built from the int 123.
            return (number.equals(rhs.number));
        }
        else {
            return super.equals(object);
        }
    }

    public String getNumber() {
        return number;
    }

    /**
     * Leading zeros are lost: "0123" gives 123.
     */
    public int toInt() {
        return Integer.parseInt(number);
    }

    @Override
    public String toString() {
        return number;
    }
}
