/*
 * Wraps a message in bold red HTML for error display, through the single INSTANCE.
 */
package com.telberel.rhythmschool.utils;

public final class HtmlUtils {

    public static final HtmlUtils INSTANCE = new HtmlUtils();

    private HtmlUtils() {

    }


    public final String toErrorHtml(String msg) {
        return "<b><font color='#E20000'> " + msg + " </font></b>";
    }

}
