/*
 * Drop-down menu dialog with three items: create circle, join circle and apply list. A tap on any
 * of them is reported to one listener as a numeric menu id. The create item and its divider are
 * shown or hidden by an access flag. The flag can be set before the views exist, so it is
 * reapplied in onCreate, in show and in its setter. Every click inside the menu closes it, whether
 * or not a listener is set.
 */
package com.torbedor.k12.classgrade.ui.circleselect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.CommonUtils;

public final class GroupMoreMenuDialog extends BaseDialog implements View.OnClickListener {

    private View createCircleItem;
    private View createCircleDivider;
    private View joinCircleItem;
    private View applyListItem;
    private View menuView;

    private OnMenuClickListener menuListener;

    /**
     * Defaults to true, so the create item shows unless setHaveAccessCreateGroup(false) is called.
     * It is kept in a field because the views may not exist yet when it is set.
     */
    private boolean accessCreateGroup = true;

    public GroupMoreMenuDialog(Context context) {
        super(context, R.style.dialog_default);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The literal string is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        menuView = layoutInflater.inflate(R.layout.dialog_home_group_more_menu, null);
        setContentView(menuView);
        createCircleItem = findViewById(R.id.menu_create_circle);
        createCircleDivider = findViewById(R.id.menu_create_circle_divide);
        applyListItem = findViewById(R.id.menu_apply_list);
        findViewById(R.id.menu_join_circle_divide);
        // The flag is applied here because setHaveAccessCreateGroup may have run before these
        // views were found, when it could not touch them.
        if (createCircleItem != null) {
            createCircleItem.setVisibility((accessCreateGroup) ? View.VISIBLE : View.GONE);
        }
        if (createCircleDivider != null) {
            createCircleDivider.setVisibility((accessCreateGroup) ? View.VISIBLE : View.GONE);
        }
        joinCircleItem = findViewById(R.id.menu_join_circle);
        createCircleItem.setOnClickListener(this);
        joinCircleItem.setOnClickListener(this);
        applyListItem.setOnClickListener(this);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        PluginRely.setBookDetailWindowAnim(getWindow());
    }

    protected final int getDialogWidth() {
        return PluginRely.getAppContext().getResources().getDimensionPixelOffset(R.dimen.common_menu_container_with);
    }

    protected final int getDialogHeight() {
        return -2;
    }

    protected final float getDimAmount() {
        return 0.0F;
    }

    protected final int getDialogGravity() {
        return 53;
    }

    /**
     * Converts 10 dp here, and 50 dp below, to pixels using the display density, so the offsets
     * scale across screens.
     */
    protected final int getOffsetX() {
        return CommonUtils.dipToPixel(getContext(), 10);
    }

    protected final int getOffsetY() {
        return CommonUtils.dipToPixel(getContext(), 50);
    }

    public final void setOnMenuClickListener(OnMenuClickListener listener) {
        menuListener = listener;
    }

    /**
     * Each of the three items sends its own id to the listener when one is set: 22 for create, 23
     * for join and 24 for apply list. The dialog is dismissed after every click, including clicks
     * on views that match none of them.
     */
    @Override
    public final void onClick(View view) {
        if (view == createCircleItem) {
            if (menuListener != null) {
                menuListener.onMenuClick(22);
            }
        } else if (view == joinCircleItem) {
            if (menuListener != null) {
                menuListener.onMenuClick(23);
            }
        } else if (view == applyListItem) {
            if (menuListener != null) {
                menuListener.onMenuClick(24);
            }
        }
        dismiss();
    }

    /**
     * On the first show, Dialog runs onCreate, so the views exist after super.show(). The flag is
     * applied again so the items match its current value each time the menu appears.
     */
    @Override
    public final void show() {
        super.show();
        if (createCircleItem != null) {
            createCircleItem.setVisibility((accessCreateGroup) ? View.VISIBLE : View.GONE);
        }
        if (createCircleDivider != null) {
            createCircleDivider.setVisibility((accessCreateGroup) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Can be called before or after the dialog is created. The flag is always stored, and the
     * views change at once only if they already exist.
     */
    public final void setHaveAccessCreateGroup(boolean bool) {
        accessCreateGroup = bool;
        if (createCircleItem != null) {
            createCircleItem.setVisibility((accessCreateGroup) ? View.VISIBLE : View.GONE);
        }
        if (createCircleDivider != null) {
            createCircleDivider.setVisibility((accessCreateGroup) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Receives 22, 23 or 24 from onClick, depending on which item was tapped.
     */
    public interface OnMenuClickListener {
        void onMenuClick(int menuId);
    }
}
