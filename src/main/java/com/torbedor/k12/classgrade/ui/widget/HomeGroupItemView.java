/*
 * A group card that inflates item_home_group_view into itself and exposes the inflated child views
 * as public fields, for callers to fill in. It is vertical, uses the bg_item_home_group
 * background, and calls setWH(150, 200) from SizedLinearLayout.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;

public final class HomeGroupItemView extends SizedLinearLayout {
  public HomeGroupItemTopLayout topLayout;
  public ImageView iconView;
  public TextView nameText;
  public TextView ownerText;
  public TextView memberCountText;

  public HomeGroupItemView(Context context) {
    super(context);
    initViews();
  }

  public HomeGroupItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public HomeGroupItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  /**
   * The inflate must come before the findViewById calls; otherwise every field would be null.
   * Passing this as the root attaches the layout's views directly to this view.
   */
  private void initViews() {
    setWH(150, 200);
    setOrientation(LinearLayout.VERTICAL);
    inflate(getContext(), R.layout.item_home_group_view, this);
    setBackgroundResource(R.drawable.bg_item_home_group);

    // Each cast throws ClassCastException if the layout gives one of these ids to a view of
    // another type.
    topLayout = (HomeGroupItemTopLayout) findViewById(R.id.home_group_item_top_view);
    iconView = (ImageView) findViewById(R.id.iv_group_icon);
    nameText = (TextView) findViewById(R.id.tv_group_name);
    ownerText = (TextView) findViewById(R.id.tv_group_owner);
    memberCountText = (TextView) findViewById(R.id.tv_group_member_count);
  }
}
