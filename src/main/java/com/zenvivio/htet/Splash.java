/*
 * Shows a splash layout for one second, then starts MainActivity and finishes, so back does not
 * return here. When the launching intent carries a "data" extra, its JSON fields are copied one by
 * one into the MainActivity intent as string extras.
 */
package com.zenvivio.htet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONObject;

public class Splash extends Activity {
    final String chromePackage = "com.android.chrome";

    private final int splashDelay = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_link);




        // The Handler is created on the main thread in onCreate, so the runnable runs there after
        // splashDelay milliseconds.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                final Intent mainIntent = new Intent(Splash.this,MainActivity.class);
                Intent intent = getIntent();
                try {

                    if (intent.getExtras() != null) {
                        if (intent.getExtras().get("data") != null) {
                            String strData = intent.getExtras().get("data").toString();

                            // Wrapping the text in brackets parses it as a one-element array: data
                            // {"activity":"post"} becomes [{"activity":"post"}], and element 0 is
                            // that object.
                            JSONArray jArray = new JSONArray("[" + strData + "]");
                            JSONObject jsonObject = jArray.getJSONObject(0);

                            // getString throws when a key is absent, so copying stops at the first
                            // missing key; extras set before it stay on the intent and
                            // MainActivity still starts.
                            mainIntent.putExtra("activity", jsonObject.getString("activity"));
                            mainIntent.putExtra("update_link", jsonObject.getString("update_link"));

                            mainIntent.putExtra("post_id", jsonObject.getString("post_id"));
                            mainIntent.putExtra("image_url", jsonObject.getString("image_url"));

                            mainIntent.putExtra("title", jsonObject.getString("title"));
                            mainIntent.putExtra("jid", jsonObject.getString("jid"));
                            mainIntent.putExtra("department", jsonObject.getString("department"));
                            mainIntent.putExtra("job_code", jsonObject.getString("job_code"));

                            mainIntent.putExtra("vacancy", jsonObject.getString("vacancy"));
                            mainIntent.putExtra("adv_id", jsonObject.getString("adv_id"));
                            mainIntent.putExtra("location", jsonObject.getString("location"));
                            mainIntent.putExtra("fees", jsonObject.getString("fees"));

                            mainIntent.putExtra("message", jsonObject.getString("message"));

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs whether or not parsing succeeded.
                Splash.this.startActivity(mainIntent);
                Splash.this.finish();
            }
        }, splashDelay);
    }


}
