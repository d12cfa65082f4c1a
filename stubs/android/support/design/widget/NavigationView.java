// Stand-in for the design library's NavigationView (android.support.design.widget.NavigationView): header from app:headerLayout, menu from app:menu.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.internal.view.menu.MenuBuilder;

public class NavigationView extends FrameLayout {

    public final NavigationMenuPresenter c = new NavigationMenuPresenter();
    private final MenuBuilder menu;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        c.b = new LinearLayout(context);
        c.b.setOrientation(LinearLayout.VERTICAL);
        addView(c.b);
        LayoutInflater.from(context).inflate(reference(context, attrs, "headerLayout"), c.b, true);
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

    // an item performed on the menu (getMenu().performIdentifierAction(id, 0)) reaches the listener
    public void setNavigationItemSelectedListener(final a listener) {
        menu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem item) {
                return listener.a(item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder menuBuilder) {
            }
        });
    }

    // OnNavigationItemSelectedListener under its shortened name
    public interface a {
        boolean a(MenuItem item);
    }

    public static final class NavigationMenuPresenter {
        // the header's container
        public LinearLayout b;
    }
}
