/*
 * Caches wrapper objects for support menu items and submenus, creating each one on first request
 * and returning the same instance on later requests for the same original; other items pass
 * through unchanged. Subclasses supply the lifecycle hooks, and getFraction maps a value linearly
 * between two bounds.
 */
package ui.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import bind.Holder;

import support.SupportMenuItem;
import support.SupportSubMenu;

public abstract class MenuWrapper {
    /**
     * Typed Object because the int constructor stores a float array here, while the getter stores
     * a lazily created collection keyed by the original item.
     */
    public Object menuItemWrappers;
    public Object context;
    public Object subMenuWrappers;

    public abstract void clear();

    public MenuWrapper(Context context) {
        this.context = context;
    }

    /**
     * With size 3 this allocates a float array of 6 and an int array of 3; no context is set.
     */
    public MenuWrapper(int size) {
        this.menuItemWrappers = new float[size * 2];
        this.subMenuWrappers = new int[size];
    }

    public MenuItem getMenuItemWrapper(final MenuItem menuItem) {
        MenuItem value = menuItem;
        if (value instanceof SupportMenuItem) {
            SupportMenuItem supportMenuItem = (SupportMenuItem) menuItem;
            if ((androidx.collection.d_2) this.menuItemWrappers == null) {
                this.menuItemWrappers = new androidx.collection.d_2<>();
            }
            // On a cache miss, a wrapper is built with the stored context and recorded under the
            // original item, so the next call returns that same wrapper.
            value = (MenuItem) ((androidx.collection.d_2) this.menuItemWrappers).getOrDefault(menuItem, null);
            if (value == null) {
                value = new MenuItemWrapper((Context) context, supportMenuItem);
                ((androidx.collection.d_2) menuItemWrappers).put(supportMenuItem, value);
            }
        }
        return value;
    }

    public SubMenu getSubMenuWrapper(final SubMenu subMenu) {
        SubMenu anySubMenu = subMenu;
        if (anySubMenu instanceof SupportSubMenu) {
            SupportSubMenu subMenu2 = (SupportSubMenu) subMenu;
            if ((androidx.collection.d_2) subMenuWrappers == null) {
                subMenuWrappers = new androidx.collection.d_2<>();
            }
            anySubMenu = (SubMenu) ((androidx.collection.d_2) subMenuWrappers).get(subMenu2);
            if (anySubMenu == null) {
                anySubMenu = new SubMenuWrapper((Context) context, subMenu2);
                ((androidx.collection.d_2) subMenuWrappers).put(subMenu2, anySubMenu);
            }
        }
        return anySubMenu;
    }

    public abstract void onBind(Holder holder);

    public abstract void onHide();

    public abstract void onPrepare();

    public abstract void onShow();

    public abstract void onStop();

    public float getFraction(int toScale, int fromScaleMin, int fromScaleMax) {
        // The numerator is cast to float, so the division is done in float. With toScale 5 between
        // 0 and 10 the result is 0.5. Values outside the bounds give results below 0 or above 1,
        // and equal bounds give Infinity or NaN instead of an exception.
        float result = (float) (toScale - fromScaleMin) / (fromScaleMax - fromScaleMin);
        return result;
    }
}
