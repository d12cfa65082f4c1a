/*
 * Pages through the questions of one test, building each page's question text and option list when
 * the pager asks for it. Each page gets its own OptionAdapter whose selection callback is
 * forwarded to the AnswerSelectListener, so the host hears every answer change with its question
 * id and status. A list of card views kept parallel to the questions, null for pages not currently
 * built, is exposed through CardSource together with the first card's elevation. Questions must be
 * added with addQuestion before the pager shows them, and every page reads and writes answers
 * under the single testId given last.
 */
package com.zenvivio.htet.test.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivio.htet.R;
import com.zenvivio.htet.database.TestDatabaseHelper;
import com.zenvivio.htet.questions.adapter.CardSource;
import com.zenvivio.htet.test.models.Question2;

import java.util.ArrayList;
import java.util.List;

public final class QuestionPagerAdapter extends PagerAdapter implements CardSource {

    /**
     * questions and cardViews stay the same length, and index i of each refers to the same page.
     */
    private List<Question2> questions;
    private Context context;
    /**
     * These page widgets are reassigned on each instantiateItem, so they refer to the most
     * recently built page rather than the one on screen.
     */
    private TextView questionNumberText;
    private TextView questionsCountText;
    private RelativeLayout numberBackground;
    private OptionAdapter optionsAdapter;
    private RecyclerView optionsList;
    private List<CardView> cardViews;
    private int questionOffset;
    private float cardElevation;
    List<Integer> favoriteIds = new ArrayList<>();
    int selectedPage = 0;
    int testId = 0;
    TestDatabaseHelper answerStore;
    boolean reviewMode = false;
    AnswerSelectListener listener;
    public QuestionPagerAdapter(Context context, AnswerSelectListener listener) {

        this.answerStore = new TestDatabaseHelper(context);
        this.context = context;
        questions = new ArrayList<>();
        cardViews = new ArrayList<>();
        favoriteIds = this.answerStore.getFavoriteQuestionIds();
        questionOffset = 0;
        this.listener = listener;
    }

    /**
     * Any byte value turns review mode on; the argument only selects this overload.
     */
    public QuestionPagerAdapter(Context context, AnswerSelectListener listener, byte reviewMode) {
        this(context, listener);
        this.reviewMode = true;
    }

    public void addQuestion(Question2 question, int testId) {
        // Reserves the card slot so cardViews keeps the same indices as questions; the slot is
        // filled when the page is built.
        cardViews.add(null);
        questions.add(question);
        // Overwrites the previous value, so the last call sets the test id used for every page's
        // status and answer lookups.
        this.testId = testId;
    }

    @Override
    public float getElevation() {
        return cardElevation;
    }

    @Override
    public CardView getCard(int position) {
        return cardViews.get(position);
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.adapter_question, container, false);
        questionNumberText = (TextView) view.findViewById(R.id.question_number);
        questionsCountText = (TextView) view.findViewById(R.id.questions_count);
        numberBackground = (RelativeLayout) view.findViewById(R.id.question_number_background);

        // Status "5" gives the number header the section colour and white text.
        String oldStatus = answerStore.getQuestionStatus(testId, questions.get(position).id);
        if(oldStatus != null && oldStatus.equalsIgnoreCase("5")) {
            numberBackground.setBackgroundResource(R.color.section);
            questionNumberText.setTextColor(Color.WHITE);
            questionsCountText.setTextColor(Color.WHITE);
        }

        // Added to the container before binding; the pager matches the page to this same view
        // through isViewFromObject.
        container.addView(view);
        Question2 current = questions.get(position);
        WebView webView = (WebView) view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        TextView questionText = (TextView) view.findViewById(R.id.question);
        Button explanationButton = (Button) view.findViewById(R.id.explanation);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar_cyclic);
        ImageView favoriteButton = (ImageView) view.findViewById(R.id.action_favorite);
        ImageView shareButton = (ImageView) view.findViewById(R.id.action_share);
        optionsList =  (RecyclerView) view.findViewById(R.id.options);
        List<Object> options = new ArrayList<>();
        // Null or empty options are skipped, so the list is compacted: if option3 is empty,
        // option4 appears as the third row and is stored as answer "3".
        if(current.option1 != null && current.option1.length() > 0)
            options.add(current.option1);
        if(current.option2 != null && current.option2.length() > 0)
            options.add(current.option2);
        if(current.option3 != null && current.option3.length() > 0)
            options.add(current.option3);
        if(current.option4 != null && current.option4.length() > 0)
            options.add(current.option4);
        if(current.option5 != null && current.option5.length() > 0)
            options.add(current.option5);
        if(current.option6 != null && current.option6.length() > 0)
            options.add(current.option6);

        // Forwards each option change to the host listener, skipping the call when none was given;
        // in review mode the question's saved answer is preselected.
        optionsAdapter = new OptionAdapter(context, options, testId, current.id, new OptionAdapter.OptionSelectListener() {
            @Override
            public void onOptionSelected(int questionId, String status) {
                if(listener != null) {
                    listener.onAnswerSelected(questionId, status);
                }
            }
        }, reviewMode, current.userAnswer);

        optionsList.setAdapter(optionsAdapter);
        optionsList.setLayoutManager(new LinearLayoutManager(context));
        shareButton.setVisibility(View.GONE);

        explanationButton.setVisibility(View.GONE);
        favoriteButton.setVisibility(View.GONE);
        String text = current.question;
        // Same routing as the option rows: "$" loads the text with MathJax scripts into the
        // WebView, "<img" loads it unchanged, and other text goes to the TextView as HTML with a
        // 20-pixel bottom margin.
        if(text.indexOf("$") >= 0) {
            questionText.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            text += "<script type='text/x-mathjax-config'>MathJax.Hub.Config({\n" +
                    "  tex2jax: {inlineMath: [['$','$'], ['\\\\(','\\\\)']]},\n " +
                    "  CommonHTML: {\n" +
                    "    scale: 100\n" +
                    "  } \n" +
                    "});</script> "+
                    "<script type='text/javascript' " +
                    "src='https://cdnjs.cloudflare.com/ajax/libs/mathjax/2.7.2/" +
                    "MathJax.js?config=TeX-MML-AM_CHTML'></script>";

            webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
        }
        else if(text.indexOf("<img") >= 0) {
            questionText.setVisibility(View.GONE);
            webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
        } else {
            webView.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 20);
            questionText.setLayoutParams(layoutParams);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                questionText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
            } else {
                questionText.setText(Html.fromHtml(text));
            }
        }

        progressBar.setVisibility(View.GONE);

        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // The elevation of the first card built is kept as the base that getElevation reports.
        if (cardElevation == 0) cardElevation = cardView.getCardElevation();
        // Example: with questionOffset 0, position 4 of 20 questions shows "Q. 5" and "/20".
        questionNumberText.setText("Q. " + (questionOffset + position + 1));
        ((Activity) context).getIntent();
        questionsCountText.setText("/" + getCount());

        // Leaves room for the card to be raised to eight times its base elevation, for example
        // from 2 to 16.
        cardView.setMaxCardElevation(cardElevation * 8);
        // Publishes the card so getCard can return it while the page exists.
        cardViews.set(position, cardView);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
        // Clears the slot so getCard returns null for pages that are no longer built.
        cardViews.set(position, null);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {

        return view == o;
    }

    public interface AnswerSelectListener {
        public void onAnswerSelected(int questionId, String status);
    }
}
