/*
 * Lists one question's answer options in a RecyclerView and reacts to a tap on one. An option
 * holding TeX or an image tag is shown in a WebView; any other option is shown as HTML-formatted
 * text. A tap on a wrong option sets the answered flag, marks that row, enlarges the current card
 * through the CardScaleListener and rebinds every row. Binding with the flag set is what
 * highlights, shakes and vibrates the correct row. correctIndex is 1-based, while adapter
 * positions start at 0.
 */
package com.zenvivio.htet.questions.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvivio.htet.R;

import java.util.Collections;
import java.util.List;

public final class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Once true it stays true for this adapter, so every later rebind of the correct row repeats
     * its highlight, shake and vibration.
     */
    boolean answered = false;
    int correctIndex;
    List<Object> options = Collections.emptyList();
    /**
     * Assigned by the pager adapter after construction and called on a wrong tap.
     */
    CardScaleListener listener;

    private Context context;

    private LayoutInflater inflater;

   public OptionAdapter(Context context, List<Object> options,int correctIndex) {
       this.context = context;
       this.inflater = LayoutInflater.from(context);
       this.options = options;

       this.correctIndex = correctIndex;
   }




    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.option_adapter,parent, false);
        RecyclerView.ViewHolder holder = new OptionHolder(view);
        return holder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        OptionHolder holder = (OptionHolder) viewHolder;

        // Any object works as an option; its toString is what gets shown.
        String option =  options.get(position).toString();
        holder.optionWebView.getSettings().setJavaScriptEnabled(true);
            // TeX content is rendered in the WebView through MathJax
            if ((option.indexOf("$") >= 0)){
                holder.optionText.setVisibility(View.GONE);
                holder.optionWebView.setVisibility(View.VISIBLE);
                // The appended config marks $...$ and \\(...\\) as inline math and sets the output
                // scale; the library itself is loaded by the script tag when the WebView parses
                // the page.
                option = option +"<script type='text/x-mathjax-config'>MathJax.Hub.Config({\n" +
                        "  tex2jax: {inlineMath: [['$','$'], ['\\\\(','\\\\)']]},\n" +
                        "   CommonHTML: {\n" +
                        "    scale: 100\n" +
                        "  } \n" +
                        "});</script> " +
                        "<script type='text/javascript' src='https://cdnjs.cloudflare.com/ajax/libs/mathjax/2.7.2/MathJax.js?config=TeX-MML-AM_CHTML'></script>";
                holder.optionWebView.loadDataWithBaseURL(null, option,"text/html", "UTF-8", null);
            }
            else if (option.indexOf("<img") >= 0){
                holder.optionText.setVisibility(View.GONE);
                holder.optionWebView.setVisibility(View.VISIBLE);

                holder.optionWebView.loadDataWithBaseURL(null, option,"text/html", "UTF-8", null);
            } else {
                holder.optionWebView.setVisibility(View.GONE);
                holder.optionText.setVisibility(View.VISIBLE);
                // FROM_HTML_MODE_COMPACT exists from API 24 (N); older devices use the
                // one-argument form.
                if (android.os.Build.VERSION.SDK_INT >=android.os.Build.VERSION_CODES.N)
                    holder.optionText.setText(Html.fromHtml(option,Html.FROM_HTML_MODE_COMPACT));
                else
                    holder.optionText.setText(Html.fromHtml(option));
            }



        holder.progressBar.setVisibility(View.GONE);
        if(answered==true)
        {
          // Example: correctIndex 3 matches position 2, the third row.
          if((position)==(correctIndex-1))
            {
                holder.itemView.setBackgroundResource(R.drawable.correct_border);
                // The keyframes shake the row side to side with shrinking amplitude (25, 15, 6
                // pixels) over 3 seconds and end back at 0.
                ObjectAnimator animation = ObjectAnimator.ofFloat(holder.itemView, "translationX", 0, 25, -25, 25, -25,15,-15,6,-6, 0);
                animation.setDuration(3000);
                animation.start();
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

// Vibrate for 500 milliseconds
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(500);
                }
            }
        }

    }

    @Override
    public final int getItemCount() {
       return options.size();
    }

    final class OptionHolder extends RecyclerView.ViewHolder {

        TextView optionText;
        WebView optionWebView;
        ProgressBar progressBar;


        int selected = 0;

        public OptionHolder(final View itemView) {
            super(itemView);
            optionText = (TextView)itemView.findViewById(R.id.option1);
            optionWebView = (WebView)itemView.findViewById(R.id.webview);
            progressBar = (ProgressBar)itemView.findViewById(R.id.progressBar_cyclic);



            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getAdapterPosition is 0-based, hence the +1 before comparing with
                    // correctIndex. A correct tap only recolours this row and leaves answered
                    // false.
                    if((getAdapterPosition()+1)==correctIndex)
                    {
                        itemView.setBackgroundResource(R.drawable.correct_border);
                    }
                    else
                    {answered=true;
                        // answered is set just above, so the notifyDataSetChanged below rebinds
                        // the visible rows in answered mode, which reveals the correct row.
                        itemView.setBackgroundResource(R.drawable.incorrect_border);
                        listener.enlargeCurrent();
                        notifyDataSetChanged();


                    }
                }
            });



        }
    }
}
