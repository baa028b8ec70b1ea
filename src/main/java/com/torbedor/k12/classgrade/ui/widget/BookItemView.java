/*
 * Builds one book tile as a vertical LinearLayout: a BookView cover on top and a title TextView of
 * up to two lines below, all created in code by initView. onMeasure forces every tile to the same
 * width. bindData then fills the title, the cover image and the reading score from a CornerBook.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.CornerBook;
import com.torbedor.k12.classgrade.util.CommonUtils;

/**
 * 功能描述：书籍封面视图
 */

public final class BookItemView extends LinearLayout {
  /**
   * Read once when the class loads, from the application context rather than from the context of
   * any one view, so every instance shares the same 14dp value in pixels.
   */
  private static int spacing = CommonUtils.dipToPixel2(PluginRely.getAppContext(), 14);
  /**
   * Also loaded once per class, from a dimension resource; onMeasure uses it as the exact width of
   * every tile.
   */
  private static int itemWidth = PluginRely.getAppContext().getResources().getDimensionPixelOffset(
      R.dimen.item_horizon_book_layout_item_width);
  private BookView coverView;
  private TextView nameView;

  public BookItemView(Context context) {
    super(context);
    initView(context);
  }

  public BookItemView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public BookItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public BookItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context);
  }

  /**
   * Every constructor runs this. Children are added cover first, then title, so in this vertical
   * layout the cover sits above the title.
   */
  private void initView(Context context) {
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    Resources r = context.getResources();

    // Children may draw outside this view's bounds and outside its padding.
    setClipChildren(false);
    setClipToPadding(false);

    setOrientation(VERTICAL);
    // Gives 10dp of space above the cover and 10dp below the title.
    setPadding(0, CommonUtils.dipToPixel2(context, 10), 0, CommonUtils.dipToPixel2(context, 10));

    coverView = new BookView(context);
    coverView.setId(R.id.iv_book);
    LinearLayout.LayoutParams coverParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    addView(coverView, coverParams);

    nameView = new TextView(context);
    nameView.setId(R.id.tv_book_name);
    nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
    nameView.setTextColor(r.getColor(R.color.item_h1_text_color));
    nameView.setIncludeFontPadding(false);
    nameView.setMaxLines(2);
    nameView.setEllipsize(TextUtils.TruncateAt.END);
    // The title area is a fixed 35dp high whatever the text length. Its left and right margins
    // both come from item_book_shadow_lr, and it sits 8dp below the cover.
    LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dipToPixel2(getContext(), 35));
    nameParams.leftMargin = r.getDimensionPixelSize(R.dimen.item_book_shadow_lr);
    nameParams.rightMargin = r.getDimensionPixelSize(R.dimen.item_book_shadow_lr);
    nameParams.topMargin = CommonUtils.dipToPixel2(context, 8);
    addView(nameView, nameParams);
  }

  /**
   * Only the width spec is replaced, with EXACTLY itemWidth. The parent's height spec passes
   * through unchanged, so the height still comes from the children and padding.
   */
  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int wS = MeasureSpec.getSize(widthMeasureSpec);
    // the width is always the fixed item width, whatever the parent offers
    int nW = itemWidth;
    widthMeasureSpec = MeasureSpec.makeMeasureSpec(nW, MeasureSpec.EXACTLY);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * A null book changes nothing, so the view keeps whatever it showed before. An id of 0 or less
   * shows the book_resource_error string instead of the name, but the cover is still set from pic.
   * The score call runs for every non-null book, with an empty string when readingLevel is null or
   * its score is empty.
   */
  public final void bindData(CornerBook book) {
    if (book != null) {
      if (book.getIntBookId() > 0) {
        nameView.setText(book.name);
      } else {
        nameView.setText(getResources().getString(R.string.book_resource_error));
      }
      CommonUtils.setCover(coverView, book.pic, null);
      if (book.readingLevel != null && !TextUtils.isEmpty(book.readingLevel.score)) {
        coverView.bindReadingScore(book.readingLevel.getScoreText());
      } else {
        coverView.bindReadingScore("");
      }
    }
  }
}
