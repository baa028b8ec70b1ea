/*
 * Turns the books a teacher ticked for removal in each class book corner into one delete request
 * per corner. It shows a progress dialog, then hands the whole batch to the presenter's fetcher.
 * It reads mClassBookCorners, mBookCornerFetcher and mSourceType straight from the shared
 * presenter, so those must be set before this listener fires.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.ClassBookCorner;
import com.torbedor.k12.classgrade.model.bean.CornerBook;
import com.torbedor.k12.classgrade.model.bean.CornerDelBookReqBean;

import java.util.ArrayList;
import java.util.List;

final class DeleteBookConfirmListener implements IDefaultFooterListener {
    private TeacherManagerBookCornerPresenter presenter;

    DeleteBookConfirmListener(TeacherManagerBookCornerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onEvent(int what, Object bundle) {
        // Only event code 11 starts the deletion; any other code is ignored.
        if (what == 11) {
            PluginRely.showProgressDialog(
                    this.presenter.getView().getString(R.string.dialog_tip_del_corner_book_ing));

            List<CornerDelBookReqBean> delReqReqBean = new ArrayList();
            // With no corners the fetcher is still called, with an empty list.
            if (this.presenter.mClassBookCorners != null) {
                for (ClassBookCorner corner : this.presenter.mClassBookCorners) {
                    List<CornerBook> delList = corner.selectedBooksToDel;
                    // Corners with nothing selected add no bean; e.g. corners holding 2 and 0
                    // selected books yield one bean with 2 ids.
                    if (delList.size() != 0) {
                        CornerDelBookReqBean delReqBean = new CornerDelBookReqBean();
                        String classId = corner.classId;
                        List<String> bids = new ArrayList();
                        for (CornerBook book : delList) {
                            bids.add(book.id);
                        }
                        delReqBean.bookIds = bids;
                        delReqBean.kclassId = classId;
                        delReqReqBean.add(delReqBean);
                    }
                }
            }
            this.presenter.mBookCornerFetcher.delBookFromCorner(this.presenter.mSourceType, delReqReqBean);
        }
    }
}
