package com.drasalor.booksalonandspa.utill;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>A simple helper class to handle TIME Format
 * Help to formate Date and Time smoothly to get it in proper format
 * </p>
 */
public class TimeFormate {

    // This is important date Formats
    public static final String DATE_FORMATE = "dd-MM-yyyy";
    /**
     * DATE_FORMATE_SLASH puts the month first, while DATE_FORMATE_DASH puts the day first and also
     * uses slashes.
     */
    public static final String DATE_FORMATE_SLASH = "MM/dd/yyyy";
    public static final String DATE_FORMATE_DASH = "dd/MM/yyyy";
    public static final String DATE_FORMATE_DASH_SINGLE = "d/M/yyyy";
    public static final String DATE_YEAR_FORMATE = "yyyy";
    public static final String TIME_FORMATE = "HH:mm";
    /**
     * Unpadded 12-hour style with no AM/PM, so 9:05 formats as "9:5".
     */
    public static final String TIME_FORMATE_H_M = "h:m";
    public static final String TIME_STAMP = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_STAMP_M = "yyyy-MM-dd HH:mm a";
    public static final String DATE_MONTH_FORMATE = "dd-MMM-yyyy";
    public static final String TIME_STAMP_AM_PM = "dd-MMM-yyyy hh:mm a";
    public static final String TIME_FORMATE_AM_PM = "hh:mm a";
    public static final String MONTH_TIME_FORMATE = "EEE";
    public static final String DATE_MONTH_TIME_FORMATE = "EEEE, dd MMM, yyyy";
    public static final String DATE_MONTH_TIME_FORMATE_DAY = "dd MMM";
    public static final String DATE_MONTH_TIME_FORMATE_NO_YEAR = "EEEE dd, yyyy";
    public static final String DATE_STAMP = "yyyy-MM-dd";
    public static final String TIME_FORMATE_12 = "hh:mm";
    public static final String DATE_MONTH_YEAR_FORMATE = "dd MMM yyyy";
    public static final String MONTH_YEAR_FORMATE = "MMM yyyy";
    public static final String MONTH_DATE_YEAR_FORMATE = "MMM dd, yyyy";
    public static final String DATE_WITH_DAY_NAME = "EEEE, dd MMMM yyyy";
    /**
     * Picker values: quarter-hour minutes, AM/PM markers and 12-hour clock labels from 1 to 12.
     */
    public static final String[] MINIUTE = {"00", "15","30","45"};
    public static final String[] AMPM = {"AM", "PM"};
    public static final String[] HOUR = {"1", "2", "3", "4", "5", "6"
            , "7", "8", "9", "10", "11", "12"};

    /**
     * <p>This method will convert date and time to particular Formate</p>
     * <p>Pass the Input and Output Format to call the conversation formula</p>
     *
     * @param from String : "Input String Format
     * @param into String : "Output String Format "
     * @param date String : "Input date "
     * @return Converted date in String Format
     */
    public static String convertDateTime(String from, String into, String date) {
        // Stays empty when parsing fails for any reason, so callers get "" instead of an
        // exception.
        String convertedDate = "";
        // Locale.US keeps month names, day names and AM/PM in English on every device, for both
        // parsing and formatting.
        SimpleDateFormat format = new SimpleDateFormat(from, Locale.US);
        try {
            Date d = format.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            cal.getTime();

            SimpleDateFormat tFormat = new SimpleDateFormat(into, Locale.US);
            // For example, converting from TIME_FORMATE to TIME_FORMATE_AM_PM turns "14:30" into
            // "02:30 PM".
            convertedDate = tFormat.format(cal.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertedDate;
    }

    /**
     * <p>This function is responsible to returns current Date Format</p>
     *
     * @return Currently returns current date in string Format
     */
    public static String currentDateTime(String format) {
        DateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * <p>This method will return the time 15 minutes from now</p>
     *
     * @return returns current Time plus 15 minutes in String Formate
     */
    public static String getTime(String format) {
        DateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        Calendar cal = Calendar.getInstance();
        // Adds to the current instant, so hours and days roll over: 23:50 becomes 00:05.
        cal.add(Calendar.MINUTE, 15);
        return dateFormat.format(cal.getTime());
    }

    /**
     * <P>Return Current Time in the given Format</P>
     *
     * @return returns current time
     */
    public static String getCurrentTime(String format) {
        DateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        Calendar cal = Calendar.getInstance();

        return dateFormat.format(cal.getTime());
    }

    /**
     * <p>Return tomorrow date according to the Format which you passed
     *
     * @param dateString : Pass the Date as a String
     * @param format     : Pass the format in which you passed dateString
     * @return returns tomorrows date
     */
    public static String getTomorrowDate(String format, String dateString) {
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.US);
        Calendar cal = Calendar.getInstance();
        // If parsing fails, the calendar keeps the current time, so the result is the day after
        // today.
        try {
            cal.setTime(df.parse(dateString));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Adding to DATE carries into month and year: 31-12 in dd-MM-yyyy gives 01-01 of the next
        // year.
        cal.add(Calendar.DATE, 1);

        return df.format(cal.getTime());
    }

    /**
     * <p> Return yesterday date according to the Format which you passed </p>
     *
     * @param dateString : PAss the Date as a String, this is important in this function
     * @param format     : Pass the format in which you passed dateString
     * @return Yesterday date will be returned
     */
    public static String getYesterdayDate(String format, String dateString) {
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.US);
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(df.parse(dateString));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same fallback and rollover as getTomorrowDate: 01-03 steps back to the last day of
        // February.
        cal.add(Calendar.DATE, -1);
        return df.format(cal.getTime());
    }

    /**
     * This method will calculate the Earlier Date and Current Time Date<br>
     * This is minute Based Calculation <br><b>This method will calculate 15 minute difference</b>
     * <br>Pass the last updated Date and it will compare with current time and date
     * and then it will return result back
     *
     * @param date   : Pass the Date To compare
     * @param format : Pass the format type in which you passed date
     * @return true if more than 15 minutes have passed since the given date
     */

    public static boolean dateDifference(String date, String format) {
        Date date1 = null;
        Date date2 = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);
        // Now is formatted and reparsed through the same pattern, so both values have the same
        // precision. Any field the pattern lacks falls to its epoch default, so with HH:mm only
        // the time of day is compared.
        String time = currentDateTime(format);

        try {

            date1 = simpleDateFormat.parse(date);
            date2 = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        // Positive when the given date is earlier than now.
        long difference = date2.getTime() - date1.getTime();
        // minute holds whole hours and differenceMunite the minutes within the hour. For example,
        // 5,400,000 ms gives 1 hour and 30 minutes, recombined to 90.
        long minute = difference / (60 * 60 * 1000);
        long differenceMunite = (difference / (60 * 1000) % 60);
        long totalMinutes = 0;
        if (minute >= 1) {
            totalMinutes = differenceMunite + (minute * 60);
        } else {
            totalMinutes = differenceMunite;
        }
        // The comparison is strict, so exactly 15 minutes gives false.
        return totalMinutes > 15;
    }

    /**
     * This method will calculate the difference between the given Date and Current Time Date<br>
     * This is minute Based Calculation
     * <br>Pass the Date and it will compare with current time and date
     * and then it will return result back
     *
     * @param date   : Pass the Date To compare
     * @param format : Pass the format type in which you passed date
     * @param than   : If you want to change check difference pass minute difference
     * @return true if the given date is more than {@code than} minutes after now
     */

    public static boolean dateDifference(String date, String format, int than) {
        Date date1 = null;
        Date date2 = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);
        String time = currentDateTime(format);

        try {

            date1 = simpleDateFormat.parse(date);
            date2 = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        // The sign is reversed from the two-argument form: positive when the given date is later
        // than now.
        long difference = date1.getTime() - date2.getTime();
        long minute = difference / (60 * 60 * 1000);
        long differenceMunite = (difference / (60 * 1000) % 60);
        long totalMinutes = 0;
        if (minute >= 1) {
            totalMinutes = differenceMunite + (minute * 60);
        } else {
            totalMinutes = differenceMunite;
        }
        // Strict comparison; seconds under a whole minute are dropped by the integer division.
        return totalMinutes > than;
    }

    /**
     * <p>This method will convert the time Stamp to your given Formate</p>
     *
     * @param timeStamp : Pass the Timestamp
     * @param format    : pass the formate to get the result
     * @return Timestamp to your desire format will return as String
     */
    public static String timeStampToDate(String timeStamp, String format) {
        // Input is epoch milliseconds as a decimal string. A non-numeric value throws
        // NumberFormatException to the caller.
        Timestamp timestamp = new Timestamp(Long.parseLong(timeStamp));
        Date date = new Date(timestamp.getTime());
        SimpleDateFormat tFormat = new SimpleDateFormat(format, Locale.US);
        return tFormat.format(date);
    }

    /**
     * <p>This Utill method will convert the UnixTimestamp to "MMM yyyy" Format</p>
     *
     * @param timeStamp : Pass the Unix Timestamp value
     * @return Unix Time stamp converted to "MMM yyyy" Formate
     */
    public static String unixTimeStamptToDate(String timeStamp) {
        String monthYear = "";
        // Input is epoch seconds, unlike timeStampToDate. Non-numeric input throws
        // NumberFormatException.
        Date date = new Date(Long.parseLong(timeStamp) * 1000L); // *1000 is to convert seconds to milliseconds
        SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy", Locale.US); // the format of your date
        // The offset is fixed, with no daylight saving, so months turn at 04:00 UTC. A time of
        // 02:00 UTC on the 1st shows the previous month.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT-4")); // give a timezone reference for formatting
        monthYear = sdf.format(date);
        return monthYear;
    }

    /**
     * <p>This method will help to change the Formate of Date</p>
     *
     * @param myDate : Pass the current Date
     * @param format : Pass the format which you want to pass
     * @return Desired Format will return back
     */
    public static String changeDateFormate(Date myDate, String format) {

        String date = "";
        date = new SimpleDateFormat(format, Locale.US).format(myDate);
        return date;
    }

    /**
     * Today with hour, minute and second set to zero in the device time zone. HOUR_OF_DAY makes it
     * midnight regardless of AM/PM.
     */
    public static Date getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal.getTime();
    }

    /**
     * Midnight today plus one day; the DATE add carries into month and year.
     */
    public static Date getNextDate() {
        Date d = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.add(Calendar.DATE, 1);
        return cal.getTime();
    }


    /**
     * <p>This Method is get millisecond difference</p>
     *
     * @param time   : time to compare with the current time
     * @param format : format of the time
     * @return milliseconds from the current time to the given time, 0 if parsing fails
     */
    public static long getMillis(String time, String format) {
        long differenceMunite = 0;
        Date date1 = null;
        Date date2 = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);
        // Now is always taken as "hh:mm a", so the format must be that pattern for the current
        // time to parse. Both values then land on the epoch day and only the time of day counts.
        String ctime = getCurrentTimeUsingCalendar();

        try {

            date1 = simpleDateFormat.parse(time);
            date2 = simpleDateFormat.parse(ctime);


            // Negative when the given time is earlier in the day than now.
            differenceMunite = date1.getTime() - date2.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return differenceMunite;
    }

    /**
     * <p>This method will return minute difference</p>
     *
     * @param time   : time to compare with the current time
     * @param format : format of the time
     * @return minutes from the current time to the given time, 0 if parsing fails
     */
    public static long getMillisDiff(String time, String format) {
        long differenceMunite = 0;
        Date date1 = null;
        Date date2 = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);
        String ctime = getCurrentTimeUsingCalendar();

        try {

            date1 = simpleDateFormat.parse(time);
            date2 = simpleDateFormat.parse(ctime);


            long difference = date1.getTime() - date2.getTime();
            // Whole minutes, truncated toward zero: 7,500,000 ms gives 2 hours and 5 minutes,
            // recombined to 125.
            long minute = difference / (60 * 60 * 1000);
            differenceMunite = (difference / (60 * 1000) % 60);
            if (minute >= 1) {
                differenceMunite = differenceMunite + (minute * 60);
            } else {
                differenceMunite = differenceMunite;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return differenceMunite;
    }

    /**
     * <p>Long Milisecond </p>
     *
     * @param time   : time to parse
     * @param format : format of the time
     * @return parsed time in milliseconds, 0 if parsing fails
     */
    public static long getLongMillis(String time, String format) {
        long milis = 0;
        SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);
        Date d = null;
        try {
            // With a time-only pattern the date fields default to the epoch day in the device time
            // zone, so the result is an offset from that local midnight.
            d = f.parse(time);
            milis = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return milis;
    }

    public static String getCurrentTimeUsingCalendar() {
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        // Twelve-hour clock with English AM/PM; getMillis and getMillisDiff parse the current time
        // with this exact pattern.
        DateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        String formattedDate = dateFormat.format(date);
        return formattedDate;
    }


    /**
     * Going by the code, true means the parsed date is still after now. A parse failure gives
     * false.
     */
    public static boolean isDatePast(String dateToCheck, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            Date date = sdf.parse(dateToCheck);
            boolean status = new Date().before(date) || new Date().equals(dateToCheck);
            return status;
        } catch (Exception ex) {
            ex.getMessage();
            ex.printStackTrace();
        }
        return false;
    }
}
