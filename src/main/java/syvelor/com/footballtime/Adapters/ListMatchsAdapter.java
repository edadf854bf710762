/*
 * Feeds a ListView from one mixed list in which String entries are section titles and ModelMatch
 * entries are match rows, with a TreeSet of positions marking the titles. getItemViewType reads
 * that set. getView then either inflates a fresh title or cell layout and keeps a ViewHolder in
 * the view's tag, or refills a recycled view of the same type through that tag. Each match row
 * also asks the alarm store whether a reminder is saved for it, and shows or hides a check icon.
 */
package syvelor.com.footballtime.Adapters;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import syvelor.com.footballtime.R;
import syvelor.com.footballtime.UtilsAndLibrarys.Utils;
import syvelor.com.footballtime.models.AlarmNotificationDAO;
import syvelor.com.footballtime.models.ModelMatch;
import syvelor.com.footballtime.models.ModelMatchs;

import java.util.LinkedList;
import java.util.TreeSet;

public class ListMatchsAdapter extends ArrayAdapter<ModelMatchs> {

    private static final int  TYPE_CELL        = 0 ;
    private static final int  TYPE_SEPARATOR   = 1 ;
    private Context           context;
    private LayoutInflater    mInflater;
    /**
     * Every position listed in sectionHeader must hold a String and every other position a
     * ModelMatch, because the recycled-view branch of getView casts without checking.
     */
    private LinkedList<Object> modelFinal;
    /**
     * The initial empty set is replaced by the set passed to the constructor.
     */
    private TreeSet<Integer>    sectionHeader = new TreeSet<>();
    private Object obj = new Object();
    private AlarmManager alarmManager;

    public ListMatchsAdapter(Context context, int resource, LinkedList<Object> modelMatchs, TreeSet<Integer> sectionHeader) {
        // The list is not handed to ArrayAdapter, whose own list stays empty, so getCount is
        // overridden to count modelFinal instead.
        super(context, resource);
        this.context = context;
        modelFinal = modelMatchs;
        this.sectionHeader = sectionHeader;

    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        obj= modelFinal.get(position);
        mInflater   = LayoutInflater.from(context);
        // With two view types, ListView only hands back a convertView made for the same type, so
        // the recycled branch can rely on the holder stored in its tag.
        int type    = getItemViewType  (position);

        if (convertView == null) {

            // Each freshly inflated view gets its own holder, which loads the three Lato typefaces
            // from assets.
            ViewHolder viewHolder = new ViewHolder(context);

            switch (type) {
                case TYPE_CELL:
                    break;
                case  TYPE_SEPARATOR:
                    // A title position whose entry is not a String drops out of the switch into
                    // the ModelMatch check below.
                    if(obj instanceof String){
                        String section =(String) modelFinal.get(position);
                        convertView = mInflater.inflate(R.layout.secction_view_match, parent, false);
                        viewHolder.txtSection = (TextView) convertView.findViewById(R.id.text_secction);
                        viewHolder.setTextSection(section);
                        convertView.setTag(viewHolder);
                        return convertView;
                    }
                    break ;
                default:
                    return convertView;
            }
            // Anything that is not a section header is shown as a match cell
            if(obj instanceof ModelMatch){
                ModelMatch modelMatch = (ModelMatch) modelFinal.get(position);
                convertView = mInflater.inflate(R.layout.cell_view_match, parent, false);
                viewHolder.txtTeamA = (TextView) convertView.findViewById(R.id.team_a);
                viewHolder.txtTeamB = (TextView) convertView.findViewById(R.id.team_b);
                viewHolder.txtTime  = (TextView)convertView.findViewById(R.id.textTime);
                viewHolder.channels = (TextView) convertView.findViewById(R.id.channels);
                viewHolder.imgChecked = (ImageView) convertView.findViewById(R.id.checkedAlarm);
                viewHolder.setTextCell(modelMatch);
                convertView.setTag(viewHolder);
            }
        }else{
            switch (type) {
                case TYPE_CELL :
                    // A recycled cell already holds a ViewHolder with its views found, so only the
                    // texts and the alarm icon are refreshed.
                    ViewHolder holder = (ViewHolder) convertView.getTag();
                    ModelMatch modelMatch = (ModelMatch) modelFinal.get(position);
                    holder.setTextCell(modelMatch);
                    break ;
                case TYPE_SEPARATOR :
                    ViewHolder holderSec = (ViewHolder) convertView.getTag();
                    String section =(String) modelFinal.get(position);
                    holderSec.setTextSection(section);
                    break;
            }
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return modelFinal.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with headers at {0, 3}, positions 0 and 3 are titles and positions 1, 2 and
        // 4 are match cells.
        return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_CELL;
    }

    public class ViewHolder {
        public TextView  txtTeamA;
        public TextView  txtTeamB;
        public TextView  txtTime;
        public TextView  channels;
        public TextView  txtSection;
        public ImageView imgChecked;
        private final Typeface typefaceLatoblack;
        private final Typeface typefaceLatoBolt;
        private final Typeface typefaceLatoItalic;
        private AlarmNotificationDAO alarmNotificationDAO;
        private Context context;

        public ViewHolder(Context context) {
            typefaceLatoBolt = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
            typefaceLatoblack = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Black.ttf");
            typefaceLatoItalic = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Italic.ttf");
            this.context = context;
        }

        public void setTextSection(String section){
            txtSection.setText("   "+ section);
            txtSection.setTypeface(typefaceLatoItalic);

        }
        public void setTextCell(ModelMatch modelMatch){
            txtTeamA.setText("    "+modelMatch.getTeamA());
            txtTeamB.setText("    "+modelMatch.getTeamB());
            txtTeamA.setTypeface(typefaceLatoblack);
            txtTeamB.setTypeface(typefaceLatoblack);
            txtTime.setText(Utils.getStringDate(modelMatch.getTime(), Utils.HOUR));
            txtTime.setTypeface(typefaceLatoblack);
            channels.setText(modelMatch.getNameChanels());
            channels.setTypeface(typefaceLatoBolt);


            // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not a
            // reminder exists.
            if(checkAlarmNotification(modelMatch)){
                imgChecked.setVisibility(View.VISIBLE);
            }else{
                imgChecked.setVisibility(View.INVISIBLE);
            }
        }

        private boolean checkAlarmNotification(ModelMatch modelMatch){
            // The lookup key is the hashCode of teamA and teamB joined with no separator, and each
            // call creates a new AlarmNotificationDAO.
            String idMatch = modelMatch.getTeamA() + modelMatch.getTeamB();
            int id         = idMatch.hashCode();
            alarmNotificationDAO = new AlarmNotificationDAO(context);

            return alarmNotificationDAO.check(id);

        }
    }
}
