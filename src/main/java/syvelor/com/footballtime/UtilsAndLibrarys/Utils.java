/*
 * Date helpers for match times written as "yyyy/MM/dd HH:mm:ss": one parses such a string to epoch
 * milliseconds, another formats it as Spanish weekday and month text or as hour and minute. The
 * static formatoDate and strDate fields carry the chosen pattern and result between the two switch
 * blocks and keep their values from call to call.
 */
package syvelor.com.footballtime.UtilsAndLibrarys;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class Utils {

    public static final int DAY = 0;
    public static final int HOUR = 1;
    public static final String DAY_PATTER       = "yyyy/MM/dd";
    public static final String DAY_PATTER_LONG   = "yyyy/MM/dd HH:mm:ss";
    private static String formatoDate ;
    private static String strDate ;
    private static String []DAY_OF_WEEK = {
            "Domingo" ,
            "Lunes",
            "Martes" ,
            "Miercoles" ,
            "Jueves" ,
            "Viernes" ,
            "Sabado"
    };

    private static String [] MONTH = {
            "Enero",
            "Febrero",
            "Marzo",
            "Abril",
            "Mayo",
            "Junio",
            "Julio",
            "Agosto",
            "Septiembre",
            "Octubre",
            "Noviembre",
            "Diciembre"
    };


    /**
     * Takes the last two characters and strips leading zeros, so a string ending "07" gives "7",
     * "10" stays "10" and "00" gives "". Input shorter than two characters throws
     * StringIndexOutOfBoundsException.
     */
    public static String subStringFromDay(String day){
        int endIndex    = day.length();
        int beginIndex  = endIndex - 2;
        return day.substring(beginIndex, endIndex).replaceFirst ("^0*", "");
    }

    /**
     * Parses in the default time zone; on a ParseException day keeps the new Date(), so the
     * current time is returned.
     */
    public static long getDateFromString(String stringDay){

        SimpleDateFormat dateFormat = new SimpleDateFormat(DAY_PATTER_LONG);
        Date day =  new Date();

        try {
            day = dateFormat.parse(stringDay);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day.getTime();
    }

    /**
     * DateFormat.parse(String) does not need to consume the whole text, so the DAY pattern also
     * accepts a full date-time string and ignores the time. A patter other than DAY or HOUR leaves
     * formatoDate and strDate as the previous call set them.
     */
    public static String getStringDate(String date, int patter){

        switch (patter){
            case DAY:
                formatoDate = DAY_PATTER;
                break;
            case HOUR:
                formatoDate = DAY_PATTER_LONG;
                break;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(formatoDate);
        Calendar c = Calendar.getInstance();
        Date day =  new Date();

        try {
            day = dateFormat.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(day);

        int dayOfWeek   = c.get(Calendar.DAY_OF_WEEK);
        int month       = c.get(Calendar.MONTH);
        int dayOfMonth  = c.get(Calendar.DAY_OF_MONTH);
        int hour        = c.get(Calendar.HOUR_OF_DAY);
        int min         = c.get(Calendar.MINUTE);

        switch (patter){
            case DAY:
                // Calendar.DAY_OF_WEEK runs from 1 for Sunday, hence the minus one into an array
                // starting at Domingo; MONTH is already zero-based. A Monday the 7th in May gives
                // "Lunes,  7 de Mayo".
                strDate = String.format("%s,  %d de %s", DAY_OF_WEEK[dayOfWeek - 1], dayOfMonth, MONTH[month]);
                break;
            case HOUR:
                // Gives zero-padded 24-hour time with three spaces each side, for example 20:45.
                strDate = String.format("   %02d:%02d   ", hour, min);
                break;
        }
        return strDate;
    }
}
