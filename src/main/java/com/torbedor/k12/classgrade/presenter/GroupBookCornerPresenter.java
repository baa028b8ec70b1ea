/*
 * Runs the group book-corner screen. The circle ID comes from the fragment arguments, or from
 * saved state after the screen is recreated. Each view creation or retry shows the preparing empty
 * view and then requests the corner's books through CornerBookLoader with a
 * GroupBookCornerFetchListener. Saved state keeps the circle ID, the loaded body and the tip flag,
 * and isOwner depends on that body. The menu action and the create action both open the manager
 * page for the circle. A book tap opens the book or shows a toast.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.CornerBookAdapter2;
import com.torbedor.k12.classgrade.api.CornerBookLoader;
import com.torbedor.k12.classgrade.fragment.GroupBookCornerFragment;
import com.torbedor.k12.classgrade.model.bean.CornerBook;
import com.torbedor.k12.classgrade.model.bean.GroupBookCornerBody;
import com.torbedor.k12.classgrade.ui.widget.EmptyViewGroup;
import com.torbedor.k12.classgrade.util.CommonUtils;
import com.torbedor.k12.classgrade.util.Const;

/**
 * <p/>
 * 小组-书角
 */
public final class GroupBookCornerPresenter extends FragmentPresenter<GroupBookCornerFragment> implements CornerBookAdapter2.ItemClickListener, EmptyViewGroup.IReFetchDataListener {

	private String circleId;//圈子ID
	/**
	 * Package-visible, so other classes in this package can read and set it directly.
	 */
	GroupBookCornerBody bookCornerBody;//书角数据
	private CornerBookAdapter2 adapter;
	private boolean tipShown;


	public GroupBookCornerPresenter(GroupBookCornerFragment view) {
		super(view);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored state wins over the arguments. The arguments are read only on the first
		// creation.
		if (savedInstanceState != null) {
			restoreStateOnCreate(savedInstanceState);
		} else {
			Bundle bundle = new Bundle();
			Bundle arguments = getView().getArguments();
			circleId = arguments.getString("circleId");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The list is loaded again even when a body was restored, so the screen always asks for
		// fresh data.
		getView().bindEmptyView(Const.EMPTY_VIEW_STATE_PREPARE, "");
		loadCornerBookList();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A null or empty ID is not saved, so restoreStateOnCreate then reads null for it.
		if (!TextUtils.isEmpty(circleId)) {
			// These keys must match the ones read back in restoreStateOnCreate.
			outState.putString("mCircleId", circleId);
		}
		if (bookCornerBody != null) {
			outState.putSerializable("mBookCornerData", bookCornerBody);
		}
		outState.putBoolean("isTipShowed", tipShown);

	}

	public void restoreStateOnCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			bookCornerBody = (GroupBookCornerBody) savedInstanceState.getSerializable("mBookCornerData");
			circleId = savedInstanceState.getString("mCircleId");
			tipShown = savedInstanceState.getBoolean("isTipShowed");
		}
	}

	/**
	 * 获取标题
	 */
	public String getTitle() {
		return getView().getString(R.string.txt_book_corner);
	}


	/***
	 * 是否是班级的创建者
	 */
	public boolean isOwner() {
		// Returns false until a body is available, for example before the first load completes.
		return bookCornerBody != null && bookCornerBody.isOwner();
	}


	public CornerBookAdapter2 getAdapter() {
		// The adapter is created lazily, once, and this presenter becomes its item-click listener.
		if (adapter == null) {
			adapter = new CornerBookAdapter2();
			adapter.setOnGroupBookCornerBookItemClickListener(this);
		}
		return adapter;
	}


	/**
	 * 右上角按钮的点击事件
	 */
	public void onRightMenuClick() {
		toBookCornerManager();
	}


	public void loadCornerBookList() {
		// A new listener is made for each request. circleId is null here if the argument was
		// missing.
		CornerBookLoader.loadCornerBooks(new GroupBookCornerFetchListener(this), circleId);
	}


	public void toCreateClassBookCorner() {
		toBookCornerManager();
	}

	/**
	 * 跳转到书角管理页面
	 */
	public void toBookCornerManager() {
		// Without a circle ID the call does nothing.
		if (!TextUtils.isEmpty(circleId)) {
			Bundle bundle = new Bundle();
			bundle.putString("classId", circleId);
			// The circle ID is sent under the key "classId" and uses the COMMON request code.
			PluginRely.startActivityOrFragmentForResult(getView().getActivity(), CommonUtils.makePluginUrl("pluginwebdiff_schclass") + "/TeacherManagerBookCornerFragment", bundle, Const.RequestCode.COMMON, false);
		}
	}

	@Override
	public void reFetchData() {
		getView().bindEmptyView(Const.EMPTY_VIEW_STATE_PREPARE, "");
		loadCornerBookList();
	}


	@Override
	public void onGroupCornerBookItemClick(CornerBook group) {
		if (group != null) {
			int intBookId = group.getIntBookId();
			// A numeric ID of zero or less counts as no usable book and only shows the error
			// toast.
			if (intBookId <= 0) {
				PluginRely.showToast(getView().getString(R.string.book_resource_toast_error));
			} else {
				K12Rely.openBook(intBookId);
			}
		}

	}
}
