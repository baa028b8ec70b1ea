/*
 * Binds a CircleBean to a HomeGroupItemView row. The header background gets a color computed by
 * CommonUtils.getAlphaColor from the bean's color, the app accent color and an alpha. The icon
 * cover, the name, the member count and the owner name are then filled from the bean.
 */
package com.torbedor.k12.classgrade.viewholder;

import android.support.v7.widget.RecyclerView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.CircleBean;
import com.torbedor.k12.classgrade.ui.widget.HomeGroupItemView;
import com.torbedor.k12.classgrade.util.CommonUtils;

public final class CircleInfoHolder extends RecyclerView.ViewHolder {

    private HomeGroupItemView circleView;
    private CircleBean circle;
    private int defaultColor;
    private float defaultAlpha;

    public CircleInfoHolder(HomeGroupItemView itemView) {
        super(itemView);
        circleView = itemView;
        // Resolved once per holder from the application context, not from the item view.
        defaultColor = PluginRely.getAppContext().getResources().getColor(R.color.colorAccent);
        defaultAlpha = 0.15f;
    }

    public void bindData(CircleBean item) {
        if (item != null) {
            circle = item;
            // A backAlpha of 0 is treated as unset and becomes 0.15; for example, a backAlpha of
            // 0.4 is used as is.
            float alpha = item.backAlpha == 0 ? defaultAlpha : item.backAlpha;
            circleView.topLayout.setHomeBackGround(CommonUtils.getAlphaColor(item.backColor, defaultColor, alpha));
            CommonUtils.setCover(circleView.iconView, circle.backImage, null);
            circleView.nameText.setText(circle.circleName);
            circleView.memberCountText.setText("群组人数: " + circle.memberCount);
            circleView.ownerText.setText("群主: " + circle.ownerName);
        }
    }
}
