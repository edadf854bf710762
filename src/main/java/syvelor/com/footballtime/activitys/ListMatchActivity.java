package syvelor.com.footballtime.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import syvelor.com.footballtime.Adapters.ListMatchsAdapter;
import syvelor.com.footballtime.JsonDecoder.JsonUtils;
import syvelor.com.footballtime.NetWorking.DownloadJson;
import syvelor.com.footballtime.R;
import syvelor.com.footballtime.UtilsAndLibrarys.SwitchButton;
import syvelor.com.footballtime.UtilsAndLibrarys.Utils;
import syvelor.com.footballtime.models.ModelMatch;
import syvelor.com.footballtime.models.ModelMatchs;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;

public class ListMatchActivity extends AppCompatActivity implements DownloadJson.Tasks{

    public static final String ID_MATCH = "ID_MATCH";

    private ListMatchsAdapter matchsAdapter;

    private LinkedList<String> listDays;
    private TextView txtToolbar;
    private TextView textDay;
    private Toolbar toolbar;
    private ListView listMatchs;
    private SwitchButton switchButton;
    private ViewSwitcher viewSwitcher;
    private LinkedList<Object> modelDay;
    private ModelMatchs modelMatchs;
    private TreeSet<Integer> sectionHeader = new TreeSet<>();
    private Set<String> setLeages = new HashSet<>();
    private List<Object> modelDateOrder= new LinkedList<Object>();

    private static String URL = "https://matches-server.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_match);
        Typeface typefaceYessRegular = Typeface.createFromAsset(getAssets(), "fonts/Yess-Regular.ttf");
        Typeface typefaceLatoBlackItalic = Typeface.createFromAsset(getAssets(), "fonts/Lato-BlackItalic.ttf");

        //Inicializacion de ViewSwicher,el cual, me permite mostrar un ProgressBar mientras
        //el json se descarga y se decodifica.
        viewSwitcher = (ViewSwitcher) findViewById(R.id.view_swicher);
        // Child 0 stays visible until stopTask receives a non-null response and switches to child
        // 1.
        viewSwitcher.setDisplayedChild(0);

        //Inicializacion de la ListView
        listMatchs = (ListView) findViewById(R.id.listMatchs);
        listMatchs.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Header rows hold String entries, so only positions outside sectionHeader can be
                // cast to ModelMatch.
                if (!sectionHeader.contains(position)) {

                    Intent intent = new Intent(getApplicationContext(), DetailMatchActivity.class);
                    ModelMatch modelMatch = (ModelMatch)modelDay.get(position);

                    // A match whose start time is already past opens nothing and only shows a
                    // message.
                    if(Utils.getDateFromString(modelMatch.getTime())<System.currentTimeMillis()) {
                        Toast.makeText(ListMatchActivity.this,"Lo sentimos pero este partido ha finalizado.",Toast.LENGTH_SHORT).show();
                    }else {
                        intent.putExtra(ID_MATCH, modelMatch);
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });

        //Inicializacion de TOOlBAR
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");

        //Estableciendo la fuente por defecto del texto de la toolbar
        txtToolbar = (TextView) findViewById(R.id.txt_toolbar);
        txtToolbar.setTypeface(typefaceYessRegular);

        setSupportActionBar(toolbar);

        //Inicializaion del Texto del dia
        textDay = (TextView) findViewById(R.id.text_day);
        textDay.setTypeface(typefaceLatoBlackItalic);

        //Inicializacion de SwitchButton
        switchButton = (SwitchButton) findViewById(R.id.switchBtn);
        switchButton.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(int position) {
                // The adapter must be rebuilt before the UI update so the list and the day label
                // refer to the same position.
                createAdater(position);
                updateUI(position);
            }
        });


        //Comenzar la tarea de descarga de Json
        createTask();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // matchsAdapter exists only after a switch change, which is also the only way a match row
        // can be clicked and start this result.
        matchsAdapter.notifyDataSetChanged();
    }

    /*Metodo principal de descarga, creamos la tarea que me descarga el Json,decodifica
    * y crea un modelo pojo del contenido del Json,y que serà posible utilizar para establecer
    * el contenido de la ListView
    * */
    private void createTask() {
        // When offline, no download starts and the view stays on child 0.
        if (isOnline()) {
            new DownloadJson(ListMatchActivity.this, System.getProperty("footballtime.feed.url", URL)).execute();
        }else {
            Toast.makeText(ListMatchActivity.this, "No tienes conexion a internet", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Replaces any earlier model with the decoded map of day key to that day's matches.
     */
    private void createModelMatchs(String json) throws IOException, JSONException {
        modelMatchs = ModelMatchs.createModelMatchs(JsonUtils.decodeJson(this, json));
    }

    /*Cuando ha terminado de decodificar el json, seteo la lista de los dias disponibles de
    * partidos y se la paso al switcher, de dos maneras, con el SetSwitchCount, limitado a nueve
    * dias, y luego con un array de Strings, que contiene el texto de cada dia
    * */
    private void loadSwicthDays() {
        // Days come back sorted oldest first, so trimming from the end keeps the earliest ones.
        // The list is a fresh copy, so trimming it leaves the model's map untouched.
        this.listDays = modelMatchs.getSortLitsDays();

        //lista de Maximo 9 dias para el SwicthButton;
        int maxDay = 9;
        int subt = 0;

        // Example: 12 days gives subt = 3, so the three latest days are dropped and 9 remain.
        if (listDays.size()>maxDay) {
            subt= listDays.size() - maxDay;
            for (int i = 0; i < subt; i++) {
                listDays.removeLast();
            }
        }

        //Array de texto como maximo de 9 posiciones para el switchButton,iran los dias;
        switchButton.setSwitchCount(listDays.size());

        // Sized from the switch count just set, so every switch slot gets a label from the same
        // index in listDays.
        String[] mTexts = new String[switchButton.getSwitchCount()];

        for (int i = 0; i < switchButton.getSwitchCount(); i++) {
            mTexts[i] = Utils.subStringFromDay(listDays.get(i));
        }

        //Establecer el array de texto al SwicthButton y llamar al metodo Notify Data Change.
        // Este ultimo es necesario llamarle cada vez que se rellene la lista o se modifique.
        switchButton.setTextArray(mTexts);
        switchButton.notifyDataSetChange();
    }

    /*Metodo que inicializar el adapter de nuestra listView.
    * Simplemente creo el adapter y se lo paso al ListView para que lo muestre
    * en pantalla
    * */
    private void createAdater(int position) {

        // The switch position indexes listDays, so it must stay within the trimmed list. The
        // result is the shared modelDateOrder list, and the next call clears and refills that same
        // list.
        modelDay = sortListMatchs(modelMatchs.getModelMatchsFromDay(listDays.get(position)));
        // sectionHeader is passed by reference, and sortListMatchs refills that same set for each
        // new day.
        matchsAdapter = new ListMatchsAdapter(this, R.layout.cell_view_match, modelDay, sectionHeader);
        listMatchs.setAdapter(matchsAdapter);
    }


    /*Metodo que se usa para actualizar la UI, pasandole como parametro la
       ubicacion dentro del Switcher,
    */
    private void updateUI(int position) {
        String day = listDays.get(position);
        textDay.setText(Utils.getStringDate(day, Utils.DAY));
    }

    @Override
    public void startTask() {
    }

    /*Interface de camunicacion directa con la tarea de descarga del Json.
      Cuando el json haya terminado de descargarse, se lanzarà este metodo.
    */
    @Override
    public void stopTask(String reponse) throws IOException, JSONException {
        // With a null response, nothing is loaded and the view stays on child 0.
        if (reponse!=null) {
            //Cargar todo el contenido de los partidos en un Modelo pojo.
            createModelMatchs(reponse);
            //Cargar la listas de los dias en el SwicthButton.
            loadSwicthDays();
            //Girar el ViewSwitcher criterio;
            viewSwitcher.setDisplayedChild(1);
        }else {
            Toast.makeText(this, "No hay respuesta del Servidor", Toast.LENGTH_LONG).show();
        }
    }




    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Flattens one day into league header Strings, each followed by that league's matches.
     * sectionHeader records the header indices. Example: A(L1), B(L2), C(L1) gives [L1, A, C, L2,
     * B] with headers {0, 3} when the set yields L1 first. HashSet iteration order is unspecified,
     * so the order of the league groups is not fixed.
     */
    private LinkedList<Object> sortListMatchs(LinkedList<ModelMatch> modelDayDesorder) {
        // All three collections are reused between days, so they are emptied first.
        setLeages.clear();
        sectionHeader.clear();
        modelDateOrder.clear();

        for (ModelMatch m : modelDayDesorder) {
            String leage =m.getTypeLeages();
            setLeages.add(leage);
        }

        for (String liga : setLeages) {
            modelDateOrder.add(liga); // adiciona o cabeçalho
            sectionHeader.add(modelDateOrder.size() - 1);
            for (ModelMatch m : modelDayDesorder) {
                if (liga.equals(m.getTypeLeages()))
                    modelDateOrder.add(m);
            }
        }
        return (LinkedList)modelDateOrder;

    }

}
