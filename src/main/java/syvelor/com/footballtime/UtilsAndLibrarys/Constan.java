/*
 * Key names for the Intent extras that carry a match's alarm data to the AlarmNotification
 * broadcast.
 */
package syvelor.com.footballtime.UtilsAndLibrarys;

public class Constan {

    public static final String ID      = "ID";
    public static final String ID_MATCH = "ID_NAME";
    public static final String TIME_MATCH = "TIME_MATCH";
    public static final String TEAM_A     = "TEAM_A";
    public static final String TEAM_B    = "TEAM_B";
    public static final String TIME_DALAY = "TIME_DALAY";



}
