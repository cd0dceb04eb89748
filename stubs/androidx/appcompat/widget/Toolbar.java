// Stand-in for AppCompat's Toolbar as its menu callback reads it: the menu view's presenter (V.r0) and the menu host's providers (E0.X).
package androidx.appcompat.widget;

import java.util.concurrent.CopyOnWriteArrayList;

public class Toolbar {
    public final MenuView V = new MenuView();
    public final MenuHost E0 = new MenuHost();

    /** ActionMenuView; r0 is its presenter, null until a menu is shown. */
    public static class MenuView {
        public Presenter r0;
    }

    /** ActionMenuPresenter. */
    public static class Presenter {
        public boolean overflowShowing;

        public boolean isOverflowShowing() {
            return overflowShowing;
        }
    }

    /** MenuHostHelper; X holds the registered menu providers. */
    public static class MenuHost {
        public final Object X = new CopyOnWriteArrayList<Object>();
    }
}
