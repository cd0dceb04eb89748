// Stand-in for AppCompat's Toolbar as its menu callback reads it: the menu view's presenter and the menu host's providers.
package androidx.appcompat.widget;

import java.util.concurrent.CopyOnWriteArrayList;

public class Toolbar {
    public final MenuView menuView = new MenuView();
    public final MenuHost menuHostHelper = new MenuHost();

    /** ActionMenuView; its presenter is null until a menu is shown. */
    public static class MenuView {
        public Presenter presenter;
    }

    /** ActionMenuPresenter. */
    public static class Presenter {
        public boolean overflowShowing;

        public boolean isOverflowShowing() {
            return overflowShowing;
        }
    }

    /** MenuHostHelper. */
    public static class MenuHost {
        public final Object menuProviders = new CopyOnWriteArrayList<Object>();
    }
}
