/*
 * Pages through the questions of a test stored in TestDatabaseHelper, each carrying its correct
 * and user answer, with submit and mark-for-review hidden and Next only moving forward. onCreate
 * loads the paper and, in one pass over its sections, feeds every question into a single
 * QuestionPagerAdapter while filling three lookups that keep the views in step. sectionStartIndex
 * maps a section title to its first pager page for the spinner. allQuestions records each question
 * id in pager order for palette taps. answerStatus maps question ids to status codes that
 * QuestionGridAdapter turns into coloured cells in the drawer palette.
 */
package com.zenvivio.htet.test.test;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvivio.htet.R;
import com.zenvivio.htet.base.BaseActivity;
import com.zenvivio.htet.database.TestDatabaseHelper;
import com.zenvivio.htet.questions.adapter.CardScaleListener;
import com.zenvivio.htet.test.adapter.QuestionPagerAdapter;
import com.zenvivio.htet.test.models.Option;
import com.zenvivio.htet.test.models.Paper;
import com.zenvivio.htet.test.models.Question;
import com.zenvivio.htet.test.models.Question2;
import com.zenvivio.htet.test.models.QuestionIndex;
import com.zenvivio.htet.test.models.Section;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestAnswers extends BaseActivity
{

    private TextView submitButton;
    private Spinner sectionSpinner;
    private ViewPager pager;
    private SectionAdapter sectionAdapter;
    private QuestionPagerAdapter pagerAdapter;
    private ImageView omrIcon;

    private TestDatabaseHelper database;
    private int testId = 0;
    private String quizId = "";
    /**
     * Question id to status code string, filled in onCreate and read by
     * QuestionGridAdapter.getView; a question whose status is none of the four known codes gets no
     * entry here.
     */
    Map<Integer, String> answerStatus;
    Paper testData = new Paper();
    TextView markReviewButton;
    RecyclerView recyclerPalette;
    /**
     * One Question per test section, used only as a palette row: title holds the section name and
     * options holds one Option per question, numbered across the whole test.
     */
    List<Question> sections;
    TextView saveNextButton;
    private DrawerLayout drawerLayout;
    List<String> sectionNames;
    /**
     * Section title to the pager index of its first question; for example, sections of 10 and 15
     * questions map to 0 and 10. A repeated title keeps only the later start.
     */
    Map<String, Integer> sectionStartIndex;
    int index = 0;
    private CardScaleListener pagerHelper;
    /**
     * List of QuestionIndex(question id, section position) in pager order; its indices match pager
     * pages because each question is added here and to pagerAdapter in the same loop step.
     */
    List<QuestionIndex> allQuestions;

    @Override
    public final void onRetry()
    {
    }

    public TestAnswers()
    {
        this.sectionStartIndex = new HashMap<>();
        this.sectionNames = new ArrayList<>();
        this.sections = new ArrayList<>();
        this.answerStatus = new HashMap<>();
        this.allQuestions = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_tests);
        // The id extra arrives as a string; a missing or non-numeric value makes parseInt throw
        // before any view is set up.
        this.testId = Integer.parseInt(getIntent().getStringExtra("id"));
        this.sectionSpinner = (Spinner) findViewById(R.id.spinner_section);
        this.saveNextButton = (TextView) findViewById(R.id.save_and_next);
        this.markReviewButton = (TextView) findViewById(R.id.txtMarkForReview);
        this.recyclerPalette = (RecyclerView) findViewById(R.id.pallete_recycler_view);
        this.recyclerPalette.setLayoutManager(new LinearLayoutManager(this));
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.omrIcon = (ImageView) findViewById(R.id.omr_icon);
        this.submitButton = (TextView) findViewById(R.id.submit_test);
        // The test-taking layout is reused, so its save button becomes a plain Next and the submit
        // and review controls are hidden.
        this.saveNextButton.setText("Next");
        this.submitButton.setVisibility(View.GONE);
        this.markReviewButton.setVisibility(View.GONE);
        this.omrIcon.setOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View v)
            {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        this.saveNextButton.setOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View v)
            {
                // Stops on the last page; this button never wraps around and never moves backward.
                if (pager.getCurrentItem() < pagerAdapter.getCount() - 1) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            }
        });
        this.sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
            {
                // Translates the chosen spinner row to a title and then to a page index;
                // sectionNames and the spinner adapter share order, so row i is section i.
                pager.setCurrentItem((sectionStartIndex.get(sectionNames.get(position))));
            }

            public final void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });
        // pager is assigned only here, after the listeners above are created; they read it when
        // they fire, not when they are registered.
        this.pager = (ViewPager) findViewById(R.id.pagerPlayer);
        this.pagerAdapter = new QuestionPagerAdapter(this, new QuestionPagerAdapter.AnswerSelectListener()
        {
            public final void onAnswerSelected(int questionId, String action)
            {

            }
        }, (byte) 0);
        this.database = new TestDatabaseHelper(this);
        this.testData = this.database.loadTest(this.testId, this.quizId);
        List<Section> sectionList = this.testData.sections;
        // Both counters count questions across all sections and stay equal; questionCount feeds
        // sectionStartIndex, and questionNumber gives the palette labels, starting at 1.
        int questionCount = 0;
        int questionNumber = 0;
        for (int i = 0; i < sectionList.size(); i++)
        {
            Question section = new Question();
            section.title = sectionList.get(i).title;
            List<Option> options = new ArrayList<>();
            this.sectionNames.add(sectionList.get(i).title);
            // Stored before this section's questions are counted, so it is the pager index of the
            // section's first question.
            this.sectionStartIndex.put(sectionList.get(i).title, questionCount);
            List<Question2> questionList = sectionList.get(i).questions;
            int j = 0;
            while (j < questionList.size())
            {
                int questionId = questionList.get(j).id;
                String status = questionList.get(j).status;
                questionCount++;
                this.allQuestions.add(new QuestionIndex(questionId, i));
                questionNumber++;
                Option option = new Option();
                option.number = questionNumber;
                option.questionId = questionId;
                option.status = status;
                options.add(option);
                // A fresh Question2 is copied field by field from the stored one and handed to the
                // pager adapter.
                Question2 question = new Question2();
                question.id = questionId;
                question.question = questionList.get(j).question;
                question.option1 = questionList.get(j).option1;
                question.option2 = questionList.get(j).option2;
                question.option3 = questionList.get(j).option3;
                question.option4 = questionList.get(j).option4;
                question.option5 = questionList.get(j).option5;
                question.option6 = questionList.get(j).option6;
                question.correct = questionList.get(j).correct;
                question.sectionId = questionList.get(j).sectionId;
                question.section = questionList.get(j).section;
                question.negative = questionList.get(j).negative;
                question.positive = questionList.get(j).positive;
                question.status = status;
                question.userAnswer = questionList.get(j).userAnswer;
                // status codes: "2" not visited, "3" visited, "4" answered, "5" marked
                if (status != null)
                {
                    // Any status other than these four codes adds no entry, while a null status is
                    // recorded as "2".
                    switch (status) {
                        case "2":
                            this.answerStatus.put(questionId, "2");
                            break;
                        case "3":
                            this.answerStatus.put(questionId, "3");
                            break;
                        case "4":
                            this.answerStatus.put(questionId, "4");
                            break;
                        case "5":
                            this.answerStatus.put(questionId, "5");
                            break;
                    }
                }
                else
                {
                    this.answerStatus.put(questionId, "2");
                }
                this.pagerAdapter.addQuestion(question, this.testId);
                j++;
            }
            section.options = options;
            this.sections.add(section);
        }
        this.pagerAdapter.notifyDataSetChanged();
        this.pagerHelper = new CardScaleListener(this.pager, this.pagerAdapter);
        // The adapter is filled before it is attached, so the pager starts with every question in
        // place.
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setPageTransformer(true, this.pagerHelper);
        // Keeps one page on either side of the current one alive.
        this.pager.setOffscreenPageLimit(1);
        this.pagerHelper.enlargeCurrent();
        // The spinner lists the same titles in the same order in which the sectionStartIndex keys
        // were added.
        ArrayAdapter<String> sectionAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, this.sectionNames);
        sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.sectionSpinner.setAdapter(sectionAdapter);
        this.sectionAdapter = new SectionAdapter(this, this.sections);
        this.recyclerPalette.setAdapter(this.sectionAdapter);
    }

    /**
     * Palette list with one row per section, each holding a GridView of that section's question
     * cells.
     */
    final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        List<Question> sections = Collections.emptyList();
        private Context context;
        private LayoutInflater inflater;

        public SectionAdapter(Context context, List<Question> data)
        {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.sections = data;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
        {
            return new SectionViewHolder(this.inflater.inflate(R.layout.pallete_adapter, parent, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            final Question section = this.sections.get(position);
            sectionViewHolder.sectionName.setText(section.title);
            // A new grid adapter is created on every bind, so cell colours reflect answerStatus at
            // bind time.
            QuestionGridAdapter adapter = new QuestionGridAdapter(this.context, section.options);
            sectionViewHolder.gridList.setAdapter(adapter);
            GridView gridView = sectionViewHolder.gridList;
            LinearLayout parent = sectionViewHolder.gridLayout;
            ListAdapter gridAdapter = gridView.getAdapter();
            int items = gridAdapter.getCount();
            // five cells per row, 100px per row
            int rows = 1;
            View listItem = gridAdapter.getView(0, null, gridView);
            listItem.measure(0, 0);
            // Rows round up: 12 cells give 12 / 5 = 2, plus 1 for the remainder, so 3 rows and a
            // height of 300. Five or fewer cells stay at 1 row.
            if (items > 5)
            {
                rows = items / 5;
                if (items % 5 > 0)
                {
                    rows++;
                }
            }
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            // The height goes on the wrapping LinearLayout, in pixels with no density scaling.
            params.height = 100 * rows;
            parent.setLayoutParams(params);
            sectionViewHolder.gridList.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
                {
                    // position is the cell inside this section's grid, so it indexes
                    // section.options, not the whole test.
                    int questionId = section.options.get(position).questionId;
                    // The page is found by searching allQuestions for a QuestionIndex built with
                    // section 0, so a match depends on how QuestionIndex defines equals; indexOf
                    // gives -1 when nothing matches.
                    pager.setCurrentItem(allQuestions.indexOf(new QuestionIndex(questionId, 0)));
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
            });
        }

        @Override
        public final int getItemCount()
        {
            return this.sections.size();
        }

        final class SectionViewHolder extends RecyclerView.ViewHolder
        {
            GridView gridList;
            LinearLayout gridLayout;
            TextView sectionName;

            public SectionViewHolder(View itemView) {
                super(itemView);
                this.sectionName = (TextView) itemView.findViewById(R.id.sectionName);
                this.gridList = (GridView) itemView.findViewById(R.id.grid_list);
                this.gridLayout = (LinearLayout) itemView.findViewById(R.id.grid_list_layout);
            }

        }

    }

    /**
     * Grid cells for one section: each option becomes a 70 by 70 pixel numbered TextView, coloured
     * by the question's entry in the activity's answerStatus.
     */
    final class QuestionGridAdapter extends BaseAdapter {
        List<Option> questions = Collections.emptyList();
        private Context context;
        private LayoutInflater inflater;

        public QuestionGridAdapter(Context context, List<Option> data) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.questions = data;
        }

        public final int getCount() {
            return this.questions.size();
        }

        public final Object getItem(int position) {
            return this.questions.get(position);
        }

        /**
         * Every item reports id 0; clicks are resolved through the position instead.
         */
        public final long getItemId(int position) {
            return 0;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            // A new view is made on each call; convertView is not reused.
            TextView questionView = new TextView(this.context);
            questionView.setLayoutParams(new AbsListView.LayoutParams(70, 70));
            questionView.setTextColor(Color.BLACK);
            // Codes 3, 4 and 5 get a filled background with white text. Code 2 or no entry draws
            // the not-visited circle with black text. Any other code leaves the default
            // background.
            if (answerStatus.get(this.questions.get(position).questionId) != null) {
                switch (answerStatus.get(this.questions.get(position).questionId)) {
                    case "5":
                        questionView.setBackgroundResource(R.drawable.circle_border_marked);
                        questionView.setTextColor(Color.WHITE);
                        break;
                    case "4":
                        questionView.setBackgroundResource(R.drawable.circle_border_answered);
                        questionView.setTextColor(Color.WHITE);
                        break;
                    case "3":
                        questionView.setBackgroundResource(R.drawable.circle_border_visited);
                        questionView.setTextColor(Color.WHITE);
                        break;
                    case "2":
                        questionView.setBackgroundResource(R.drawable.circle_border_not_visited);
                        break;
                }
            } else {
                questionView.setBackgroundResource(R.drawable.circle_border_not_visited);
            }
            String number = String.valueOf(this.questions.get(position).number);
            // Above API 16 the number is centred by text alignment. Older versions approximate
            // centring with a left padding chosen by digit count: 7 gets 25, 42 gets 18, 105 gets
            // 10, and four or more digits get none.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                questionView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                questionView.setPadding(0, 15, 0, 0);
            } else {
                switch (number.length()) {
                    case 1:
                        questionView.setPadding(25, 15, 0, 0);
                        break;
                    case 2:
                        questionView.setPadding(18, 15, 0, 0);
                        break;
                    case 3:
                        questionView.setPadding(10, 15, 0, 0);
                        break;
                }
            }
            questionView.setTextSize(14.0f);
            questionView.setText(number);
            return questionView;
        }

    }
}
