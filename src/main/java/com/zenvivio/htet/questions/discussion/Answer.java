/*
 * Lets the user type an answer to one question and sends it to the forum server in the background.
 * onCreate reads the question id from the launching Intent, which must carry it as a decimal
 * string under "id". It also wires the Post view, whose click copies the input into answerText and
 * starts a SaveAnswerTask only if the text is non-empty. The task shows a progress dialog and
 * sends the user id, the URL-encoded text and the question id as query parameters of a GET
 * request. It reduces every failure to the string "Error", which onPostExecute turns into an error
 * dialog, and treats any other reply as success.
 */
package com.zenvivio.htet.questions.discussion;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvivio.htet.R;
import com.zenvivio.htet.base.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Answer extends BaseActivity{
    private EditText answerInput;
    private int questionId;
    private TextView postButton;
    String answerText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_answer);

        /*************************TOOLBAR SETTINGS**********************************/
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        /*---Setting the navigation, title and title color---*/
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });
        mToolbar.setTitle("Write Answer");
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        /*************************TOOLBAR ENDS****************************************/

        Intent i = getIntent();
        // parseInt throws NumberFormatException if the extra is missing or is not a whole number,
        // so the caller must pass the id as a string such as "42".
        questionId = Integer.parseInt(i.getStringExtra("id"));


        answerInput = (EditText)findViewById(R.id.edtInput);
        postButton = (TextView)findViewById(R.id.post);
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // answerText is a field rather than a local so the background task can read it
                // when it builds the request; the length check rejects only an empty string, so
                // input made only of spaces is still sent.
                answerText = answerInput.getText().toString();
                if(answerText.length()>0){
                    SaveAnswerTask task = new SaveAnswerTask();
                    task.execute();
                }
                else{
                    answerInput.setBackgroundResource(R.drawable.incorrect_border);
                    showErrorDialog(Answer.this, "Sorry answer cannot be empty");
                }
            }
        });

    }

    @Override
    public final void onRetry(){

    }

    /**
     * Raw AsyncTask: doInBackground runs submitAnswer off the UI thread and hands its String back
     * as an Object to onPostExecute on the UI thread. The dialog is built when the task object is
     * constructed, and each click creates a new task.
     */
    final class SaveAnswerTask extends AsyncTask {
        ProgressDialog progressDialog = new ProgressDialog(Answer.this);
        URL url = null;
        HttpURLConnection connection;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("\tSaving your answer...");
            // Back can dismiss the dialog but a touch outside it cannot; dismissing it does not
            // stop the request.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return submitAnswer();
        }

        private String submitAnswer(){
            try {
                appPrefs = getApplicationContext().getSharedPreferences("UserData", MODE_PRIVATE);
                // userId falls back to "0" when nothing was saved under "id" in the UserData
                // preferences.
                String userId = appPrefs.getString("id","0");

                // Only the answer text is URL-encoded; userId and questionId are inserted as they
                // are, e.g. userid=7, content "a b" becomes a+b, id=42.
                url = new URL("https://www.quizforum.example/forum/addanswer.php?userid="+userId+"&content="+ URLEncoder.encode(answerText,"UTF-8")+"&id="+questionId);
                connection = (HttpURLConnection) url.openConnection();
                // Both timeouts are 50000 ms, so connecting and reading can each keep the dialog
                // up for up to about 50 seconds.
                connection.setReadTimeout(50000);
                connection.setConnectTimeout(50000);
                connection.setRequestMethod("GET");
                connection.setDoOutput(true);
                int responseCode=connection.getResponseCode();

                // Any status other than 200, including other 2xx codes, is treated as failure.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    // Read Server Response
                    while((line = reader.readLine()) != null) {
                        // Append server response in string
                        stringBuilder.append(line);
                    }
                    // Lines are joined without separators, and the body is not inspected, so any
                    // 200 reply counts as saved unless it is exactly "Error".
                    return stringBuilder.toString();
                } else {
                    return "Error";
                }
            } catch(Exception e) {
                // Every exception, from a malformed URL to a timeout, collapses into the same
                // "Error" marker that onPostExecute checks.
                return "Error";
            } finally {
                connection.disconnect();
            }
        }


        @Override
        protected void onPostExecute(Object s) {
            progressDialog.dismiss();
            // Compares against the marker returned by submitAnswer; a server body of exactly
            // "Error" also lands here.
            if ("Error".equals(s))
                showErrorDialog(Answer.this, "Some error occured. Please try again after some time.");
            else
                showConfirmDialog(Answer.this, "Thanks for submitting answer. It will be reviewed before publishing.", "Saved", false);
        }
    }
}
