/*
 * A scrolling panel with two informational links, a code input with a commit button, and an apply
 * button. Every click is forwarded to one optional listener, along with an int from
 * OnCreateViewClickListener naming which control fired. A text watcher on the code input enables
 * the commit button and recolours the underline whenever the text becomes empty or non-empty. The
 * entered code reaches the listener as the clicked view's tag, not as an argument.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.Util;

public class ClassHomeNoIdentifyView
        extends ScrollView
        implements
            View.OnClickListener,
            TextWatcher
{

    private TextView mWhatIsClass;
    private TextView mInvitTeacher;
    private EditText mCodeEdit;
    private TextView mApplyCreate;
    private View mEditBottomLine;
    private TextView mCodeCommit;



    private OnCreateViewClickListener mOnCreateViewClickListener;


    public ClassHomeNoIdentifyView(Context context) {
        super(context);
        init();
    }

    public ClassHomeNoIdentifyView(Context context,
            @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ClassHomeNoIdentifyView(Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClassHomeNoIdentifyView(Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // ScrollView accepts only one direct child, so this layout must inflate to a single root.
        inflate(getContext(), R.layout.stub_fragment_class_home_no_class, this);
        mWhatIsClass = (TextView) findViewById(R.id.stub_class_create_what_is);
        mInvitTeacher = (TextView) findViewById(R.id.stub_class_create_invit_teacher);
        mCodeEdit = (EditText) findViewById(R.id.stub_class_create_edit);
        mApplyCreate = (TextView) findViewById(R.id.stub_class_apply_create);
        mCodeCommit = (TextView) findViewById(R.id.stub_class_create_commit);
        mEditBottomLine = findViewById(R.id.edit_input_bottom_line);

        View iamStudent = findViewById(R.id.stub_class_i_am_student);
        // Only when Util.isAspectRadioBeyond2 returns true is the student view's top margin set to
        // 20dp. The cast requires that view's parent to be a LinearLayout.
        if(Util.isAspectRadioBeyond2(getContext())){
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iamStudent.getLayoutParams();
            lp.topMargin = Util.dipToPixel(getContext(), 20);
            iamStudent.setLayoutParams(lp);
        }
        // The view itself is the watcher and the click handler for all four controls, and onClick
        // tells them apart by identity.
        mCodeEdit.addTextChangedListener(this);
        mWhatIsClass.setOnClickListener(this);
        mInvitTeacher.setOnClickListener(this);
        mCodeCommit.setOnClickListener(this);
        mApplyCreate.setOnClickListener(this);
    }


    /**
     * Only one listener is kept. Passing null makes every click a no-op.
     */
    public void setOnCreateViewClickListener(OnCreateViewClickListener listener){
        this.mOnCreateViewClickListener= listener;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence,
            int start,
            int count,
            int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence charSequence,
            int start,
            int before,
            int count)
    {

        // This runs on every edit. The commit button's state before the first edit comes from the
        // layout, not from here.
        if(TextUtils.isEmpty(charSequence)){
            mCodeCommit.setEnabled(false);
            mEditBottomLine.setBackgroundResource(R.color.color_common_divider_line_vertical);
        } else {
            mCodeCommit.setEnabled(true);
            mEditBottomLine.setBackgroundResource(R.color.colorAccent);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onClick(View view) {

        // With no listener registered, clicks are dropped, and even the commit tag is not set.
        if(mOnCreateViewClickListener != null) {
            if (view == mWhatIsClass) {
                mOnCreateViewClickListener.onCreateViewClick(view, OnCreateViewClickListener.WHAT_IS);
            } else if (view == mInvitTeacher) {
                mOnCreateViewClickListener.onCreateViewClick(view, OnCreateViewClickListener.INVIT_TEACHER);

            } else if (view == mCodeCommit) {
                String code = mCodeEdit.getText().toString();
                // The raw, untrimmed input is attached as the view tag for the listener to read
                // with getTag(). It is overwritten on each commit click.
                view.setTag(code);
                mOnCreateViewClickListener.onCreateViewClick(view, OnCreateViewClickListener.CODE_COMMIT);
            } else if (view == mApplyCreate) {
                mOnCreateViewClickListener.onCreateViewClick(view, OnCreateViewClickListener.APPLY_CREATE);

            }
        }
    }

    /**
     * The constants are passed as the what argument of onCreateViewClick, one for each clickable
     * control.
     */
    public interface OnCreateViewClickListener{
        int WHAT_IS = 1;
        int INVIT_TEACHER = 2;
        int CODE_COMMIT = 3;
        int APPLY_CREATE = 4;
        void onCreateViewClick(View view, int what);
    }
}
