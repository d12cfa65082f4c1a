/*
 * Shows the answer choices of one test question and records the user's pick in the test database.
 * Stored answers are 1-based option numbers with 0 meaning none, while selectedIndex is the
 * 0-based row to highlight, or -1. In review mode the selection comes from the answer string
 * passed in and rows ignore taps. Otherwise each tap writes the answer and a question status
 * through the database helper, tells the listener, and redraws every row so only the selected one
 * keeps the highlight border.
 */
package com.zenvivio.htet.test.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvivio.htet.R;
import com.zenvivio.htet.database.TestDatabaseHelper;

import java.util.Collections;
import java.util.List;

public final class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    boolean showAnswer = false;
    List<Object> options = Collections.emptyList();
    private Context context;
    private LayoutInflater inflater;
    int testId = 0;
    int questionId = 0;
    TestDatabaseHelper answerStore;
    int selectedIndex = -1;
    boolean reviewMode = false;
    OptionSelectListener listener;
    public OptionAdapter(Context context, List<Object> options, int testId, int questionId, OptionSelectListener listener, boolean reviewMode, String userAnswer) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.options = options;
        this.testId = testId;
        this.questionId = questionId;
        this.answerStore = new TestDatabaseHelper(context);
        this.reviewMode = reviewMode;

        // Both branches turn a 1-based answer into a row index: "2" selects row 1, a null review
        // answer selects nothing, and a stored 0 becomes -1.
        if(this.reviewMode) {
            this.selectedIndex = userAnswer == null ? -1 : Integer.parseInt(userAnswer) - 1;
        } else {
            this.selectedIndex = this.answerStore.getUserAnswer(testId, questionId) - 1;
        }
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = inflater.inflate(R.layout.option_adapter, viewGroup, false);
        OptionViewHolder holder = new OptionViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int pos) {

        OptionViewHolder holder = (OptionViewHolder) viewHolder;
        // JavaScript must be on for the MathJax scripts appended below to typeset the option.
        holder.optionWebView.getSettings().setJavaScriptEnabled(true);
        String current = options.get(pos).toString();
        // Any "$" sends the option to the WebView with MathJax configuration and loader scripts
        // appended, with $...$ and \(...\) as inline math. Options containing images also go to
        // the WebView, and all other text is rendered as simple HTML in the TextView.
        if(current.indexOf("$") >= 0) {
            holder.optionText.setVisibility(View.GONE);
            holder.optionWebView.setVisibility(View.VISIBLE);
            current += "<script type='text/x-mathjax-config'>MathJax.Hub.Config({\n" +
                    "  tex2jax: {inlineMath: [['$','$'], ['\\\\(','\\\\)']]},\n " +
                    "  CommonHTML: {\n" +
                    "    scale: 100\n" +
                    "  } \n" +
                    "});</script> "+
                    "<script type='text/javascript' " +
                    "src='https://cdnjs.cloudflare.com/ajax/libs/mathjax/2.7.2/" +
                    "MathJax.js?config=TeX-MML-AM_CHTML'></script>";

            holder.optionWebView.loadDataWithBaseURL(null, current, "text/html", "UTF-8", null);
        } else if(current.indexOf("<img") >= 0) {
            holder.optionText.setVisibility(View.GONE);
            holder.optionWebView.setVisibility(View.VISIBLE);
            holder.optionWebView.loadDataWithBaseURL(null, current, "text/html", "UTF-8", null);
        } else {
            holder.optionWebView.setVisibility(View.GONE);
            holder.optionText.setVisibility(View.VISIBLE);
            // FROM_HTML_MODE_COMPACT exists only from Android N on; older versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.optionText.setText(Html.fromHtml(current, Html.FROM_HTML_MODE_COMPACT));
            } else {
                holder.optionText.setText(Html.fromHtml(current));
            }
        }

        // Rows are recycled, so both branches set a background to clear a highlight left from an
        // earlier position.
        holder.optionProgress.setVisibility(View.GONE);
        if(selectedIndex == pos) {
            holder.itemView.setBackgroundResource(R.drawable.correct_border);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.transparent_border);
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    final class OptionViewHolder extends RecyclerView.ViewHolder {

        TextView optionText;
        WebView optionWebView;
        ProgressBar optionProgress;
        int optionIndex = 0;

        public OptionViewHolder(View itemView) {

            super(itemView);
            optionText = (TextView) itemView.findViewById(R.id.option1);
            optionWebView = (WebView) itemView.findViewById(R.id.webview);
            optionProgress = (ProgressBar) itemView.findViewById(R.id.progressBar_cyclic);

            // In review mode no click listener is attached, so the recorded answer cannot change
            // from this list.
            if(!reviewMode) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The stored answer, not selectedIndex, decides whether this tap repeats
                        // the current choice.
                        int oldAnswer = answerStore.getUserAnswer(testId, questionId);
                        String oldStatus = answerStore.getQuestionStatus(testId, questionId);
                        // Tapping the chosen option again clears the answer
                        if(oldAnswer == getAdapterPosition() + 1) {
                            answerStore.updateUserAnswer(testId, questionId, "0");
                            selectedIndex = -1;
                            // A null status or status "5" is left as it is and the listener is not
                            // called; otherwise clearing writes status "3" and selecting writes
                            // "4".
                            if(oldStatus != null && !oldStatus.equalsIgnoreCase("5")) {
                                answerStore.updateQuestionStatus(testId, questionId, "3");
                                if (listener != null) {
                                    listener.onOptionSelected(questionId, "3");
                                }
                            }
                        } else {
                            // Example: tapping the third row stores "3"; tapping it again stores
                            // "0" and moves the status from "4" to "3".
                            answerStore.updateUserAnswer(testId, questionId, "" + (getAdapterPosition() + 1));
                            if(oldStatus != null && !oldStatus.equalsIgnoreCase("5")) {
                                answerStore.updateQuestionStatus(testId, questionId, "4");
                                if(listener != null) {
                                    listener.onOptionSelected(questionId, "4");
                                }
                            }
                            selectedIndex = getAdapterPosition();
                        }
                        // Redraws every row because the row that lost its highlight may be
                        // anywhere in the list.
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Receives the question id and the status just written, "3" or "4".
     */
    public interface OptionSelectListener {
        public void onOptionSelected(int questionId, String status);
    }
}
