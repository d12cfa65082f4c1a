/*
 * Serves as the app's home screen. It sets up a navigation drawer, five feature cards, banner and
 * interstitial ads, a push-topic subscription, an analytics event and a rating prompt. It also
 * routes straight to another screen when the launching intent carries an "activity" extra. Login
 * state is the "id" string in the "UserData" preferences, which is "null" by default when absent.
 * That state decides which drawer items are visible and whether tests may be opened. Every card
 * tap goes through startWithAd, which keeps a persistent tap counter and shows an interstitial on
 * every fourth tap. In that case the card's ad listener opens the target screen once the ad is
 * closed.
 */
package com.zenvivio.htet;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zenvivio.htet.base.BaseActivity;
import com.zenvivio.htet.comments.Comments;
import com.zenvivio.htet.comments.MyComments;
import com.zenvivio.htet.comments.Questions;
import com.zenvivio.htet.entrances.EntranceDetails;
import com.zenvivio.htet.entrances.EntranceFeatureData;
import com.zenvivio.htet.entrances.EntranceList;
import com.zenvivio.htet.notes.NotesList;
import com.zenvivio.htet.questions.Favorite.FavSections;
import com.zenvivio.htet.questions.QuestionsTopicList;
import com.zenvivio.htet.rating.AppRater;
import com.zenvivio.htet.rating.RateDefaults;
import com.zenvivio.htet.rating.RateListener;
import com.zenvivio.htet.rating.RatePrefs;
import com.zenvivio.htet.test.TestCategoryList;
import com.zenvivio.htet.test.TestTypeList;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.ref.WeakReference;
import java.util.Date;

public final class MainActivity extends BaseActivity {


    DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private NavigationView navigationView;
    private Menu menu;
    private FirebaseAnalytics firebaseAnalytics;
    private CardView queriesCard, collegeCard,notesCard, courseCard, onlineTestCard;
    public InterstitialAd interstitialAd2;
    CustomTabsClient customTabsClient;
    CustomTabsSession customTabsSession;
    CustomTabsServiceConnection customTabsConnection;
    CustomTabsIntent customTabsIntent;
    final String CHROME_PACKAGE_NAME = "com.android.chrome";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);



            // Holds the persistent "boxes" tap counter read by startWithAd. It must be set before
            // any card can be tapped.
            appPrefs = getApplicationContext().getSharedPreferences("count", MODE_PRIVATE);


        setupBannerAd();
        // interstitialAd serves card taps and is reloaded after each close; interstitialAd2 is
        // loaded once here and is used only on back press.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        interstitialAd2 = new InterstitialAd(this);
        interstitialAd2.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        loadInterstitialAd();

        AdRequest adRequest2 = new AdRequest.Builder()
                .build();
        interstitialAd2.loadAd(adRequest2);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("HTET");

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        menu = navigationView.getMenu();

        // Needs the menu field assigned just above, because it toggles items found in it.
        updateMenuForLogin();

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                switch (item.getItemId()) {
                    
                                      
                    // Opens a chooser for sharing a plain-text subject and message.
                    case R.id.share:
                        Intent i2 = new Intent(android.content.Intent.ACTION_SEND);
                        i2.setType("text/plain");
                        i2.putExtra(android.content.Intent.EXTRA_SUBJECT, "HTET - Haryana Teacher Eligibility Test");
                        String sub = "HTET - Haryana Teacher Eligibility Test https://play.google.com/store/apps/details?id=com.zenvivio.htet&hl=en ";
                        i2.putExtra(android.content.Intent.EXTRA_TEXT, sub);
                        startActivity(Intent.createChooser(i2, "Share via"));
                        break;
                    case R.id.rate:

                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.zenvivio.htet"));
                        startActivity(intent);
                        break;


                    // Opens the store page of the separate ".pro" package rather than this app's.
                    case R.id.remove_ads:

                        Intent intent5 = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.zenvivio.htet.pro"));
                        startActivity(intent5);
                        break;


                    case R.id.privacy_policy:

                        Intent intent3 = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://studyhub.example/policy/htet-free.html"));
                        startActivity(intent3);
                        break;

                    // Clears every UserData key, including id, and logs out of Facebook. commit()
                    // writes synchronously, so updateMenuForLogin rereads the default "null" and
                    // switches the menu back to the signed-out set.
                    case R.id.sign_out:
                        SharedPreferences userDetails = getSharedPreferences("UserData", MODE_PRIVATE);
                        SharedPreferences.Editor edit = userDetails.edit();
                        edit.clear();
                        edit.commit();
                        LoginManager.getInstance().logOut();
                        drawerLayout.closeDrawer(Gravity.START);
                        updateMenuForLogin();
                        break;


                    case R.id.sign_in:
                        Intent intent2 = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intent2);
                        break;



                    // The "type" extra is USER here and ALL on the queries card, and each passes
                    // its own endpoint URL.
                    case R.id.my_questions:
                        Intent intent6 = new Intent(MainActivity.this, Questions.class);
                        intent6.putExtra("url", "https://www.studyhub.example/android/api/discussion/select/get_user_questions.php?user_id=");
                        intent6.putExtra("type", "USER");
                        startActivity(intent6);
                        break;


                    case R.id.fav_questions:

                        Intent i = new Intent(MainActivity.this, FavSections.class);
                        i.putExtra("previous", "1");
                        startActivity(i);

                        break;


                    // Home only closes the drawer, since this activity is already the home screen.
                    case R.id.home:
                        drawerLayout.closeDrawers();
                        break;

                    // This is the last case, so leaving out a break still exits the switch.
                    case R.id.my_comments:
                        Intent intent8 = new Intent(MainActivity.this, MyComments.class);
                        startActivity(intent8);

                }
                // Returning true marks the tapped item as handled for every id, including ids that
                // match no case.
                return true;
            }
        });

        // The drawer header is the first and only header view.
        View headerView = navigationView.getHeaderView(0);
        TextView appNameText = (TextView) headerView.findViewById(R.id.tv_email);
        appNameText.setText("HTET - Haryana Teacher Eligibility Test");



        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Both overrides just defer to the toggle's own open and close handling.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        //Setting the actionbarToggle to drawer layout
        drawerLayout.addDrawerListener(actionBarDrawerToggle);



        //sync the toggle with the drawer state
        actionBarDrawerToggle.syncState();

        // Route to the screen named by the launching intent
        final Intent intent = getIntent();
        // Each extra is null when the launching intent does not carry it, which is the case for a
        // normal launcher start.
        final String activity = intent.getStringExtra("activity");
        final String updateLink = intent.getStringExtra("update_link");
        final String postId = intent.getStringExtra("post_id");
        final String imageLink = intent.getStringExtra("image_url");
        final String jid = intent.getStringExtra("jid");
        final String department = intent.getStringExtra("department");
        final String jobCode = intent.getStringExtra("job_code");
        final String vacancy = intent.getStringExtra("vacancy");
        final String advId = intent.getStringExtra("adv_id");
        final String location = intent.getStringExtra("location");
        final String fees = intent.getStringExtra("fees");
        final String title = intent.getStringExtra("title");
        final String message = intent.getStringExtra("message");



        // Routing only happens when "activity" is present. The chosen screen opens on top of this
        // one, so pressing back returns here.
        if (activity != null) {

            switch (activity) {
                case "notification":
                    Intent postIntent = new Intent(MainActivity.this, PostDetailActivity.class);
                    postIntent.putExtra("post_id", postId);
                    postIntent.putExtra("image", imageLink);
                    postIntent.putExtra("title", title);
                    startActivity(postIntent);
                    break;

                case "update":
                    Uri uri = Uri.parse(updateLink);
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent1);
                    break;

                case "custom":

                    // Binding is asynchronous, so these callbacks run after onCreate returns. The
                    // builder below therefore gets whatever customTabsSession holds at that point,
                    // which is null on the first bind.
                    customTabsConnection = new CustomTabsServiceConnection() {
                        @Override
                        public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                            customTabsClient = client;
                            customTabsClient.warmup(0L);
                            customTabsSession = customTabsClient.newSession(null);
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                            customTabsClient = null;
                        }
                    };

                    CustomTabsClient.bindCustomTabsService(this, CHROME_PACKAGE_NAME, customTabsConnection);

                    Bitmap backArrow = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back_black_24dp);
                    int color = getResources().getColor(R.color.colorPrimary);
                    customTabsIntent = new CustomTabsIntent.Builder(customTabsSession)
                            .setShowTitle(true)
                            .setToolbarColor(color)
                            .setCloseButtonIcon(backArrow)
                            .build();
                    // In this route the "image_url" extra carries the page address to open in the
                    // custom tab.
                    customTabsIntent.launchUrl(MainActivity.this, Uri.parse(imageLink));
                    break;


                case "job":
                    // The same title is sent as both fname and sname, and "noti" marks the screen
                    // as opened from a notification.
                    Intent intent9 = new Intent(MainActivity.this, EntranceDetails.class);
                    intent9.putExtra("fname", title);
                    intent9.putExtra("sname", title);
                    intent9.putExtra("id", jid);
                    intent9.putExtra("department", department);
                    intent9.putExtra("job_code", jobCode);
                    intent9.putExtra("vacancy", vacancy);
                    intent9.putExtra("adv_id", advId);
                    intent9.putExtra("location", location);
                    intent9.putExtra("fees", fees);
                    intent9.putExtra("noti", "noti");
                    startActivity(intent9);
                    break;

                case "direct":
                    Intent intent10 = new Intent(MainActivity.this, EntranceFeatureData.class);
                    intent10.putExtra("post_id", jid);
                    // A single space is sent as the image value, never null.
                    intent10.putExtra("image", " ");
                    intent10.putExtra("title", title);
                    startActivity(intent10);
                    break;


                case "Comments":
                    Intent intent11 = new Intent(MainActivity.this, Comments.class);
                    intent11.putExtra("q_id", postId);
                    intent11.putExtra("question", message);
                    startActivity(intent11);
                    break;
                case "test":

                    // Opens the test categories only for a logged-in user. Otherwise nothing opens
                    // and the home screen stays shown.
                    SharedPreferences preferences = getSharedPreferences("UserData", MODE_PRIVATE);
                    String userId = preferences.getString("id", "null");

                    // A user counts as logged in unless id is "null", empty or "0", compared
                    // ignoring case; the same test is used on the test card and in
                    // updateMenuForLogin.
                    if (!userId.equalsIgnoreCase("null") && !userId.equalsIgnoreCase("") && !userId.equalsIgnoreCase("0")) {

                        Intent intent13 = new Intent(MainActivity.this, TestCategoryList.class);
                        startActivity(intent13);
                    }
                    break;



            }
        }








        // Subscribing to the topic lets messages sent to it reach this device, and those messages
        // can then launch this activity with routing extras.
        FirebaseMessaging firebaseMessage = FirebaseMessaging.getInstance();
        firebaseMessage.subscribeToTopic("htet");


        //cards
        collegeCard = (CardView) findViewById(R.id.collegeCard);
        onlineTestCard = (CardView) findViewById(R.id.online_test_card);
        courseCard = (CardView) findViewById(R.id.courseCard);
        queriesCard = (CardView) findViewById(R.id.queriesCard);
        notesCard = (CardView) findViewById(R.id.notes_card);


        // Each card follows the same pattern. It builds the target intent and installs an ad
        // listener that reloads an ad and opens the target when the ad closes. startWithAd then
        // either shows the ad or opens the target at once.
        queriesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                Intent intent1 = new Intent(view.getContext(), Questions.class);
                intent1.putExtra("url", "https://www.studyhub.example/android/api/discussion/select/get_all_questions.php?app=htet");
                intent1.putExtra("type", "ALL");

               // Setting the listener on every tap replaces the previous one, so closing an ad
               // opens only the most recently tapped target.
               interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        loadInterstitialAd();
                        view.getContext().startActivity(intent1);
                    }
                });
                startWithAd(view, intent1);



            }
        });

        collegeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                Intent intent1 = new Intent(view.getContext(), EntranceList.class);

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        loadInterstitialAd();
                        view.getContext().startActivity(intent1);
                    }
                });

                startWithAd(view, intent1);


            }
        });

        notesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent intent1 = new Intent(view.getContext(), NotesList.class);

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        loadInterstitialAd();
                        view.getContext().startActivity(intent1);
                    }
                });


                startWithAd(view, intent1);

            }
        });

        onlineTestCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                SharedPreferences preferences = view.getContext().getSharedPreferences("UserData", MODE_PRIVATE);
                String userId = preferences.getString("id", "null");

                // A user who is not logged in gets a confirm dialog, and confirming it reaches
                // onConfirmed, which opens LoginActivity.
                if (userId.equalsIgnoreCase("null") || userId.equalsIgnoreCase("") || userId.equalsIgnoreCase("0")) {
                    showConfirmDialog(view.getContext(), "You need to login before attempting a test", "Login", true);
                } else {
                    final Intent intent1 = new Intent(view.getContext(), TestTypeList.class);

                   interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            loadInterstitialAd();
                            view.getContext().startActivity(intent1);
                        }
                    });


                    // The extra is added before startWithAd, and it is the same object the ad
                    // listener later starts, so it reaches TestTypeList on either path.
                    intent1.putExtra("title", "HTET");
                    startWithAd(view, intent1);

                }
            }
        });

        courseCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                Intent intent1 = new Intent(view.getContext(), QuestionsTopicList.class);

               interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        loadInterstitialAd();
                        view.getContext().startActivity(intent1);
                    }
                });

                startWithAd(view, intent1);

            }
        });

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putString("item_id","1");
        // Logs an "app_open" event with item_id "1" on every creation of this activity.
        firebaseAnalytics.logEvent("app_open",bundle);

        AppRater appRater = AppRater.getInstance(this);

        appRater.options.storeType = RateDefaults.DEFAULT_STORE;
        // Thresholds of one day since install, one launch and a one-day reminder interval, checked
        // by showRateDialogIfMeetsConditions below.
        appRater.installDays = 1;
        appRater.launchTimes = 1;
        appRater.remindInterval = 1;

        appRater.options.showNeutralButton = true;
        appRater.enabled = true;

        // With cancelable false, the rating dialog cannot be dismissed by tapping outside it.
        appRater.options.cancelable = false;




        RateListener listener = new RateListener() {
        };
        appRater.options.listenerRef = new WeakReference<>(listener);


        appRater.options.titleResId = R.string.new_rate_dialog_title;
        appRater.options.laterResId = R.string.new_rate_dialog_later;
        appRater.options.neverResId = R.string.new_rate_dialog_never;
        appRater.options.positiveResId = R.string.new_rate_dialog_ok;

        // record the install date once and count this launch
        if (appRater.context.getSharedPreferences("android_rate_pref_file", MODE_PRIVATE)
                .getLong("android_rate_install_date", 0L) == 0L && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            SharedPreferences.Editor editor = RatePrefs.getEditor(appRater.context);
            editor.putLong("android_rate_install_date", new Date().getTime());
            editor.apply();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // The launch count rises by one on each creation; a stored 2 becomes 3.
            int launchCount = RatePrefs.getLaunchTimes(appRater.context) + 1;
            SharedPreferences.Editor editor = RatePrefs.getEditor(appRater.context);
            editor.putInt("android_rate_launch_times", launchCount);
            editor.apply();
        }

        // Runs after both counters are written, so the check sees this launch.
        AppRater.showRateDialogIfMeetsConditions(this);


    }



    @Override
    public void onConfirmed() {
        // Called when the login-required dialog is confirmed.
        Intent intent2 = new Intent(MainActivity.this, LoginActivity.class);
        startActivity(intent2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_navigation, menu);

        return true;
    }



    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        int id = item.getItemId();


        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows sign out, my comments and my questions only when logged in, and sign in only when
     * logged out.
     */
    void updateMenuForLogin() {

        SharedPreferences userDetails = getSharedPreferences("UserData", MODE_PRIVATE);
        String userId = userDetails.getString("id", "null");


        if (userId.equalsIgnoreCase("null") || userId.equalsIgnoreCase("") || userId.equalsIgnoreCase("0")) {
            menu.findItem(R.id.sign_out).setVisible(false);
            menu.findItem(R.id.my_comments).setVisible(false);
            menu.findItem(R.id.my_questions).setVisible(false);
            menu.findItem(R.id.sign_in).setVisible(true);
        } else {
            menu.findItem(R.id.sign_out).setVisible(true);
            menu.findItem(R.id.my_comments).setVisible(true);
            menu.findItem(R.id.my_questions).setVisible(true);
            menu.findItem(R.id.sign_in).setVisible(false);
        }
    }

    /**
     * The counter defaults to 1 and is read before the increment, so taps see 1, 2, 3, 4, 5, and
     * an ad is considered on the 4th, 8th and so on. commit() keeps the count across launches.
     * When the ad is shown, the target is opened by the card's onAdClosed listener instead of
     * here.
     */
    public void startWithAd(View view, Intent intent) {
        SharedPreferences.Editor editor = appPrefs.edit();
        int boxesCount = appPrefs.getInt("boxes", 1);
        editor.putInt("boxes", boxesCount + 1);
        editor.commit();

        if (boxesCount%4 == 0) {
            // If the device is offline or no ad has loaded, the target opens directly and that ad
            // turn is lost.
            if (isOnline() && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                view.getContext().startActivity(intent);
            }
        }
        else {
            view.getContext().startActivity(intent);
        }
    }


    @Override
    public void onBackPressed() {

        // The back ad is shown and then super.onBackPressed() still runs, so the activity closes
        // behind the ad.
        if (isOnline() && interstitialAd2.isLoaded()) {
            interstitialAd2.show();
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {

        // Reloads after a shown ad has been consumed, or after an earlier load failed, so the next
        // fourth tap can show one.
        if (!interstitialAd.isLoaded()) {
            loadInterstitialAd();
        }

        // Refreshes the drawer on return, for example from LoginActivity after signing in, so the
        // visible items match the current login state.
        if (navigationView != null)
            updateMenuForLogin();
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // Only the "custom" route creates the connection, so unbinding is limited to that case.
        if (customTabsConnection != null) {
            unbindService(customTabsConnection);
        }
        super.onDestroy();
    }

}
