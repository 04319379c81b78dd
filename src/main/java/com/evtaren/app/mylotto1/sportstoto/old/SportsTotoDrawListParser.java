/*
 * Turns a text listing of draws into Draw objects using a pull parser. The input is trimmed first
 * and then read event by event. Text events are remembered, and closing drawno and date tags copy
 * the latest text into the current draw number and date. Each closing product tag emits a Draw
 * from the number and date seen most recently, so drawno and date must close before their product
 * does. Values carry over from one product to the next when a later product lacks its own.
 */
package com.evtaren.app.mylotto1.sportstoto.old;

import android.util.Log;

import com.evtaren.app.mylotto1.core.Draw;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses a list of sports toto draws from xml using an {@link XmlPullParser}.
 */
public class SportsTotoDrawListParser {
    public static final String logTag = "SportsTotoDrawListParser";

    /**
     * SimpleDateFormat keeps mutable state, so each thread gets its own instance. The dd/MM/yyyy
     * pattern puts the day before the month.
     */
    public static ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("dd/MM/yyyy");
        }
    };

    /**
     * If the text has no "<xml" marker, cuts it off at the first "</xml>" (the tag included).
     */
    public static String trimXmlEnd(String sportsTotoDraws) {
        if (sportsTotoDraws.indexOf("<xml") == -1) {
            int xmlEndIndex = sportsTotoDraws.indexOf("</xml>");
            if (xmlEndIndex != -1) {
                sportsTotoDraws = sportsTotoDraws.substring(0, xmlEndIndex);
            }
        }
        return sportsTotoDraws;
    }

    public static ArrayList<Draw> parse(String sportsTotoDrawListStr) throws IOException, XmlPullParserException {
        sportsTotoDrawListStr = trimXmlEnd(sportsTotoDrawListStr);
        ArrayList<Draw> list = new ArrayList<>();

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xmlParser = factory.newPullParser();
        xmlParser.setInput(new StringReader(sportsTotoDrawListStr));

        String nodeName;
        String drawNumStr = "";
        Date date = null;
        String text = "";
        int eventType = xmlParser.getEventType();
        // The loop handles the current event before calling next(), so the initial START_DOCUMENT
        // is visited and END_DOCUMENT ends the loop.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            nodeName = xmlParser.getName();
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    break;
                case XmlPullParser.TEXT:
                    // Every TEXT event overwrites text, so a closing tag with no text of its own
                    // picks up whatever text event came before it.
                    text = xmlParser.getText();
                    break;

                case XmlPullParser.END_TAG:
                    if ("product".equals(xmlParser.getName())) {
                        // parseDrawNum runs here, so a product that closes before any drawno
                        // passes an empty string and Integer.parseInt throws NumberFormatException
                        // out of parse.
                        list.add(new Draw(parseDrawNum(drawNumStr), drawNumStr, date));
                    } else if ("drawno".equals(xmlParser.getName())) {
                        drawNumStr = text;
                    } else if ("date".equals(xmlParser.getName())) {
                        try {
                            // An unparseable date is logged and replaced with the current time, so
                            // the draw is still emitted.
                            date = dateFormat.get().parse(text);
                        } catch (ParseException e) {
                            Log.e(logTag, "error", e);
                            date = new Date();
                        }
                    }
                    break;

                default:
                    break;
            }
            eventType = xmlParser.next();
        }
        return list;
    }


    /**
     * Keeps only the part before the first slash, so "1234/20" becomes 1234. Any text that is not
     * an integer throws NumberFormatException.
     */
    public static int parseDrawNum(String drawNum) {
        int slashIndex = drawNum.indexOf("/");
        if (slashIndex != -1) {
            drawNum = drawNum.substring(0, slashIndex);
        }
        return Integer.parseInt(drawNum);
    }

}
