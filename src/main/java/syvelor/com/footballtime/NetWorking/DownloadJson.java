/*
 * Downloads the text at a URL off the UI thread with a plain GET and hands it to the context that
 * started it, which must implement Tasks. The AsyncTask lifecycle sets the order: onPreExecute
 * calls startTask, doInBackground fetches and reads the body, and onPostExecute passes the body,
 * or null after a failure, to stopTask. Exceptions thrown by stopTask are printed and not passed
 * on.
 */
package syvelor.com.footballtime.NetWorking;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

public class DownloadJson extends AsyncTask<Void, Void, String> {

    private Context context;
    private Tasks tasks;
    private String url;


    public DownloadJson(Context context, String url) {
        this.context = context;
        // The cast throws ClassCastException when a non-null context does not implement Tasks; a
        // null context leaves tasks null, which the null checks in the callbacks cover.
        this.tasks = (Tasks)context;
        this.url = url ;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        if (tasks != null) {
            try {
                // s is null when doInBackground caught a URL or I/O error, so the callback must
                // handle a null response.
                if (s != null) tasks.stopTask(s);
                else tasks.stopTask(null);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (tasks != null) tasks.startTask();
    }

    @Override
    protected String doInBackground(Void... voids) {

        // Stays null if any step fails; HttpURLConnection.getInputStream throws an IOException for
        // error status codes such as 404, so those also yield null.
        String response = null;

        try {
            URL urlRequest = new URL(url);
            HttpURLConnection conx = (HttpURLConnection) urlRequest.openConnection();
            conx.setRequestMethod("GET");
            InputStream in = new BufferedInputStream(conx.getInputStream());
            response = convertStreamToString(in);

        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.d("TAG_DEBBUG_APP", "MalformedURLException" + e);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("TAG_DEBBUG_APP", "IOException" + e);
        }
        return response;
    }

    /**
     * Reads line by line and appends '\n' after every line, so the result ends with a newline and
     * CRLF endings become LF. On a read error it returns the text read so far, and it always
     * closes the stream. The reader uses the platform default charset.
     */
    private String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;

        try {
            while((line = reader.readLine()) != null){
                sb.append(line).append('\n');
            }
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            try {
                is.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        return  sb.toString();
    }

    /**
     * Both callbacks run on the UI thread, since AsyncTask calls onPreExecute and onPostExecute
     * there.
     */
    public interface Tasks{
        void startTask();
        void stopTask(String response) throws IOException, JSONException;
    }
}
