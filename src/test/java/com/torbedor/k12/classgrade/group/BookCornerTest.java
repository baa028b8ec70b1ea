/*
 * Exercises the book corner manager and a circle's book corner against the stub backend: ordering
 * of class and circle rows, adding books from the bookstore or from the host, the duplicate check
 * and the five-book cap, deleting with confirmation, owner and member views, and the empty and
 * network-error states. Helpers locate the outer RecyclerView of rows and each row's horizontal
 * grid, where the cells are the books followed by an optional plus cell. pickInBookstore stands in
 * for the bookstore: it sets a result on the placeholder page, finishes it and passes the result
 * back to the manager activity.
 */
package com.torbedor.k12.classgrade.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.ui.fragment.PlaceholderFragment;
import com.torbedor.k12.backend.Backend;
import com.torbedor.k12.classgrade.PluginTestCase;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.fragment.TeacherManagerBookCornerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The class corner manager (t_wang: class 1 holds 夏洛的网 and 稻草人, class 2 none, then his circles 501 and 502) and a circle's corner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class BookCornerTest extends PluginTestCase {

    /**
     * Resolves a string resource with format arguments from the Robolectric application, so
     * expected texts follow the resources rather than hard-coded copies.
     */
    private static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /**
     * Builds a Bundle from alternating keys and values; an odd count would throw on the last key
     * because kv[i + 1] is out of range.
     */
    private static Bundle args(String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            b.putString(kv[i], kv[i + 1]);
        }
        return b;
    }

    private ActivityBase manager(Bundle args) {
        signIn("t_wang");
        final ActivityBase a = open("TeacherManagerBookCornerFragment", args);
        // Four rows are expected for t_wang: his two classes and his two circles.
        waitFor("the corners", () -> rows(a).getChildCount() == 4);
        return a;
    }

    private static RecyclerView rows(Activity a) {
        return a.findViewById(R.id.manager_book_corner_recycle_view);
    }

    private static String className(Activity a, int row) {
        return ((TextView) rows(a).getChildAt(row).findViewById(R.id.tv_class_name)).getText().toString();
    }

    /** The grid of a row: its books, then the "+" cell if one is offered. */
    private static RecyclerView grid(Activity a, int row) {
        return rows(a).getChildAt(row).findViewById(R.id.horizon_book_group);
    }

    private static String bookName(RecyclerView grid, int cell) {
        return ((TextView) grid.getChildAt(cell).findViewById(R.id.corner_book_name_tv)).getText().toString();
    }

    /** The bookstore placeholder opened by a "+" cell returns the book its user picks. */
    private void pickInBookstore(ActivityBase a, String bid, String name) {
        ActivityBase store = next(a);
        PlaceholderFragment page = top(store);
        // The plus cell must have opened the category filter page, or the result would go to the
        // wrong place.
        assertTrue(page.getUrl(), page.getUrl().contains("/zybk/category/filter"));
        // The returned extras carry the book id, name and score that the manager turns into a new
        // cell.
        page.setResult(Activity.RESULT_OK, new Intent().putExtra("bid", bid).putExtra("name", name).putExtra("sc", "4.2"));
        page.finish();
        returnResult(a, store);
    }

    @Test
    public void managerShowsEveryClassWithTheOpeningClassOnTop() {
        // Opening with classId 2 puts class 2 first; it has no books, so its grid holds only the
        // plus cell, and class 1 shows two books plus one.
        ActivityBase a = manager(args("classId", "2"));
        assertNotNull(findText(a, str(R.string.txt_edt_class_book_corner)));
        assertEquals("三年级2班", className(a, 0));
        assertEquals("三年级1班", className(a, 1));
        assertEquals(1, grid(a, 0).getChildCount());
        assertEquals(3, grid(a, 1).getChildCount());
        assertEquals("夏洛的网", bookName(grid(a, 1), 0));
    }

    @Test
    public void addsAPickedBookOnceAndRefusesItTwice() throws Exception {
        final ActivityBase a = manager(args("classId", "2"));
        click(grid(a, 0).getChildAt(0));
        // The new book goes into class 2 at index 0, and the plus cell moves to index 1.
        pickInBookstore(a, "1001", "小王子");
        waitFor("the book in class 2", () -> grid(a, 0).getChildCount() == 2);
        assertEquals("小王子", bookName(grid(a, 0), 0));

        Thread.sleep(600);
        click(grid(a, 0).getChildAt(1));
        pickInBookstore(a, "1001", "小王子");
        // Picking the same book id again is refused with a toast and leaves the grid at one book
        // plus the plus cell.
        assertEquals(str(R.string.tip_corner_duplicate_book_add), ShadowToast.getTextOfLatestToast());
        assertEquals(2, grid(a, 0).getChildCount());

        // Each pass taps the plus cell, which sits right after the books, and expects the new book
        // appended at its end: at i=0 books=2, so cell 1 is tapped and cell 1 must read 书1002; at
        // i=3 books=5, cell 4 must read 书1005.
        String[] more = {"1002", "1003", "1004", "1005"};
        for (int i = 0; i < more.length; i++) {
            final int books = i + 2;
            Thread.sleep(600);
            click(grid(a, 0).getChildAt(books - 1));
            pickInBookstore(a, more[i], "书" + more[i]);
            waitFor("book " + books, () -> grid(a, 0).getChildCount() >= books && ("书" + more[books - 2]).equals(bookName(grid(a, 0), books - 1)));
        }
        // At five books the adapter holds only the books, with no plus cell, and the max tip is
        // shown instead.
        assertEquals(5, grid(a, 0).getAdapter().getItemCount());
        assertNotNull(findText(a, str(R.string.tip_edt_corner_to_max_num)));

        // A freshly opened manager reloads from the backend, so the first book proves the
        // additions were stored.
        ActivityBase again = manager(args("classId", "2"));
        assertEquals("小王子", bookName(grid(again, 0), 0));
    }

    @Test
    public void aBookFromTheHostGoesToAnyClass() {
        // With a book passed in the arguments, the page switches to add-to-class mode; class 1
        // comes first here, and tapping the empty class's only cell adds the host book directly,
        // without the bookstore.
        final ActivityBase a = manager(args("bid", "1003", "name", "草房子", "pic", "", "score", "8.0"));
        assertNotNull(findText(a, str(R.string.txt_add_to_class_book_corner)));
        assertEquals(3, grid(a, 0).getChildCount());
        assertEquals(1, grid(a, 1).getChildCount());
        click(grid(a, 1).getChildAt(0));
        waitFor("the book in the empty class", () -> grid(a, 1).getAdapter().getItemCount() == 1
                && "草房子".equals(bookName(grid(a, 1), 0)));
        assertEquals(3, grid(a, 0).getChildCount());
    }

    @Test
    public void deletesSelectedBooksAfterConfirmingAndAsksBeforeLeavingASelection() {
        // Delete mode starts with nothing selected, so the delete button is disabled until a cell
        // is tapped and then shows the selected count.
        final ActivityBase a = manager(args("classId", "1"));
        TextView delete = a.findViewById(R.id.del_book_btn);
        click(findText(a, str(R.string.txt_delete)));
        assertFalse(delete.isEnabled());
        click(grid(a, 0).getChildAt(0));
        assertTrue(delete.isEnabled());
        assertEquals(str(R.string.txt_del_select_num, 1), delete.getText().toString());
        click(delete);
        lastDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Class 1 drops from two books plus the plus cell to one book plus the plus cell, and the
        // delete bar hides again once the deletion finishes.
        waitFor("one book left", () -> grid(a, 0).getAdapter().getItemCount() == 2 && !delete.isShown());
        assertNull(findText(rows(a).getChildAt(0), "夏洛的网"));

        click(findText(a, str(R.string.txt_delete)));
        click(grid(a, 0).getChildAt(0));
        // Pressing back with a pending selection shows a confirmation dialog instead of closing;
        // only its positive button finishes the page.
        a.onBackPressed();
        ShadowLooper.idleMainLooper();
        AlertDialog ask = lastDialog();
        assertTrue(ask.isShowing());
        assertFalse(a.isFinishing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the page closed", a::isFinishing);
    }

    @Test
    public void circleCornerOpensBooksAndItsOwnerManagesIt() {
        // A member sees the circle's books but no edit button, and tapping a book opens a reader
        // page whose bookId argument is an int.
        signIn("s_zhang");
        ActivityBase member = open("GroupBookCornerFragment", args("circleId", "501"));
        waitFor("the circle's books", () -> findText(member, "小王子") != null);
        assertNull(findText(member, str(R.string.txt_edt)));
        click((View) findText(member, "小王子").getParent());
        ActivityBase reader = next(member);
        PlaceholderFragment book = top(reader);
        assertEquals(1001, book.getArguments().getInt("bookId"));

        signIn("t_wang");
        ActivityBase owner = open("GroupBookCornerFragment", args("circleId", "501"));
        waitFor("the owner's button", () -> findText(owner, str(R.string.txt_edt)) != null);
        click(findText(owner, str(R.string.txt_edt)));
        // The owner's edit button opens the manager with the circle id under the classId key, and
        // the circle's own row is placed first.
        TeacherManagerBookCornerFragment manager = top(owner);
        assertEquals("501", manager.getArguments().getString("classId"));
        assertNotNull(findText(owner, str(R.string.txt_edt_class_book_corner)));
        waitFor("the circle's corner on top", () -> rows(owner).getChildCount() > 0 && "小王子读书会".equals(className(owner, 0)));
    }

    @Test
    public void emptyCornerAndNetworkDownAsANewUserMeetsThem() {
        // The empty circle shows a text asking the owner to add books to members and a create
        // button to its owner.
        signIn("s_five");
        ActivityBase member = open("GroupBookCornerFragment", args("circleId", "502"));
        waitFor("the empty state", () -> findText(member, "提醒群主添加书籍") != null);
        signIn("t_wang");
        ActivityBase owner = open("GroupBookCornerFragment", args("circleId", "502"));
        waitFor("the owner's create button", () -> findText(owner, str(R.string.txt_create_group_book_corner)) != null);

        // With the backend stopped, both pages show their error views; after it restarts, tapping
        // each error view retries the load.
        Backend.stop();
        ActivityBase down = open("GroupBookCornerFragment", args("circleId", "501"));
        waitFor("the error view", () -> findText(down, "信号跑到外太空") != null);
        ActivityBase managerDown = open("TeacherManagerBookCornerFragment", args("classId", "1"));
        waitFor("the manager's error view", () -> findText(managerDown, str(R.string.tip_network_error)) != null);
        Backend.start();
        click((View) findText(down, "信号跑到外太空").getParent());
        waitFor("the books after retry", () -> findText(down, "小王子") != null);
        click((View) findText(managerDown, str(R.string.tip_network_error)).getParent());
        waitFor("the corners after retry", () -> rows(managerDown).getChildCount() == 4);
    }
}
