/*
 * Shows one question and the explanations posted for it, with a button that opens Answer for the
 * same question id. onCreate reads the question HTML and id from the Intent and increments a
 * stored counter that onBackPressed uses to decide when to show an interstitial ad. It then
 * renders the question in a WebView and fetches the solutions as a JSON array. The array comes
 * from the Volley cache when an entry exists and from the network otherwise. Both paths feed
 * loadSolutions, which rebuilds the inherited items list and sets a SolutionAdapter on the
 * RecyclerView, and on failure they show a "no explanation" dialog instead.
 */
package com.zenvivio.htet.questions.discussion;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.zenvivio.htet.R;
import com.zenvivio.htet.base.BaseActivity;
import com.zenvivio.htet.base.Utils;
import com.zenvivio.htet.classes.AppController;
import com.zenvivio.htet.questions.model.Link;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Discussion extends BaseActivity {

    /**
     * backPressCount keeps the "back" counter as it was read in onCreate, before the increment,
     * and onBackPressed tests it.
     */
    int solutionCount = 0, backPressCount =0;
    /**
     * Shared by the cache path, both network callbacks and loadSolutions, each of which dismisses
     * it if it is set.
     */
    ProgressDialog progressDialog;
    private int questionId;
    private RecyclerView solutionsView;
    private SolutionAdapter solutionsAdapter;
    private ProgressBar loadingBar;
    private ImageView postAnswerButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discussion);

        /*************************COUNTER SETTINGS**********************************/
        userPrefs = getApplicationContext().getSharedPreferences("count", MODE_PRIVATE);
        /*************************COUNTER ENDS**************************************/

        /*************************ADMOB SETTINGS************************************/
        setupBannerAd();
        // Created and loaded during onCreate so it can be ready by the time onBackPressed checks
        // isLoaded.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        loadInterstitialAd();
        /*************************ADMOB SETTINGS****************************************/

        /*************************COUNTER SETTINGS**********************************/
        SharedPreferences.Editor back = userPrefs.edit();
        // Reads "back", which is 1 when nothing has been stored yet, and saves it plus one. The
        // first visit therefore sees 1, the fourth sees 4, and that fourth visit triggers the ad
        // check on back. commit writes synchronously on the UI thread.
        backPressCount = userPrefs.getInt("back",1);
        back.putInt("back",(backPressCount+1));
        back.commit();
        /*************************COUNTER ENDS*******************************/


        Intent i = getIntent();
        String question = i.getStringExtra("question");
        // Same decimal-string id contract as Answer; the question extra must also be present,
        // since indexOf below is called on it.
        questionId = Integer.parseInt(i.getStringExtra("id"));

        LinearLayoutManager setter = new LinearLayoutManager(this);

        solutionsView = (RecyclerView) findViewById(R.id.solutions);
        solutionsView.setLayoutManager(setter);

        loadingBar = (ProgressBar)findViewById(R.id.progressBar_cyclic);

        postAnswerButton = (ImageView)findViewById(R.id.postAnswer);
        postAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent answerIntent = new Intent(Discussion.this,Answer.class);
                // Concatenating with "" turns the int back into the string form that Answer
                // parses.
                answerIntent.putExtra("id", questionId + "");
                startActivity(answerIntent);
            }
        });

        /*************************TOOLBAR SETTINGS**********************************/
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        /*---Setting the navigation, title and title color---*/
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });
        mToolbar.setTitle("Explanation");
        mToolbar.setTitleTextColor(Color.BLACK);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        /*************************TOOLBAR ENDS****************************************/

        WebView questionText = (WebView)findViewById(R.id.webview);
        // JavaScript is needed for the MathJax config and loader appended to the question HTML.
        questionText.getSettings().setJavaScriptEnabled(true);
        TextView questionFormattedText = (TextView)findViewById(R.id.question);
        // Branch choice: any "$" means TeX math, so MathJax is appended; otherwise "<img" loads
        // the HTML unchanged; anything else also gets MathJax appended. For example, "Find $x^2$"
        // takes the first branch and "<img src=...>" the second.
        if(question.indexOf("$") >= 0){
            questionText.setVisibility(View.VISIBLE);
            questionFormattedText.setVisibility(View.GONE);
            // The config makes both $...$ and \(...\) inline math delimiters and pulls MathJax
            // from a public CDN, so math rendering needs network access.
            String dollarReference = "<script type='text/x-mathjax-config'>MathJax.Hub.Config({\n" +
                    "  tex2jax: {inlineMath: [['$','$'], ['\\\\(','\\\\)']]},\n" +
                    "   CommonHTML: {\n" +
                    "    scale: 100\n" +
                    "  } \n" +
                    "});</script> <script type='text/javascript' src='https://cdnjs.cloudflare.com/ajax/libs/mathjax/2.7.2/MathJax.js?config=TeX-MML-AM_CHTML'></script>";
            String text = question + dollarReference;
            questionText.loadDataWithBaseURL(null, text,"text/html","UTF-8", null);
            loadingBar.setVisibility(View.GONE);
        }
        else if(question.indexOf("<img") >= 0){
            questionFormattedText.setVisibility(View.GONE);
            questionText.loadDataWithBaseURL(null, question,"text/html","UTF-8", null);
            loadingBar.setVisibility(View.GONE);
        }
        else {
            questionFormattedText.setVisibility(View.GONE);
            questionText.setVisibility(View.VISIBLE);
            String dollarReference = "<script type='text/x-mathjax-config'>MathJax.Hub.Config({\n" +
                    "  tex2jax: {inlineMath: [['$','$'], ['\\\\(','\\\\)']]},\n" +
                    "   CommonHTML: {\n" +
                    "    scale: 100\n" +
                    "  } \n" +
                    "});</script> <script type='text/javascript' src='https://cdnjs.cloudflare.com/ajax/libs/mathjax/2.7.2/MathJax.js?config=TeX-MML-AM_CHTML'></script>";
            String text = question + dollarReference;
            questionText.loadDataWithBaseURL(null, text,"text/html","UTF-8", null);
            loadingBar.setVisibility(View.GONE);
        }

        // This exact string is both the request URL and the Volley cache key, so all three uses
        // below must see the same value.
        String url = "https://www.quizforum.example/android/api/common/select/get_solutions.php?id="+questionId;

        progressDialog = new ProgressDialog(Discussion.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Runs before the cache lookup, so whatever it does to the entry for this url decides
        // which branch below is taken.
        Utils.clearStaleEntry(url);
        Cache.Entry cacheEntry = AppController.getInstance().getRequestQueue().getCache().get(url);
        // A cache hit skips the network entirely; the cached bytes are decoded as UTF-8 and must
        // parse as a JSON array.
        if (cacheEntry !=null) {
            // Cached response does exist. Parse it and show it to the user.
            try {
                String data = null;
                data = new String(cacheEntry.data, "UTF-8");
                JSONArray jsonArray = new JSONArray(data);
                loadSolutions(jsonArray);
            } catch (Exception e) {
                // A decoding or parsing failure of the cached data is shown as "no explanation"
                // rather than as an error.
                showConfirmDialog(Discussion.this, "Currently No Explanation Available Please Visit Again", "No Answer", false);
            } finally {
                if(progressDialog!=null) {
                    progressDialog.dismiss();
                }
            }
        } else {
            // Cached response doesn't exist. Make network call here
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray jsonArray) {
                            try {
                                loadSolutions(jsonArray);
                            } catch (Exception e) {
                                showConfirmDialog(Discussion.this, "Currently No Explanation Available Please Visit Again", "No Answer", false);
                            } finally {
                                if(progressDialog!=null) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if(progressDialog!=null) {
                                progressDialog.dismiss();
                            }
                            // Volley errors get the same dialog as a bad cache entry, so the user
                            // cannot tell the two apart.
                            showConfirmDialog(Discussion.this, "Currently No Explanation Available Please Visit Again", "No Answer", false);
                        }
                    });
            AppController.getInstance().addToRequestQueue(jsonArrayRequest, "json_array_req");
        }

    }

    /**
     * Rebuilds items from scratch. Each element needs "solution" and "user" keys, and getString
     * throws JSONException if either is missing, which callers turn into the "no explanation"
     * dialog. An empty array gives an empty list and an empty RecyclerView with no dialog.
     */
    private void loadSolutions(JSONArray jsonArray) throws JSONException{
        items.clear();
        for(int j=0;j<jsonArray.length();j++){
            JSONObject jsonObject = jsonArray.getJSONObject(j);
            Link link = new Link();
            link.solution = jsonObject.getString("solution");
            // A JSON null under "user" comes back from getString as the text "null", so that case
            // and a literal "null" name both show as Anonymous.
            if("null".equals(jsonObject.getString("user"))){
                link.author = "Anonymous";
            }
            else {
                link.author = jsonObject.getString("user");
            }
            items.add(link);
        }
        // Dismissing here lets the list appear without waiting for the caller's finally block,
        // which dismisses again.
        if(progressDialog!=null) {
            progressDialog.dismiss();
        }
        if(items!=null) {
            // The adapter keeps a reference to items, so later changes to that list show up on the
            // next bind.
            solutionsAdapter = new SolutionAdapter(Discussion.this, items);
            solutionsView.setAdapter(solutionsAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the value read in onCreate: when it is 4, 8, 12 and so on, the ad is shown if the
        // device is online and the ad is loaded, and a fresh load is requested either way before
        // the activity closes normally.
        if(backPressCount%4==0) {
            if(isOnline() && interstitialAd.isLoaded()){
                interstitialAd.show();
            }
            loadInterstitialAd();
        }
        super.onBackPressed();
    }

    @Override
    public final void onRetry(){

    }
   
}
