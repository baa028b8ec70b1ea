/*
 * Backs a grid of class cells in one of three modes fixed at construction: picking the one created
 * class a student belongs to, showing a fixed five slots of picked-but-not-yet-created classes
 * that can be tapped away, or a plain list. Cells draw from two lists laid end to end, picked
 * classes first and created classes after, and getItem maps each position onto them. The mode
 * decides both how a bound item is styled, through updateViewHolderState, and what a tap does:
 * mark a class as the student's choice, or remove a picked class and report it. Every change to
 * the data or to the choice refreshes the whole list.
 */
package com.torbedor.k12.classgrade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.ClassBean;
import com.torbedor.k12.classgrade.model.bean.ClassSelected;
import com.torbedor.k12.classgrade.model.bean.ClassToSelect;
import com.torbedor.k12.classgrade.model.bean.GradeToSelect;

import java.util.ArrayList;
import java.util.List;

public class SelectedCreatedClassRvAdapter extends RecyclerView.Adapter<SelectedCreatedClassRvAdapter.ViewHolder> {

    public static final int TYPE_ADAPTER_SELECT_CLASS_CREATED = 1; //选择所在的班级
    public static final int TYPE_ADAPTER_SELECT_CLASS_TO_CREATE = 2;//选择要创建的班级
    public static final int TYPE_ADAPTER_CLASS_CREATE_SUCCESS = 3;//班级列表
    private Context mContext;
    /**
     * Fixed for the adapter's life; decides the cell count, the styling of each item and what a
     * tap does.
     */
    private int adapterType;
    /**
     * Created classes, shown after every picked class; held by reference as passed to
     * setClassData, not copied.
     */
    private List<ClassBean> mCratedClassList;
    /**
     * Picked classes awaiting creation, shown first; may stay null until addSelectedClass or
     * setClassSelectedList supplies a list, and taps in mode 2 remove entries from this same list
     * object.
     */
    private List<ClassSelected> mClassSelectedToCreateList;
    /**
     * The class the student has marked; compared with equals during bind, so the highlight goes to
     * whichever entry equals it, and null highlights nothing.
     */
    private ClassBean mStuSelectClass;
    private OnStuSelectClassListener mOnStuSelectClassListener;
    private OnSelectedClassRemoveListener onSelectedClassRemoveListener;//ItemRemove监听

    public SelectedCreatedClassRvAdapter(Context context, int type) {
        mContext = context;
        adapterType = type;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_class_class_rv, null, false);
        final ViewHolder viewHolder = new ViewHolder(itemView);
        viewHolder.classNameTv = (TextView) itemView.findViewById(R.id.class_name_tv);
        viewHolder.classNameTv.setBackgroundResource(R.drawable.selector_bg_grade_and_class_bg);

        if (adapterType == TYPE_ADAPTER_SELECT_CLASS_TO_CREATE) {
            viewHolder.classNameTv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        return viewHolder;
    }

    //bindViewHolder 生命周期onBind
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // The item comes from getItem, which spans both lists, rather than from indexing a single
        // list.
        final int adapterPosition = viewHolder.getAdapterPosition();
        Object item = getItem(adapterPosition);

        switch (adapterType) {
            case TYPE_ADAPTER_SELECT_CLASS_CREATED:
                if (item instanceof ClassBean) {
                    final ClassBean classBean = (ClassBean) item;
                    String className = classBean.getGradeClassName();
                    viewHolder.classNameTv.setText(className);
                    updateViewHolderState(viewHolder, TYPE_ADAPTER_CLASS_CREATE_SUCCESS);

                    // Every row is first reset to the plain state and only the one equal to the
                    // marked class is then highlighted, so a recycled cell never keeps an old
                    // highlight.
                    if (classBean.equals(mStuSelectClass)) {
                        updateViewHolderState(viewHolder, TYPE_ADAPTER_SELECT_CLASS_CREATED);
                    }
                    //设置item点击监听
                    viewHolder.classNameTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Recording the choice and refreshing everything moves the highlight
                            // off the previous cell before the listener hears of the new choice.
                            mStuSelectClass = classBean;
                            notifyDataSetChanged();
                            if (mOnStuSelectClassListener != null) {
                                mOnStuSelectClassListener.onStuSelectClass(classBean);
                            }
                        }
                    });
                }
                break;

            case TYPE_ADAPTER_SELECT_CLASS_TO_CREATE://这个是变化项目
                //说明选择班级为空
                if (item == null) {
                    viewHolder.classNameTv.setEnabled(false);
                    viewHolder.classNameTv.setText("");
                    updateViewHolderState(viewHolder, TYPE_ADAPTER_SELECT_CLASS_TO_CREATE);
                } else if (item instanceof ClassSelected) {
                    // A picked class shows its grade name followed by its class name, highlighted.
                    ClassSelected classSelected = (ClassSelected) item;
                    //选过的班级
                    String className = classSelected.getGradeToSelect().getName() + classSelected.getName();
                    updateViewHolderState(viewHolder, TYPE_ADAPTER_SELECT_CLASS_CREATED);
                    viewHolder.classNameTv.setText(className);
                } else if (item instanceof ClassBean) {
                    // A created class can also fill a slot after the picked ones, and is shown
                    // plain and enabled.
                    ClassBean classBean = (ClassBean) item;
                    String className = classBean.getGradeClassName();
                    viewHolder.classNameTv.setText(className);
                    updateViewHolderState(viewHolder, TYPE_ADAPTER_CLASS_CREATE_SUCCESS);
                }

                //设置监听
                viewHolder.classNameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps do nothing without a remove listener; the position is re-read at
                        // tap time because earlier removals shift the entries, and only picked
                        // classes are removable, so created classes and empty slots ignore taps.
                        if (onSelectedClassRemoveListener != null) {
                            //先记住原来的位置
                            int adapterPosition = viewHolder.getAdapterPosition();
                            //1.取出当前位置的班级
                            Object classToRemove = getItem(adapterPosition);

                            //2.判断当前处理的班级
                            if (classToRemove != null && classToRemove instanceof ClassSelected) {
                                //2.0是选过的班级
                                ClassSelected classSelected = (ClassSelected) classToRemove;
                                String className = classSelected.getGradeToSelect().getName() + classSelected.getName();
                                updateViewHolderState(viewHolder, TYPE_ADAPTER_SELECT_CLASS_CREATED);
                                viewHolder.classNameTv.setText(className);
                                // The entry leaves the shared list before the refresh, so later
                                // entries move up and one more empty slot appears at the end; the
                                // listener is told last, after the grid already reflects the
                                // removal.
                                mClassSelectedToCreateList.remove(classSelected);
                                //实时刷新
                                notifyDataSetChanged();
                                onSelectedClassRemoveListener.onClassRemove(classSelected);
                            }
                        }
                    }
                });
                break;
            case TYPE_ADAPTER_CLASS_CREATE_SUCCESS:
                // Items that are neither type, including null past the end of both lists, show
                // empty text.
                String className = "";
                if (item instanceof ClassSelected) {
                    ClassSelected classSelected = (ClassSelected) item;
                    String selectedClassName = classSelected.getGradeToSelect().getName() + classSelected.getName();
                    className = selectedClassName;
                    viewHolder.classNameTv.setText(selectedClassName);
                } else if (item instanceof ClassBean) {
                    ClassBean classBean = (ClassBean) item;
                    className = classBean.getGradeClassName();
                }
                // In this read-only mode every row is plain and enabled, and no tap handler is
                // set.
                updateViewHolderState(viewHolder, TYPE_ADAPTER_CLASS_CREATE_SUCCESS);
                viewHolder.classNameTv.setText(className);
                break;
        }
    }

    /**
     * 设置选中状态
     *
     * @param selectedClassBean
     */
    public void setSelectedClass(ClassBean selectedClassBean) {
        // Only stores the choice; no refresh happens here, so the highlight appears at the next
        // bind or after the caller notifies the adapter.
        mStuSelectClass = selectedClassBean;
    }

    /**
     * Reuses the mode values as cell states: 1 means enabled and highlighted, 2 means an empty
     * disabled slot, and any other value means enabled and plain.
     */
    public void updateViewHolderState(ViewHolder viewHolder, int state) {
        switch (state) {
            case TYPE_ADAPTER_SELECT_CLASS_CREATED:
                viewHolder.classNameTv.setEnabled(true);
                viewHolder.classNameTv.setSelected(true);
                break;

            case TYPE_ADAPTER_SELECT_CLASS_TO_CREATE:
                viewHolder.classNameTv.setSelected(false);
                viewHolder.classNameTv.setEnabled(false);
                break;
            default:
                viewHolder.classNameTv.setEnabled(true);
                viewHolder.classNameTv.setSelected(false);
                break;
        }
    }

    /**
     * Positions below the picked count index the picked list, the next ones index the created list
     * offset by that count, and anything beyond returns null; with 2 picked and 3 created,
     * position 1 gives picked[1], position 3 gives created[1] and position 5 gives null.
     */
    public Object getItem(int pos) {
        int numOfClassCreated = getCreatedClassNum();
        int numOfClassToCreate = getSelectedClassToCreateNum();
        int numOfTotal = numOfClassCreated + numOfClassToCreate;
        if (pos < numOfClassToCreate) {
            if (mClassSelectedToCreateList != null) {
                return mClassSelectedToCreateList.get(pos);

            }
        } else if (pos < numOfTotal) {
            if (mCratedClassList != null) {
                return mCratedClassList.get(pos - numOfClassToCreate);
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {

        // The to-create grid always has five cells however many classes are picked; getItem yields
        // null for any cell past the real entries.
        if (adapterType == TYPE_ADAPTER_SELECT_CLASS_TO_CREATE) {
            return 5;
        }
        // Otherwise the count is both lists together, each counting as zero while null.
        return getCreatedClassNum() + getSelectedClassToCreateNum();


    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView classNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public int getCreatedClassNum() {
        return mCratedClassList == null ? 0 : mCratedClassList.size();
    }

    public List<ClassBean> getCratedClassList() {
        return mCratedClassList;
    }

    /**
     * Unlike getItemCount, this counts real entries in every mode, ignoring the five fixed slots
     * of mode 2.
     */
    public int getCreatedAndSelectedCount() {
        return getCreatedClassNum() + getSelectedClassToCreateNum();
    }

    public int getSelectedClassToCreateNum() {
        return mClassSelectedToCreateList == null ? 0 : mClassSelectedToCreateList.size();
    }

    /**
     * 其实就是班级选择
     *
     * @param selectedGradeToCreate
     * @param selectedClassToCreate
     */
    public void addSelectedClass(GradeToSelect selectedGradeToCreate, ClassToSelect selectedClassToCreate) {
        // The list is created lazily, so picking works before any list was supplied.
        if (mClassSelectedToCreateList == null) {
            mClassSelectedToCreateList = new ArrayList<>();
        }

        ClassSelected classToCreate = ClassSelected.createClassSelectedBy(selectedGradeToCreate, selectedClassToCreate);
        // Inserting at index 0 puts the newest pick in the first cell and pushes earlier picks one
        // slot to the right.
        mClassSelectedToCreateList.add(0, classToCreate);
        notifyDataSetChanged();
    }

    /**
     * Requires the picked list to exist already, from addSelectedClass or setClassSelectedList;
     * the whole grid refreshes afterwards.
     */
    public void removeSelectedClass(ClassToSelect classToRemove) {
        //移除classToRemove这个类
        mClassSelectedToCreateList.remove(classToRemove);
        notifyDataSetChanged();
    }

    /**
     * 设置班级数据list
     *
     * @param classBeanList
     */
    public void setClassData(List<ClassBean> classBeanList) {
        // Keeps the caller's list itself, so changes the caller makes later show after the next
        // refresh.
        mCratedClassList = classBeanList;
        notifyDataSetChanged();
    }

    public void setClassSelectedList(List<ClassSelected> classSelectedToCreateList) {
        mClassSelectedToCreateList = classSelectedToCreateList;
        notifyDataSetChanged();
    }

    public List<ClassSelected> getClassSelectedList() {
        return mClassSelectedToCreateList;
    }

    /**
     * 选择ItemRemove
     *
     * @param onSelectedClassRemoveListener
     */
    public void setOnSelectedClassRemoveListener(OnSelectedClassRemoveListener onSelectedClassRemoveListener) {
        this.onSelectedClassRemoveListener = onSelectedClassRemoveListener;
    }

    public interface OnSelectedClassRemoveListener {
        void onClassRemove(ClassSelected classSelected);
    }

    public interface OnStuSelectClassListener {
        void onStuSelectClass(ClassBean classBean);
    }

    public void setOnStuSelectClassListener(OnStuSelectClassListener mOnStuSelectClassListener) {
        this.mOnStuSelectClassListener = mOnStuSelectClassListener;
    }
}
