/*
 * Drives a class circle's book-corner screen: it takes the circle id from arguments or saved
 * state, shows a preparing empty view and asks CornerBookFetcher for the books, which
 * CornerBookListCallback receives. Book taps open books through K12Rely, and the right menu and
 * the create action open the teacher's manager page. It also picks which teacher-identity tip to
 * show from a state code.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.GroupBookCornerAdapter;
import com.torbedor.k12.classgrade.fetch.CornerBookFetcher;
import com.torbedor.k12.classgrade.fragment.GroupBookCornerFragment;
import com.torbedor.k12.classgrade.model.bean.CornerBook;
import com.torbedor.k12.classgrade.model.bean.GroupBookCornerBody;
import com.torbedor.k12.classgrade.ui.layout.TeacherAuthStateView;
import com.torbedor.k12.classgrade.ui.widget.EmptyViewGroup;
import com.torbedor.k12.classgrade.upload.ClassGradeUtils;
import com.torbedor.k12.classgrade.upload.TipConfig;
import com.torbedor.k12.classgrade.util.Const;

public final class BookCornerPresenter extends FragmentPresenter<GroupBookCornerFragment> implements GroupBookCornerAdapter.BookCornerItemClickListener, TeacherAuthStateView.OnTeacherAuthViewCloseTappedListener, EmptyViewGroup.OnReFetchListener {

    private String circleId;

    /**
     * Package-visible. isOwner reads it and saved state carries it, so its type must be
     * Serializable.
     */
    GroupBookCornerBody bookCornerBody;

    /**
     * Set when the tip is closed. It suppresses only tip states 1, 2, 4, 6 and 7, and it survives
     * recreation.
     */
    private boolean tipShown;

    private GroupBookCornerAdapter adapter;

    public BookCornerPresenter(GroupBookCornerFragment fragment) {
        super(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved values win over the arguments; the saved circle id is kept
        // under mCircleId, not circleId.
        if (savedInstanceState != null) {
            restoreStateOnCreate(savedInstanceState);
        } else {
            if (getView().getArguments() != null) {
                circleId = getView().getArguments().getString("circleId");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().bindEmptyView(Const.EMPTY_VIEW_STATE_PREPARE, "");
        // The list is fetched on every view creation, even after a restore.
        loadCornerBookList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty circle id is not saved, so it reads back as null and toBookCornerManager then
        // does nothing.
        if (!TextUtils.isEmpty(circleId)) {
            outState.putString("mCircleId", circleId);
        }
        if (bookCornerBody != null) {
            outState.putSerializable("mBookCornerData", bookCornerBody);
        }
        outState.putBoolean("isTipShowed", tipShown);
    }

    public final void restoreStateOnCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            bookCornerBody = (GroupBookCornerBody) savedInstanceState.getSerializable("mBookCornerData");
            circleId = savedInstanceState.getString("mCircleId");
            tipShown = savedInstanceState.getBoolean("isTipShowed");
        }
    }

    public String getTitle() {
        return getView().getString(R.string.txt_book_corner);
    }

    public boolean isOwner() {
        return bookCornerBody != null && bookCornerBody.isOwner();
    }

    public GroupBookCornerAdapter getAdapter() {
        // Built once on the first call, with this presenter registered for book taps.
        if (adapter == null) {
            adapter = new GroupBookCornerAdapter();
            adapter.setOnGroupBookCornerBookItemClickListener(this);
        }
        return adapter;
    }

    public final void onRightMenuClick() {
        toBookCornerManager();
    }

    public void loadCornerBookList() {
        CornerBookFetcher.loadCornerBooks(new CornerBookListCallback(this), circleId);
    }

    public final void toCreateClassBookCorner() {
        toBookCornerManager();
    }

    public void toBookCornerManager() {
        // Without a circle id nothing opens; the result returns under the common request code.
        if (!TextUtils.isEmpty(circleId)) {
            Bundle bundle = new Bundle();
            bundle.putString("circleId", circleId);
            PluginRely.startActivityOrFragmentForResult(getView().getActivity(),
                    ClassGradeUtils.makePluginUrl("pluginwebdiff_k12bookstore2") + "/TeacherManagerBookCornerFragment",
                    bundle, Const.RequestCode.COMMON, false);
        }
    }

    @Override
    public void reFetchData() {
        // Retry repeats the first-load flow: preparing view first, then a fresh fetch.
        getView().bindEmptyView(Const.EMPTY_VIEW_STATE_PREPARE, "");
        loadCornerBookList();
    }

    @Override
    public void onTeacherAuthViewCloseTapped(TeacherAuthStateView view) {
        tipShown = true;
        getView().hidTeacherStateView(true);
    }

    public void updateTipView(int state, String message) {
        switch (state) {
            // States 1, 2, 4, 6 and 7 show style 0 each time unless the tip was closed.
            case 1:
            case 2:
            case 4:
            case 6:
            case 7:
                if (!tipShown) {
                    getView().showTeacherStateView(0, message);
                }
                break;
            // States 3 and 5 show style 2 only while the stored flag keyed by the suffix plus the
            // state, e.g. suffix + "3", is unset, and then set that flag.
            case 3:
            case 5:
                if (!SPHelperTemp.getInstance().getBoolean(TipConfig.IDENTIFY_TIP_CR_SUFFIX + state, false)) {
                    getView().showTeacherStateView(2, message);
                    SPHelperTemp.getInstance().setBoolean(TipConfig.IDENTIFY_TIP_CR_SUFFIX + state, true);
                }
                break;
            // Other states hide the view when the message is empty; otherwise they show style 0
            // under the same per-state stored flag, and the close flag does not apply.
            default:
                if (TextUtils.isEmpty(message)) {
                    getView().hidTeacherStateView(false);
                } else {
                    if (!SPHelperTemp.getInstance().getBoolean(TipConfig.IDENTIFY_TIP_CR_SUFFIX + state, false)) {
                        getView().showTeacherStateView(0, message);
                        SPHelperTemp.getInstance().setBoolean(TipConfig.IDENTIFY_TIP_CR_SUFFIX + state, true);
                    }
                }
                break;
        }
    }

    @Override
    public void onGroupCornerBookItemClick(CornerBook cornerBook) {
        if (cornerBook != null) {
            int bookId = cornerBook.getIntBookId();
            // A book id of zero or below shows an error toast instead of opening.
            if (bookId <= 0){
                PluginRely.showToast(getView().getString(R.string.book_resource_toast_error));
                return;
            }
            K12Rely.openBook(bookId);
        }
    }
}
