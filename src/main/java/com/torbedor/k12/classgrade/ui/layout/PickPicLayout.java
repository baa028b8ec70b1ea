/*
 * Builds a vertical image picker: a three-column grid backed by an InserImgAdapter, with a count
 * label of the form "n/max" below it. The label is refreshed after every grid layout pass and
 * whenever the adapter reports a data change, so it follows getRealItemCount against mMaxCount.
 * Taps on grid items go to an OnPickPicListener: the insert slot asks for more pictures, an item
 * in upload state 3 goes to uploadImg, and any other item opens the detail callback. A tap
 * matching the clear button removes the item instead. Callers read the result through
 * isAllPicUploadSuccess and getPicAddress.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.InserImgAdapter;
import com.torbedor.k12.classgrade.util.Util;

import java.util.ArrayList;

public class PickPicLayout extends LinearLayout {

    public GridView mImgGrid;
    public TextView mTvImgNumber;
    public InserImgAdapter mInsertImgAdapter;

    /**
     * When null, taps other than the clear-button case do nothing.
     */
    OnPickPicListener mOnPickPickListener;

    /**
     * Defaults to 9. It is passed to the adapter when the adapter is built and is shown as the
     * label's denominator. Change it through setMaxCount so that the adapter stays in step.
     */
    int mMaxCount = 9;

    public PickPicLayout(Context context) {
        super(context);
        init();
    }

    public PickPicLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PickPicLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public PickPicLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The grid is added first so that it sits above the label. The grid's onLayout writes to
     * mTvImgNumber, which addImgNumberTv assigns during construction, before any layout pass can
     * run.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        addGridView(getContext());
        addImgNumberTv(getContext());
    }

    private void addGridView(Context context) {
        // This single 25dp value serves as both the grid's row and column spacing and its top
        // margin.
        int padding = Util.dipToPixel(context, 25);
        mImgGrid = new GridView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                //设置宽高
                int expandSpec = MeasureSpec.makeMeasureSpec(
                        Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
                // The height is measured as AT_MOST with the largest size a MeasureSpec can carry,
                // because its top two bits hold the mode. The grid therefore reports the full
                // height of all its rows instead of scrolling, which lets it wrap its content
                // inside a scrolling parent.
                super.onMeasure(widthMeasureSpec, expandSpec);
            }

            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);
                // The instanceof check skips the label update when another adapter has been set.
                if (getAdapter() instanceof InserImgAdapter) {
                    mTvImgNumber.setText(((InserImgAdapter) getAdapter()).getRealItemCount() + "/" + mMaxCount);
                }
            }
        };

        mImgGrid.setNumColumns(3);
        mImgGrid.setHorizontalSpacing(padding);
        mImgGrid.setVerticalSpacing(padding);
        // A transparent selector hides the default press highlight on grid cells.
        mImgGrid.setSelector(new ColorDrawable(0));

        LayoutParams imgGridLp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        imgGridLp.topMargin = padding;
        addView(mImgGrid, imgGridLp);

        // At construction mMaxCount is still its default. Later changes reach the adapter only
        // through setMaxCount.
        mInsertImgAdapter = new InserImgAdapter(mMaxCount);
        mImgGrid.setAdapter(mInsertImgAdapter);
        mInsertImgAdapter.setOnDataChangedListner(new InserImgAdapter.OnDataChangedListener() {
            @Override
            public void onDataChange(int dataCount) {
                updateImageNum();
            }
        });

        mImgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes getImgList directly, so the insert slot counts as one of
                // the list's items.
                InserImgAdapter.ImgBean imgBean = mInsertImgAdapter.getImgList().get(position);
                // The clear-button branch does not need a listener. Removing the item and
                // notifying the adapter also triggers the label refresh.
                if (view == mImgGrid.getChildAt(position).findViewById(R.id.id_iv_clear)) {
                    mInsertImgAdapter.getImgList().remove(imgBean);
                    mInsertImgAdapter.notifyDataSetChanged();
                } else if (mOnPickPickListener != null) {
                    if (imgBean.isInsert) {
                        mOnPickPickListener.pickPic(mInsertImgAdapter.getImgListPath(),
                                mMaxCount);
                    } else {
                        if (imgBean.uploadState == 3) {
                            mOnPickPickListener.uploadImg(imgBean.localPath, true);
                        } else {
                            mOnPickPickListener.jumpToDetail(mInsertImgAdapter.getImgListPath(),
                                    position);
                        }
                    }
                }
            }
        });
    }

    private void addImgNumberTv(Context context) {
        mTvImgNumber = new TextView(context);
        mTvImgNumber.setTextColor(getResources().getColor(R.color.item_h3_text_color));
        mTvImgNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTvImgNumber.setText("0/" + mMaxCount);

        LayoutParams imgNumLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        imgNumLp.gravity = Gravity.BOTTOM;
        imgNumLp.topMargin = Util.dipToPixel(context, 12);

        addView(mTvImgNumber, imgNumLp);
    }

    /**
     * The null and type guards let this run before the views or the adapter exist. For example, 4
     * real images with a max of 9 shows "4/9".
     */
    void updateImageNum() {
        if (mImgGrid != null && mTvImgNumber != null && mImgGrid.getAdapter() instanceof
                InserImgAdapter) {
            InserImgAdapter adapter = (InserImgAdapter) mImgGrid.getAdapter();
            mTvImgNumber.setText(adapter.getRealItemCount() + "/" + mMaxCount);
        }
    }

    /**
     * The steps run in order: store the value, push it to the adapter, then redraw the label so
     * the denominator matches.
     */
    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        if (mImgGrid != null && mTvImgNumber != null && mImgGrid.getAdapter() instanceof
                InserImgAdapter) {
            InserImgAdapter adapter = (InserImgAdapter) mImgGrid.getAdapter();
            adapter.setMaxNum(mMaxCount);
        }
        updateImageNum();
    }

    public void setOnPickPickListener(OnPickPicListener listener) {
        mOnPickPickListener = listener;
    }

    /**
     * Returns false at the first non-null, non-insert item whose uploadState is not 1. A null
     * adapter, a null list or a list holding only the insert slot gives true.
     */
    public boolean isAllPicUploadSuccess() {
        boolean result = true;
        if (mInsertImgAdapter != null && mInsertImgAdapter.getImgList() != null) {
            for (InserImgAdapter.ImgBean imgBean : mInsertImgAdapter.getImgList()) {
                if (null != imgBean && imgBean.isInsert == false) {
                    if (imgBean.uploadState != 1) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Joins the URLs of the real images with "|". Items with an empty or null url are skipped. A
     * null adapter or a null list gives "".
     */
    public String getPicAddress() {
        String address;
        if (mInsertImgAdapter == null) {
            address = "";
        } else {
            SpannableStringBuilder address1 = new SpannableStringBuilder();
            ArrayList<InserImgAdapter.ImgBean> imgList = mInsertImgAdapter.getImgList();
            // A trailing insert slot is left out of the count. For example, [a, b, insert] gives
            // size 2, so the loop reads only a and b and produces "urlA|urlB".
            int size = imgList == null ? 0 : (imgList.get(imgList.size() - 1).isInsert ? imgList.size() - 1 : imgList.size());

            for (int i = 0; i < size; i++) {

                if (!TextUtils.isEmpty(imgList.get(i).url)) {
                    address1.append(imgList.get(i).url);
                    // The separator is added after every included URL except the one at index
                    // size-1.
                    if (i != size - 1) {
                        address1.append("|");
                    }
                }
            }

            address = address1.toString();
        }

        return address;
    }

    /**
     * pickPic receives the current paths and the maximum count, and jumpToDetail receives the
     * paths and the tapped position.
     */
    public interface OnPickPicListener {
        void pickPic(ArrayList<String> imgList, int maxCount);

        void uploadImg(String path, boolean isEdit);

        void jumpToDetail(ArrayList<String> imgList, int current);
    }
}
