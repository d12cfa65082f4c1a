/*
 * Runs a timed multiple-choice test: questions appear one per page in a swipeable pager, a
 * right-hand drawer shows every section as a numbered grid coloured by question status, and a
 * spinner jumps between sections. The test's stored status picks the startup path. Status 0
 * rebuilds the pages from the local database. Status -1 loads the questions from a cached or fresh
 * network response and then saves them. Each question's status is kept both in the answerStatuses
 * map, which the UI reads, and in the database, and the click and page handlers update both. A
 * Timer counts down in 10 ms ticks and submits at zero, as does the submit button.
 */
package com.zenvivio.htet.test.test;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Cache;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.zenvivio.htet.R;
import com.zenvivio.htet.base.BaseActivity;
import com.zenvivio.htet.base.Utils;
import com.zenvivio.htet.classes.AppController;
import com.zenvivio.htet.database.TestDatabaseHelper;
import com.zenvivio.htet.dialog.LoadingDialog;
import com.zenvivio.htet.questions.adapter.CardScaleListener;
import com.zenvivio.htet.test.adapter.QuestionPagerAdapter;
import com.zenvivio.htet.test.models.Answer;
import com.zenvivio.htet.test.models.Option;
import com.zenvivio.htet.test.models.Paper;
import com.zenvivio.htet.test.models.Question;
import com.zenvivio.htet.test.models.Question2;
import com.zenvivio.htet.test.models.QuestionIndex;
import com.zenvivio.htet.test.models.Section;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class TestActivity extends BaseActivity {
    private TextView submitButton;
    TextView saveAndNextButton, markReviewButton;
    RecyclerView paletteRecycler;
    ImageView closeDrawerButton;
    private DrawerLayout drawerLayout;
    private TextView questionNoText;
    private ImageView omrIcon;
    private ViewPager questionPager;
    private QuestionPagerAdapter questionPagerAdapter;
    private CardScaleListener pagerHelper;
    private TestDatabaseHelper database;
    private String quizId;
    /**
     * Replaced in onCreate by the stored "id" preference; stays "0" when none is saved.
     */
    String userId = "0";
    private String testName;
    int testId = 0;
    /**
     * totalTime holds the tick count the countdown started from, so totalTime - timeLeft gives the
     * ticks used in this session.
     */
    int testStatus = 0, totalTime;
    private SectionAdapter sectionAdapter;
    /**
     * Remaining time in 10 ms ticks, that is seconds times 100; written by the timer thread and
     * read on the UI thread.
     */
    int timeLeft = 0;
    Paper testDetail;
    /**
     * Section titles in display order; the spinner adapter wraps this list directly, so it must be
     * filled before setupSectionSpinner runs.
     */
    List<String> sectionNames;
    /**
     * Maps a section title to the pager position of its first question; a repeated title keeps the
     * position of its last occurrence.
     */
    Map<String, Integer> sectionIndexes;
    /**
     * Question id to status code string; a missing entry is drawn as not visited and is treated as
     * a first visit when its page is selected.
     */
    Map<Integer, String> answerStatuses;
    Timer timer;
    private Spinner sectionSpinner;
    /**
     * True means the next spinner selection came from the user and should move the pager.
     * selectSection sets it false so that the callback caused by its own setSelection only resets
     * the flag.
     */
    boolean spinnerSilenced = true;
    /**
     * Built on the main looper so the countdown thread can ask for the loading dialog to be shown
     * on the UI thread.
     */
    Handler handler;
    /**
     * One entry per pager page, in page order, holding the question id and its section's position
     * in sectionList.
     */
    List<QuestionIndex> questionIndexes;
    /**
     * One pseudo-question per section whose options list the section's questions with their
     * running numbers; this is the drawer adapter's data.
     */
    List<Question> sectionList;

    /**
     * Collections are created here rather than in onCreate, so both loading paths can append to
     * them straight away.
     */
    public TestActivity() {
        testName = "";
        testDetail = new Paper();
        sectionNames = new ArrayList<>();
        sectionIndexes = new HashMap<>();
        answerStatuses = new HashMap<>();
        questionIndexes = new ArrayList<>();
        sectionList = new ArrayList<>();
    }

    /**
     * Gives code in the same package a way to run the private loader with a JSON response.
     */
    static void loadQuestions(TestActivity activity, JSONArray array) throws JSONException, ParseException {
        activity.loadQuestions(array);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_tests);
        Intent data = this.getIntent();

        // Integer.parseInt throws NumberFormatException if the "id" extra is missing or not
        // numeric, so callers must always pass it.
        testId = Integer.parseInt(data.getStringExtra("id"));
        testName = data.getStringExtra("name");
        quizId = data.getStringExtra("quiz_id");

        sectionSpinner = (Spinner) findViewById(R.id.spinner_section);

        saveAndNextButton = (TextView) findViewById(R.id.save_and_next);
        markReviewButton = (TextView) findViewById(R.id.txtMarkForReview);

        paletteRecycler = (RecyclerView) findViewById(R.id.pallete_recycler_view);
        paletteRecycler.setLayoutManager(new LinearLayoutManager(this));

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        omrIcon = (ImageView) findViewById(R.id.omr_icon);

        submitButton = (TextView) findViewById(R.id.submit_test);

        questionNoText = (TextView) findViewById(R.id.que_no);

        closeDrawerButton = (ImageView) findViewById(R.id.close_drawer);
        closeDrawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

        SharedPreferences pref = this.getSharedPreferences("UserData", MODE_PRIVATE);
        userId = pref.getString("id", "0");

        // Any message posted to this handler shows the loading dialog; the countdown task uses it
        // because it runs off the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message message) {
                LoadingDialog.show(TestActivity.this);
            }
        };


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Asks for confirmation before submitting; only the positive button calls
                // submitTest, and it passes the clicked view's context for starting the result
                // screen.
                new MaterialDialog.Builder(TestActivity.this)
                        .title("Warning")
                        .content("Are you sure you want to exit the test?")
                        .positiveText(R.string.yes)
                        .negativeText(R.string.no)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                submitTest(view.getContext());
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        omrIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        markReviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "position" holds a question id, not a pager index; the database and
                // answerStatuses are both keyed by question id.
                int position = questionIndexes.get(questionPager.getCurrentItem()).questionId;
                String status = database.getQuestionStatus(testId, position);
                // Toggles review marking. Unmarking a question whose stored answer is 0 sets it
                // back to "3", and any other answer sets "4". For example, a question answered
                // with option 2 and then marked returns to "4" when pressed again.
                if (status != null && status.equalsIgnoreCase("5")) {
                    int answer = database.getUserAnswer(testId, position);
                    if (answer == 0) {
                        database.updateQuestionStatus(testId, position, "3");
                        answerStatuses.put(position, "3");
                    } else {
                        database.updateQuestionStatus(testId, position, "4");
                        answerStatuses.put(position, "4");
                    }
                    markReviewButton.setText(R.string.mark_review);
                } else {
                    answerStatuses.put(position, "5");
                    database.updateQuestionStatus(testId, position, "5");
                    markReviewButton.setText(R.string.marked_review);
                }
                // Rebinds only the drawer row of the current question's section, so its grid picks
                // up the new colour.
                String section = questionIndexes.get(questionPager.getCurrentItem()).sectionIndex + "";
                if (section != null && !section.equalsIgnoreCase("All")) {
                    int secIndex = Integer.parseInt(section);
                    sectionAdapter.notifyItemChanged(secIndex);
                } else {
                    sectionAdapter.notifyDataSetChanged();
                }
            }
        });

        saveAndNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops on the last page instead of wrapping around; the button saves nothing
                // itself.
                if (questionPager.getCurrentItem() < questionPagerAdapter.getCount() - 1) {
                    questionPager.setCurrentItem(questionPager.getCurrentItem() + 1);
                }
            }
        });

        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spinnerSilenced) {
                    // A user choice jumps to the first question of that section. For example, with
                    // sections of 3 and 4 questions, choosing the second section moves to page 3.
                    int index = sectionIndexes.get(sectionNames.get(position));
                    questionPager.setCurrentItem(index);
                } else {
                    spinnerSilenced = true;
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        questionPager = (ViewPager) findViewById(R.id.pagerPlayer);
        // The string the adapter reports becomes the question's status in the map as given, and
        // the whole drawer is rebound to show it.
        questionPagerAdapter = new QuestionPagerAdapter(this,
                new QuestionPagerAdapter.AnswerSelectListener() {
                    @Override
                    public void onAnswerSelected(int id, String answer) {
                        answerStatuses.put(id, answer);
                        sectionAdapter.notifyDataSetChanged();
                    }
                });

        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

            boolean initialized = false;

            @Override
            public void onPageScrolled(final int position, float offset, int offsetPx) {
                questionPagerAdapter.getCount();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Restores the review label for the newly shown question. A question with no
                // status or status "2" is then promoted to "3" in both the database and the map.
                // The spinner is only moved to the question's section on this first-visit path.
                String saved = answerStatuses.get(questionIndexes.get(position).questionId);
                if ("5".equalsIgnoreCase(saved)) {
                    markReviewButton.setText(R.string.marked_review);
                } else
                    markReviewButton.setText(R.string.mark_review);
                if (answerStatuses.get(questionIndexes.get(position).questionId) == null || answerStatuses.get(questionIndexes.get(position).questionId).equalsIgnoreCase("2")) {
                    database.updateQuestionStatus(testId, questionIndexes.get(position).questionId, "3");
                    answerStatuses.put(questionIndexes.get(position).questionId, "3");
                    String section = questionIndexes.get(position).sectionIndex + "";
                    if (section != null && !section.equalsIgnoreCase("All")) {
                        int secIndex = Integer.parseInt(section);
                        sectionAdapter.notifyItemChanged(secIndex);
                    } else {
                        sectionAdapter.notifyDataSetChanged();
                    }
                    selectSection(questionIndexes.get(position).sectionIndex);
                }
            }
        };

        questionPager.addOnPageChangeListener(pageListener);

        // Created after the listeners are registered; they only touch the database when events
        // arrive, which happens after onCreate returns.
        database = new TestDatabaseHelper(this);

        testStatus = database.getTestStatus(testId);

        // Status 0 resumes a test already saved locally. Its paper, per-question statuses and
        // remaining time all come from the database.
        if (testStatus == 0) {
            testDetail = database.loadTest(testId, testName);
            List<Section> sections = testDetail.sections;

            // Both counters advance once per question. questionCount records where each section
            // starts in the pager, and questionNumber is the label shown in the grid. With
            // sections of 3 and 4 questions, the second starts at page 3 and is labelled 4 to 7.
            int questionCount = 0, questionNumber = 0;
            for (int i = 0; i < sections.size(); i++) {
                Question section = new Question();
                section.title = sections.get(i).title;
                List<Option> options = new ArrayList<>();
                sectionNames.add(sections.get(i).title);
                sectionIndexes.put(sections.get(i).title, questionCount);
                List<Question2> sectionQuestions = sections.get(i).questions;
                for (int j = 0; j < sectionQuestions.size(); j++) {
                    int quesId = sectionQuestions.get(j).id;
                    String status = sectionQuestions.get(j).status;
                    questionCount++;
                    // Added in the same order as addQuestion below, so pager page n always belongs
                    // to questionIndexes.get(n).
                    questionIndexes.add(new QuestionIndex(quesId, i));
                    questionNumber++;
                    Option option = new Option();
                    option.number = questionNumber;
                    option.questionId = quesId;
                    option.status = status;
                    options.add(option);
                    Question2 question = new Question2();
                    question.id = quesId;
                    question.question = sectionQuestions.get(j).question;
                    question.option1 = sectionQuestions.get(j).option1;
                    question.option2 = sectionQuestions.get(j).option2;
                    question.option3 = sectionQuestions.get(j).option3;
                    question.option4 = sectionQuestions.get(j).option4;
                    question.option5 = sectionQuestions.get(j).option5;
                    question.option6 = sectionQuestions.get(j).option6;
                    question.correct = sectionQuestions.get(j).correct;
                    question.status = status;
                    question.sectionId = sectionQuestions.get(j).sectionId;
                    question.section = sectionQuestions.get(j).section;
                    question.negative = sectionQuestions.get(j).negative;
                    question.positive = sectionQuestions.get(j).positive;
                    // Only statuses "2" to "5" enter the map; a null status becomes "2", and any
                    // other value leaves no entry.
                    if (status != null) {
                        switch (status) {
                            case "2":
                                answerStatuses.put(quesId, "2");
                                break;
                            case "3":
                                answerStatuses.put(quesId, "3");
                                break;
                            case "4":
                                answerStatuses.put(quesId, "4");
                                break;
                            case "5":
                                answerStatuses.put(quesId, "5");
                                break;
                        }
                    } else {
                        answerStatuses.put(quesId, "2");
                    }
                    questionPagerAdapter.addQuestion(question, testId);
                }
                section.options = options;
                sectionList.add(section);
            }
            // The adapter is attached only after every question has been added, so the pager
            // starts with the full count.
            questionPagerAdapter.notifyDataSetChanged();
            pagerHelper = new CardScaleListener(questionPager, questionPagerAdapter);

            questionPager.setAdapter(questionPagerAdapter);
            questionPager.setPageTransformer(true, pagerHelper);
            questionPager.setOffscreenPageLimit(1);

            pagerHelper.enlargeCurrent();

            // Must follow the loop, because the spinner adapter shows sectionNames as they are
            // when it is built.
            setupSectionSpinner();

            sectionAdapter = new SectionAdapter(this, sectionList);
            paletteRecycler.setAdapter(sectionAdapter);

            // The stored remaining time uses the unit the countdown writes (timeLeft / 100) and is
            // scaled back to ticks. For example, 1800 becomes 180000 ticks of 10 ms, which is 30
            // minutes. totalTime starts from the resumed value, not the original duration.
            timeLeft = Integer.parseInt(database.getTestTime(testId));
            timeLeft = timeLeft * 100;
            totalTime = timeLeft;
            timer = new Timer();
            // First tick runs immediately, then every 10 ms on the Timer's own thread.
            timer.schedule(new CountdownTask(), 0, 10);
            questionNoText.setText(Utils.formatDuration(timeLeft));
            // Sets the review label for page 0, because onPageSelected is not called for the
            // initial page; this needs at least one question.
            String status = answerStatuses.get(questionIndexes.get(0).questionId);
            if ("5".equalsIgnoreCase(status)) {
                markReviewButton.setText(R.string.marked_review);
            } else
                markReviewButton.setText(R.string.mark_review);
        } else {
            // Any nonzero status empties both local tables before anything is loaded.
            database.clearTable(TestDatabaseHelper.statusTable);
            database.clearTable(TestDatabaseHelper.questionsTable);

            // Only -1 fetches questions; other nonzero statuses stop after clearing the tables.
            if (testStatus == -1) {
                String urlJsonArry = "https://www.testportal.example/android/api/tests/select/get_test_questions.php?id=" + testId;
                LoadingDialog.show(this);
                // If the Volley cache still holds a response for this address after
                // clearStaleEntry, its body is decoded as UTF-8 JSON and loaded at once without a
                // network call. Any failure shows an error dialog, and the return skips the
                // request below.
                Utils.clearStaleEntry(urlJsonArry);
                Cache.Entry staleEntry = AppController.getInstance().getRequestQueue().getCache().get(urlJsonArry);
                if (staleEntry != null) {
                    try {
                        String jsonString = new String(staleEntry.data, "UTF-8");
                        JSONArray response = new JSONArray(jsonString);
                        loadQuestions(response);
                    } catch (Exception ce) {
                        ce.printStackTrace();
                        showErrorDialog(this, "Some error occured. Please try again after some time.");
                    } finally {
                        LoadingDialog.dismiss();
                    }
                    return;
                }

                // Otherwise the request goes through the app-wide queue, and this activity is
                // handed to both listeners to receive the response or the error.
                JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
                        (urlJsonArry, new QuestionsListener(this), new QuestionsErrorListener(this));
                AppController.getInstance().addToRequestQueue(jsonArrayRequest, "json_array_req");
            }
        }
    }

    private void setupSectionSpinner() {
        // The dropdown uses the platform's standard layout, while the closed spinner uses the
        // app's own item layout.
        ArrayAdapter<String> sectionSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, sectionNames);
        sectionSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sectionSpinner.setAdapter(sectionSpinnerAdapter);
    }

    /**
     * Turns the flat question rows into pages, drawer sections and a Paper, then saves the paper
     * and starts the countdown. An empty array throws JSONException at getJSONObject(0), because
     * the duration is read from the first row only. Must run on the UI thread, since it sets
     * adapters and views.
     */
    private void loadQuestions(JSONArray response) throws JSONException, ParseException {
        int len = response.length();
        testDetail.id = testId;
        testDetail.title = testName;
        int i = 0;
        timeLeft = Utils.parseTimeToSeconds(response.getJSONObject(0).getString("duration"));
        testDetail.duration = timeLeft;
        List<Section> sections = new ArrayList<>();
        String prevSection = "";
        // sectionIndex starts at -1 so the first section becomes 0; questionCount and questionNo
        // play the same roles as in onCreate.
        int sectionIndex = -1, questionCount = 0, questionNo = 0;
        // rows arrive grouped by section; each pass of the loop consumes one section
        while (i < len) {
            // When the inner loop ends, row i belongs to a new section or i equals len, so this
            // test passes on every pass. The comparison ignores case, so consecutive rows titled
            // "Maths" and "maths" form a single section.
            if (i < len && (i == 0 || !prevSection.equalsIgnoreCase(response.getJSONObject(i).getString("section")))) {
                sectionIndex++;
                prevSection = response.getJSONObject(i).getString("section");
                Question section = new Question();
                section.title = prevSection;
                List<Option> options = new ArrayList<>();
                sectionNames.add(prevSection);
                sectionIndexes.put(prevSection, questionCount);
                Section sec = new Section();
                sec.id = response.getJSONObject(i).getInt("sectionid");
                sec.title = response.getJSONObject(i).getString("section");
                // Marks arrive as strings and are parsed with Float.parseFloat, which throws
                // NumberFormatException on a non-numeric value; this aborts the whole load.
                sec.negative = Float.parseFloat(response.getJSONObject(i).getString("negative"));
                sec.positive = Float.parseFloat(response.getJSONObject(i).getString("positive"));
                List<Question2> sectionQuestions = new ArrayList<>();
                // Consumes rows until the section title changes; i is left on the first row of the
                // next section.
                for (; i < len && prevSection.equalsIgnoreCase(response.getJSONObject(i).getString("section")); i++) {
                    questionCount++;
                    questionNo++;
                    Option option = new Option();
                    option.number = questionNo;
                    option.questionId = response.getJSONObject(i).getInt("id");
                    // Freshly fetched questions all start as "2" in the grid option, the model and
                    // the status map.
                    option.status = "2";
                    options.add(option);
                    questionIndexes.add(new QuestionIndex(response.getJSONObject(i).getInt("id"), sectionIndex));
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
                    question.status = "2";
                    answerStatuses.put(response.getJSONObject(i).getInt("id"), "2");
                    sectionQuestions.add(question);
                    // Pages are added in the same order as questionIndexes, keeping page n and
                    // index n in step.
                    questionPagerAdapter.addQuestion(question, testId);
                }
                sec.questions = sectionQuestions;
                sections.add(sec);
                section.options = options;
                sectionList.add(section);
            }
        }
        testDetail.sections = sections;
        questionPagerAdapter.notifyDataSetChanged();
        pagerHelper = new CardScaleListener(questionPager, questionPagerAdapter);

        questionPager.setAdapter(questionPagerAdapter);
        questionPager.setPageTransformer(true, pagerHelper);
        questionPager.setOffscreenPageLimit(1);

        pagerHelper.enlargeCurrent();
        // Only reached from the -1 path here, so a fetched test is saved and started in the
        // database. startTest receives timeLeft before the conversion to ticks below.
        if (testStatus != 0) {
            database.saveTest(testDetail);
            database.startTest(testId, timeLeft);
        }
        LoadingDialog.dismiss();
        setupSectionSpinner();
        sectionAdapter = new SectionAdapter(this, sectionList);
        paletteRecycler.setAdapter(sectionAdapter);
        // Converts to 10 ms ticks and sets both counters. For example, a duration of 3600 gives
        // 360000 ticks for both.
        totalTime = timeLeft = timeLeft * 100;
        timer = new Timer();
        timer.schedule(new CountdownTask(), 0, 10);
        questionNoText.setText(Utils.formatDuration(timeLeft));
    }

    @Override
    public void onBackPressed() {
        // Leaving after confirmation does not submit. It returns result code 2 and cancels the
        // timer so the background task stops writing to the database and views.
        new MaterialDialog.Builder(this)
                .title("Warning")
                .content("Are you sure you want to exit the test?")
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        setResult(2);
                        TestActivity.super.onBackPressed();
                        if (timer != null)
                            timer.cancel();
                        timer = null;
                        finish();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * setSelection on the item already selected fires no callback, so the check stops
     * spinnerSilenced from staying false and swallowing the user's next choice.
     */
    public void selectSection(int position) {
        if (sectionSpinner.getSelectedItemPosition() != position) {
            spinnerSilenced = false;
            sectionSpinner.setSelection(position);
        }
    }

    /**
     * May run on the Timer thread when time runs out, as well as on the UI thread. The timer is
     * cancelled first so no tick can write the time after the test is marked finished.
     */
    private void submitTest(Context context) {
        if (timer != null)
            timer.cancel();
        timer = null;
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("testId", testId);
        values.put("status", 1);
        // Marks the test with status 1 in the status table; the where clause uses the numeric
        // testId.
        writableDatabase.update(TestDatabaseHelper.statusTable, values, "testId=".concat(String.valueOf(testId)), null);
        writableDatabase.close();
        // The answers are read after the status update, serialised with Gson, and posted on a
        // newly created request queue; the result screen opens without waiting for the reply.
        List<Answer> answers = database.getUserAnswers(testId);
        Gson gson = new Gson();
        String json = gson.toJson(answers);

        Volley.newRequestQueue(this).add(new SubmitTestRequest(this,
                "https://www.testportal.example/android/api/tests/insert/submit_test.php",
                new SubmitTestListener(this), new SubmitTestErrorListener(this), json));
        Intent intent = new Intent(context, ResultActivity.class);
        intent.putExtra("testId", "" + testId);
        // timeTaken is sent in ticks. For example, totalTime 180000 and timeLeft 150000 give
        // "30000", which is 300 seconds.
        intent.putExtra("timeTaken", "" + (totalTime - timeLeft));
        intent.putExtra("quizId", "" + quizId);
        context.startActivity(intent);
        finish();
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its task cannot keep writing to the database or posting view
        // updates after the activity is destroyed.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }


    /**
     * Runs every 10 ms on the Timer thread. Each tick removes one from timeLeft and posts a label
     * refresh to the UI thread. Every fifth tick it saves the remaining whole seconds, so a
     * restart resumes from the last save.
     */
    final class CountdownTask extends TimerTask {
        @Override
        public void run() {
            if (timeLeft > 0) {
                timeLeft--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        questionNoText.setText(Utils.formatDuration(timeLeft));
                    }
                });
                if (timeLeft % 5 == 0) {
                    // Integer division truncates. For example, timeLeft 12340 saves 123 seconds,
                    // and the ticks from 12345 to 12341 are not saved.
                    long time = timeLeft / 100;
                    SQLiteDatabase writableDatabase = database.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("time", time);
                    writableDatabase.update(TestDatabaseHelper.statusTable, values,
                            "testId=".concat(String.valueOf(testId)), null);
                }
            } else {
                // At zero the loading dialog is requested on the main thread and the test is
                // submitted. submitTest cancels the timer, and a cancelled Timer runs no further
                // tasks, so this branch runs once.
                handler.obtainMessage(1, "").sendToTarget();
                submitTest(TestActivity.this);
            }
        }
    }

    /**
     * Draws one numbered circle per question of a section. Colours are read from answerStatuses at
     * draw time, so rebinding is enough to show new statuses. A new TextView is built for every
     * cell instead of reusing the recycled view.
     */
    final class OptionGridAdapter extends BaseAdapter {
        List<Option> options = Collections.emptyList();
        private Context context;
        private LayoutInflater inflater;

        public OptionGridAdapter(Context context, List<Option> options) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.options = options;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            TextView answerButton = new TextView(context);
            // Cells are a fixed 70 by 70 pixels, not density-scaled.
            answerButton.setLayoutParams(new GridView.LayoutParams(70, 70));
            answerButton.setTextColor(Color.BLACK);
            // status codes: 2 not visited, 3 visited, 4 answered, 5 marked for review
            if (answerStatuses.get(options.get(position).questionId) != null) {
                switch (answerStatuses.get(options.get(position).questionId)) {
                    case "2":
                        answerButton.setBackgroundResource(R.drawable.circle_border_not_visited);
                        break;
                    case "3":
                        answerButton.setBackgroundResource(R.drawable.circle_border_visited);
                        answerButton.setTextColor(Color.WHITE);
                        break;
                    case "4":
                        answerButton.setBackgroundResource(R.drawable.circle_border_answered);
                        answerButton.setTextColor(Color.WHITE);
                        break;
                    case "5":
                        answerButton.setBackgroundResource(R.drawable.circle_border_marked);
                        answerButton.setTextColor(Color.WHITE);
                        break;
                }
            } else {
                answerButton.setBackgroundResource(R.drawable.circle_border_not_visited);
            }
            String number = options.get(position).number + "";
            // Newer platforms centre the number; older ones fake centring with left padding chosen
            // by digit count. For example, "7" gets 25, "42" gets 18, "123" gets 10, and four
            // digits get no padding.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
                answerButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                answerButton.setPadding(0, 15, 0, 0);
            } else {
                switch (number.length()) {
                    case 1:
                        answerButton.setPadding(25, 15, 0, 0);
                        break;
                    case 2:
                        answerButton.setPadding(18, 15, 0, 0);
                        break;
                    case 3:
                        answerButton.setPadding(10, 15, 0, 0);
                        break;
                }
            }
            answerButton.setTextSize(14);
            answerButton.setText(number);
            return answerButton;
        }
    }

    /**
     * Shows one drawer row per section, each with a section title and a grid of that section's
     * question numbers. Tapping a number jumps the pager to that question.
     */
    final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<Question> sections = Collections.emptyList();
        private Context context;
        private LayoutInflater inflater;

        public SectionAdapter(Context context, List<Question> sections) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.sections = sections;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.pallete_adapter, parent, false);
            SectionViewHolder holder = new SectionViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final SectionViewHolder holder = (SectionViewHolder) viewHolder;
            final Question section = sections.get(position);
            holder.sectionName.setText(section.title);
            // A new grid adapter is set on each bind, so notifyItemChanged redraws the section
            // with the current statuses.
            OptionGridAdapter gridAdapter = new OptionGridAdapter(context, section.options);
            holder.gridList.setAdapter(gridAdapter);
            // Height is 100 pixels per row of five numbers, with a minimum of one row. For
            // example, 12 questions give 12 / 5 = 2, plus one for the remainder, so 3 rows and 300
            // pixels.
            int totalHeight = 100;

            ListAdapter gridAdap = holder.gridList.getAdapter();

            int items = gridAdap.getCount();
            int rows;
            if (items > 5) {
                rows = items / 5;
                if (items % 5 > 0)
                    rows++;
                totalHeight = totalHeight * rows;
            }

            // getView(0) reads the section's first option, so every section must contain at least
            // one question.
            View listItem = gridAdap.getView(0, null, holder.gridList);
            listItem.measure(0, 0);


            ViewGroup.LayoutParams params = holder.gridLayout.getLayoutParams();
            params.height = totalHeight;
            holder.gridLayout.setLayoutParams(params);
            holder.gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Finds the page by passing a QuestionIndex for the tapped id to indexOf, so
                    // the match relies on QuestionIndex's equals. A -1 result would make
                    // setCurrentItem go to page 0 and questionIndexes.get throw.
                    int pos = questionIndexes.indexOf(new QuestionIndex(section.options.get(position).questionId, 0));
                    questionPager.setCurrentItem(pos);
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    // Keeps the spinner on the tapped question's section. Because spinnerSilenced
                    // is set, the pager is not sent back to the section's first question.
                    selectSection(questionIndexes.get(pos).sectionIndex);
                }
            });
        }

        @Override
        public int getItemCount() {
            return sections.size();
        }

        /**
         * Holds the three views of one row so onBindViewHolder does not look them up again.
         */
        final class SectionViewHolder extends RecyclerView.ViewHolder {
            TextView sectionName;
            GridView gridList;
            LinearLayout gridLayout;

            public SectionViewHolder(View itemView) {
                super(itemView);
                sectionName = (TextView) itemView.findViewById(R.id.sectionName);
                gridList = (GridView) itemView.findViewById(R.id.grid_list);
                gridLayout = (LinearLayout) itemView.findViewById(R.id.grid_list_layout);
            }
        }
    }
}
