/*
 * Holds the preferences key under which PrefsStore keeps its JSON.
 */
package app.util;

public class Constants {

    public static String signInfoKey = "SINF";

}
