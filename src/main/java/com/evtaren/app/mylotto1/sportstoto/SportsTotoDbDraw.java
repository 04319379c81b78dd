package com.evtaren.app.mylotto1.sportstoto;

import com.j256.ormlite.field.DatabaseField;
import com.evtaren.app.mylotto1.core.Draw;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// THIS IS DATABASE CLASS, DO NOT CHANGE WITHOUT DATABASE CHANGE
public class SportsTotoDbDraw {

    /**
     * ThreadLocal because SimpleDateFormat is not thread-safe and draws are parsed on several
     * threads; Locale.US fixes English month names such as "Jan 5, 2020".
     */
    public static ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MMM d, yyyy", Locale.US);
        }
    };

    /**
     * The draw number string is the primary key, so saving the same draw again updates it rather
     * than adding a row.
     */
    @DatabaseField(id = true, columnName = "drawNumStr")
    public String drawNum;

    @DatabaseField(columnName = "drawDate", index = true)
    public Date drawDate;

    public SportsTotoDbDraw() {
    }

    public Draw toDraw() {
        return new Draw(SportsTotoUtil.parseDrawNum(this.drawNum), this.drawNum, this.drawDate);
    }

    /**
     * Throws ParseException if dateStr does not match "MMM d, yyyy".
     */
    public SportsTotoDbDraw(String drawNum, String dateStr) throws ParseException {
        this.drawNum = drawNum;
        this.drawDate = DATE_FORMAT.get().parse(dateStr);
    }
}
