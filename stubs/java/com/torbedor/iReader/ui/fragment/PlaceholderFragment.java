// Stands in for the host app: one plain page for the host's and other plug-ins' pages, showing the URL and the Bundle.
package com.torbedor.iReader.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;

/** What the page returns is what its user sets there: setResult(code, intent), then finish(). */
public class PlaceholderFragment extends BaseFragment {
    private String mUrl;

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StringBuilder text = new StringBuilder(String.valueOf(mUrl));
        Bundle args = getArguments();
        for (String key : args.keySet()) {
            text.append('\n').append(key).append(" = ").append(args.get(key));
        }
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setBackgroundColor(0xFFFFFFFF);
        view.setClickable(true);
        return view;
    }
}
