/*
 * Helpers for reading-plan tests that start at the class home's card pager, open a class page from
 * one card and then read views, dialogs and toasts. home() opens the class home and polls until
 * the pager's adapter has at least one card. card() and planPage() build on home(), so a test gets
 * an activity from home() or planPage() first and the other helpers then read that activity or the
 * latest dialog. Text lookups search a view tree depth-first and return the first TextView whose
 * text contains the wanted string.
 */
package com.torbedor.k12.classgrade;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.k12.classgrade.adapter.ClassHomePagerAdapter;
import com.torbedor.k12.classgrade.ui.widget.ClassHomeViewPager;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Reading plans from the start: the class home's cards, the pages they open, their dialogs. */
abstract class PlanTestCase extends PluginTestCase {

    /** The class home of the signed-in user with its cards shown. */
    ActivityBase home() {
        final ActivityBase a = open("ClassHomeFragment", null);
        // Each check repeats the pager lookup because the pager or its adapter may not exist yet
        // while the home loads; the null tests short-circuit before getCount is called.
        waitFor("class cards", () -> pager(a) != null && pager(a).getAdapter() != null && pager(a).getAdapter().getCount() > 0);
        return a;
    }

    /** The card of the class at position, swiped to. */
    View card(Activity home, final int position) {
        final ClassHomeViewPager p = pager(home);
        // false moves without a smooth-scroll animation; the card for position is then awaited in
        // the adapter's card map, where it stays null until that page's view exists.
        p.setCurrentItem(position, false);
        waitFor("card " + position, () -> ((ClassHomePagerAdapter) p.getAdapter()).getCardViewMap().get(position) != null);
        return ((ClassHomePagerAdapter) p.getAdapter()).getCardViewMap().get(position);
    }

    private static ClassHomeViewPager pager(Activity home) {
        return find(home.getWindow().getDecorView(), ClassHomeViewPager.class);
    }

    /** The class page (GroupFragment) that the card at position opens, its plan tab shown. */
    ActivityBase planPage(int position, final String shown) throws InterruptedException {
        ActivityBase home = home();
        tap(card(home, position));
        // next builds the page that the card tap started and pauses, then stops, the home, so the
        // activity returned is the class page rather than the home.
        final ActivityBase g = next(home);
        waitFor(shown, () -> findText(g, shown) != null);
        return g;
    }

    View view(Activity a, int id) {
        // Looks only inside the top fragment's root view, so ids in the activity's own views or in
        // other fragments are not found; getView() must already be non-null.
        return ((BaseFragment) top(a)).getView().findViewById(id);
    }

    Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    View inDialog(String text) {
        return findIn(dialog().getWindow().getDecorView(), text);
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Unlike findText, this ignores visibility, so it also reaches views in a dialog's window; it
     * returns the first matching TextView in depth-first order, or null.
     */
    static View findIn(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findIn(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
