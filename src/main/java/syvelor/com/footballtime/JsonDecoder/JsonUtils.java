/*
 * Turns a JSON text holding a "days" array into a map from each entry's "day" string to the list
 * of ModelMatch objects built from that day's "matches" array. Matches for a day are gathered in
 * the static modelMatch buffer, copied into the map and the buffer is cleared before the next day.
 * All three static fields are reset at the start of each call, so each call returns a fresh map.
 */
package syvelor.com.footballtime.JsonDecoder;

import android.content.Context;

import syvelor.com.footballtime.models.ModelMatch;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private static Context context;
    private static Map<String, LinkedList<ModelMatch>> matchList;
    private static  LinkedList<ModelMatch> modelMatch;

    public static  Map<String, LinkedList<ModelMatch>> decodeJson(Context cxt, String json) throws IOException, JSONException {

        context = cxt;
        modelMatch = new LinkedList<>();
        matchList  = new HashMap<>();
        JSONObject jObject = new JSONObject(json);

        JSONArray days = jObject.getJSONArray("days");

        for (int i = 0; i< days.length(); i++){
            String day = days.getJSONObject(i).getString("day");

            JSONArray matches = days.getJSONObject(i).getJSONArray("matches");

            for (int j = 0; j < matches.length(); j++){
                String type     = matches.getJSONObject(j).getString("type");
                String teamA    = matches.getJSONObject(j).getString("teamA");
                String teamB    = matches.getJSONObject(j).getString("teamB");
                String time     = matches.getJSONObject(j).getString("time");
                // JSONArray.join writes string items in quoted JSON form, so ["A","B"] first
                // becomes "A", "B" with quotes, and the replace leaves A, B.
                String channels = matches.getJSONObject(j).getJSONArray("channels").join(", ").replace("\"", "");
                modelMatch.add(new ModelMatch(teamA, teamB, time, channels, type));
            }

            // A copy is stored because modelMatch is cleared on the next line; storing the buffer
            // itself would leave every day pointing at one emptied list. A repeated day key
            // replaces the earlier day's list, and HashMap keeps no day order.
            matchList.put(day, new LinkedList<>(modelMatch));
            modelMatch.clear();
        }
        return matchList;
    }

}
