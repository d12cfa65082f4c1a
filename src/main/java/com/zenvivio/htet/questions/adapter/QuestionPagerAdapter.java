/*
 * Builds one card page per question for a ViewPager and serves those cards to CardScaleListener.
 * addQuestion keeps the question list and a card list of the same length in step. instantiateItem
 * inflates a page, fills it with the question text, an OptionAdapter for its options, and
 * favourite, share and explanation buttons, then stores its CardView in that slot; destroyItem
 * empties the slot again. Favourites are written to and removed from the fav_questions table and
 * mirrored in favoriteIds, which is loaded once at construction. The number shown on a page is its
 * position plus offset plus one.
 */
package com.zenvivio.htet.questions.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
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
import android.widget.TextView;

import com.zenvivio.htet.R;
import com.zenvivio.htet.database.TestDatabaseHelper;
import com.zenvivio.htet.questions.discussion.Discussion;
import com.zenvivio.htet.questions.model.Question;

import java.util.ArrayList;
import java.util.List;

public final class QuestionPagerAdapter extends PagerAdapter implements CardSource {

    private List<Question> questions;
    /**
     * Same length as questions; a slot holds the live CardView only while its page exists and is
     * null otherwise, which is why getCard can return null.
     */
    private List<CardView> cards;
    private Context context;
    private RecyclerView optionsView;
    private OptionAdapter optionsAdapter;
    /**
     * Zero until the first page is built, then the base elevation read from that card.
     */
    private float elevation;
    /**
     * Added to a page position to number it; lowered on each prepend so that existing questions
     * keep their numbers.
     */
    private int offset;
    private TextView questionNumberView;
    private TextView questionsCountView;
    /**
     * Ids of favourite questions, kept in step with fav_questions by the favourite button.
     */
    List<Integer> favoriteIds = new ArrayList<>();
    TestDatabaseHelper database;
    /**
     * Copied into each page's OptionAdapter when the page is built, so it has to be set before
     * pages are instantiated.
     */
    public CardScaleListener listener;

    int pending = 0;

    public QuestionPagerAdapter(final Context context, final int offset) {
        database = new TestDatabaseHelper(context);
        this.context = context;
        questions = new ArrayList<>();
        cards = new ArrayList<>();
        favoriteIds = database.getFavoriteQuestionIds();
        this.offset = offset;
    }

    public final void addQuestion(final Question question, final boolean prepend) {
        // A null card slot is reserved at the same end as the question so that both lists stay
        // index-aligned.
        cards.add(prepend ? 0 : cards.size(), null);
        if (prepend) {
            questions.add(0, question);
            // Example: with offset 10, the question at position 0 shows Q. 11; after a prepend it
            // sits at position 1 with offset 9 and still shows Q. 11, while the new one shows Q.
            // 10.
            offset--;
        } else {
            questions.add(question);
        }
    }

    @Override
    public final float getElevation() {
        return elevation;
    }

    @Override
    public final CardView getCard(final int position) {
        return cards.get(position);
    }

    @Override
    public final int getCount() {
        return questions.size();
    }

    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {

        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.adapter_question, container, false);
        // Each page built overwrites these fields, so they always point at the latest page's
        // views.
        questionNumberView = (TextView) v.findViewById(R.id.question_number);
        questionsCountView = (TextView) v.findViewById(R.id.questions_count);

        container.addView(v);

        final Question question = questions.get(position);

        WebView webView = (WebView) v.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        TextView questionView = (TextView) v.findViewById(R.id.question);
        final Button button=(Button)v.findViewById(R.id.explanation);
        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progressBar_cyclic);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds an HTML ordered list from the options that are neither null nor empty,
                // and sends it after the question text to the Discussion screen, with the
                // discussion id as a string.
                StringBuilder optionList = new StringBuilder();
                optionList.append("<br><ol>");
                for(int i = 0; i < question.options.size(); i++)
                {
                    if(question.options.get(i)!=null && question.options.get(i).toString().length()>0)
                        optionList.append("<li>"+question.options.get(i)+"</li><br>");

                }

                Intent intent = new Intent(v.getContext(), Discussion.class);


                intent.putExtra("id", question.discussionId + "");
                intent.putExtra("question",question.text+optionList+"</ol>");
                v.getContext().startActivity(intent);

            }
        });
        final ImageView favoriteButton = (ImageView) v.findViewById(R.id.action_favorite);
        ImageView share = (ImageView)v.findViewById(R.id.action_share);
        optionsView = (RecyclerView) v.findViewById(R.id.options);
        // A new OptionAdapter is made for each page; optionsView and optionsAdapter keep only the
        // latest one.
        optionsAdapter = new OptionAdapter(context, question.options , question.correctIndex);
        optionsAdapter.listener = listener;
        optionsView.setAdapter(optionsAdapter);
        optionsView.setLayoutManager(new LinearLayoutManager(context));
        // The tag holds the favourite state; it starts false and is set true below if the id is
        // already a favourite.
        favoriteButton.setTag(R.string.tag, false);




        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not yet a favourite, so the question is stored in fav_questions. Options 0 to 3
                // are read in every case, so a question needs at least four options; the fifth and
                // sixth are stored only when present.
                if (!(boolean) favoriteButton.getTag(R.string.tag)) {
                    favoriteButton.setImageResource(R.drawable.ic_favorite_black_24dp);
                    favoriteButton.setTag(R.string.tag, true);
                    SQLiteDatabase writableDatabase = database.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("id", question.questionId);
                    values.put("question", question.text);
                    values.put("option1", question.options.get(0).toString());
                    values.put("option2", question.options.get(1).toString());
                    values.put("option3", question.options.get(2).toString());
                    values.put("option4", question.options.get(3).toString());
                    if (question.options.size() > 4) {
                        values.put("option5", question.options.get(4).toString());
                    }
                    if (question.options.size() > 5) {
                        values.put("option6", question.options.get(5).toString());
                    }
                    // The 1-based correct index is stored as a string.
                    values.put("correct", "" + question.correctIndex);
                    values.put("type", question.type);
                    values.put("discussion", question.discussionId);
                    writableDatabase.insert("fav_questions", null, values);
                    favoriteIds.add(question.questionId);
                    writableDatabase.close();

                } else {
                    favoriteButton.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                    favoriteButton.setTag(R.string.tag, false);
                    SQLiteDatabase writableDatabase = database.getWritableDatabase();
                    // Deletes by the id written into the where clause, with no selection
                    // arguments.
                    writableDatabase.delete("fav_questions", "id=" + question.questionId, null);
                    // The Integer cast selects List.remove(Object), which removes the id value
                    // rather than the element at that index.
                    favoriteIds.remove((Integer) question.questionId);
                    writableDatabase.close();
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");

                String contentToShare = "Check out this "+question.type+" question:";


                Uri shortUrl=Uri.parse("https://www.testprep.example/forum/"+question.discussionId+"/");
                contentToShare

                         += "\n"+ shortUrl.toString() + "\n If you don't have app Download it from play store:" +
                         "\n https://play.google.com/store/apps/details?id=com.example.app&hl=en ";

                i.putExtra(android.content.Intent.EXTRA_SUBJECT, "TestPrep Kendriya Vidyalaya Sangathan India #1 App");
                i.putExtra(android.content.Intent.EXTRA_TEXT, contentToShare);
                v.getContext().startActivity(Intent.createChooser(i, "Share via"));

            }
        });
        // A discussion id of 0 hides the share icon; INVISIBLE keeps its space in the layout.
        if(question.discussionId==0)
        {
            share.setVisibility(View.INVISIBLE);
        }
        // Restores the filled icon and the true tag for questions already in favoriteIds.
        if (favoriteIds.contains(question.questionId)) {
            favoriteButton.setImageResource(R.drawable.ic_favorite_black_24dp);
            favoriteButton.setTag(R.string.tag, true);
        }


        // Same routing as the option rows: TeX goes to the WebView with the MathJax config
        // appended, an image tag goes to the WebView as is, and anything else goes to the TextView
        // as HTML.
        String text = question.text;
        // TeX content is rendered in the WebView through MathJax
        if ((text.indexOf("$") >= 0)){
            questionView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            text = text +"<script type='text/x-mathjax-config'>MathJax.Hub.Config({\n" +
                    "  tex2jax: {inlineMath: [['$','$'], ['\\\\(','\\\\)']]},\n" +
                    "   CommonHTML: {\n" +
                    "    scale: 100\n" +
                    "  } \n" +
                    "});</script> " +
                    "<script type='text/javascript' src='https://cdnjs.cloudflare.com/ajax/libs/mathjax/2.7.2/MathJax.js?config=TeX-MML-AM_CHTML'></script>";
            webView.loadDataWithBaseURL(null, text,"text/html", "UTF-8", null);
        }
        else if (text.indexOf("<img") >= 0){
            questionView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadDataWithBaseURL(null, text,"text/html", "UTF-8", null);
        } else {
            webView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Plain-text questions get a 20-pixel bottom margin.
            params.setMargins(0,  0,0, 20);
            questionView.setLayoutParams(params);
            if (android.os.Build.VERSION.SDK_INT >=android.os.Build.VERSION_CODES.N)
                questionView.setText(Html.fromHtml(text,Html.FROM_HTML_MODE_COMPACT));
            else
                questionView.setText(Html.fromHtml(text));
        }



        progressBar.setVisibility(View.GONE);
        CardView cardView = (CardView) v.findViewById(R.id.cardView);

        // Only the first card built sets the base elevation; later pages reuse it, so every card
        // scales from the same value.
        if (elevation == 0) {
            elevation = cardView.getCardElevation();
        }

        // Example: position 4 with offset 0 shows Q. 5.
        questionNumberView.setText("Q. " + (position + offset + 1));
        // The context must be an Activity whose launching intent carries the total as a string
        // extra named count.
        Intent intent = ((Activity) context).getIntent();
        questionsCountView.setText("/"+intent.getStringExtra("count"));
        // A max elevation of 8e leaves room for the listener's top value of e + 7e.
        cardView.setMaxCardElevation(elevation * 8.0f);
        // Relies on addQuestion having reserved this slot.
        cards.set(position, cardView);

        return v;
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
        // Clearing the slot lets the listener skip pages that no longer have views.
        cards.set(position, null);
    }

    @Override
    public final boolean isViewFromObject(final View v, final Object o) {
        // instantiateItem returns the page view itself as its key object.
        return v == o;
    }


}
