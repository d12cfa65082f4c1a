// Stand-in for the support library's ActionBarDrawerToggle (android.support.v7.app.ActionBarDrawerToggle), written from this app's calls.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final Toolbar toolbar;

    public ActionBarDrawerToggle(Activity activity, final DrawerLayout drawerLayout, Toolbar toolbar) {
        this.toolbar = toolbar;
        toolbar.setNavigationOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    // shows the drawer button
    public void syncState() {
        // Sets a fixed platform icon, unlike the support library, which draws an indicator
        // matching the drawer's open state.
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
    }
}
