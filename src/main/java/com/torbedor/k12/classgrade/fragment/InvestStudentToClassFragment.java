/*
 * Shows a teacher's avatar, name and invite code, with buttons to share to WeChat and QQ. The
 * presenter supplies the title and pushes data in through setTeacherInfo and setInvestCode, and it
 * runs the share actions. On screens with density up to 1.5, margins, padding and line spacing are
 * changed so the content fits.
 */
package com.torbedor.k12.classgrade.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.presenter.InvestStudentToClassPresenter;
import com.torbedor.k12.classgrade.ui.widget.MultiShapeView;
import com.torbedor.k12.classgrade.util.Util;

public class InvestStudentToClassFragment extends BaseFragment<InvestStudentToClassPresenter> {

	/** 背景布局*/
	private View mRootView;
	/**
	 * Every view field is set in initView or initTitleBar during onCreateView, so the public
	 * setters work only after it.
	 */
	private TitleBar mTitleBar;
	private MultiShapeView headerImageView;
	private TextView mTeacherNameTv, mInvestCodeTv;
	private TextView titleTv, contentTv;
	private View shareToWxBtn, shareToQQBtn;
	private LinearLayout investInfoLL;
	private View shareContentView;

	public InvestStudentToClassFragment() {
		super();
		InvestStudentToClassPresenter presenter = new InvestStudentToClassPresenter(this);
		setPresenter(presenter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_invest_student_to_class, container, false);

		// initView must run first, because initListener uses the share buttons it finds and the
		// density block below uses its fields.
		initView();
		initTitleBar();
		initListener();

		// For density 1.5 or lower, the header gets a 20 dp top padding, the title and content get
		// a line spacing multiplier of 1.2, the code gets a 25 dp bottom margin and the share area
		// a 10 dp top margin; at density 2.0 the XML values are kept.
		if (Util.density(getActivity()) <= 1.5) {
			investInfoLL.setPadding(investInfoLL.getPaddingLeft(), Util.dipToPixel(getActivity(), 20), investInfoLL.getPaddingRight(), investInfoLL.getPaddingBottom());
			titleTv.setLineSpacing(0f, 1.2f);
			contentTv.setLineSpacing(0f, 1.2f);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mInvestCodeTv.getLayoutParams();
			params.bottomMargin = Util.dipToPixel(getActivity(), 25);
			mInvestCodeTv.setLayoutParams(params);

			RelativeLayout.LayoutParams shareContentViewLayoutParams = (RelativeLayout.LayoutParams) shareContentView.getLayoutParams();
			shareContentViewLayoutParams.topMargin = Util.dipToPixel(getActivity(), 10);
			shareContentView.setLayoutParams(shareContentViewLayoutParams);
		}

		return mRootView;
	}

	public void setTeacherInfo(String url, String teacherName) {
		// Loads the avatar from url through Util.setCover; the default head set in initView shows
		// until then.
		Util.setCover(headerImageView, url);
		mTeacherNameTv.setText(teacherName);
	}

	private Bitmap getHeadDefault() {
		// The default teacher head is loaded as a Bitmap through VolleyLoader from the drawable
		// resource.
		return VolleyLoader.getInstance().get(getActivity(), R.drawable.set_teacher_info_header_default);
	}

	public void setInvestCode(String investCode) {
		// The code is placed into the txt_invite_code_pre format string, not shown alone.
		mInvestCodeTv.setText(getString(R.string.txt_invite_code_pre, investCode));
	}

	private void initView() {

		shareToWxBtn = mRootView.findViewById(R.id.invest_share_wx_btn);
		shareContentView = mRootView.findViewById(R.id.share_content_view);
		shareToQQBtn = mRootView.findViewById(R.id.invest_share_qq_btn);

		mInvestCodeTv = (TextView) mRootView.findViewById(R.id.invest_stu_invest_code_tv);
		mTeacherNameTv = (TextView) mRootView.findViewById(R.id.invest_stu_teacher_name_tv);

		headerImageView = (MultiShapeView) mRootView.findViewById(R.id.invest_stu_teacher_header_iv);
		// A default head is set before any url is known, so the avatar is never blank.
		headerImageView.setImageDefault(getHeadDefault());

		investInfoLL = (LinearLayout) mRootView.findViewById(R.id.invest_stu_share_header_vg);
		titleTv = (TextView) mRootView.findViewById(R.id.tv_title);
		contentTv = (TextView) mRootView.findViewById(R.id.tv_content);
	}

	private void initListener() {
		shareToWxBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.shareToWx();
			}
		});
		shareToQQBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.shareToQQ();
			}
		});
	}

	private void initTitleBar() {
		mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
		mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
		mTitleBar.setImmersive(getIsImmersive());
		// The title text comes from the presenter, which is created in the constructor.
		mTitleBar.setTitle(mPresenter.getTitle());
		mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
