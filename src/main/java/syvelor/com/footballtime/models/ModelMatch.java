/*
 * Immutable record of one feed match, built once and only read.
 */
package syvelor.com.footballtime.models;

import java.io.Serializable;

/**
 * One televised match of the feed. It travels to DetailMatchActivity as a Serializable extra.
 */
public class ModelMatch implements Serializable {

    private String teamA;
    private String teamB;
    /**
     * Kick-off text in the feed's "yyyy/MM/dd HH:mm:ss" form, e.g. "2018/05/07 20:05:00", kept
     * unparsed here.
     */
    private String time;
    /**
     * Channel names already joined for display, e.g. "DAZN, Movistar".
     */
    private String nameChanels;
    private String typeLeages;

    public ModelMatch(String teamA, String teamB, String time, String nameChanels, String typeLeages) {
        this.teamA = teamA;
        this.teamB = teamB;
        this.time = time;
        this.nameChanels = nameChanels;
        this.typeLeages = typeLeages;
    }

    public String getTeamA() {
        return teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public String getTime() {
        return time;
    }

    public String getNameChanels() {
        return nameChanels;
    }

    public String getTypeLeages() {
        return typeLeages;
    }
}
