/*
 * Drives a teacher's screen for managing class book corners, in one of two entry modes chosen in
 * onCreate from the fragment arguments. With no classId, a book passed in the arguments can be
 * added to any listed class with one tap. With a classId, that class's corner is pinned first and
 * books are picked from a library screen for one class at a time. The presenter loads every corner
 * of the teacher once the view exists, toggles between normal and delete mode, and turns per-class
 * selections into delete requests. Fetcher callbacks then update the adapter that started the
 * request and the bookshelf; mClassBookCorners holds the corners and their delete selections for
 * the whole screen.
 */
package com.torbedor.k12.classgrade.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.CornerBookAdapter;
import com.torbedor.k12.classgrade.fetcher.TeacherBookCornerFetcher;
import com.torbedor.k12.classgrade.fragment.TeacherManagerBookCornerFragment;
import com.torbedor.k12.classgrade.model.bean.ClassBookCorner;
import com.torbedor.k12.classgrade.model.bean.CornerBook;
import com.torbedor.k12.classgrade.model.bean.CornerDelBookReqBean;
import com.torbedor.k12.classgrade.model.bean.ReadingLevel;
import com.torbedor.k12.classgrade.util.Const;
import com.torbedor.k12.classgrade.util.Url;
import com.torbedor.k12.classgrade.util.Util;

import java.util.ArrayList;
import java.util.List;

public class TeacherManagerBookCornerPresenter extends FragmentPresenter<TeacherManagerBookCornerFragment>
        implements TeacherBookCornerFetcher.IOnBookCornerAddBookListener,
        TeacherBookCornerFetcher.IOnBookCornerDelBookListener,
        TeacherBookCornerFetcher.IOnQueryBookCornerTeacherListener,
        CornerBookAdapter.IOnBookAddClickListener {

    /**
     * 2：普通模式，3：删除模式
     */
    public int mEdtType;

    /**
     * Created in onCreate with this presenter as its listener for add, delete and query results;
     * onViewCreated relies on it already existing.
     */
    TeacherBookCornerFetcher mBookCornerFetcher;

    /**
     * 添加一本书到所有班级
     */
    public CornerBook mBookToAddAllClass;

    /**
     * 添加一本书到某一个班级
     */
    public CornerBook mBookToAddSingleClass;

    /**
     * Set only when arguments exist; otherwise it stays 0, which matches neither constant, so
     * getTitle shows the add title and onDestroy leaves the animator flag alone.
     */
    public int mAddType;

    /**
     * 从我的班级跳转过来
     */
    public static final int ADD_TYPE_ALL = 1;

    /**
     * 直接从班级列表跳转过来的
     */
    public static final int ADD_TYPE_SINGLE = 2;

    /**
     * 跳转入界面的来源
     * 1:从班级列表跳转到班级荐书柜界面  2：从我的班级跳转到班级界面
     */
    int mSourceType;

    /**
     * Class id passed by the caller; the query success handler moves the matching corner to index
     * 0. Stays null in the add-to-all mode.
     */
    private String mTopClassID;
    /**
     * 所有的班级的班级荐书柜信息
     */
    List<ClassBookCorner> mClassBookCorners;

    /**
     * 当前更新的适配器
     */
    private CornerBookAdapter mCurrentCornerBookAdapter;

    public TeacherManagerBookCornerPresenter(TeacherManagerBookCornerFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        mBookCornerFetcher = new TeacherBookCornerFetcher();
        mBookCornerFetcher.setOnBookCornerAddBookListener(this);
        mBookCornerFetcher.setOnBookCornerDelBookListener(this);
        mBookCornerFetcher.setOnQueryBookCornerTeacherListener(this);

        // Every visit starts in normal mode; onRightMenuClick and exitDelMode are what switch it
        // afterwards.
        mEdtType = Const.B_CORNER_EDIT_TYPE_ADD;

        // 添加一本书到所有班级
        Bundle bundle = getView().getArguments();
        if (null != bundle) {
            String classId = bundle.getString("classId");
            // No classId means the caller passed a book instead. mSourceType is sent with every
            // add and delete request, so it must be set here before any request goes out.
            if (null == classId) {
                mSourceType = 2;
                // Null when the arguments carry no "bid", in which case onAddBookAllClick ignores
                // every click.
                mBookToAddAllClass = getCornerBookFromBundle(bundle);
                mAddType = ADD_TYPE_ALL;
            } else {
                // 添加一本书到某一个班级
                mTopClassID = classId;
                mAddType = ADD_TYPE_SINGLE;
                mSourceType = 1;
            }
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedStat) {
        super.onViewCreated(v, savedStat);
        // The full list is fetched again each time the view is created, replacing any corners held
        // from before.
        queryAllBookCornersOfTeacher();
    }

    /**
     * 删除书籍
     */
    public void onDeleteBookClick() {
        // Nothing is selected, so neither the dialog nor a request is shown or sent.
        if (getDelBookCount() == 0) {
            return;
        }

        PluginRely.showDialog(getView().getString(R.string.txt_del_book),
                getView().getString(R.string.txt_del_num_book_confirm, getDelBookCount()),
                R.array.alert_btn_d, new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int event, Object obj) {
                        // 确认删除
                        if (event == 11) {
                            PluginRely.showProgressDialog(getView().getString(R.string.dialog_tip_del_corner_book_ing));
                            mBookCornerFetcher.delBookFromCorner(mSourceType, deleteBooks());
                        }
                    }
                }, null);
    }

    /**
     * Sums the books of all corners, counting a null list as 0; corners holding 3, null and 2
     * books give 5.
     */
    private int getTotalBookCount(){
        int count = 0;
        if (null != mClassBookCorners){
            for (ClassBookCorner bookCorner : mClassBookCorners){
                int s = null == bookCorner.books ? 0 : bookCorner.books.size();
                count += s;
            }
        }

        return count;
    }

    public void onRightMenuClick() {
        if (mEdtType == Const.B_CORNER_EDIT_TYPE_ADD) {
            // Delete mode is refused when no class has any book, so the user never sees an empty
            // selection screen.
            if (getTotalBookCount() == 0) {
                PluginRely.showToast(getView().getString(R.string.tip_corner_del_no_book));
                return;
            }
            mEdtType = Const.B_CORNER_EDIT_TYPE_DELETE;
            getView().updateEditMode();
        } else {
            // 取消删除模式
            exitDelMode(false);
        }
    }

    /**
     * Builds one request per class that has selections, skipping the rest; class A with books x
     * and y selected and class B with none gives a single bean for A with ids [x, y]. Each
     * corner's selectedBooksToDel must be non-null, since size() is called on it.
     */
    private List<CornerDelBookReqBean> deleteBooks() {
        List<CornerDelBookReqBean> reqBean = new ArrayList<>();
        if (null != mClassBookCorners) {
            for (ClassBookCorner corner : mClassBookCorners) {
                List<CornerBook> books = corner.selectedBooksToDel;
                if (books.size() == 0) {
                    continue;
                }

                CornerDelBookReqBean delBookReqBean = new CornerDelBookReqBean();
                String classId = corner.classId;
                List<String> bookIds = new ArrayList<>();
                for (CornerBook book : books) {
                    bookIds.add(book.id);
                }

                delBookReqBean.bookIds = bookIds;
                delBookReqBean.kclassId = classId;
                reqBean.add(delBookReqBean);
            }
        }
        return reqBean;
    }

    /**
     * 从界面生传过来的数据生成一个CornerBook对象
     */
    private CornerBook getCornerBookFromBundle(Bundle bundle) {
        CornerBook book = null;
        if (null == bundle) {
            return book;
        }

        book = new CornerBook();
        book.id = bundle.getString("bid");
        book.pic = getView().getArguments().getString("pic");
        book.name = getView().getArguments().getString("name");
        book.desc = getView().getArguments().getString("desc");
        book.author = getView().getArguments().getString("author");
        book.bookRating = getView().getArguments().getString("score");

        if (null == book.id) {
            book = null;
        }

        return book;
    }

    /**
     * 加载所有的班级的班级荐书柜
     */
    public void queryAllBookCornersOfTeacher() {
        // The loading view stays up until one of the two query callbacks replaces it with the
        // success, empty or error view.
        getView().showLoadingView();
        mBookCornerFetcher.queryBookCornerTeacher();
    }

    public String getTitle() {
        return mAddType == ADD_TYPE_SINGLE ? getView().getString(R.string.txt_edt_class_book_corner) :
                getView().getString(R.string.txt_add_to_class_book_corner);
    }

    @Override
    public void onBookCornerAddBookSuccess(String cornerId, CornerBook book) {
        if (!isViewAttached()) {
            return;
        }
        // The adapter recorded by the last add click receives a copy of the presenter's book, so
        // the adapter's entry and the request object do not share one instance. The callback's
        // book argument is used only for the bookshelf step below.
        if (mAddType == ADD_TYPE_ALL && mBookToAddAllClass != null) {
            mCurrentCornerBookAdapter.onBookAddedSuccess(mBookToAddAllClass.copy());
        } else if (mBookToAddSingleClass != null) {
            mCurrentCornerBookAdapter.onBookAddedSuccess(mBookToAddSingleClass.copy());
        }

        // The bookshelf is updated only when the host reports at least this version code, and only
        // while the view is attached, because of the early return above.
        if (K12Rely.getVersionCode() >= 12010053) {
            // 添加进书架
            K12Rely.addBookMarkData(book.id, 1);
        }
    }

    @Override
    public void onBookCornerAddBookFail(int errorCode, String msg) {
        if (!isViewAttached()) {
            return;
        }
        // Code 12 with a message shows the server's text, 10 asks the user to check the network,
        // and 11 or any other code with a message shows the parse-error tip. Any other code
        // without a message shows nothing.
        if (errorCode == 12 && !TextUtils.isEmpty(msg)) {
            PluginRely.showToast(msg);
        } else if (errorCode == 10) {
            PluginRely.showToast(R.string.please_check_net);
        } else if (errorCode == 11) {
            PluginRely.showToast(R.string.tip_parse_error);
        } else if (!TextUtils.isEmpty(msg)) {
            PluginRely.showToast(R.string.tip_parse_error);
        }
    }

    @Override
    public void onBookCornerDelBookSuccess(List<CornerDelBookReqBean> reqBean) {
        if (isViewAttached()) {
            PluginRely.showToast(R.string.tip_corner_book_del_success);
            exitDelMode(true);
        }

        if (K12Rely.getVersionCode() >= 12010053) {
            //从书架中删除
            for (CornerDelBookReqBean cornerDelBookReqBean : reqBean) {
                for (String bk : cornerDelBookReqBean.bookIds) {
                    K12Rely.removeBookMarkData(bk);
                }
            }
        }
    }

    /**
     * Uses the same code-to-toast mapping as the add failure handler.
     */
    @Override
    public void onBookCornerDelBookFail(int errorCode, String msg) {
        if (!isViewAttached()) {
            return;
        }
        if (errorCode == 12 && !TextUtils.isEmpty(msg)) {
            PluginRely.showToast(msg);
        } else if (errorCode == 10) {
            PluginRely.showToast(R.string.please_check_net);
        } else if (errorCode == 11) {
            PluginRely.showToast(R.string.tip_parse_error);
        } else if (!TextUtils.isEmpty(msg)) {
            PluginRely.showToast(R.string.tip_parse_error);
        }
    }

    /**
     * Returns the live list, including its reordering and delete selections, rather than a copy.
     */
    public List<ClassBookCorner> getClassBookCorners() {
        return mClassBookCorners;
    }

    @Override
    public void onQueryBookCornerTeacherSuccess(List<ClassBookCorner> cornerList) {
        if (!isViewAttached()) {
            return;
        }
        mClassBookCorners = cornerList;
        if (null == mClassBookCorners || mClassBookCorners.size() == 0) {
            getView().showEmptyView();
        } else {
            // 将mTopClassId放在第一位显示
            if (mTopClassID != null) {
                ClassBookCorner swapCorner = null;
                for (ClassBookCorner bookCorner : mClassBookCorners) {
                    if (bookCorner.classId.equals(mTopClassID)) {
                        swapCorner = bookCorner;
                        break;
                    }
                }
                if (swapCorner != null) {
                    mClassBookCorners.remove(swapCorner);
                    mClassBookCorners.add(0, swapCorner);
                }
            }
            getView().showSuccessView();
        }
        getView().updateData();
    }

    @Override
    public void onQueryBookCornerTeacherFail() {
        if (!isViewAttached()) {
            return;
        }
        getView().showNetErrorView();
    }

    @Override
    public void onBookSelect(boolean isSelect, CornerBook book) {
        getView().updateDeleteBtnNum();
    }

    @Override
    public void onAddBookSingleClick(CornerBookAdapter addAdapter) {
        if (Util.inQuickClick() || addAdapter.bookCorner == null) {
            return;
        }
        mCurrentCornerBookAdapter = addAdapter;
        enterLibrary();
    }

    /**
     * 从阅读计划选择书籍到班级荐书柜返回的回调.
     * 选择一本书，添加到单个班级的处理
     *
     * @param data 返回的书的数据
     */
    public void onSelectBookResult(Intent data) {
        if (null == data) {
            return;
        }
        String bid = data.getStringExtra("bid");
        if (bid == null || mCurrentCornerBookAdapter == null) {
            return;
        }

        // 如果已经有这本书了,toast提示用户
        boolean isAdd = mCurrentCornerBookAdapter.isBookAdded(bid);
        if (isAdd) {
            PluginRely.showToast(R.string.tip_corner_duplicate_book_add);
        } else {
            if (null == mBookToAddSingleClass) {
                mBookToAddSingleClass = new CornerBook();
            }
            mBookToAddSingleClass.id = bid;
            mBookToAddSingleClass.pic = data.getStringExtra("pic");
            mBookToAddSingleClass.name = data.getStringExtra("name");
            mBookToAddSingleClass.desc = data.getStringExtra("desc");
            mBookToAddSingleClass.author = data.getStringExtra("author");
            mBookToAddSingleClass.bookRating = data.getStringExtra("score");

            if (mBookToAddSingleClass.readingLevel == null) {
                mBookToAddSingleClass.readingLevel = new ReadingLevel();
            }
            mBookToAddSingleClass.readingLevel.score = data.hasExtra("sc") ? data.getStringExtra("sc") : "";

            PluginRely.showProgressDialog(getView().getString(R.string.dialog_add_book_to_corner));

            mBookCornerFetcher.addBookToCorner(mSourceType, mCurrentCornerBookAdapter.bookCorner.classId, mBookToAddSingleClass);
        }
    }

    @Override
    public void onAddBookAllClick(CornerBookAdapter addAdapter) {
        if (Util.inQuickClick() || addAdapter.bookCorner == null || mBookToAddAllClass == null) {
            return;
        }

        mCurrentCornerBookAdapter = addAdapter;
        PluginRely.showProgressDialog(getView().getString(R.string.dialog_add_book_to_corner));
        mBookCornerFetcher.addBookToCorner(mSourceType, mCurrentCornerBookAdapter.bookCorner.classId, mBookToAddAllClass);
    }

    /**
     * Opens the library for a result with request code ADD_BOOK. When the current corner already
     * has books, their ids are sent as one comma-joined string with a trailing comma, for example
     * books 7 and 9 give "7,9,".
     */
    public void enterLibrary() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromReadPlan", true);
        bundle.putBoolean("addBookCorner", true);

        if (mCurrentCornerBookAdapter != null && mCurrentCornerBookAdapter.bookCorner != null
                && mCurrentCornerBookAdapter.bookCorner.books != null
                && mCurrentCornerBookAdapter.bookCorner.books.size() > 0) {
            StringBuilder bookIds = new StringBuilder();
            for (CornerBook book : mCurrentCornerBookAdapter.bookCorner.books) {
                String id = book.id;
                bookIds.append(id).append(",");
            }
            bundle.putString("ReadPlanBookId", bookIds.toString());
        }

        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), PluginRely.appendURLParam(Url.URL_ADD_BOOK), bundle, Const.RequestCode.ADD_BOOK, true);
    }


    /**
     * 取消删除模式.
     * 1.把数据清空
     * 2.回调到界面处理，把界面拉起来
     */
    public void exitDelMode(boolean isSuccess) {
        if (mClassBookCorners != null) {
            for (ClassBookCorner bookCorner : mClassBookCorners) {
                if (isSuccess) {
                    bookCorner.dealDeleteSuccess();
                } else {
                    bookCorner.selectedBooksToDel.clear();
                }
            }
        }

        mEdtType = Const.B_CORNER_EDIT_TYPE_ADD;
        getView().updateEditMode();
    }

    /**
     * 用于显示删除书籍的数量
     */
    public int getDelBookCount() {
        int count = 0;
        if (null != mClassBookCorners && mClassBookCorners.size() != 0) {
            for (ClassBookCorner bookCorner : mClassBookCorners) {
                count += bookCorner.selectedBooksToDel.size();
            }
        }
        return count;
    }

    @Override
    public void onDestroy() {
        if (mAddType == ADD_TYPE_ALL) {
            Const.isCornerAddBookAnimatorShow = false;
        }
        super.onDestroy();
    }
}
