/*
 * Hosts two tabs of tests, full-length and topic-wise, each backed by its own fragment in a
 * ViewPager linked to a TabLayout. onCreate reads the "title" extra for the toolbar, sets up a
 * refresh button and then builds the pager. onRetry asks whichever fragment is on the current tab
 * to reload, but only when the device reports itself online. The inner TabPagerAdapter keeps
 * fragments and titles in two parallel lists, so page n uses entry n of both.
 */
package com.zenvivio.htet.test;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenvivio.htet.R;
import com.zenvivio.htet.base.BaseActivity;
import com.zenvivio.htet.database.TestDatabaseHelper;
import com.zenvivio.htet.test.fragments.PracticeFragment;
import com.zenvivio.htet.test.fragments.SectionsFragment;

import java.util.ArrayList;
import java.util.List;

public class TestTypeList extends BaseActivity {
    TestDatabaseHelper connectionHelper;

    int currentTab = 0;
    private ImageView refreshButton;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_tests2);
        Intent intent = getIntent();

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Created with this activity as its context when the screen is built.
        connectionHelper = new TestDatabaseHelper(this);
        refreshButton = (ImageView) findViewById(R.id.refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
        // Hidden right after it is wired, so its listener runs only if something makes the button
        // visible again.
        refreshButton.setVisibility(View.GONE);

        // The extra is joined with " Tests", so "Maths" becomes "Maths Tests". If the extra is
        // missing, string concatenation turns the null into the text "null".
        toolbar.setTitle(intent.getStringExtra("title") + " Tests");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        viewPager = (ViewPager) findViewById(R.id.testsviewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        Window window = getWindow();
        // Clears the window flag that lets the first touch through while the screen is waking up.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING);

        setUpViewPager();
    }

    private void setUpViewPager() {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // The order of these calls fixes the tab order: index 0 holds the full-length sections and
        // index 1 the topic-wise practice.
        adapter.addFragment(new SectionsFragment(), "Full Length Tests");
        adapter.addFragment(new PracticeFragment(), "Topic Wise Tests");
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public final void onRetry() {
        if (isOnline()) {
            final TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
            // The current pager index selects the fragment stored at the same index in the
            // adapter's list. Its type then decides which loadTests runs, and any other fragment
            // type is ignored.
            final Fragment item = adapter.getItem(viewPager.getCurrentItem());
            if (item instanceof SectionsFragment) {
                ((SectionsFragment) item).loadTests();

            } else if (item instanceof PracticeFragment) {
                ((PracticeFragment) item).loadTests();

            }
        } else {
            showNoNetworkDialog(this, "No internet connection. Try again ? ");
        }
    }


    /**
     * addFragment appends to both lists together, which keeps them the same length. That is why
     * getPageTitle(n) and getItem(n) always describe the same tab.
     */
    final class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final Fragment getItem(final int n) {
            return fragments.get(n);
        }

        @Override
        public final int getCount() {
            // The tab count equals the number of fragments added; nothing is added after
            // setUpViewPager runs.
            return fragments.size();
        }

        public final void addFragment(final Fragment element, final String s) {
            fragments.add(element);
            titles.add(s);
        }

        @Override
        public final CharSequence getPageTitle(final int n) {
            return titles.get(n);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
