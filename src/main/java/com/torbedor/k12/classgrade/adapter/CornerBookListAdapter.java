/*
 * Shows the books of one class book corner followed by at most one add item, and lets a teacher
 * mark books for deletion. The presenter also serves as the action listener and supplies mode and
 * editState; editState 3 makes book rows selectable and the add item inert. getItemCount adds the
 * book count to getAddItemCount, and getItemViewType puts the add item at index books.size(),
 * choosing its kind from presenter.mode. Marked books are kept in bookCorner.selectedBooksToDel
 * and toggled by BookSelectClickListener.
 */
package com.torbedor.k12.classgrade.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.viewholder.CornerBookHolder;
import com.torbedor.k12.classgrade.model.bean.ClassBookCorner;
import com.torbedor.k12.classgrade.model.bean.CornerBook;
import com.torbedor.k12.classgrade.presenter.TeacherManagerBookCornerPresenter;

public final class CornerBookListAdapter extends RecyclerView.Adapter<CornerBookHolder> {
	public ClassBookCorner bookCorner;
	CornerBookActionListener actionListener;
	private OnBookAddSuccessListener addSuccessListener;
	/**
	 * Whether the presenter's singleBook is already in the corner; recomputed by getAddItemCount
	 * in mode 1 and set by onBookAddedSuccess.
	 */
	private boolean bookAdded;
	private TeacherManagerBookCornerPresenter presenter;

	public CornerBookListAdapter(TeacherManagerBookCornerPresenter p) {
		presenter = p;
		// The presenter is the action listener too, so the click helpers in this package call back
		// into it.
		actionListener = presenter;
	}

	@Override
	public CornerBookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_corner_book, null, false);

		CornerBookHolder holder = new CornerBookHolder(v);
		return holder;
	}

	@Override
	public void onBindViewHolder(CornerBookHolder holder, int position) {
		// Type 0 is a book row, 1 the add item in mode 2, 2 the add item in mode 1; each is then
		// mapped to a holder setViewType value.
		int type = getItemViewType(position);
		switch (type) {
			case 0:
				CornerBook book = bookCorner.books.get(position);
				holder.bindViewHolder(book);
				holder.setViewType(0);
				// In editState 3 the mark is recomputed from selectedBooksToDel on each bind.
				if (presenter.editState == 3) {
					holder.setSelectable(true);
					holder.setSelect(isBookSelected(book));
					holder.itemView.setOnClickListener(new BookSelectClickListener(this, holder));
				} else {
					holder.setSelectable(false);
					// Cleared so a recycled row keeps no selection listener from an earlier edit
					// state.
					holder.itemView.setOnClickListener(null);
				}
				break;
			case 1:
				if (presenter.editState == 3) {
					holder.setViewType(4);
					holder.itemView.setOnClickListener(null);
				} else {
					holder.setViewType(3);
					holder.itemView.setOnClickListener(new AddBookSingleClickListener(this));
				}
				break;
			default:
				if (presenter.editState == 3) {
					holder.setViewType(2);
					holder.itemView.setOnClickListener(null);
				} else {
					if (bookCorner != null) {
						// 添加按钮的入场动画只展示一次
						if (bookCorner.isAddAnimalShowed) {
							holder.setViewType(1);
						} else {
							holder.setViewType(6);
							// The flag is kept on the corner object, so later binds of this corner
							// use view type 1.
							bookCorner.isAddAnimalShowed = true;
						}
						holder.itemView.setOnClickListener(new AddBookAllClickListener(this));
					}
				}
				break;
		}
	}

	public void setBookCorner(ClassBookCorner corner) {
		// A null corner is ignored and the previous one kept; no notify call is made.
		if(corner != null) {
			this.bookCorner = corner;
		}
	}

	@Override
	public int getItemViewType(int position) {
		int ret = 0;
		// getBookCount() == 0 is checked first so books is not read when the corner or its list is
		// null. Example: 3 books plus an add item give 4 rows, and only position 3 is the add
		// item.
		if (getAddItemCount() != 0 && (getBookCount() == 0 || position == bookCorner.books.size())) {
			// Mode 2 gives type 1, mode 1 gives type 2, any other mode leaves 0.
			if (presenter.mode == 2) {
				ret = 1;
			} else {
				if (presenter.mode == 1) {
					ret = 2;
				}
			}
		}
		return ret;
	}

	/**
	 * Matching uses equals, so the book class's equals decides what counts as selected.
	 */
	boolean isBookSelected(CornerBook book) {
		if(getBookCount() == 0 || book == null) return false;

		for (CornerBook curBook : bookCorner.selectedBooksToDel) {
			if (curBook == null) {
				return false;
			}
			if (curBook.equals(book)) {
				return true;
			}
		}
		return false;
	}

	private int getBookCount() {
		return bookCorner != null && bookCorner.books != null ? bookCorner.books.size() : 0;
	}

	private int getAddItemCount() {
		// Five or more books leave no add item, e.g. 5 books give getItemCount 5.
		if (getBookCount() >= 5) return 0;
		// In mode 1 the add item stands for the presenter's singleBook and disappears once a book
		// with that id is in the corner; e.g. 2 books including it give 2 rows. Other modes keep
		// one add item while under five books.
		if (presenter != null && presenter.mode == 1) {
			CornerBook book = presenter.singleBook;
			bookAdded = book != null && isBookAdded(book.id);
		}

		return presenter == null || presenter.mode != 1 || !bookAdded ? 1 : 0;
	}

	/**
	 * Matches by id with equals; null entries are skipped, and a null id or an empty corner gives
	 * false.
	 */
	public boolean isBookAdded(String id) {
		if(id == null) return false;
		if(bookCorner == null || bookCorner.books == null || bookCorner.books.size() <= 0) return false;
		for (CornerBook book : bookCorner.books) {
			if (book == null)
				continue;
			if (id.equals(book.id))
				return true;
		}
		return false;
	}

	@Override
	public int getItemCount() {
		// Called often by RecyclerView, and in mode 1 each call rescans the books through
		// getAddItemCount.
		return getBookCount() + getAddItemCount();
	}

	public void onBookAddedSuccess(CornerBook book) {
		// add book to collection
		if (presenter.mode == 1) {
			// When the added book is the singleBook, the book count rises by one and the add item
			// goes, so the count stays the same: 2 books plus add item (3 rows) become 3 books,
			// and only row 2 changes from add item to book.
			bookAdded = true;
			bookCorner.books.add(book);
			notifyItemChanged(bookCorner.books.size() - 1);
		} else {
			// In other modes both the count and the add item's position change, so everything is
			// refreshed.
			bookCorner.books.add(book);
			notifyDataSetChanged();
		}
		// Runs after the list and the view update.
		if (addSuccessListener != null) {
			addSuccessListener.onBookAddSuccess();
		}
	}

	public void setOnBookAddSuccessListener(OnBookAddSuccessListener listener) {
		addSuccessListener = listener;
	}

	public interface OnBookAddSuccessListener {
		void onBookAddSuccess();
	}

	public interface CornerBookActionListener {
		void onBookSelect(boolean isSelected, CornerBook book);

		void onAddBookAllClick(CornerBookListAdapter adapter);

		void onAddBookSingleClick(CornerBookListAdapter adapter);
	}
}
