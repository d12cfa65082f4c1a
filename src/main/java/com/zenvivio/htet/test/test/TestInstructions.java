/*
 * Shows the instruction screen before a test and makes sure the test's questions are held in the
 * local database. onCreate asks TestDatabaseHelper for the test's status: 0 loads the stored copy.
 * Otherwise the status and question tables are cleared, and for -1 the questions come from the
 * Volley cache or are fetched as a JSON array. loadSections groups those rows into sections, sums
 * the marks, saves the paper and calls startTest before showInstructions fills the list. A
 * non-null quiz_id marks a paid attempt, which changes the instructions and makes the back button
 * ask for confirmation.
 */
package com.zenvivio.htet.test.test;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenvivio.htet.R;
import com.zenvivio.htet.base.BaseActivity;
import com.zenvivio.htet.base.Utils;
import com.zenvivio.htet.classes.AppController;
import com.zenvivio.htet.database.TestDatabaseHelper;
import com.zenvivio.htet.dialog.LoadingDialog;
import com.zenvivio.htet.test.models.Option;
import com.zenvivio.htet.test.models.Paper;
import com.zenvivio.htet.test.models.Question2;
import com.zenvivio.htet.test.models.Section;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TestInstructions extends BaseActivity
{
    TextView headingView;
    TextView marksView;
    TextView durationView;
    ListView instructionsList;
    LinearLayout continueButton;
    TestDatabaseHelper database;
    /**
     * Value from getTestStatus; onCreate acts on 0 and -1, and loadSections saves only when it is
     * not 0.
     */
    int testStatus = 0;
    private int testId = 0;
    private String testName = "";
    /**
     * Null when the starting intent had no quiz_id extra; that null separates a regular test from
     * a paid one in showInstructions and onBackPressed.
     */
    String quizId;
    Paper testData = new Paper();
    int durationSeconds = 0;
    float totalMarks = 0.0F;
    List<String> instructions = new ArrayList<>();

    @Override
    public final void onRetry()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_instructions);
        Toolbar bar = (Toolbar) findViewById(R.id.toolbar);
        bar.setNavigationOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View v)
            {
                onBackPressed();
            }
        });
        bar.setTitle("Test Instructions");
        bar.setTitleTextColor(Color.WHITE);
        bar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        Intent i = getIntent();
        // A missing or non-numeric id extra makes parseInt throw here.
        this.testId = Integer.parseInt(i.getStringExtra("id"));
        this.testName = i.getStringExtra("name");
        this.quizId = i.getStringExtra("quiz_id");
        this.headingView = (TextView) findViewById(R.id.test_instructions_heading);
        this.headingView.setText(this.testName);
        this.durationView = (TextView) findViewById(R.id.test_instructions_duration);
        this.marksView = (TextView) findViewById(R.id.test_instructions_max_marks);
        this.instructionsList = (ListView) findViewById(R.id.test_instructions_list);
        this.continueButton = (LinearLayout) findViewById(R.id.button_continue_to_test);
        this.continueButton.setOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View v)
            {
                Intent intent = new Intent(v.getContext(), TestActivity.class);
                intent.putExtra("id", "" + testId);
                intent.putExtra("name", testName);
                // Concatenating with "" turns a null quizId into the text "null" for TestActivity.
                intent.putExtra("quiz_id", "" + quizId);
                v.getContext().startActivity(intent);
                // finish removes this screen, so backing out of the test does not return here.
                finish();
            }
        });
        this.database = new TestDatabaseHelper(this);
        this.testStatus = this.database.getTestStatus(this.testId);
        if (this.testStatus == 0)
        {
            this.testData = this.database.loadTest(this.testId, this.testName);
            showInstructions();
            return;
        }
        // Both tables are emptied for any nonzero status before questions are loaded again.
        this.database.clearTable(TestDatabaseHelper.statusTable);
        this.database.clearTable(TestDatabaseHelper.questionsTable);
        // A status that is neither 0 nor -1 stops after the tables are cleared, with nothing
        // loaded or shown.
        if (this.testStatus == -1)
        {
            final String url = "https://www.testsite.example/android/api/tests/select/get_test_questions.php?id=" + this.testId;
            LoadingDialog.show(this);
            Utils.clearStaleEntry(url);
            // A cached response for the same URL is used in place of a request; its bytes are
            // decoded as UTF-8 JSON.
            Cache.Entry cacheEntry = AppController.getInstance().getRequestQueue().getCache().get(url);
            if (cacheEntry != null)
            {
                try
                {
                    loadSections(new JSONArray(new String(cacheEntry.data, "UTF-8")));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    showErrorDialog(this, "Some error occured. Please try again after some time.");
                    return;
                }
                finally {
                    LoadingDialog.dismiss();
                }
                return;
            }
            // Without a cache entry the request goes through the app's shared Volley queue. On
            // success loadSections runs on the array; on any Volley error the no-network dialog is
            // shown.
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener()
            {
                @Override
                public final void onResponse(Object response)
                {
                    JSONArray jSONArray = (JSONArray) response;
                    try {
                        loadSections(jSONArray);
                    } catch (Exception e2) {
                        showErrorDialog(TestInstructions.this, "Some error occured. Please try again after some time.879");
                    } finally {
                        LoadingDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError error) {
                    LoadingDialog.dismiss();
                    showNoNetworkDialog(TestInstructions.this, "No internet connection. Try again ? ");
                }
            });
            AppController.getInstance().addToRequestQueue(jsonArrayRequest, "json_array_req");
        }
    }

    /**
     * Turns the flat rows into Sections, one row per question. The duration comes from the first
     * row only, and totalMarks adds every row's positive mark, so 50 rows worth 2 each give 100.
     */
    private void loadSections(JSONArray response) throws JSONException, ParseException {
        int length = response.length();
        this.testData.id = this.testId;
        this.testData.title = this.testName;
        int i = 0;
        this.durationSeconds = Utils.parseTimeToSeconds(response.getJSONObject(0).getString("duration"));
        this.testData.duration = this.durationSeconds;
        List<Section> sectionArrayList = new ArrayList<>();
        String lastSection = "";
        int questionNumber = 0;
        // rows arrive grouped by section; each pass of the outer loop collects one section
        while (i < length) {
            // After the inner loop, i sits at the length or on a row from another section, so each
            // pass opens a new Section. Names compare case-insensitively, so adjacent "Maths" and
            // "maths" rows merge.
            if (i < length && (i == 0 || !lastSection.equalsIgnoreCase(response.getJSONObject(i).getString("section")))) {
                lastSection = response.getJSONObject(i).getString("section");
                Section section = new Section();
                section.id = response.getJSONObject(i).getInt("sectionid");
                section.title = response.getJSONObject(i).getString("section");
                // Section marks are taken from its first row; each question also keeps its own.
                section.negative = Float.parseFloat(response.getJSONObject(i).getString("negative"));
                section.positive = Float.parseFloat(response.getJSONObject(i).getString("positive"));
                List<Question2> questions = new ArrayList<>();
                // The row that opened the section always matches, so each pass takes at least one
                // row and the outer loop advances.
                while (i < length && lastSection.equalsIgnoreCase(response.getJSONObject(i).getString("section"))) {
                    questionNumber++;
                    Option option = new Option();
                    option.number = questionNumber;
                    option.questionId = response.getJSONObject(i).getInt("id");
                    option.status = "2";
                    Question2 question = new Question2();
                    question.id = response.getJSONObject(i).getInt("id");
                    question.question = response.getJSONObject(i).getString("question");
                    question.option1 = response.getJSONObject(i).getString("option1");
                    question.option2 = response.getJSONObject(i).getString("option2");
                    question.option3 = response.getJSONObject(i).getString("option3");
                    question.option4 = response.getJSONObject(i).getString("option4");
                    question.option5 = response.getJSONObject(i).getString("option5");
                    question.option6 = response.getJSONObject(i).getString("option6");
                    question.correct = response.getJSONObject(i).getString("correct");
                    question.sectionId = response.getJSONObject(i).getInt("sectionid");
                    question.section = response.getJSONObject(i).getString("section");
                    question.negative = Float.parseFloat(response.getJSONObject(i).getString("negative"));
                    question.positive = Float.parseFloat(response.getJSONObject(i).getString("positive"));
                    this.totalMarks += Float.parseFloat(response.getJSONObject(i).getString("positive"));
                    question.status = "2";
                    questions.add(question);
                    i++;
                }
                section.questions = questions;
                sectionArrayList.add(section);
            }
        }
        this.testData.sections = sectionArrayList;
        // The fetched paper is stored and startTest is called with the duration in seconds before
        // the screen is filled.
        if (this.testStatus != 0) {
            this.database.saveTest(this.testData);
            this.database.startTest(this.testId, this.durationSeconds);
        }
        LoadingDialog.dismiss();
        this.testData.maxScore = this.totalMarks;
        showInstructions();
    }

    private void showInstructions() {
        if (this.testData.duration > 0) {
            // Shown only for a positive duration; formatDuration is given the duration multiplied
            // by 100.
            this.durationView.setText("Duration: " + Utils.formatDuration(this.testData.duration * 100));
        }
        this.marksView.setText("Maximum Marks: " + this.testData.maxScore);
        if (this.quizId == null) {
            this.instructions.add("This test contains " + this.testData.sections.size() + " sections. Each sections contains different type of questions.");
        }
        this.instructions.add("Each question has 4 options out of which 1 is correct");
        if (this.testData.duration > 0) {
            // Integer division truncates: 5400 seconds reads 90 minutes, and 150 seconds reads 2.
            this.instructions.add("You have to finish test in " + this.testData.duration / 60 + " minutes");
        }
        // The penalty shown is the first section's negative mark only.
        this.instructions.add("There is a penalty of " + this.testData.sections.get(0).negative + " mark for each wrong answer.");
        this.instructions.add("There is no penalty for the question you have not attempted");
        // A regular test gets the resume and no-reattempt lines; a paid attempt gets the refund
        // warning instead.
        if (this.quizId == null) {
            this.instructions.add("Once you submit the test you can not reattempt it.");
            this.instructions.add("You can resume your test any number of times.");
        } else {
            this.instructions.add("Your money has been deducted don't go back or close the test. No refund will be processed in this case.");
        }
        this.instructions.add("Question Pallete is accessible from top right. In this you can view the status of each question.");
        this.instructions.add("On top right you will see a timer.");
        ArrayAdapter<String> instructionAdapter = new ArrayAdapter<>(this, R.layout.instruction_item, android.R.id.text1, this.instructions);
        this.instructionsList.setAdapter(instructionAdapter);
        this.instructionsList.setDivider(null);
    }

    @Override
    public void onBackPressed() {
        if (this.quizId == null) {
            super.onBackPressed();
        } else {
            new MaterialDialog.Builder(this).title("Warning").content("Your money has been deducted. Are you sure you want to exit the test?").positiveText(R.string.yes).negativeText(R.string.no).onPositive(new MaterialDialog.SingleButtonCallback() {
                public final void onClick(MaterialDialog dialog, DialogAction which) {
                    setResult(2);
                    TestInstructions.super.onBackPressed();
                }
            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                public final void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }
}
