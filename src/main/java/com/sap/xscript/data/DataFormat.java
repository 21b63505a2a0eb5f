/*
 * Maps the four integer format codes to names and media types, and picks a format from an HTTP
 * Accept header. Every code outside 1 to 4 is rejected with a DataFormatException.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.IntFunction;
import com.sap.xscript.core.NullableString;
import com.sap.xscript.core.StringFunction;

public abstract class DataFormat {
    public static final int ATOM = 1;

    public static final int JSON = 2;

    public static final int HTML = 3;

    public static final int XML = 4;

    /**
     * Always throws and never returns. The declared return type lets callers write "throw
     * bad(format)", so the compiler treats that branch as ending.
     */
    public static DataFormatException bad(int format) {
        throw DataFormatException.withMessage(CharBuffer.append2("Bad format: ", IntFunction.toString(format)));
    }

    /**
     * The case labels 1 to 4 are the values of ATOM, JSON, HTML and XML.
     */
    public static String getName(int format) {
        String result;
        switch (format) {
            case 1:
                result = "atom";
                break;
            case 2:
                result = "json";
                break;
            case 3:
                result = "html";
                break;
            case 4:
                result = "xml";
                break;
            default:
                throw bad(format);
        }
        return result;
    }

    public static String mediaType(int format) {
        String result;
        switch (format) {
            case 1:
                result = "application/atom+xml;charset=utf-8";
                break;
            case 2:
                result = "application/json;charset=utf-8";
                break;
            case 3:
                result = "text/html;charset=utf-8";
                break;
            case 4:
                result = "application/xml;charset=utf-8";
                break;
            default:
                throw bad(format);
        }
        return result;
    }

    public static int parseAccept(String header) {
        return parseAccept(header, JSON);
    }

    /**
     * Tests substrings of the lowercased header in a fixed order: json, atom, html, xml.
     * "application/atom+xml" yields ATOM because atom is tested before xml, and a header naming
     * both json and xml yields JSON. A null header, or one with none of these words, returns
     * defaultFormat.
     */
    public static int parseAccept(String header, int defaultFormat) {
        if (header != null) {
            String media = StringFunction.toLowerCase(NullableString.getValue(header));
            if (StringFunction.indexOf(media, "json") != -1) {
                defaultFormat = JSON;
            } else if (StringFunction.indexOf(media, "atom") != -1) {
                defaultFormat = ATOM;
            } else if (StringFunction.indexOf(media, "html") != -1) {
                defaultFormat = HTML;
            } else if (StringFunction.indexOf(media, "xml") != -1) {
                defaultFormat = XML;
            }
        }
        return defaultFormat;
    }

    /**
     * Always throws. For a code outside 1 to 4, getName throws its "Bad format" error first, so
     * this message appears only for known codes.
     */
    public static DataFormatException unexpected(int code) {
        throw DataFormatException.withMessage(CharBuffer.append2("Unexpected format: ", getName(code)));
    }
}
