/*
 * Collects static helpers used across the app: phone and email checks, SHA-512 hex hashing, a
 * three-bar score chart, time parsing and formatting, a message dialog that can't be dismissed by
 * back, removal of cache entries at least 60 minutes old, a shared-preferences counter, and
 * syncing the Firebase instance token with the server. The methods share no state with each other;
 * the cache and token helpers read the application's request queue and the "UserData" preferences.
 */
package com.zenvivio.htet.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.zenvivio.htet.R;
import com.zenvivio.htet.classes.AppController;
import com.zenvivio.htet.comments.account.TokenRegisterTask;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.firebase.iid.FirebaseInstanceId;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Utils {

    public static boolean isValidPhone(String phoneNo){
        // An optional 0 or 91 prefix, then a digit from 7 to 9, then nine more digits:
        // "919876543210" and "9876543210" pass, and "5876543210" fails.
        String regex = "(0|91)?[7-9][0-9]{9}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phoneNo);

        // find() may match only part of the input, so comparing the matched text with the whole
        // string turns this into a full-string check.
        if (matcher.find() && matcher.group().equals(phoneNo)) {
            return true;
        } else {
            return false;
        }
    }

    public static String hashSha512( String str ) {
        // getBytes uses the platform default charset, so non-ASCII input is hashed as the bytes of
        // that encoding.
        byte[] convertme = str.getBytes();
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            md.reset();
            md.update(convertme);
            byte[] b = md.digest();
            for (byte data : b) {
                String hex = Integer.toHexString(data & 0xff);
                // Integer.toHexString drops leading zeros, so the byte 0x0a gives "a" and has a 0
                // prepended; the 64 digest bytes give 128 hex characters.
                if(hex.length() == 1)
                    sb.append("0");
                sb.append(hex);
            }
        } catch (NoSuchAlgorithmException e) {
        }
        return sb.toString();
    }

    /**
     * Fills the given chart with three bars and returns the same instance; the entries sit at x
     * positions 1, 3 and 5, one color each, in the order correct, wrong, skipped.
     */
    public static BarChart buildScoreChart(Context context,
                                           float correct,
                                           float wrong,
                                           float skipped,
                                           BarChart chart){
        List<BarEntry> entries = new ArrayList<BarEntry>();
        final String[] quarters = new String[] {"Correct", "Wrong", "Skipped" };
        entries.add(new BarEntry(1, correct));
        entries.add(new BarEntry(3, wrong));
        entries.add(new BarEntry(5, skipped));

        BarDataSet dataSet = new BarDataSet(entries, "");
        // set label1, label2 and label3 for your dataset
        dataSet.setStackLabels(quarters);
        dataSet.setColors(new int[]{context.getResources().getColor(R.color.app_green_1),
                context.getResources().getColor(R.color.buttonRipple),
                context.getResources().getColor(R.color.colorAccent)});


        dataSet.q();
        dataSet.r();
        dataSet.y();

        BarData data = new BarData(dataSet);


        chart.setData(data);

        // Zooming is disabled, and setFitBars pads the x range so the outer bars are not cut in
        // half at the edges.
        chart.setScaleEnabled(false);

        chart.setFitBars(true);

        chart.getAxisLeft().a();
        chart.getXAxis().a();
        chart.getAxisRight().a();

        chart.getAxisRight().c();
        chart.getAxisLeft().c();

        chart.getAxisLeft().a(false);
        chart.getAxisRight().a(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        chart.setDrawValueAboveBar(true);

        chart.setDescription(null);
        chart.getLegend().x();
        chart.getXAxis().e();
        chart.getXAxis().a(true);

        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis value is truncated to an int: 0, 2 and 4 map to the three labels, and
                // any other position, such as 1 or 3, gets an empty string.
                int i = (int) value;
                String str = "";
                switch (i) {
                    case 0:
                        str = quarters[0];
                        break;
                    case 2:
                        str = quarters[1];
                        break;
                    case 4:
                        str = quarters[2];
                        break;
                }
                return str;
            }
        };
        XAxis xAxis = chart.getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(formatter);
        chart.invalidate();

        return chart;
    }

    public static int parseTimeToSeconds(String time) throws ParseException {
        // Only the first two colon-separated fields are read, as hours and minutes: "01:30" gives
        // 3600 + 1800 = 5400, and any seconds field is ignored. Input without a colon throws
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        String[] units = time.split(":");
        int hours = Integer.parseInt(units[0]);
        int minutes = Integer.parseInt(units[1]);
        return 3600 * hours + 60 * minutes;
    }

    public static String formatDuration(int duration) {
        String strhour = "";
        String strmin = "";
        String strsec = "";
        String strmsec = "";
        int hour, min, sec, msec = duration;

        // duration is counted in hundredths of a second: an hour is 360000 units, a minute 6000
        // and a second 100.
        hour = duration / (60 * 60 * 100);
        msec = msec - hour * (60 * 60 * 100);

        min = msec / (60 * 100);
        msec = msec - min * (60 * 100);

        sec = msec / 100;
        msec = msec - sec * 100;

        strhour = "" + Integer.parseInt("" + hour);
        strmin = "" + Integer.parseInt("" + min);
        strsec = "" + Integer.parseInt("" + sec);
        strmsec = "" + Integer.parseInt("" + msec);

        // Values from 0 to 9 get a leading zero, so 372512 becomes 01:02:05:12; larger values
        // print in full, so hours above 99 give more than two digits.
        if (hour >= 0 && hour <= 9)
            strhour = "0" + Integer.parseInt("" + hour);
        else
            strhour = "" + Integer.parseInt("" + hour);
        if (min >= 0 && min <= 9)
            strmin = "0" + Integer.parseInt("" + min);
        else
            strmin = "" + Integer.parseInt("" + min);
        if (sec >= 0 && sec <= 9)
            strsec = "0" + Integer.parseInt("" + sec);
        else
            strsec = "" + Integer.parseInt("" + sec);
        if (msec >= 0 && msec <= 9)
            strmsec = "0" + Integer.parseInt("" + msec);
        else
            strmsec = "" + Integer.parseInt("" + msec);

        return strhour + ":" + strmin + ":" + strsec + ":" + strmsec;
    }

    public static void showMessageDialog(String message, Context context) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setMessage(message);
        // Because the dialog is not cancelable, back or an outside tap does not close it; only Ok
        // does.
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });



        alertBuilder.show();
    }

    /**
     * This method clears stale cache entries.
     *
     * @param cache_key - key to be verified and removed if not fresh.
     */
    public static void clearStaleEntry(String cache_key) {
        Calendar c = Calendar.getInstance();

        if (AppController.getInstance().getRequestQueue().getCache().get(cache_key) != null) {
            long cacheEntryTimeStamp = AppController.getInstance().getRequestQueue().getCache().get(cache_key).serverDate;
            // The age is in minutes: an entry 90 minutes old gives 5400000 ms / 1000 / 60 = 90,
            // which is at least 60, so it is removed.
            long dayCreated = ((c.getTimeInMillis() - cacheEntryTimeStamp) / 1000) / 60;

            if (dayCreated >= 60) {
                // Clear cache
                AppController.getInstance().getRequestQueue().getCache().remove(cache_key);
            }
        }
    }

    public static void saveCount(String key, int count, Context context) {
        // Each key lives in the private "count" preferences file, and commit writes synchronously
        // on the calling thread.
        SharedPreferences prefs = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, count);
        editor.commit();
    }

    public static String timeAgo(String dateTimeString)throws Exception{

        final String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";

        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_NOW);
        // Formatting now and parsing it back truncates the current time to whole seconds, using
        // the same pattern and time zone as the input.
        String stringDateNow = dateFormat.format(new Date());
        Date dateCreated = dateFormat.parse(dateTimeString);
        Date dateNow = dateFormat.parse(stringDateNow);

        long dateDiff = dateNow.getTime() - dateCreated.getTime();

        long second = (dateDiff / 1000) % 60;
        long minute = (dateDiff / (1000 * 60)) % 60;
        long hour = (dateDiff / (1000 * 60 * 60)) % 24;
        long day = (dateDiff / (1000 * 60 * 60 * 24));

        // Only the largest nonzero unit is reported: 1 day 3 hours gives "1 day ago", and 2 hours
        // 5 minutes gives "2 hr ago".
        if (day>0) return day + " day ago";
        if (hour>0) return hour + " hr ago";
        if (minute>0) return minute + " min ago";
        return second + " sec ago";

    }

    public static boolean isValidEmail(String email) {
        String emailRegex = "^[a-zA-Z0-9_+&*-]+(?:\\." +
                "[a-zA-Z0-9_+&*-]+)*@" +
                "(?:[a-zA-Z0-9-]+\\.)+[a-z" +
                "A-Z]{2,7}$";
        Pattern pat = Pattern.compile(emailRegex);
        if (email == null) {
            return false;
        }
        return pat.matcher(email).matches();
    }

    /**
     * This method supports firebase token registration from activities or application class.
     * Checks whether the current firebase token was already synced (stored in preferences);
     * if not, sends it to the server.
     * We need context to get the shared preferences
     */
    public static void syncFirebaseToken(Context c) {

        // Any Exception raised in this block, such as while reading the token or preferences, is
        // caught and dropped, so callers never see a failure.
        try {
            // get firebase token
            final String firebaseToken = FirebaseInstanceId.getInstance().getToken();

            final SharedPreferences sharedPreferences = c.getSharedPreferences("UserData", Context.MODE_PRIVATE);
            // Missing values default to the string "null", which the checks below treat as no
            // value.
            String userId = sharedPreferences.getString("id", "null");
            // Holds the last token the server accepted; if the current token differs, it is sent
            // again.
            String firebaseTokenSynced = sharedPreferences.getString("token", "null");
            // if user already logged in
            if (!userId.equalsIgnoreCase("null") &&
                    !userId.equalsIgnoreCase("") &&
                    !userId.equalsIgnoreCase("0")) {
                // if token is not synced
                if (!firebaseToken.equalsIgnoreCase(firebaseTokenSynced)) {
                    // update token
                    TokenRegisterTask task = new TokenRegisterTask() {
                        // The preference is updated only when the task yields a non-null result,
                        // so a failed send keeps the old value and the next call retries.
                        @Override
                        protected void onPostExecute(String result) {
                            // Sync firebase token in preference once the server has it
                            if (result != null) {
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("token", firebaseToken);
                                editor.commit();
                            }
                        }
                    };
                    task.execute(firebaseToken, userId);
                }
            }
        } catch (Exception ex) {

        }
    }
}
