/*
 * A tile for one student. It inflates its own layout, and bindData shows either the student's
 * picture or, when no picture is set, the first character of the nickname in a letter badge, with
 * the full nickname below. onMeasure derives the height and the sizes of the avatar and text from
 * the given width, so the tile scales with its column.
 */
package com.torbedor.k12.classgrade.ui.student;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.CommonUtils;
import com.torbedor.k12.classgrade.model.bean.CornerStudent;
import com.torbedor.k12.classgrade.ui.widget.MultiShapeView;

public final class StudentItemView extends RelativeLayout {
    private View tagView;
    private TextView firstLetterText;
    private MultiShapeView header;
    private TextView nameText;

    public StudentItemView(Context context) {
        super(context);
        initViews(context);
    }

    public StudentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public StudentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StudentItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.item_class_room_stu, this);
        setBackgroundResource(R.drawable.bg_class_home_stu);

        tagView = findViewById(R.id.tag_view);

        firstLetterText = (TextView) findViewById(R.id.first_letter_tv);
        header = (MultiShapeView) findViewById(R.id.stu_header_iv);
        // The picture view starts hidden; bindData decides which of the picture and the letter
        // badge is visible.
        header.setVisibility(GONE);
        nameText = (TextView) findViewById(R.id.stu_name_tv);
    }

    public final void bindData(CornerStudent stu) {
        // A null student leaves the views showing whatever was bound before.
        if (stu != null) {
            String header = stu.pic;
            String name = stu.nick;

            if (TextUtils.isEmpty(header)) {
                firstLetterText.setVisibility(VISIBLE);
                this.header.setVisibility(GONE);
                // substring takes the first UTF-16 char of the nickname; an empty nickname just
                // sets empty text.
                if (name.length() > 0) {
                    String first = name.substring(0, 1);
                    this.firstLetterText.setText(first);
                } else {
                    this.firstLetterText.setText(name);
                }
            } else {
                firstLetterText.setVisibility(GONE);
                this.header.setVisibility(VISIBLE);
                CommonUtils.setCover(this.header, stu.pic, null);
            }

            nameText.setText(name);
        }
    }

    public final void showTag(boolean show) {
        tagView.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an UNSPECIFIED width spec this yields 0, so the tile and all the sizes below
        // collapse to zero.
        int widthSize = getDefaultSize(0, widthMeasureSpec);
        // Height is 97% of width: a 200 px wide tile is 194 px tall, with an 84 px avatar 16 px
        // from the top, a 44 px letter and an 18 px bottom margin under the name.
        int heightSize = (int) (widthSize * 0.97f);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);

        LayoutParams stuParams = (LayoutParams) firstLetterText.getLayoutParams();
        stuParams.width = (int) (widthSize * 0.42f);
        stuParams.height = (int) (widthSize * 0.42f);
        stuParams.topMargin = (int) (widthSize * 0.083f);
        firstLetterText.setLayoutParams(stuParams);
        firstLetterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthSize * 0.22f);
        // The picture view gets the same LayoutParams object as the letter badge, so both share
        // size and margin.
        header.setLayoutParams(stuParams);

        LayoutParams stuNameParams = (LayoutParams) nameText.getLayoutParams();
        stuNameParams.bottomMargin = (int) (widthSize * 0.09f);
        nameText.setLayoutParams(stuNameParams);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // The height spec has been replaced with the exact derived height before the parent
        // measures the children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
