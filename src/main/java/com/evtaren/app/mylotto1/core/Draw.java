/*
 * Holds one draw's number and date together with display text for each, and can be passed through
 * a Parcel. Equality, hash and ordering all use the draw number alone, so two draws with the same
 * number but different dates are equal.
 */
package com.evtaren.app.mylotto1.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtaren.app.mylotto1.util.MyLotteryUtil;

import java.util.Date;

public class Draw implements Comparable<Draw>, Parcelable {

    /** Draw day */
    public String drawDateText;

    public Date drawDate;

    /** Draw num */
    public int drawNum;
    public String drawNumText;

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Draw> CREATOR = new Parcelable.Creator<Draw>() {
        public Draw createFromParcel(Parcel in) {
            return new Draw(in);
        }

        public Draw[] newArray(int size) {
            return new Draw[size];
        }
    };

    public Draw(int drawNum, String drawNumText, Date drawDate) {
        this.drawNum = drawNum;
        this.drawNumText = drawNumText;

        this.drawDate = drawDate;
        // The display text is derived once here; later changes to drawDate do not update it.
        this.drawDateText = MyLotteryUtil.formatDisplayDate(drawDate);
    }

    /*
     * Generate draw from received data
     */
    public static Draw magnumDraw(int drawNum, Date drawDate) {
        // The number text is the plain decimal form, e.g. 4821 gives "4821".
        return new Draw(drawNum, String.valueOf(drawNum), drawDate);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Draw draw = (Draw) o;

        return drawNum == draw.drawNum;
    }

    public Date getDrawDate() {
        return drawDate;
    }

    public String getDrawDateStr() {
        return drawDateText;
    }

    public int getDrawNum() {
        return drawNum;
    }

    @Override
    public int hashCode() {
        // Uses only drawNum, matching equals.
        return 31 + drawNum;
    }

    @Override
    public String toString() {
        return "Draw{" +
                "drawNum=" + drawNum +
                ", drawNumStr=" + drawNumText +
                ", drawDateStr='" + drawDateText + '\'' +
                '}';
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(drawNum);
        out.writeString(drawNumText);
        // Written in the order the Parcel constructor reads: number, number text, then date
        // millis, with a null date written as 0.
        out.writeLong(drawDate == null ? 0 : drawDate.getTime());
    }

    public Draw(Parcel in) {
        drawNum = in.readInt();
        drawNumText = in.readString();
        long time = in.readLong();
        drawDate = time == 0 ? null : new Date(time);
        // Read back, 0 gives a null date and empty date text.
        drawDateText = time == 0 ? "" : MyLotteryUtil.formatDisplayDate(drawDate);
    }

    @Override
    public int compareTo(Draw d) {
        // Ascending by draw number, e.g. 100 sorts before 101.
        return this.drawNum - d.drawNum;
    }

}
