/*
 * Supplies the class home ViewPager with one card view per ClassBean. setData stores the role type
 * and card list; instantiateItem then picks a card class from the bean's show style for that role,
 * gives it the shared click listener, adds it to the container and records it in mViewMap by
 * position. getCardViewMap exposes that map so callers can refresh live cards in place, and
 * destroyItem removes the view recorded for a position and drops its entry. Because
 * getItemPosition always reports POSITION_NONE, a notifyDataSetChanged call rebuilds every card
 * from the current list.
 */
package com.torbedor.k12.classgrade.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.ClassBean;
import com.torbedor.k12.classgrade.ui.item.CardViewStuJoinClass;
import com.torbedor.k12.classgrade.ui.item.CardViewStuNoPlan;
import com.torbedor.k12.classgrade.ui.item.CardViewStuTaskCurrent;
import com.torbedor.k12.classgrade.ui.item.CardViewStuTaskHistroy;
import com.torbedor.k12.classgrade.ui.item.CardViewTeacherInPlanning;
import com.torbedor.k12.classgrade.ui.item.CardViewTeacherInvitStu;
import com.torbedor.k12.classgrade.ui.item.CardViewTeacherNoPlan;
import com.torbedor.k12.classgrade.ui.item.CardViewTeacherPlanHistroy;
import com.torbedor.k12.classgrade.ui.item.ClassHomeCardView;
import com.torbedor.k12.classgrade.ui.widget.ClassHomeViewPager;

import java.util.List;

public class ClassHomePagerAdapter extends PagerAdapter {
    /**
     * 卡片列表
     */
    private List<ClassBean> mCardList;

    /**
     * ViewPager中卡片界面集合,为了更新卡片数据
     */
    private SparseArray<View> mViewMap = new SparseArray<>();

    /**
     * 用户角色类型
     */
    private int mRoleType;

    /**
     * Handed to every card built in instantiateItem, so all cards report clicks to the same
     * listener.
     */
    private ClassHomeViewPager.OnClassHomeCardClicklistener mClickListener;


    public ClassHomePagerAdapter(ClassHomeViewPager.OnClassHomeCardClicklistener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * 注入数据，目前包括用户角色类型和卡片数据列表
     *
     * @param roleType
     * @param cardlist
     */
    public void setData(int roleType, List<ClassBean> cardlist) {
        // Nothing is refreshed here; the pager only picks up the new role or list after
        // notifyDataSetChanged is called.
        mRoleType = roleType;
        mCardList = cardlist;
    }

    public SparseArray<View> getCardViewMap() {
        return mViewMap;
    }

    @Override
    public int getCount() {
        // A null list, as before setData, gives an empty pager.
        return mCardList == null ? 0 : mCardList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the card view itself as the page key, so identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        /**
         * 根据数据生成不同类型的卡片,自身根据数据刷新卡片
         */
        ClassBean classBean = mCardList.get(position);
        ClassHomeCardView cardView = createCardView(classBean);
        // Every card gets this same id, so the id cannot tell cards apart; the ClassBean tag set
        // below can.
        cardView.setId(R.id.id_card_item_view);
        cardView.setOnHomeCardClickListener(mClickListener);

        container.addView(cardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Replaces any earlier entry at this position, so the map holds the card most recently
        // built for it.
        mViewMap.put(position, cardView);

        // The bean is kept as the tag so code that only holds the view, such as through
        // getCardViewMap, can read its data.
        cardView.setTag(classBean);
        cardView.setData(classBean);
        return cardView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position rather than by the given object, relying on mViewMap still holding
        // the view built for this position.
        container.removeView(mViewMap.get(position));
        mViewMap.remove(position);
    }



    private ClassHomeCardView createCardView(ClassBean classBean) {
        /**
         * 根据角色类型(用户身份)+卡片类型创建卡片试图
         */
        ClassHomeCardView cardView;
        // Cards use the application context from PluginRely rather than the container's context.
        Context context = PluginRely.getAppContext();
        // Values 1 to 4 build CardViewStu cards and 11 to 14 build CardViewTeacher cards; for
        // example 3 yields CardViewStuTaskCurrent and 13 yields CardViewTeacherPlanHistroy, and
        // any other value falls back to the default view.
        int showType = classBean.getShowStyle(mRoleType);
        switch (showType) {
            case 1:
                cardView = new CardViewStuJoinClass(context);
                break;
            case 2:
                cardView = new CardViewStuNoPlan(context);
                break;
            case 3:
                cardView = new CardViewStuTaskCurrent(context);
                break;
            case 4:
                cardView = new CardViewStuTaskHistroy(context);
                break;
            case 11:
                cardView = new CardViewTeacherInvitStu(context);
                break;
            case 12:
                cardView = new CardViewTeacherNoPlan(context);
                break;
            case 13:
                cardView = new CardViewTeacherPlanHistroy(context);
                break;
            case 14:
                cardView = new CardViewTeacherInPlanning(context);
                break;
            default:
                cardView = ClassHomeCardView.getDefaultView(context);
                break;
        }
        return cardView;
    }

    @Override
    public int getItemPosition(Object object) {
        /**
         * 返回POSITION_NONE，使notifyDataSetChanged时重新创建卡片
         */
        return PagerAdapter.POSITION_NONE;
    }



}
