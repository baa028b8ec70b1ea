/*
 * Adds lookups that search only the fragment on top of an activity, read or set a text view there
 * by id, find a shown text view in the whole window by its exact text, and resolve formatted
 * string resources through the plugin's app context.
 */
package com.torbedor.k12.classgrade;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;


/** Helpers of the onboarding and class-joining tests. */
public abstract class OnboardTestCase extends PluginTestCase {

    /** The view of that id on the page on top. */
    <T extends View> T view(Activity a, int id) {
        BaseFragment page = top(a);
        // Searching only the top fragment's own view keeps ids that also exist on pages beneath
        // from matching.
        return page.getView().findViewById(id);
    }

    String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    void setText(Activity a, int id, String s) {
        ((TextView) view(a, id)).setText(s);
    }

    /** The shown text view whose text is exactly text. */
    static TextView cell(Activity a, String text) {
        return exact(a.getWindow().getDecorView(), text);
    }

    static String getString(int id, Object... args) {
        return PluginRely.getAppContext().getString(id, args);
    }
}
