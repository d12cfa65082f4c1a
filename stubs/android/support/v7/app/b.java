// Stand-in for the support library's ActionBarDrawerToggle under its shortened name (android.support.v7.app.b).
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

public class b implements DrawerLayout.DrawerListener {

    private final Toolbar toolbar;

    public b(Activity activity, final DrawerLayout drawerLayout, Toolbar toolbar) {
        this.toolbar = toolbar;
        toolbar.setNavigationOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.d(Gravity.START);
            } else {
                drawerLayout.c(Gravity.START);
            }
        });
    }

    // onDrawerOpened
    @Override
    public void a(View drawerView) {
    }

    // onDrawerClosed
    @Override
    public void b(View drawerView) {
    }

    // syncState: shows the drawer button
    public void a() {
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
    }
}
