/*
 * Wraps a map from a day string to that day's list of matches, and gives back the days in date
 * order or the matches for one day. The class is its own Comparator: getSortLitsDays sorts the
 * map's keys by parsing each one as a yyyy/MM/dd date. getModelMatchsFromDay returns the stored
 * list itself, or null for a day that is not in the map.
 */
package syvelor.com.footballtime.models;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

//Esta clase la utilizo para crear el contenido completo de todos los partidos, serán los que se muestren y consulten
public class ModelMatchs implements Comparator<String>, Serializable {

    private Map<String, LinkedList<ModelMatch>> matchList;

    private ModelMatchs(Map<String,LinkedList<ModelMatch>> matchList){
        this.matchList = matchList;
    }

    public static ModelMatchs createModelMatchs(Map<String,LinkedList<ModelMatch>>matchList) {
        return new ModelMatchs(matchList);
    }

    public LinkedList<String> getSortLitsDays() {
        // Copies the keys into a new list, so sorting does not change the map.
        List<String> days = new LinkedList<>();
        for(String key: getMatchList().keySet()) {
            days.add(key);
        }
        Collections.sort(days,this);
        return (LinkedList<String>) days;
    }

    public Map<String, LinkedList<ModelMatch>> getMatchList() {
        return matchList;
    }

    public LinkedList<ModelMatch> getModelMatchsFromDay(String day) {
        return matchList.get(day);
    }

    @Override
    public int compare(String lhs, String rhs) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        int comparador=0;
        try {
            // If either string fails to parse, the stack trace is printed and 0 is returned, so
            // that pair sorts as equal.
            comparador = dateFormat.parse(lhs).compareTo(dateFormat.parse(rhs));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return comparador;
    }
}
