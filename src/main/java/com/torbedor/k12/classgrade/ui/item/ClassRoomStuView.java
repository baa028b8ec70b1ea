/*
 * A student tile for a classroom grid. Each constructor inflates the item layout and caches its
 * child views. bindData shows either an avatar image or a first-letter tile, depending on whether
 * the student has a picture, and showTag toggles a marker view. onMeasure derives the tile's
 * height and its inner sizes from the width it is given. It rewrites the children's layout params
 * on every pass, so sizes set for them in XML are replaced.
 */
package com.torbedor.k12.classgrade.ui.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.CornerStudent;
import com.torbedor.k12.classgrade.ui.widget.MultiShapeView;
import com.torbedor.k12.classgrade.util.Util;

public class ClassRoomStuView extends RelativeLayout {
    private View tagView;
    private TextView firstLetterTv;
    private MultiShapeView headerIv;
    private TextView nameTv;

    public ClassRoomStuView(Context context) {
        super(context);
        initView(context);
    }

    public ClassRoomStuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClassRoomStuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(VERSION_CODES.LOLLIPOP)
    public ClassRoomStuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_class_room_stu, this);
        setBackgroundResource(R.drawable.bg_class_home_stu);
        tagView = findViewById(R.id.tag_view);
        firstLetterTv = (TextView) findViewById(R.id.first_letter_tv);
        headerIv = (MultiShapeView) findViewById(R.id.stu_header_iv);
        // The avatar starts hidden, so a tile that has not been bound shows the letter view until
        // bindData finds a picture.
        headerIv.setVisibility(GONE);
        nameTv = (TextView) findViewById(R.id.stu_name_tv);
    }

    /**
     * A null student leaves the views showing whatever they last held. A null nick with an empty
     * pic leaves the letter tile empty.
     */
    public void bindData(CornerStudent student){
        if(null != student) {
            String pic = student.pic;
            String name = student.nick;
            // A null or empty picture takes the letter branch. Any other value hides the letter
            // view and loads the image instead.
            if(TextUtils.isEmpty(pic)){
                firstLetterTv.setVisibility(VISIBLE);
                headerIv.setVisibility(GONE);
                if(!TextUtils.isEmpty(name)){
                    // Takes one UTF-16 char, so nick "Anna" shows "A".
                    firstLetterTv.setText(name.substring(0, 1));
                } else {
                    firstLetterTv.setText(name);
                }
            } else {
                firstLetterTv.setVisibility(GONE);
                headerIv.setVisibility(VISIBLE);
                // Image loading is handed to Util.setCover, using the same pic value that was just
                // checked.
                Util.setCover(headerIv, student.pic, null);
            }
            // The full nick is shown under the tile in both branches.
            nameTv.setText(name);
        }
    }

    public void showTag(boolean isShow){
        tagView.setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST but 0 for UNSPECIFIED, so
        // an unconstrained width yields a zero-sized tile.
        int measureWidth = getDefaultSize(0, widthMeasureSpec);
        // Height is forced to 97% of the width. For example, a width of 300 gives a height of 291,
        // a 126x126 letter tile, a 24 top margin, 66px text and a name bottom margin of 27.
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (measureWidth * 0.97f), MeasureSpec.EXACTLY);

        LayoutParams firstLetterTvParams = (LayoutParams) firstLetterTv.getLayoutParams();
        firstLetterTvParams.width = (int) (measureWidth * 0.42f);
        firstLetterTvParams.height = (int) (measureWidth * 0.42f);
        firstLetterTvParams.topMargin = (int) (measureWidth * 0.083f);
        firstLetterTv.setLayoutParams(firstLetterTvParams);
        firstLetterTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, measureWidth * 0.22f);

        // The avatar receives the very same LayoutParams object as the letter tile, so the two
        // always share size and margins.
        headerIv.setLayoutParams(firstLetterTvParams);

        LayoutParams nameTvParams = (LayoutParams) nameTv.getLayoutParams();
        nameTvParams.bottomMargin = (int) (measureWidth * 0.09f);
        nameTv.setLayoutParams(nameTvParams);
        // The name size stays fixed in dp, unlike the letter text, which scales with width.
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);

        // Passing the exact height spec to super measures the children with the params set above.
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}
