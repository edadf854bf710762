/*
 * Immutable holder for one reminder row, set once by its constructor and read through getters.
 */
package syvelor.com.footballtime.models;

/**
 * One stored reminder. The id is both the row key and the PendingIntent request code; timeDelay
 * is the absolute time at which the alarm fires.
 */
public class ModelAlarmNotification {

    /**
     * Kick-off in epoch milliseconds; the tests build it with Utils.getDateFromString from the
     * match's time text.
     */
    private long timeMatch;
    /**
     * The tests derive it as idMatch.hashCode(), e.g. "BetisSevilla".hashCode(), so saving the
     * same pairing again updates that row.
     */
    private int id;
    private String idMatch;
    private String teamA;
    private String teamB;
    private long timeDelay;

    public ModelAlarmNotification(long timeMatch, int id, String idMatch, String teamA, String teamB, long timeDelay) {
        this.timeMatch = timeMatch;
        this.id = id;
        this.idMatch = idMatch;
        this.teamA = teamA;
        this.teamB = teamB;
        this.timeDelay = timeDelay;
    }

    public long getTimeMatch() {
        return timeMatch;
    }

    public int getId() {
        return id;
    }

    public String getIdMatch() {
        return idMatch;
    }

    public String getTeamA() {
        return teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public long getTimeDelay() {
        return timeDelay;
    }
}
