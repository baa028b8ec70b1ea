/*
 * A fixed-content tile that each constructor fills by inflating the create-group item layout into
 * itself. Its children are stacked vertically and centered, over the tile's own background.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.torbedor.k12.classgrade.R;

public final class CreateGroupView extends SizedLinearLayout {

    public CreateGroupView(Context context) {
        super(context);
        initView();
    }

    public CreateGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CreateGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Each constructor calls initView exactly once after super, so the layout is inflated only
        // once per instance; the size is passed as 150 by 200.
        setWH(150,200);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        View.inflate(getContext(), R.layout.item_home_create_group,this);
        setBackgroundResource(R.drawable.bg_item_home_create_group);
    }
}
