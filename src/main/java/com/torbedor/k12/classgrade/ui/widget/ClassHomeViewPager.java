/*
 * Shows class cards in a horizontal pager and scales them while scrolling, so the centred card is
 * full size and its neighbours shrink to 0.9. init wires a page-change listener that scales views
 * taken from the adapter's card view map, and relays page selections. It also builds the adapter,
 * whose click callback is relayed to the listener set from outside. onMeasure derives the card
 * size and the side inset mInnerOffsetLR, and onSizeChanged then applies that inset as horizontal
 * padding, so the padding always follows a measure pass.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.k12.classgrade.adapter.ClassHomePagerAdapter;
import com.torbedor.k12.classgrade.model.bean.ClassBean;
import com.torbedor.k12.classgrade.util.Util;

import java.util.List;

public class ClassHomeViewPager extends ZYViewPager {
	/**
	 * Created once in init and set as this pager's adapter; bindData feeds it.
	 */
	private ClassHomePagerAdapter mAdapter;
	/**
	 * Left and right inset in pixels, written by onMeasure and read by onSizeChanged.
	 */
	private int mInnerOffsetLR = 0;
	private OnClassHomeCardClicklistener mOnClassHomeViewClicklistener;
	private OnPageSelectListener mOnPageSelectListener;
	public ClassHomeViewPager(Context context) {
		super(context);
		init();
	}

	public ClassHomeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		requestDisallowInterceptTouchEvent(true);
		// With clipToPadding off, pages lying under the side padding are still drawn, so the
		// neighbouring cards show at the edges.
		setClipToPadding( false );
		setPageMargin( 0 );

		// Retains up to three pages on each side of the current one, so the neighbouring card
		// views exist while they are being scaled.
		setOffscreenPageLimit(3);
		
		
		setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
				// The cast relies on the adapter being the ClassHomePagerAdapter installed in
				// init.
				ClassHomePagerAdapter headAdapter = (ClassHomePagerAdapter) getAdapter();  
	            SparseArray<View> bookViewMap = headAdapter.getCardViewMap(); 
				
				// SparseArray.get returns null for absent keys, such as position - 1 = -1 on the
				// first page, hence the null checks below.
				View leftImage = bookViewMap.get(position - 1);  
            	View currentImage = bookViewMap.get(position);
            	View rightImage = bookViewMap.get(position + 1);
            	View rightImage2 = bookViewMap.get(position + 2); 
				
            	 // A positive offset means a drag between position and position + 1. At offset
            	 // 0.3, the current card and the one two to the right go to 0.97, and the left and
            	 // right neighbours go to 0.93.
            	 if (positionOffset > 0) {  
                     //右滑  
                     float scaleX1 = 1 - 0.1f * positionOffset;  
                     float scaleY1 = 1 - 0.1f * positionOffset; //更改倍数 
                     float scaleX2 = 0.9f + 0.1f * positionOffset;  
                     float scaleY2 = 0.9f + 0.1f * positionOffset;  
                    
                     // A centre pivot keeps the card shrinking around its middle instead of
                     // towards a corner.
                     currentImage.setPivotX(currentImage.getMeasuredWidth() / 2);  
                     currentImage.setPivotY( currentImage.getMeasuredHeight() / 2 );  
                     currentImage.setScaleX(scaleX1);  
                     currentImage.setScaleY(scaleY1);
                     
                     if (leftImage != null) {
                    	 leftImage.setPivotX(leftImage.getMeasuredWidth() / 2);  
	                     leftImage.setPivotY(leftImage.getMeasuredHeight() / 2);  
	                     leftImage.setScaleX(scaleX2);  
	                     leftImage.setScaleY(scaleY2);
                     }
                     if (rightImage2 != null) {
                    	 rightImage2.setPivotX(rightImage2.getMeasuredWidth() / 2);  
                    	 rightImage2.setPivotY( rightImage2.getMeasuredHeight() / 2 );  
                    	 rightImage2.setScaleX(scaleX1);  
                    	 rightImage2.setScaleY(scaleY1);
                     }
            		if (rightImage != null) {
            			rightImage.setPivotX(rightImage.getMeasuredWidth() / 2);  
            			rightImage.setPivotY(rightImage.getMeasuredHeight() / 2);  
            			rightImage.setScaleX(scaleX2);  
            			rightImage.setScaleY(scaleY2);
            		}
            		
                     
                 } else   {  
                         // At offset 0 the pager is at rest, so the neighbours are reset to 0.9
                         // and the current card to 1.
                         if (leftImage != null) {
                        	 leftImage.setPivotX(leftImage.getMeasuredWidth() / 2);  
    	                     leftImage.setPivotY(leftImage.getMeasuredHeight() / 2);  
    	                     leftImage.setScaleX(0.9f);  
    	                     leftImage.setScaleY(0.9f);
                         }
                 		if (rightImage != null) {
                 			rightImage.setPivotX(rightImage.getMeasuredWidth() / 2);  
                 			rightImage.setPivotY(rightImage.getMeasuredHeight() / 2);  
                 			rightImage.setScaleX(0.9f);  
                 			rightImage.setScaleY(0.9f);
                 		}
                 		if (currentImage != null) {
                 			currentImage.setPivotY(currentImage.getMeasuredHeight() );  
                 			currentImage.setScaleX(1);  
                 			currentImage.setScaleY(1);
                 		}
                 		
                 }  
			}

			@Override
			public void onPageSelected(int position) {
				if (mOnPageSelectListener != null) {
					mOnPageSelectListener.onPageSelected(position) ;
				}
			}
		});
		
		// Clicks pass through the field, so a listener set later still receives them; while it is
		// null, clicks are dropped.
		mAdapter = new ClassHomePagerAdapter(new OnClassHomeCardClicklistener() {	
			@Override
			public void onHomeCardClick(View v, int actionType, ClassBean entry) {
				if (mOnClassHomeViewClicklistener != null) {
					mOnClassHomeViewClicklistener.onHomeCardClick(v, actionType, entry);
				}
			}
		});
		setAdapter(mAdapter);
	}
	
	/**
	 * Replaces the adapter data for the given role, then refreshes the pages.
	 */
	public void bindData(int roleType, List<ClassBean> cardlist) {
		mAdapter.setData(roleType ,cardlist);
		mAdapter.notifyDataSetChanged();
	}

	public void setOnClassHomeViewClicklistener(
			OnClassHomeCardClicklistener onClassHomeViewClicklistener) {
		this.mOnClassHomeViewClicklistener = onClassHomeViewClicklistener;
	}
	
	public void setOnPageSelectListener(OnPageSelectListener listener) {
		this.mOnPageSelectListener = listener;
	}
	
	/**
	 * With an empty adapter the request is ignored.
	 */
	public void setCurrentPosition(int position, boolean smoothScroll) {
		if (getAdapter().getCount() > 0) {
			setCurrentItem(position, smoothScroll);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Example: a width of 360 px gives a 290 x 430 card and an inset of 35; a width of 720 px
		// gives 580 x 860 and an inset of 70.
		int realCardWidth = measureWidth * 290/360;
		int realCardHeight = realCardWidth * 430/290;
		mInnerOffsetLR = (measureWidth - realCardWidth) / 2;
		
		// The height is at least the available height minus 90 dp and at least the card height,
		// but never more than the available height. Example: 1000 px available with 90 dp = 270 px
		// gives 730; a card of 860 lifts it to 860, which stays under 1000.
		int limitCardHeight = measureHeight - Util.dipToPixel(getContext(), 90);
		int tartgeHeight = Math.max(limitCardHeight, realCardHeight);
		tartgeHeight  = Math.min(measureHeight, tartgeHeight);
		
		// Forces an exact height, so the children are laid out at the height chosen above.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(tartgeHeight, MeasureSpec.EXACTLY);
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Uses the inset from the preceding onMeasure, which centres a card of about 290/360 of
		// the width.
		setPadding(mInnerOffsetLR, 0, mInnerOffsetLR, 0);
	}
	
	
	
	public interface OnPageSelectListener {
		public void onPageSelected(int position);
	}
	
	/**
	 * actionType values: 1 to 4 are student actions, and 12 to 16 are teacher actions.
	 */
	public interface OnClassHomeCardClicklistener {
		int ACTION_STU_CLASS_MANAGE = 1;
		int ACTION_BUTTON_STU_JOIN_CLASS = 2;
		int ACTION_STU_READ_PLAN = 3;
		int ACTION_STU_BOOK_DETAIL = 4;
		
		int ACTION_BUTTON_TEACH_PLAN_PUBLSH = 12;
		int ACTION_BUTTON_TEACH_SEE_DETAIL = 13;
		int ACTION_BUTTON_TEACH_SEE_HISTROY = 14;
		int ACTION_BUTTON_TEACH_CLASS_MGR = 15;
		
		int ACTION_TEACHER_READ_PLAN = 16;
		
		public void onHomeCardClick(View v, int actionType, ClassBean entry);
	}

}
