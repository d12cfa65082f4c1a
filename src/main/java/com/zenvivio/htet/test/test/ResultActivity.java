/*
 * Shows the score, a bar chart and per-section results for one finished test. onCreate first asks
 * TestSummaryBuilder for a summary and shows it at once if its total score is positive. Otherwise
 * it loads the test's questions with the user's answers from the server, or from Volley's cache
 * when an entry exists. parseResults groups those rows into sections, saves them as a paper in the
 * test database, and then builds and shows the summary the same way. When a quiz id is present the
 * score is posted to the quiz endpoint, and going back returns result code 2.
 */
package com.zenvivio.htet.test.test;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.zenvivio.htet.R;
import com.zenvivio.htet.base.BaseActivity;
import com.zenvivio.htet.base.Utils;
import com.zenvivio.htet.classes.AppController;
import com.zenvivio.htet.database.TestDatabaseHelper;
import com.zenvivio.htet.dialog.LoadingDialog;
import com.zenvivio.htet.test.adapter.SectionalResultAdapter;
import com.zenvivio.htet.test.models.Paper;
import com.zenvivio.htet.test.models.Question2;
import com.zenvivio.htet.test.models.Result;
import com.zenvivio.htet.test.models.Section;
import com.github.mikephil.charting.charts.BarChart;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ResultActivity extends BaseActivity {
    TestDatabaseHelper resultDb;
    TextView scoreView;
    TextView totalScoreView;
    private BarChart chart;
    private RecyclerView resultList;
    private SectionalResultAdapter resultAdapter;
    private Button viewAnswerButton;
    /**
     * Null when no quizId extra is passed; in that case the view-answer button is forced visible
     * and no score is posted.
     */
    private String quizId;
    private Button backButton;
    int testId=0;
    String userId = "0";
    private TextView timeTakenView;
    /**
     * Stays 0 when the timeTaken extra is absent.
     */
    int timeTaken = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result2);
        scoreView = findViewById(R.id.score);
        totalScoreView = findViewById(R.id.totalScore);
        timeTakenView = findViewById(R.id.time_taken);
        viewAnswerButton = findViewById(R.id.view_answer);
        resultDb = new TestDatabaseHelper(this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        resultList = findViewById(R.id.sectionalResult);
        resultList.setLayoutManager(mLinearLayoutManager);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle("Result");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        chart = findViewById(R.id.chart1);
        Intent intent = getIntent();
        // The testId extra must be a decimal integer string; otherwise Integer.parseInt throws and
        // onCreate fails.
        testId = Integer.parseInt(intent.getStringExtra("testId"));
        quizId = intent.getStringExtra("quizId");
        if(intent.getStringExtra("timeTaken")!=null){
            timeTaken = Integer.parseInt(intent.getStringExtra("timeTaken"));
        }
        String show = intent.getStringExtra("show");
        SharedPreferences data = getSharedPreferences("UserData", MODE_PRIVATE);
        userId = data.getString("id","0");
        // Button rules: with no show extra only the back button is visible, with one only view
        // answers is visible, and a null quizId then overrides both to view answers only.
        if(show == null){
            viewAnswerButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        if(quizId == null){
            viewAnswerButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        }
        // Divided by 100 for display, e.g. 1234 shows as 12.34 sec.
        timeTakenView.setText((timeTaken/100f)+" sec");
            Result summary = TestSummaryBuilder.buildSummary(testId, this);
            // A positive total means the results are shown without the network; zero or less falls
            // through to the server fetch.
            if(summary.totalScore>0){
                scoreView.setText(""+summary.score);
                totalScoreView.setText(""+summary.totalScore);
                Utils.buildScoreChart(this, summary.correct, summary.wrong, summary.skipped, chart);
                resultAdapter = new SectionalResultAdapter(this,summary.sectionResults);
                resultList.setAdapter(resultAdapter);
                if(quizId != null){
                    submitQuiz(quizId, timeTaken, summary.score);
                }
            } else {
                //get results from server
                String url = "https://www.testsite.example/android/api/tests/select/get_results.php?testId="+testId+"&userId="+userId;
                LoadingDialog.show(this);
                Cache.Entry cacheEntry = null;
                Utils.clearStaleEntry(url);
                cacheEntry = AppController.getInstance().getRequestQueue().getCache().get(url);
                // A cache hit is parsed right here with no network request; a miss queues a
                // JsonArrayRequest for the same URL.
                if (cacheEntry != null) {
                    try {
                        String data1 = new String(cacheEntry.data, "UTF-8");
                        JSONArray response = new JSONArray(data1);
                        parseResults(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showErrorDialog(this,"Some error occured. Please try again after some time.");
                    } finally {
                        // parseResults already closes the dialog on success; this finally also
                        // closes it when parsing throws.
                        LoadingDialog.dismiss();
                    }
                } else {
                    JsonArrayRequest model_request = new JsonArrayRequest(url,
                            new Response.Listener() {
                                @Override
                                public void onResponse(Object response1) {
                                    JSONArray response = (JSONArray) response1;
                                    try {
                                        parseResults(response);
                                    } catch (Exception e) {
                                        showErrorDialog(ResultActivity.this, "Some error occured. Please try again after some time.");
                                    } finally {
                                        LoadingDialog.dismiss();
                                    }
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LoadingDialog.dismiss();
                            showErrorDialog(ResultActivity.this, "Some error occured. Please try again after some time.");
                        }
                    });
                    AppController.getInstance().addToRequestQueue(model_request, "json_array_req");
                }




            }
        // Set on every path, so view answers opens TestAnswers with the test id as a string extra
        // whether the results came from the summary or from the server.
        viewAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), TestAnswers.class);
                intent.putExtra("id",""+testId);
                view.getContext().startActivity(intent);
            }
        });
    }



    /**
     * Builds a Paper from the rows of one test, saves it and shows its summary. Row 0 supplies the
     * duration, so an empty array throws a JSONException and the caller shows an error dialog.
     */
    private void parseResults(JSONArray response) throws JSONException, ParseException {
        int len = response.length();
        Paper paper = new Paper();
        paper.id = testId;
        paper.title = "Test";
        int duration = Utils.parseTimeToSeconds(response.getJSONObject(0).getString("duration"));
        paper.duration = duration;
        List<Section> sections = new ArrayList<>();
        String lastSection = "";
        Section section;
        int index = 0;
        // rows arrive grouped by section; each group becomes one Section
        while(index<len){
            // A new section starts at row 0 or when the title differs, ignoring case. The inner
            // loop then takes every following row with the same title, so a title that reappears
            // after another section becomes a second Section.
            if(index<len && (index == 0 || !lastSection.equalsIgnoreCase(response.getJSONObject(index).getString("section")))){
                lastSection = response.getJSONObject(index).getString("section");
                section = new Section();
                // The section's id and marks come from the first row of its group; later rows only
                // fill their own question.
                section.id = response.getJSONObject(index).getInt("sectionid");
                section.title = response.getJSONObject(index).getString("section");
                section.negative =  Float.parseFloat(response.getJSONObject(index).getString("negative"));
                section.positive =  Float.parseFloat(response.getJSONObject(index).getString("positive"));
                List<Question2> questions = new ArrayList<>();
                for(;index<len && lastSection.equalsIgnoreCase(response.getJSONObject(index).getString("section"));index++){
                    Question2 question = new Question2();
                    question.id = response.getJSONObject(index).getInt("id");
                    question.question = response.getJSONObject(index).getString("question");
                    question.option1 = response.getJSONObject(index).getString("option1");
                    question.option2 = response.getJSONObject(index).getString("option2");
                    question.option3 = response.getJSONObject(index).getString("option3");
                    question.option4 = response.getJSONObject(index).getString("option4");
                    question.option5 = response.getJSONObject(index).getString("option5");
                    question.option6 = response.getJSONObject(index).getString("option6");
                    question.correct = response.getJSONObject(index).getString("correct");
                    question.sectionId = response.getJSONObject(index).getInt("sectionid");
                    question.section = response.getJSONObject(index).getString("section");
                    question.negative =  Float.parseFloat(response.getJSONObject(index).getString("negative"));
                    question.positive =  Float.parseFloat(response.getJSONObject(index).getString("positive"));
                    // Status is the same fixed value for every question; only userAnswer differs
                    // from row to row.
                    question.status = "2";
                    question.userAnswer = response.getJSONObject(index).getString("userAnswer");
                    questions.add(question);
                }
                section.questions = questions;
                sections.add(section);
            }
        }
        paper.sections = sections;
        // The paper is stored first and then summarized by the same buildSummary call that
        // onCreate tries, so both paths display the same way; startTest gets the duration parsed
        // from row 0.
        resultDb.saveTest(paper);
        resultDb.startTest(testId, duration);
        resultDb.getQuestionRecords(testId);
        Result summary = TestSummaryBuilder.buildSummary(testId, this);
        scoreView.setText(""+summary.score);
        totalScoreView.setText(""+summary.totalScore);
        Utils.buildScoreChart(this, summary.correct, summary.wrong, summary.skipped, chart);
        resultAdapter = new SectionalResultAdapter(this,summary.sectionResults);
        resultList.setAdapter(resultAdapter);
        LoadingDialog.dismiss();
        // The score is posted only for quiz runs; submitQuiz shows the loading dialog again while
        // it posts.
        if(quizId != null){
            submitQuiz(quizId, timeTaken, summary.score);
        }
    }

    /**
     * Posts quizId, userId, duration as timeTaken, and score as form fields. Both callbacks only
     * close the loading dialog. The float score is turned into text by concatenation, e.g. 7.5f is
     * sent as "7.5".
     */
    private void submitQuiz(final String quizId, final int duration, final float score) {
        LoadingDialog.show(this);
        AppController.getInstance().getRequestQueue().add(new StringRequest(Request.Method.POST, "https://www.testsite.example/learnnearn/api/insert/submit_quiz.php", new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                LoadingDialog.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LoadingDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("quizId", ""+quizId);
                params.put("userId", userId);
                params.put("timeTaken", ""+duration);
                params.put("score", ""+score);
                return params;
            }

        });
    }

    @Override
    public void onBackPressed() {
        // Result code 2 is set for the activity that started this one before the screen closes.
        setResult(2);
        super.onBackPressed();
    }
}
