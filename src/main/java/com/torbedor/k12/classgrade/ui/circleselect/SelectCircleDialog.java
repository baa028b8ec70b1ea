/*
 * Lists circles so the user can toggle them on and off. Each CircleBean carries a committed flag,
 * mIsSelected, and a temporary one, mIsSelectedTemp, which the rows show and toggle.
 * ConfirmSelectListener commits the temporary flags and DismissSyncListener reverts them. setData
 * may run before show, since the adapter built in onCreate reads the circles field directly. In
 * mode 5, read-plan mode, circles already running a plan are marked and cannot be toggled.
 */
package com.torbedor.k12.classgrade.ui.circleselect;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.callback.SelectionListener;
import com.torbedor.k12.classgrade.model.bean.CircleBean;
import com.torbedor.k12.classgrade.widget.DialogTitleLayout;
import com.torbedor.k12.classgrade.widget.SuperRecycleView;

import java.util.List;

public final class SelectCircleDialog extends BaseDialog {

    /**
     * Package-private so ConfirmSelectListener can report the result through it.
     */
    SelectionListener selectListener;

    /**
     * Shared with the adapter and the OK and dismiss listeners; the beans are the same objects the
     * caller passed in.
     */
    List<CircleBean> circles;

    private CircleAdapter adapter;

    /**
     * Id of a circle that may not be unselected; it is set only when the list is non-empty.
     */
    private String selectedCircleId;
    private int mode;

    public SelectCircleDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_circle);
        DialogTitleLayout dialogTitleLayout = (DialogTitleLayout) findViewById(R.id.titleLayout);
        dialogTitleLayout.setCloseClickListener(new CloseDialogListener(this));
        dialogTitleLayout.getTitleTextView().setText(R.string.select_circle);
        SuperRecycleView recyclerView = (SuperRecycleView) findViewById(R.id.dialog_select_circle_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CircleAdapter();
        recyclerView.setAdapter(adapter);
        // Refreshes the list for data set by setData before onCreate created the adapter.
        adapter.notifyDataSetChanged();
        Button okBtn = (Button) findViewById(R.id.btn_sure);
        okBtn.setOnClickListener(new ConfirmSelectListener(this));
        // Registered here so every way of closing the dialog reverts unconfirmed toggles.
        setOnDismissListener(new DismissSyncListener(this));
    }

    /**
     * 只有一个可选群组时默认选中它
     */
    public void setData(final List<CircleBean> circles, String selectedId, int mode) {
        this.circles = circles;
        this.mode = mode;
        if (this.circles != null && circles.size() != 0) {
            this.selectedCircleId = selectedId;
            // A lone circle with no current plan is checked at once; a lone circle that has a plan
            // is left unchecked.
            if (this.circles != null && circles.size() == 1 && !circles.get(0).currentExcutePlan()) {
                circles.get(0).mIsSelectedTemp = true;
            }

            // Null when setData runs before onCreate; the notify in onCreate then covers it.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
    }

    public void setOnSelectListener(SelectionListener selectListener) {
        this.selectListener = selectListener;
    }

    public boolean isReadPlan() {
        return mode == 5;
    }

    final class CircleAdapter extends RecyclerView.Adapter<CircleViewHolder> {
        @Override
        public CircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.item_dialog_select_circle, null);
            CircleViewHolder holder = new CircleViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(CircleViewHolder holder, int position) {
            // circles is non-null here, since getItemCount returns 0 otherwise.
            holder.bindData(circles.get(position), position);
        }

        @Override
        public int getItemCount() {
            return circles == null ? 0 : circles.size();
        }
    }

    final class CircleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private TextView nameText;

        private View dividerView;

        private View stateView;

        public CircleViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item_dialog_select_circle_text);
            dividerView = itemView.findViewById(R.id.item_dialog_select_circle_divider);
            stateView = itemView.findViewById(R.id.item_dialog_select_circle_state);
        }

        public void bindData(CircleBean bean, int position) {
            nameText.setText(bean.circleName);
            nameText.setSelected(bean.mIsSelectedTemp);
            // The tag links the row to its bean for onClick. The listener is set on each bind
            // because holders are reused for other rows.
            itemView.setTag(bean);
            itemView.setOnClickListener(this);
            // The first row hides its divider so no line shows above the top item.
            dividerView.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            // The plan badge shows only in read-plan mode for circles that already run a plan.
            stateView.setVisibility(isReadPlan() && bean.currentExcutePlan() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            CircleBean circleBean = (CircleBean) v.getTag();
            // Checks run in order: a planned circle in read-plan mode is refused first, then the
            // locked selectedCircleId row, and only then is the temporary flag toggled. The
            // committed flag waits for OK.
            if (isReadPlan() && circleBean.currentExcutePlan()) {
                PluginRely.showToast(PluginRely.getAppContext().getString(R.string.tip_publish_class_hasplan));

            } else if (!TextUtils.isEmpty(selectedCircleId) && selectedCircleId.equals(circleBean.circleId)) {
                PluginRely.showToast(PluginRely.getAppContext().getString(R.string.tip_publish_class_cannot_unselected));
            } else {
                circleBean.mIsSelectedTemp = !circleBean.mIsSelectedTemp;
                nameText.setSelected(circleBean.mIsSelectedTemp);
            }
        }
    }

}
