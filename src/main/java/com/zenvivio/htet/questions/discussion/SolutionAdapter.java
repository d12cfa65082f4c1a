/*
 * Binds each solution Link in a list to a row that shows the solution body and its author. The row
 * layout holds both a WebView and a TextView, and onBindViewHolder picks one per item from the
 * body text. TeX containing "$" goes to the WebView with MathJax, HTML with images goes to the
 * WebView as is, and anything else goes through Html.fromHtml into the TextView. The list passed
 * in is kept by reference and read on every bind and size query.
 */
package com.zenvivio.htet.questions.discussion;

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
import com.zenvivio.htet.questions.model.Link;

import java.util.Collections;
import java.util.List;

public final class SolutionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The empty default is replaced in the constructor; every element must be a Link, since
     * onBindViewHolder casts each one.
     */
    List<Object> solutions = Collections.emptyList();
    private Context context;
    private LayoutInflater inflater;
    public SolutionAdapter(Context c, List<Object> links) {
        context = c;
        inflater= LayoutInflater.from(c);
        solutions = links;
    }

    /*
    We are using custom View Holder here called Solution View Holder which is at bottom of class
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView attach the row itself while still applying the
        // parent's layout params.
        View view = inflater.inflate(R.layout.solution_adapter, parent, false);
        SolutionViewHolder holder = new SolutionViewHolder(view);
        return holder;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns SolutionViewHolder
        // instances.
        SolutionViewHolder holder = (SolutionViewHolder) viewHolder;
        // Enable JavaScript.
        holder.solutionWebView.getSettings().setJavaScriptEnabled(true);
        // item.solution must be non-null, since indexOf is called on it below.
        Link item = (Link) solutions.get(position);
        String solution = item.solution;
        // Each branch sets the visibility of every view it uses, because a recycled row keeps
        // whatever the previous item set. For example, "x = $y$" uses the WebView with MathJax,
        // "<img src=...>" the WebView as is, and "<b>5</b>" the TextView.
        if(solution.indexOf("$") >= 0){
            holder.solutionText.setVisibility(View.GONE);
            holder.solutionWebView.setVisibility(View.VISIBLE);
            String dollarReference = "<script type='text/x-mathjax-config'>MathJax.Hub.Config({\n" +
                    "  tex2jax: {inlineMath: [['$','$'], ['\\\\(','\\\\)']]},\n" +
                    "   CommonHTML: {\n" +
                    "    scale: 100\n" +
                    "  } \n" +
                    "});</script> <script type='text/javascript' src='https://cdnjs.cloudflare.com/ajax/libs/mathjax/2.7.2/MathJax.js?config=TeX-MML-AM_CHTML'></script>";
            String text = solution + dollarReference;
            holder.solutionWebView.loadDataWithBaseURL(null, text,"text/html","UTF-8", null);
            holder.loadingIndicator.setVisibility(View.GONE);
        }
        else if(solution.indexOf("<img") >= 0){
            holder.loadingIndicator.setVisibility(View.GONE);
            holder.solutionText.setVisibility(View.GONE);
            holder.solutionWebView.setVisibility(View.VISIBLE);
            holder.solutionWebView.loadDataWithBaseURL(null, solution,"text/html","UTF-8", null);
        }
        else {
            holder.loadingIndicator.setVisibility(View.GONE);
            holder.solutionWebView.setVisibility(View.GONE);
            holder.solutionText.setVisibility(View.VISIBLE);
            // FROM_HTML_MODE_COMPACT exists only from API 24 (N); older devices use the
            // one-argument form, whose deprecation warning the annotation on this method silences.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                holder.solutionText.setText(Html.fromHtml(solution, Html.FROM_HTML_MODE_COMPACT));
            } else {
                holder.solutionText.setText(Html.fromHtml(solution));
            }
        }
        // The author comes from loadSolutions, where a null user was already replaced with
        // "Anonymous".
        holder.authorText.setText("- by "+item.author);
    }

    @Override
    public final int getItemCount() {
        return solutions.size();
    }

    final class SolutionViewHolder extends RecyclerView.ViewHolder {
        TextView solutionText;
        WebView solutionWebView;
        TextView authorText;
        ProgressBar loadingIndicator;
        int lastPosition = 0;

        /**
         * Looks up the four child views once per inflated row so that binding does not search the
         * hierarchy again.
         */
        public SolutionViewHolder(View itemView) {
            super(itemView);
            solutionText = (TextView) itemView.findViewById(R.id.option1);
            solutionWebView = (WebView) itemView.findViewById(R.id.webview);
            authorText = (TextView) itemView.findViewById(R.id.author);
            loadingIndicator = (ProgressBar) itemView.findViewById(R.id.progressBar_cyclic);
            // Row clicks do nothing
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
