/*
 * Shows one financial product fetched by the id in the launching intent: a header image area,
 * eight text fields, a three-tab pager of text fragments and a favorite toggle. loadData calls
 * FetchJrProductDetail, and only its success path calls updateUI, which fills m_listTemp, dots,
 * both pagers, the texts and the favorite state from the returned JRCPDetail. While the screen is
 * resumed, a background executor advances m_currentItem every three seconds and posts to a Handler
 * that moves the image pager on the main thread. Favorite clicks require login, and onBtnCancel
 * hands the final favorite flag back to the caller.
 */
package cn.valvovik.activity.server;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.entrepreneurship.SpaceFragment;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.IEntrepreneurResource;
import cn.valvovik.interfaces.IResource;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.JRCPDetail;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;
import cn.valvovik.viewModel.UtilModel;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 金融产品详情
 */
public class JrProductDetailActivity extends BaseActivity {
	/**
	 * Product id read from the "base_Id" intent extra; it keys the detail fetch and both favorite
	 * requests.
	 */
	private String m_uId;
	// 顶部轮播图
	private ViewPager m_imagePager;
	/**
	 * Built in updateUI after the image URL is appended, so it covers every URL present at that
	 * moment.
	 */
	private MyPageAdapter m_pageAdapter;
	protected ImageView m_imageHead;
	private LinearLayout m_layoutImageAd;
	private LinearLayout m_layoutDot;
	/**
	 * One dot view per image URL, created in updateUI; it stays null until then, which is why
	 * updateImageDot checks it first.
	 */
	private List<View> m_dots;
	private TextView m_textName;
	private TextView m_tv1;
	private TextView m_tv2;
	private TextView m_tv3;
	private TextView m_tv4;
	private TextView m_tv5;
	private TextView m_tv6;
	private TextView m_tv7;
	private TextView m_tv8;
	private JRCPDetail m_model;
	/**
	 * Image URLs for the header pager; updateUI appends one per successful fetch, and
	 * ViewPagerTask uses its size as the wrap-around modulus.
	 */
	private ArrayList<String> m_listTemp;
	private ScheduledExecutorService m_scheduledExecutorService;
	/**
	 * Index of the image page to show next; the page listener writes it on the main thread and
	 * ViewPagerTask advances it from the executor thread.
	 */
	private int m_currentItem;
	private MyApplication m_application;

	/**
	 * Whether the product is a favorite; set from the fetched model, changed by the favorite
	 * callbacks, and returned in onBtnCancel.
	 */
	private boolean m_bIsCollection;


	// 列表
	private LinearLayout m_layoutIntroduce;
	private TextView m_textIntroduce;
	private ImageView m_lineIntroduce;

	private LinearLayout m_layoutConditions;
	private TextView m_textConditions;
	private ImageView m_lineConditions;

	private LinearLayout m_layouData;
	private TextView m_textData;
	private ImageView m_lineData;
	private ViewPager m_viewPager;
	/**
	 * Holds the three SpaceFragments added by setFragment, in tab order 0, 1, 2.
	 */
	private List<Fragment> m_listFragment = new ArrayList<Fragment>();

	private ImageView m_ivStore;
	private TextView m_tvStore;


	@Override
	public int getMainLayout() {
		return R.layout.activity_jr_product_detail;
	}

	@Override
	protected void initVariables() {
		m_uId = getIntent().getStringExtra("base_Id");
		// Kept to check login state and read the session id sent with every request.
		m_application = (MyApplication) getApplication();
		m_listTemp = new ArrayList<String>();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("金融产品详情");
		m_imageHead = (ImageView) findViewById(R.id.image_bander);
		m_textName = (TextView) findViewById(R.id.jr_product_detail_name);
		m_tv1 = (TextView) findViewById(R.id.tv_1);
		m_tv2 = (TextView) findViewById(R.id.tv_2);
		m_tv3 = (TextView) findViewById(R.id.tv_3);
		m_tv4 = (TextView) findViewById(R.id.tv_4);
		m_tv5 = (TextView) findViewById(R.id.tv_5);
		m_tv6 = (TextView) findViewById(R.id.tv_6);
		m_tv7 = (TextView) findViewById(R.id.tv_7);
		m_tv8 = (TextView) findViewById(R.id.tv_8);

		//列表
		m_layoutIntroduce = (LinearLayout) findViewById(R.id.layout_jr_product_detail_introduce);
		m_textIntroduce = (TextView) findViewById(R.id.text_jr_product_detail_introduce);
		m_lineIntroduce = (ImageView) findViewById(R.id.line_jr_product_detail_introduce);

		m_layoutConditions = (LinearLayout) findViewById(R.id.layout_jr_product_detail_conditions);
		m_textConditions = (TextView) findViewById(R.id.text_jr_product_detail_conditions);
		m_lineConditions = (ImageView) findViewById(R.id.line_jr_product_detail_conditions);

		m_layouData = (LinearLayout) findViewById(R.id.layout_jr_product_detail_data);
		m_textData = (TextView) findViewById(R.id.text_jr_product_detail_data);
		m_lineData = (ImageView) findViewById(R.id.line_jr_product_detail_data);
		m_viewPager = (ViewPager) getViewById(R.id.m_viewpager);

		m_ivStore = (ImageView) findViewById(R.id.iv_store);
		m_tvStore = (TextView) findViewById(R.id.tv_store);

		findViewById(R.id.ll_online_ask).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!m_application.IsLogin()) {
					jumpActivity(new Intent(JrProductDetailActivity.this, LoginActvity.class));
				} else {
					// m_model is assigned only in updateUI, so the contact target comes from the
					// last successful fetch.
					CMTool.jumpContact(JrProductDetailActivity.this,m_model.getIdCreator());
				}
			}
		});
		findViewById(R.id.ll_store).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!m_application.IsLogin()) {
					jumpActivity(new Intent(JrProductDetailActivity.this, LoginActvity.class));
				} else {
					// The same button toggles: an existing favorite is removed, otherwise one is
					// added.
					if (m_bIsCollection) {
						DeleteFavorite();
					} else {
						AddFavorite();
					}
				}
			}
		});

		// 轮播图
		m_imagePager = (ViewPager) findViewById(R.id.viewpager_ad);
		m_layoutImageAd = (LinearLayout) getViewById(R.id.layout_image_ad);
		m_layoutDot = (LinearLayout) getViewById(R.id.layout_dot);

		m_imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				updateImageDot(pos);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		CMTool.setHeightLinearLayout(JrProductDetailActivity.this, m_layoutImageAd, CMTool.dip2px(330), CMTool.dip2px(220), 1.0f, 0.0f);
	}

	/**
	 * Gives the dot at pos the focused drawable and every other dot the normal one, then records
	 * pos in m_currentItem so automatic scrolling continues from the page the user swiped to.
	 */
	private void updateImageDot(int pos) {
		if (StringUtils.isEmpty(m_dots)) {
			return;
		}
		for (int i = 0; i < m_dots.size(); i++) {
			if (i == pos) {
				m_dots.get(i).setBackgroundResource(R.drawable.dot_focused);
			} else {
				m_dots.get(i).setBackgroundResource(R.drawable.dot_normal);
			}
		}
		m_currentItem = pos;
	}

	// ////////////////////////////// 轮播图 /////////////////////////////////////////
	@Override
	protected void onResume() {
		// A fresh executor is created on every resume because onPause shuts the previous one down,
		// and a shut-down executor cannot accept new tasks.
		m_scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first run comes 3 seconds after resume, and each later run starts 3 seconds after
		// the previous one finishes.
		m_scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 3, 3, TimeUnit.SECONDS);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops further scheduled runs so the pager does not advance while the screen is paused.
		m_scheduledExecutorService.shutdown();
	}

	/**
	 * Created as a field during activity construction on the main thread, so handleMessage runs on
	 * the main looper, where changing the pager is permitted.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			m_imagePager.setCurrentItem(m_currentItem);
		}
	};

	private class ViewPagerTask implements Runnable {
		@Override
		public void run() {
			synchronized (m_viewPager) {
				try {
					// Wraps the index, e.g. with 3 URLs 2 becomes (2+1)%3 = 0, and with 1 URL it
					// always stays 0; before any URL arrives the size is 0, the modulus throws
					// ArithmeticException, the catch prints it and no message is sent.
					m_currentItem = (m_currentItem + 1) % m_listTemp.size();
					handler.obtainMessage().sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	private void DeleteFavorite() {
		IEntrepreneurResource eResource = UtilHttpRequest.getIEntrepreneurResource();
		// Sends the product id and session id; the favorite flag is only changed after the server
		// answers.
		UtilModel.FetchMap(this, eResource.DelFavorite(m_uId, m_application.m_szSessionId),
				new ResultStringCallBack() {
					@Override
					public void onSuccess(Map<String, String> result) {
						// Only a "ret" value of "ok" clears the flag; any other answer or a
						// failure leaves icon and flag unchanged.
						if (result != null && "ok".equals(result.get("ret"))) {
							m_bIsCollection = false;
							updateFavorite();
						}
					}
					@Override
					public void onFailure(String errorMsg) {
					}
				});
	}

	private void AddFavorite() {

		IEntrepreneurResource eResource = UtilHttpRequest.getIEntrepreneurResource();
			// Tags the favorite with the type string "jrproduct" alongside the product id and
			// session.
			UtilModel.FetchMap(this, eResource.AddFavorite(m_uId,"jrproduct",m_application.m_szSessionId),
					new ResultStringCallBack() {
						@Override
						public void onSuccess(Map<String, String> result) {
							if (result != null) {
								String sRet = result.get("ret");
								if ("ok".equals(sRet)) {
									m_bIsCollection = true;
									updateFavorite();
								}
								else if ("exist".equals(sRet)) {
									m_bIsCollection = true;
									updateFavorite();
								}
							}
						}
						@Override
						public void onFailure(String errorMsg) {
						}
					});
		}

	/**
	 * Switches the favorite icon and label between the filled "已收藏" state and the plain "收藏" state
	 * according to m_bIsCollection.
	 */
	public void updateFavorite() {
		if (m_bIsCollection) {
			m_ivStore.setImageResource(R.mipmap.icon_collect_true);
			m_tvStore.setText("已收藏");
		} else {
			m_ivStore.setImageResource(R.mipmap.ic_store);
			m_tvStore.setText("收藏");
		}
	}

	// ///////////////////////////// 获取服务器数据 /////////////////////////////////////////
	@Override
	protected void loadData() {
		FetchJrProductDetail();
	}

	/**
	 * 获取金融产品详情
	 */
	public void FetchJrProductDetail() {
		IResource iResource = UtilHttpRequest.getIResource();
		// The callback result is cast to JRCPDetail; success fills the screen before switching to
		// the success view, and failure shows the error view.
		UtilModel.FetchObject(this, iResource.FetchJrProductDetail(m_uId, m_application.m_szSessionId), new ResultObjectCallBack() {
					@Override
					public void onSuccess(Object result) {
						updateUI((JRCPDetail) result);
						updateSuccessView();
					}
					@Override
					public void onFailure(String errorMsg) {
						updateErrorView();
					}
				});

	}

	/**
	 * Pager adapter that builds one FIT_XY ImageView per URL in m_listTemp at construction time,
	 * storing the URL as the view's tag; the image itself is loaded only when a page is
	 * instantiated.
	 */
	public class MyPageAdapter extends PagerAdapter {
		private List<View> list = new ArrayList<View>();
		/**
		 * Uses the startup image as placeholder while loading, for an empty URL and on failure,
		 * caches in memory and on disk, and decodes as RGB_565, which takes two bytes per pixel
		 * instead of four.
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.startup).showImageForEmptyUri(R.mipmap.startup)
				.showImageOnFail(R.mipmap.startup).delayBeforeLoading(0).cacheInMemory(true).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		public MyPageAdapter(Context context) {
			for (String obj : m_listTemp) {
				ImageView img = new ImageView(context);
				try {
					img.setTag(obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				list.add(img);
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView img = (ImageView) list.get(position);
			// The tag is turned into a string by concatenation, so a null tag would become the
			// text "null".
			ImageLoaderUtil.displayImage(img, options, img.getTag() + "");
			container.addView(img);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view kept in list rather than discarding it, so instantiateItem can add
			// that same view again later.
			container.removeView(list.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * 加载金融产品详情
	 */
	private void updateUI(JRCPDetail model) {
		// A single fetch adds exactly one URL, so on a first load the list has size 1 and the else
		// branch below is taken.
		String ImgUrl = model.getPictureUrl();
		m_listTemp.add(ImgUrl);
		// 开始轮播
		m_dots = new ArrayList<View>();
		// With more than one URL a dot is inflated per URL and the first starts focused; otherwise
		// the static header image is shown instead; the ad layout is hidden in both cases.
		if (m_listTemp.size() > 1) {
			m_layoutImageAd.setVisibility(View.GONE);
			// 小点点
			for (int i = 0; i < m_listTemp.size(); i++) {
				View layout = LayoutInflater.from(this).inflate(R.layout.layout_dot, null);
				m_layoutDot.addView(layout);
				View view = getViewById(layout, R.id.view_dot);
				if (i == 0) {
					view.setBackgroundResource(R.drawable.dot_focused);
				}
				// Each dot is tagged with its index, matching its position in m_dots and in the
				// image pager.
				view.setTag(i);
				m_dots.add(view);
			}
		} else {
			m_layoutImageAd.setVisibility(View.GONE);
			m_imageHead.setVisibility(View.VISIBLE);
		}
		m_pageAdapter = new MyPageAdapter(this);
		m_imagePager.setAdapter(m_pageAdapter);
		m_textName.setText(StringUtils.checkEmpty(model.getOrgName()));
		m_tv1.setText(StringUtils.checkEmpty(model.getInterestRateName()));
		m_tv2.setText(StringUtils.checkEmpty(model.getLoanAmountName()));
		m_tv3.setText(StringUtils.checkEmpty(model.getGuaranteeTypeName()));
		m_tv4.setText(StringUtils.checkEmpty(model.getLoanDeadlineName()));
		m_tv5.setText(StringUtils.checkEmpty(model.getCompanyname()));
		m_tv6.setText(StringUtils.checkEmpty(model.getContactPerson()));
		m_tv7.setText(StringUtils.checkEmpty(model.getContactPhone()));
		m_tv8.setText(StringUtils.checkEmpty(model.getMobile()));
		// Stored before setFragment and the favorite flag below, because both read m_model rather
		// than the parameter.
		m_model = model;

		//加载详情图片
		ImageLoaderUtil.defaultImage(m_imageHead, model.getPictureUrl(), R.mipmap.image_load_ex);
		//加载详情数据
		setFragment();
		// The server reports favorite state as an integer, where 1 means favorited and any other
		// value means not.
		m_bIsCollection= (m_model.getIsCollection()==1)?true:false;
		updateFavorite();
	}

	/**
	 * Wires the three tab headers to pager pages 0, 1 and 2, and creates one SpaceFragment per
	 * text (brief, application conditions, submission materials), each receiving its text under
	 * the same "brief" key.
	 */
	private void setFragment() {
		m_layoutIntroduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				m_viewPager.setCurrentItem(0);
			}
		});
		m_layoutConditions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				m_viewPager.setCurrentItem(1);
			}
		});
		m_layouData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				m_viewPager.setCurrentItem(2);
			}
		});
		//其它
		String Brief = m_model.getBrief();
		//申请条件
		String ApplyCondition = m_model.getApplyCondition();
		//提交材料
		String SubmissionMaterial = m_model.getSubmissionMaterial();
		SpaceFragment brief = new SpaceFragment();
		Bundle bundleb = new Bundle();
		bundleb.putString("brief", Brief);
		brief.setArguments(bundleb);
		m_listFragment.add(brief);

		SpaceFragment applyCondition = new SpaceFragment();
		Bundle bundlea = new Bundle();
		bundlea.putString("brief", ApplyCondition);
		applyCondition.setArguments(bundlea);
		m_listFragment.add(applyCondition);

		SpaceFragment submissionMaterial = new SpaceFragment();
		Bundle bundlei = new Bundle();
		bundlei.putString("brief", SubmissionMaterial);
		submissionMaterial.setArguments(bundlei);
		m_listFragment.add(submissionMaterial);

		// Keeps the tab headers' highlight in step with the page the user swipes to.
		m_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
		m_viewPager.setAdapter(myFragmentPagerAdapter);
	}

	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		//每个Item是用什么Fragment来显示的
		@Override
		public Fragment getItem(int arg0) {
			// Returns the instance already built in setFragment instead of creating a new
			// fragment.
			return m_listFragment.get(arg0);
		}

		@Override
		public int getCount() {
			return m_listFragment.size();
		}
	}

	//ViewPager切换导航页
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			setPageSelected(position);
		}
	}

	//选中的页面
	private void setPageSelected(int i) {
		m_textIntroduce.setSelected(false);
		m_textIntroduce.setTextColor(getResources().getColor(R.color.tvc6));
		m_lineIntroduce.setVisibility(View.INVISIBLE);
		m_lineIntroduce.setBackgroundColor(getResources().getColor(R.color.base_blue));
		m_textConditions.setSelected(false);
		m_textConditions.setTextColor(getResources().getColor(R.color.tvc6));
		m_lineConditions.setVisibility(View.INVISIBLE);
		m_lineConditions.setBackgroundColor(getResources().getColor(R.color.base_blue));
		m_textData.setSelected(false);
		m_textData.setTextColor(getResources().getColor(R.color.tvc6));
		m_lineData.setVisibility(View.INVISIBLE);
		m_lineData.setBackgroundColor(getResources().getColor(R.color.base_blue));
		if (i == 0) {
			m_textIntroduce.setSelected(true);
			m_textIntroduce.setTextColor(getResources().getColor(R.color.base_blue));
			m_lineIntroduce.setVisibility(View.VISIBLE);
			m_lineIntroduce.setBackgroundColor(getResources().getColor(R.color.base_blue));
		} else if (i == 1) {
			m_textConditions.setSelected(true);
			m_textConditions.setTextColor(getResources().getColor(R.color.base_blue));
			m_lineConditions.setVisibility(View.VISIBLE);
			m_lineConditions.setBackgroundColor(getResources().getColor(R.color.base_blue));
		} else if (i == 2) {
			m_textData.setSelected(true);
			m_textData.setTextColor(getResources().getColor(R.color.base_blue));
			m_lineData.setVisibility(View.VISIBLE);
			m_lineData.setBackgroundColor(getResources().getColor(R.color.base_blue));
		}
	}

	@Override
	public void onBtnCancel() {
		// Returns the current favorite flag under "m_bIsCollection" with RESULT_OK, so the
		// launching screen can update its own favorite display.
		Intent intent = new Intent();
		intent.putExtra("m_bIsCollection", m_bIsCollection);
		setResult(Activity.RESULT_OK, intent);
		super.onBtnCancel();
	}

}
