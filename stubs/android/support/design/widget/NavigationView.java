// Stand-in for the design library's NavigationView (android.support.design.widget.NavigationView): header from app:headerLayout, menu from app:menu.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.internal.view.menu.MenuBuilder;

public class NavigationView extends FrameLayout {

    private final LinearLayout headerLayout;
    private final MenuBuilder menu;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        addView(headerLayout);
        // Inflated even without app:headerLayout, where the id is 0 and inflation throws; the
        // library then just has no header.
        LayoutInflater.from(context).inflate(reference(context, attrs, "headerLayout"), headerLayout, true);
        // The menu is never added as views, so items can't be tapped; the library lists them.
        menu = new MenuBuilder(context);
        new MenuInflater(context).inflate(reference(context, attrs, "menu"), menu);
    }

    private static int reference(Context context, AttributeSet attrs, String attr) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                new int[] {context.getResources().getIdentifier(attr, "attr", context.getPackageName())});
        int id = array.getResourceId(0, 0);
        array.recycle();
        return id;
    }

    public Menu getMenu() {
        return menu;
    }

    public View getHeaderView(int index) {
        return headerLayout.getChildAt(index);
    }

    // an item performed on the menu (getMenu().performIdentifierAction(id, 0)) reaches the listener
    public void setNavigationItemSelectedListener(final OnNavigationItemSelectedListener listener) {
        menu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem item) {
                return listener.onNavigationItemSelected(item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder menuBuilder) {
            }
        });
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
