/*
 * Backs a grid of picked images in which a trailing bean flagged isInsert stands for the add-image
 * cell. The constructor seeds the list with that placeholder, and addImgData and add insert new
 * beans just before the last element. getCount caps the cells shown at mMaxNum, so a placeholder
 * pushed past the cap is not drawn. Each image cell draws its upload state, and its clear icon
 * removes the bean and restores a tail placeholder if none is left. Every notifyDataSetChanged
 * also reports the number of real images to an optional listener.
 */
package com.torbedor.k12.classgrade.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.extension.view.MaterialProgressBar;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.ui.widget.AdapterImageView;
import com.torbedor.k12.classgrade.util.Util;

import java.util.ArrayList;

public class InserImgAdapter extends BaseAdapter {

	public interface OnDataChangedListener {
		void onDataChange(int size);
	}

	private int mMaxNum;
	private OnDataChangedListener mListener;
	/**
	 * Beans in display order. The placeholder, when present, is expected as the last element; add,
	 * addImgData, the clear handler and getRealItemCount all rely on this.
	 */
	private ArrayList<ImgBean>    mImgList;

	public InserImgAdapter(int maxNum) {
		this.mMaxNum = maxNum;
		mImgList = new ArrayList<>();
		ImgBean bean = new ImgBean();
		bean.isInsert = true;
		mImgList.add(bean);
	}

	public ArrayList<ImgBean> getImgList() {
		return mImgList;
	}

	/**
	 * Replaces the list only for non-null data and does not notify. The new list is kept as given,
	 * and insertions go before its last element.
	 */
	public void setData(ArrayList<ImgBean> data) {
		if(data != null) {
			this.mImgList = data;
		}
	}

	public void setMaxNum(int maxNum) {
		this.mMaxNum = maxNum;
		notifyDataSetChanged();
	}

	public boolean addImgData(String path) {
		// The size counts the placeholder, so up to mMaxNum images fit. With mMaxNum 3, [A, B,
		// insert] has size 3 < 4 and accepts C, but [A, B, C, insert] has size 4 and is refused.
		if (mImgList != null && mImgList.size() < (mMaxNum + 1) && !TextUtils.isEmpty(path)) {
			Uri        uri  = ImagePickerAdapter.ViewCache.createImagePathUri(path);
			for (int i = 0; i < mImgList.size(); i++) {
				ImgBean imgBean = mImgList.get(i);
				// The same picture is kept once; it is matched by its path, since uri is null for a
				// file that MediaStore has not indexed.
				if(imgBean != null && !imgBean.isInsert && TextUtils.equals(imgBean.localPath, path)) {
					return false;
				}
			}
			ImgBean b = new ImgBean();
			b.localPath = path;
			b.uri = uri;
			// contains goes through ImgBean.equals, which matches only on a non-null uri. It
			// catches a different path that resolves to an existing uri. When uri is null nothing
			// matches, and the bean goes in before the tail (index 0 if the list is empty).
			if (!mImgList.contains(b)) {
				int index = 0;
				if (mImgList.size() != 0) {
					index = mImgList.size() - 1;
				}
				mImgList.add(index, b);
				return true;
			}
		}
		return false;
	}

	public void add(ImgBean imgBean) {
		// Inserts before the tail and then trims at index mMaxNum. With mMaxNum 3, [A, B, insert]
		// becomes [A, B, C, insert], and removing index 3 drops the placeholder, leaving the full
		// list [A, B, C]. The list must not be empty, since size() - 1 is the insertion index.
		mImgList.add(mImgList.size() - 1, imgBean);
		if(mImgList.size() > mMaxNum) {
			mImgList.remove(mMaxNum);
		}
	}

	/**
	 * Skips the placeholder and any bean with an empty localPath. Returns null only when the list
	 * itself is null.
	 */
	public ArrayList<String> getImgListPath() {
		if (mImgList != null) {
			ArrayList<String> mImgPathList = new ArrayList<>();
			for (int i = 0; i < mImgList.size(); i++) {
				if (!TextUtils.isEmpty(mImgList.get(i).localPath)) {
					mImgPathList.add(mImgList.get(i).localPath);
				}
			}
			return mImgPathList;
		}
		return null;
	}

	@Override
	public int getCount() {
		// The cap hides the placeholder once the list holds mMaxNum images plus the placeholder,
		// which addImgData allows.
		return mImgList == null ? 0 : Math.min(mImgList.size(), mMaxNum);
	}

	@Override
	public Object getItem(int position) {
		return mImgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Builds the cell in code: a photo, a centred column holding a progress bar, a retry icon
		// and a tip, and a clear icon at the top right. These views are kept in the tag for reuse.
		if (convertView == null) {
			convertView = new FrameLayout(PluginRely.getAppContext());
			AdapterImageView ivPhoto = new AdapterImageView(PluginRely.getAppContext());
			ivPhoto.setWH(1, 1);
			ivPhoto.setNeedAnimation(false);
			((FrameLayout) convertView).addView(ivPhoto, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			LinearLayout llProgress = new LinearLayout(PluginRely.getAppContext());
			llProgress.setGravity(Gravity.CENTER);
			llProgress.setOrientation(LinearLayout.VERTICAL);
			FrameLayout.LayoutParams llpProgress = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			llpProgress.gravity = Gravity.CENTER;
			((FrameLayout) convertView).addView(llProgress, llpProgress);

			MaterialProgressBar mProgressBar = new MaterialProgressBar(PluginRely.getAppContext());
			mProgressBar.startProgressAnim();
			mProgressBar.setColorSchemeResources(new int[]{R.color.item_h3_text_color});
			llProgress.addView(mProgressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			((LinearLayout.LayoutParams) mProgressBar.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;

			ImageView mIvRetry = new ImageView(PluginRely.getAppContext());
			Drawable  d        = PluginRely.getDrawable(R.drawable.icon_retry);
			int       size     = Util.dipToPixel(PluginRely.getAppContext(), 36);
			int       padding  = Util.dipToPixel(PluginRely.getAppContext(), 8);
			mIvRetry.setImageDrawable(d);
			mIvRetry.setColorFilter(PluginRely.getColor(R.color.item_h3_text_color));
			mIvRetry.setPadding(padding, padding, padding, padding);
			llProgress.addView(mIvRetry, new LinearLayout.LayoutParams(size, size));
			((LinearLayout.LayoutParams) mIvRetry.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
			Util.hideView(mIvRetry);
			TextView mTvTip = new TextView(PluginRely.getAppContext());
			mTvTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			mTvTip.setTextColor(PluginRely.getColor(R.color.item_h3_text_color));
			llProgress.addView(mTvTip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			((LinearLayout.LayoutParams) mTvTip.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;

			ImageView ivClear = new ImageView(PluginRely.getAppContext());
			ivClear.setId(R.id.id_iv_clear);
			ivClear.setImageDrawable(PluginRely.getDrawable(R.drawable.icon_close));
			int padding1 = Util.dipToPixel(PluginRely.getAppContext(), 5);
			ivClear.setPadding(padding1, padding1, padding1, padding1);
			FrameLayout.LayoutParams flpClear = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			flpClear.gravity = Gravity.RIGHT;
			((FrameLayout) convertView).addView(ivClear, flpClear);
			viewHolder = new ViewHolder();
			viewHolder.mIvPhoto = ivPhoto;
			viewHolder.mIvClear = ivClear;
			viewHolder.mProgressBar = mProgressBar;
			viewHolder.mIvRetry = mIvRetry;
			viewHolder.mTvTip = mTvTip;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// For a non-null bean, the code below sets the photo, its alpha and the visibility of
		// every overlay again, so a reused cell keeps nothing from its previous bean.
		final ImgBean imgBean = mImgList.get(position);
		if (imgBean != null) {
			if (imgBean.isInsert) {
				viewHolder.mIvPhoto.setAlpha(1.0f);
				viewHolder.mIvPhoto.setImageBitmap(VolleyLoader.getInstance().get(PluginRely.getAppContext(), R.drawable.img_insert));
				Util.hideView(viewHolder.mIvClear, viewHolder.mProgressBar,viewHolder.mIvRetry, viewHolder.mTvTip);
			} else {
				Util.showViews(viewHolder.mIvClear);
				viewHolder.mIvPhoto.setBgDrawable(null);
				if (!TextUtils.isEmpty(imgBean.localPath)) {
					viewHolder.mIvPhoto.setImageBitmap(VolleyLoader.getInstance().get(PluginRely.getAppContext(), imgBean.localPath));
				} else {
					viewHolder.mIvPhoto.resetCover();
				}
				// State 2 dims the photo to 0.15 under a spinning bar and a loading tip. State 3
				// keeps the dim but swaps the bar for the retry icon and a tap-to-retry tip. Any
				// other value shows the plain photo.
				switch (imgBean.uploadState) {
					case 2://上传中
						Util.showViews(viewHolder.mProgressBar, viewHolder.mTvTip);
						Util.hideView(viewHolder.mIvRetry);
						viewHolder.mIvPhoto.setAlpha(0.15f);
						viewHolder.mProgressBar.startProgressAnim();
						viewHolder.mTvTip.setText("加载中...");
						break;
					case 3://上传失败
						Util.showViews(viewHolder.mProgressBar, viewHolder.mTvTip);
						viewHolder.mIvPhoto.setAlpha(0.15f);
						viewHolder.mProgressBar.stopProgressAnim();
						Util.hideView(viewHolder.mProgressBar);
						Util.showViews(viewHolder.mIvRetry, viewHolder.mTvTip);
						viewHolder.mTvTip.setText("点击重试");
						break;
					default:
						Util.hideView(viewHolder.mProgressBar, viewHolder.mIvRetry, viewHolder.mTvTip);
						viewHolder.mIvPhoto.setAlpha(1.0f);
						break;
				}
			}
			// Bound on every cell, the placeholder included, though there the icon is hidden. A
			// removal uses the position this view was last bound with.
			viewHolder.mIvClear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Util.inQuickClick()) {
						mImgList.remove(position);
						// A list that add filled has lost its placeholder, so a removal puts one
						// back. With mMaxNum 3, [A, B, C] minus B becomes [A, C, insert].
						if (mImgList.isEmpty() || !mImgList.get(mImgList.size() - 1).isInsert) {
							ImgBean insert = new ImgBean();
							insert.isInsert = true;
							mImgList.add(insert);
						}
						notifyDataSetChanged();
					}
				}
			});
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (mListener != null) {
			// Reports the count without the placeholder, whether or not the tail placeholder is
			// in the list.
			int count = mImgList == null ? 0 : mImgList.size();
			if (count > 0 && mImgList.get(count - 1) != null && mImgList.get(count - 1).isInsert) {
				count--;
			}
			mListener.onDataChange(count);
		}
	}
	
	public int getRealItemCount() {
		// A trailing placeholder means size - 1 images; otherwise the list is taken as full. So
		// [A, insert] gives 1, and [A, B, C] with mMaxNum 3 gives 3. The list must not be empty
		// here.
		return mImgList == null ? 0 : mImgList.get(mImgList.size() - 1).isInsert ? mImgList.size() - 1 : mMaxNum;
	}

	public void setOnDataChangedListner(OnDataChangedListener listener) {
		mListener = listener;
	}

	public class ViewHolder {
		public AdapterImageView mIvPhoto;
		public ImageView mIvClear;
		public MaterialProgressBar mProgressBar;
		public ImageView mIvRetry;
		public TextView mTvTip;
	}

	public static class ImgBean {
		public boolean isInsert;
		public int uploadState;
		public String localPath;
		public String url;
		public Uri uri;

		@Override
		public boolean equals(Object o) {
			return uri != null && uri.equals((((ImgBean) o).uri));
		}
	}
}
