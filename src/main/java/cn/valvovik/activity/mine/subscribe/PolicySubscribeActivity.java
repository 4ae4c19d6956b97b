/*
 * Shows the user's policy news subscriptions above a list of recommended subscriptions, and lets
 * the user open either kind of entry's news list, delete a subscription or add a recommendation.
 * On each resume, a logged-in user's subscriptions are read from m_application.m_IMCImpl, and are
 * fetched from the server only when that returns none. Recommendations come from the same cache or
 * from the server, and are filtered against existing subscriptions by FetchNewsRecommend and
 * CheckISEqualNewsAlert. Two BaseAdapter inner classes render m_newsAlertList and
 * m_recommendNewsList and route row buttons into DeleteNewsAlert and CheckAndAddNewsAlert. The
 * flags m_bIsAdd and m_bIsDelete allow only one add and one delete request in flight at a time.
 */
package cn.valvovik.activity.mine.subscribe;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.activity.server.subscribe.AddSubscribeActivity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.INewsResource;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ImsNewsAlert;
import cn.valvovik.model.ImsNewsAlertMark;
import cn.valvovik.model.ImsNewsSubscribeComparator;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.MyListView;
import cn.valvovik.viewModel.PolicyViewModel;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class PolicySubscribeActivity extends BaseActivity {

	/**
	 * Rows of the subscription list, each wrapping an ImsNewsAlert. onResume reassigns this field
	 * to whatever GetNewsAlertMark returns. The add and fetch callbacks then mutate it in place.
	 */
	private List<ImsNewsAlertMark> m_newsAlertList;
	/**
	 * Recommendations left after filtering out those that match an existing subscription; always
	 * cleared before it is refilled.
	 */
	private List<ImsNewsAlert> m_recommendNewsList;
	private MyApplication m_application;
	private MyNewsAlertViewAdapter m_adapter;
	private MyRecommendAlertViewAdapter m_adapterRecommend;
	private MyListView m_listSubscribeNews;
	private MyListView m_listSubscribeRecommend;
	/**
	 * True while an add request is in flight; AddNewsAlert refuses a second add until a callback
	 * resets it.
	 */
	private boolean m_bIsAdd;
	/**
	 * True while a delete request is in flight; while set, the click handlers stop overwriting
	 * m_nPositionTemp, so the pending delete keeps its index.
	 */
	private boolean m_bIsDelete;
	private ProgressDialog m_progressDialog;
	/**
	 * Row index that the delete success callback removes from m_newsAlertList; -1 until a row has
	 * been clicked.
	 */
	private int m_nPositionTemp = -1;

	@Override
	protected void loadData() {

	}

	@Override
	protected void initVariables() {
		// Only the recommendation adapter is built here. The subscription adapter is rebuilt in
		// SetSubscribeNews on every resume.
		m_recommendNewsList = new ArrayList<ImsNewsAlert>();
		m_newsAlertList = new ArrayList<ImsNewsAlertMark>();
		m_application = (MyApplication) this.getApplication();
		m_adapterRecommend = new MyRecommendAlertViewAdapter();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("政策订阅");
		m_listSubscribeNews = (MyListView) getViewById(R.id.list_subscribe);

		m_listSubscribeRecommend = (MyListView) getViewById(R.id.list_subscribe_recommend);
		// The recommendation list gets its adapter once here; the subscription list gets a fresh
		// adapter from SetSubscribeNews on each resume.
		m_listSubscribeRecommend.setAdapter(m_adapterRecommend);

		this.setShowRight1Image(true);
		this.setResourceRight1Image(R.mipmap.icon_add);
	}

	@Override
	public void action_Right1Image(View v) {
		// A logged-in user goes straight to the add screen; otherwise the login screen opens for a
		// result with request code 1000 and the marker extra "login".
		MyApplication newsApplication = (MyApplication) getApplication();

		if (newsApplication.IsLogin()) {
			Intent intent = new Intent(PolicySubscribeActivity.this, AddSubscribeActivity.class);
			jumpActivity(intent);
		} else {
			Intent intent = new Intent(PolicySubscribeActivity.this, LoginActvity.class);
			intent.putExtra("mark", "login");
			startActivityForResult(intent, 1000);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}

	@Override
	public void onResume() {
		// SetSubscribeNews must run before GetMyNewsAlert and RefreshSubscribeNewsList, because
		// both call m_adapter.notifyDataSetChanged and m_adapter is null until it runs.
		if (m_application.IsLogin()) {
			m_newsAlertList = m_application.m_IMCImpl.GetNewsAlertMark();
			m_listSubscribeNews.setVisibility(View.VISIBLE);
			SetSubscribeNews();

			// The server is asked for subscriptions only when the cached list is empty;
			// GetMyNewsAlert then calls GetNewsRecommend itself once the list is filled.
			if (m_newsAlertList.size() == 0) {
				GetMyNewsAlert();
			}

			RefreshSubscribeNewsList();
		} else {
			// Logged out, the subscription list is hidden and only recommendations are loaded; the
			// size check after clear() always passes, so GetNewsRecommend always runs here.
			m_listSubscribeNews.setVisibility(View.GONE);
			m_recommendNewsList.clear();
			m_adapterRecommend.notifyDataSetChanged();
			if (m_recommendNewsList.size() == 0) {
				GetNewsRecommend();
			}
		}
		super.onResume();

	}

	/**
	 * Creates a new subscription adapter bound to the current m_newsAlertList and attaches click
	 * listeners to both lists; each call replaces the previous listeners.
	 */
	private void SetSubscribeNews() {
		m_adapter = new MyNewsAlertViewAdapter();
		m_listSubscribeNews.setAdapter(m_adapter);

		m_listSubscribeNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Posts a HidePopEntity through EventBus before navigating away.
				EventBus.getDefault().post(new HidePopEntity("-1"));

				ImsNewsAlertMark newsAlert = (ImsNewsAlertMark) m_adapter.getItem(position);

				Intent intent = new Intent(PolicySubscribeActivity.this, SubscribeNewsListActivity.class);
				intent.putExtra("alertid", newsAlert.m_imsNewsAlert.m_ulAlertID);
				intent.putExtra("place", newsAlert.m_imsNewsAlert.m_strPlace);
				intent.putExtra("department", newsAlert.m_imsNewsAlert.m_strDepartment);
				intent.putExtra("province", newsAlert.m_imsNewsAlert.m_strProvince);
				intent.putExtra("city", newsAlert.m_imsNewsAlert.m_strCity);
				intent.putExtra("district", newsAlert.m_imsNewsAlert.m_strDistrict);
				intent.putExtra("type", newsAlert.m_imsNewsAlert.m_strType);
				// putExtra copies the count now, so the next screen receives the original number
				// even though the loop below resets it to 0.
				intent.putExtra("matchnum", newsAlert.m_imsNewsAlert.m_ulMatchNum);
				intent.putExtra("title", "政策订阅");
				// Opening an alert that has new matches clears its count in the list entry with
				// the same ID and in m_IMCImpl, so that on return getView draws the plain
				// background and hides the count badge.
				if (newsAlert.m_imsNewsAlert.m_ulMatchNum > 0) {
					for (ImsNewsAlertMark newsAlertMark : m_newsAlertList) {
						if (newsAlertMark.m_imsNewsAlert.m_ulAlertID == newsAlert.m_imsNewsAlert.m_ulAlertID) {
							newsAlertMark.m_imsNewsAlert.m_ulMatchNum = 0;
							break;
						}
					}

					m_application.m_IMCImpl.UpdateNewsAlertMatchNum(newsAlert.m_imsNewsAlert.m_ulAlertID);
				}

				jumpActivity(intent);
			}
		});

		m_listSubscribeRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Records the tapped recommendation index unless a delete is pending, in which
				// case the index chosen for that delete is kept.
				if (!m_bIsDelete)
					m_nPositionTemp = position;
				ImsNewsAlert newsAlert = (ImsNewsAlert) m_adapterRecommend.getItem(position);

				Intent intent = new Intent(PolicySubscribeActivity.this, SubscribeNewsListActivity.class);
				intent.putExtra("alertid", newsAlert.m_ulAlertID);
				intent.putExtra("place", newsAlert.m_strPlace);
				intent.putExtra("department", newsAlert.m_strDepartment);
				intent.putExtra("province", newsAlert.m_strProvince);
				intent.putExtra("city", newsAlert.m_strCity);
				intent.putExtra("district", newsAlert.m_strDistrict);
				intent.putExtra("type", newsAlert.m_strType);
				intent.putExtra("matchnum", newsAlert.m_ulMatchNum);
				intent.putExtra("title", "政策订阅");
				// The extra "subscribetype" = "recommend" is sent only for recommendation rows;
				// subscription rows omit it.
				intent.putExtra("subscribetype", "recommend");

				jumpActivity(intent);
			}
		});
	}

	/**
	 * Fetches the user's subscriptions with the session id and wraps each returned ImsNewsAlert in
	 * a new ImsNewsAlertMark. A failure leaves the list and the views untouched.
	 */
	public void GetMyNewsAlert() {
		INewsResource iNewsResource = UtilHttpRequest.getINewsResources();
		Call<List<ImsNewsAlert>> callback = iNewsResource.FetchNewsAlert(MyApplication.m_szSessionId);
		UtilModel.FetchList(null, callback, new ResultArrayCallBackNew() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(ArrayList list) {
				List<ImsNewsAlertMark> newsAlertList = new ArrayList<ImsNewsAlertMark>();
				for (int i = 0; i < list.size(); i++) {
					ImsNewsAlertMark newsAlertMark = new ImsNewsAlertMark();
					newsAlertMark.m_imsNewsAlert = (ImsNewsAlert) list.get(i);
					newsAlertList.add(newsAlertMark);
				}

				// clear plus addAll fills the existing list object instead of replacing it, so the
				// adapter built by SetSubscribeNews, which reads this field, shows the new rows.
				m_newsAlertList.clear();
				m_newsAlertList.addAll(newsAlertList);
				m_adapter.notifyDataSetChanged();

				// Recommendations are requested only after subscriptions arrive, so
				// FetchNewsRecommend can filter against the full list.
				GetNewsRecommend();
			}

			@Override
			public void onFailure(String szErrMsg) {

			}
		});
	}

	/**
	 * Reads recommendations from the cache when it has any, otherwise from the server. Either way,
	 * FetchNewsRecommend filters them and updateSuccessView runs after that. A server failure does
	 * nothing, so the recommendation list stays empty.
	 */
	public void GetNewsRecommend() {
		// 先去缓存里面取
		if (m_application.m_IMCImpl.GetRecommendNewsList().size() > 0) {
			FetchNewsRecommend(m_application.m_IMCImpl.GetRecommendNewsList());
			this.updateSuccessView();
		} else
		// 当缓存没有数据则去从服务器去取
		{
			String szSessionId = MyApplication.m_szSessionId;
			Call<List<ImsNewsAlert>> callFetchNewsAlertRecommend = UtilHttpRequest
					.getINewsResources().FetchNewsAlertRecommend(szSessionId);

			PolicyViewModel.FetchNewsAlertRecommend(PolicySubscribeActivity.this,
					callFetchNewsAlertRecommend, new ResultArrayCallBack() {
						@Override
						public void onSuccess(List result) {
							FetchNewsRecommend(result);
							PolicySubscribeActivity.this.updateSuccessView();
						}

						@Override
						public void onFailure(String errMsg) {
						}
					});
		}
	}

	// 删除政策资讯
	public void DeleteNewsAlert(long ulAlertId) {
		// Only one delete may run at a time; a second tap shows a toast and returns before any
		// request is sent.
		if (m_bIsDelete) {
			toast("请等候上一个删除结束！");

			return;
		}

		m_bIsDelete = true;
		INewsResource iNewsResource = UtilHttpRequest.getINewsResources();
		// The alert id is sent as a decimal string, together with the session id.
		Call<Object> callDeleteNewsAlert = iNewsResource.DeleteNewsAlert(ulAlertId + "",
				((MyApplication) getApplication()).m_szSessionId);

		PolicyViewModel.DeleteNewsAlert(null, callDeleteNewsAlert, new ResultArrayCallBack() {
			@Override
			public void onSuccess(List result) {
				// Removes by the index stored in m_nPositionTemp, not by alert id, so that index
				// must still point at the deleted row when this callback runs.
				m_newsAlertList.remove(m_nPositionTemp);
				m_adapter.notifyDataSetChanged();

				// Re-filters the cached recommendations against the shortened list, so a
				// recommendation that matched only the deleted subscription can reappear.
				FetchNewsRecommend(m_application.m_IMCImpl.GetRecommendNewsList());
				m_bIsDelete = false;
			}

			@Override
			public void onFailure(String errMsg) {
				// Failure only releases the guard; the row stays in the list.
				m_bIsDelete = false;
			}

		});
	}

	// 只保留与已有订阅不相同的推荐
	private void FetchNewsRecommend(List<ImsNewsAlert> newsAlertList) {
		// Keeps a recommendation unless every one of its six fields (city, place, department,
		// district, province, type) equals the same field of one existing subscription. Example: a
		// recommendation with province "P" and city "C" is kept when the only subscription has
		// province "P" and city "Q".
		m_recommendNewsList.clear();

		for (ImsNewsAlert newsAlert : newsAlertList) {
			boolean bIsAdd = true;

			for (ImsNewsAlertMark oldNewsAlertMark : m_newsAlertList) {
				// Fields that StringUtils.isEmpty reports as empty are rewritten to "" on both
				// objects, in place, so that the equals calls below compare empty with empty. This
				// normalising happens only inside this loop, so with no subscriptions nothing is
				// rewritten and every recommendation is kept.
				newsAlert.m_strCity = StringUtils.isEmpty(newsAlert.m_strCity)
						? "" : newsAlert.m_strCity;
				oldNewsAlertMark.m_imsNewsAlert.m_strCity = StringUtils
						.isEmpty(oldNewsAlertMark.m_imsNewsAlert.m_strCity)
						? "" : oldNewsAlertMark.m_imsNewsAlert.m_strCity;
				newsAlert.m_strPlace = StringUtils.isEmpty(newsAlert.m_strPlace)
						? "" : newsAlert.m_strPlace;
				oldNewsAlertMark.m_imsNewsAlert.m_strPlace = StringUtils
						.isEmpty(oldNewsAlertMark.m_imsNewsAlert.m_strPlace)
						? "" : oldNewsAlertMark.m_imsNewsAlert.m_strPlace;
				newsAlert.m_strDepartment = StringUtils.isEmpty(newsAlert.m_strDepartment)
						? "" : newsAlert.m_strDepartment;
				oldNewsAlertMark.m_imsNewsAlert.m_strDepartment = StringUtils
						.isEmpty(oldNewsAlertMark.m_imsNewsAlert.m_strDepartment)
						? "" : oldNewsAlertMark.m_imsNewsAlert.m_strDepartment;
				newsAlert.m_strDistrict = StringUtils.isEmpty(newsAlert.m_strDistrict)
						? "" : newsAlert.m_strDistrict;
				newsAlert.m_strProvince = StringUtils.isEmpty(newsAlert.m_strProvince)
						? "" : newsAlert.m_strProvince;
				newsAlert.m_strType = StringUtils.isEmpty(newsAlert.m_strType)
						? "" : newsAlert.m_strType;
				oldNewsAlertMark.m_imsNewsAlert.m_strDistrict = StringUtils
						.isEmpty(oldNewsAlertMark.m_imsNewsAlert.m_strDistrict)
						? "" : oldNewsAlertMark.m_imsNewsAlert.m_strDistrict;
				oldNewsAlertMark.m_imsNewsAlert.m_strProvince = StringUtils
						.isEmpty(oldNewsAlertMark.m_imsNewsAlert.m_strProvince)
						? "" : oldNewsAlertMark.m_imsNewsAlert.m_strProvince;
				oldNewsAlertMark.m_imsNewsAlert.m_strType = StringUtils
						.isEmpty(oldNewsAlertMark.m_imsNewsAlert.m_strType)
						? "" : oldNewsAlertMark.m_imsNewsAlert.m_strType;

				// An exact match on all six fields marks the recommendation as already subscribed;
				// the inner loop keeps scanning, but bIsAdd stays false.
				if (newsAlert.m_strCity.equals(oldNewsAlertMark.m_imsNewsAlert.m_strCity)
						&& newsAlert.m_strPlace.equals(oldNewsAlertMark.m_imsNewsAlert.m_strPlace)
						&& newsAlert.m_strDepartment.equals(oldNewsAlertMark.m_imsNewsAlert.m_strDepartment)
						&& newsAlert.m_strDistrict.equals(oldNewsAlertMark.m_imsNewsAlert.m_strDistrict)
						&& newsAlert.m_strProvince.equals(oldNewsAlertMark.m_imsNewsAlert.m_strProvince)
						&& newsAlert.m_strType.equals(oldNewsAlertMark.m_imsNewsAlert.m_strType)) {
					bIsAdd = false;
				}
			}

			if (bIsAdd == true) {
				m_recommendNewsList.add(newsAlert);
			}
		}

		m_adapterRecommend.notifyDataSetChanged();
	}

	// 刷新专属推荐
	private void RefreshSubscribeNewsList() {
		// The list is cleared first, so GetNewsRecommend is always called. The backward loop below
		// only sees entries that GetNewsRecommend has already put into the list by the time it
		// returns, as it does when it reads from the cache.
		m_recommendNewsList.clear();
		m_adapterRecommend.notifyDataSetChanged();

		if (m_recommendNewsList.size() == 0) {
			GetNewsRecommend();
		}

		if (m_recommendNewsList.size() > 0) {
			for (int i = m_recommendNewsList.size() - 1; i >= 0; i--) {
				if (CheckISEqualNewsAlert(m_recommendNewsList.get(i))) {
					// Walking backwards by index keeps removal safe while continuing the loop.
					m_recommendNewsList.remove(i);
				}
			}
		}

		// Both adapters are notified: AddNewsAlert calls this after changing m_newsAlertList, and
		// the recommendation list may have shrunk.
		m_adapter.notifyDataSetChanged();
		m_adapterRecommend.notifyDataSetChanged();
	}

	// 判断推荐是否与已有订阅相同
	private boolean CheckISEqualNewsAlert(ImsNewsAlert newsAlert) {
		// Place, department and type must match exactly. The region fields then match by prefix:
		// an empty province on the candidate matches any province, and an empty city matches any
		// city within a matching province. Example: a candidate with province "P" and no city
		// equals a subscription with province "P" and city "C".
		boolean bIsEqual = false;
		String pPlace = StringUtils.isEmpty(newsAlert.m_strPlace)
				? "" : newsAlert.m_strPlace;
		String pType = StringUtils.isEmpty(newsAlert.m_strType)
				? "" : newsAlert.m_strType;
		String pDepartment = StringUtils.isEmpty(newsAlert.m_strDepartment)
				? "" : newsAlert.m_strDepartment;
		String pProvince = StringUtils.isEmpty(newsAlert.m_strProvince)
				? "" : newsAlert.m_strProvince;
		String pCity = StringUtils.isEmpty(newsAlert.m_strCity)
				? "" : newsAlert.m_strCity;
		String pDistrict = StringUtils.isEmpty(newsAlert.m_strDistrict)
				? "" : newsAlert.m_strDistrict;
		// Compares against the list from m_IMCImpl, not against m_newsAlertList. Only place,
		// department and type are normalised to "" on those entries; province, city and district
		// are compared as stored.
		List<ImsNewsAlertMark> _newsAlertList = m_application.m_IMCImpl.GetNewsAlertMark();

		for (ImsNewsAlertMark oldNewsAlertMark : _newsAlertList) {
			oldNewsAlertMark.m_imsNewsAlert.m_strPlace = StringUtils.isEmpty(oldNewsAlertMark.m_imsNewsAlert.m_strPlace)
					? "" : oldNewsAlertMark.m_imsNewsAlert.m_strPlace;
			oldNewsAlertMark.m_imsNewsAlert.m_strDepartment = StringUtils
					.isEmpty(oldNewsAlertMark.m_imsNewsAlert.m_strDepartment)
							? ""
							: oldNewsAlertMark.m_imsNewsAlert.m_strDepartment;
			oldNewsAlertMark.m_imsNewsAlert.m_strType = StringUtils.isEmpty(oldNewsAlertMark.m_imsNewsAlert.m_strType)
					? "" : oldNewsAlertMark.m_imsNewsAlert.m_strType;

			if (oldNewsAlertMark.m_imsNewsAlert.m_strPlace.equals(pPlace)
					&& oldNewsAlertMark.m_imsNewsAlert.m_strDepartment.equals(pDepartment)
					&& oldNewsAlertMark.m_imsNewsAlert.m_strType.equals(pType)) {
				if (StringUtils.isEmpty(pProvince)) {
					bIsEqual = true;
					break;
				} else {
					if (oldNewsAlertMark.m_imsNewsAlert.m_strProvince.equals(pProvince)) {
						if (StringUtils.isEmpty(pCity)) {
							bIsEqual = true;
							break;
						} else {
							if (oldNewsAlertMark.m_imsNewsAlert.m_strCity.equals(pCity)) {
								// Tests the raw district field; for an empty district it reaches
								// the same result as testing pDistrict.
								if (StringUtils.isEmpty(newsAlert.m_strDistrict)) {
									bIsEqual = true;
									break;
								} else {
									if (oldNewsAlertMark.m_imsNewsAlert.m_strDistrict.equals(pDistrict)) {
										bIsEqual = true;
										break;
									}
								}
							}
						}
					}
				}
			}
		}

		// False when the cached subscription list is empty or no entry passes every level.
		return bIsEqual;
	}

	// 检测是否已经存在相同的订阅，不存在则添加
	protected void CheckAndAddNewsAlert(ImsNewsAlert newsAlert, LinearLayout layoutAdd) {
		// Uses the same prefix match as CheckISEqualNewsAlert but does not normalise the existing
		// entries' fields. The first match shows the "already added" dialog and stops the loop;
		// only when no entry matches does AddNewsAlert run.
		boolean bIsEucaly = false;
		String pPlace = StringUtils.isEmpty(newsAlert.m_strPlace) ? "" : newsAlert.m_strPlace;
		String pType = StringUtils.isEmpty(newsAlert.m_strType) ? "" : newsAlert.m_strType;
		String pDepartment = StringUtils.isEmpty(newsAlert.m_strDepartment) ? "" : newsAlert.m_strDepartment;
		String pProvince = StringUtils.isEmpty(newsAlert.m_strProvince) ? "" : newsAlert.m_strProvince;
		String pCity = StringUtils.isEmpty(newsAlert.m_strCity) ? "" : newsAlert.m_strCity;
		String pDistrict = StringUtils.isEmpty(newsAlert.m_strDistrict) ? "" : newsAlert.m_strDistrict;

		List<ImsNewsAlertMark> _newsAlertList = m_application.m_IMCImpl.GetNewsAlertMark();

		for (ImsNewsAlertMark oldNewsAlertMark : _newsAlertList) {
			if (oldNewsAlertMark.m_imsNewsAlert.m_strPlace.equals(pPlace)
					&& oldNewsAlertMark.m_imsNewsAlert.m_strDepartment.equals(pDepartment)
					&& oldNewsAlertMark.m_imsNewsAlert.m_strType.equals(pType)) {
				if (StringUtils.isEmpty(pProvince)) {
					UNSubScribeAlertDialog();
					bIsEucaly = true;
					break;
				} else {
					if (oldNewsAlertMark.m_imsNewsAlert.m_strProvince.equals(pProvince)) {
						if (StringUtils.isEmpty(pCity)) {
							UNSubScribeAlertDialog();
							bIsEucaly = true;
							break;
						} else {
							if (oldNewsAlertMark.m_imsNewsAlert.m_strCity.equals(pCity)) {
								if (StringUtils.isEmpty(newsAlert.m_strDistrict)) {
									UNSubScribeAlertDialog();
									bIsEucaly = true;
									break;
								} else {
									if (oldNewsAlertMark.m_imsNewsAlert.m_strDistrict.equals(pDistrict)) {
										UNSubScribeAlertDialog();
										bIsEucaly = true;
										break;
									}
								}
							}
						}
					}
				}
			}
		}

		if (bIsEucaly == false) {
			AddNewsAlert(newsAlert, layoutAdd);
		}
	}

	// 添加订阅
	public void AddNewsAlert(final ImsNewsAlert newsAlert, final LinearLayout layoutAdd) {
		// One add at a time. layoutAdd stays unclickable until one of the callbacks below makes it
		// clickable again.
		if (m_bIsAdd) {
			toast("请等候上一个订阅结束！");

			return;
		}

		layoutAdd.setClickable(false);
		m_bIsAdd = true;

		final String SessionID = MyApplication.m_szSessionId;
		// 类型
		final String Type = newsAlert.m_strType;
		// 地点
		final String Place = newsAlert.m_strPlace;
		// 部门
		final String Department = newsAlert.m_strDepartment;
		// 省
		final String Province = newsAlert.m_strProvince;
		// 市
		final String City = newsAlert.m_strCity;
		// 地区
		final String District = newsAlert.m_strDistrict;
		// The progress dialog cannot be cancelled, so the user must wait for a success or failure
		// callback to dismiss it.
		m_progressDialog = new ProgressDialog(PolicySubscribeActivity.this);
		m_progressDialog.setMessage("正在添加...");
		m_progressDialog.setCancelable(false);
		m_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_progressDialog.show();

		INewsResource iNewsResource = UtilHttpRequest.getINewsResources();
		// The raw fields are sent, not the ""-normalised copies that CheckAndAddNewsAlert built.
		Call<List<ImsNewsAlert>> callAddNewsAlert = iNewsResource.AddNewsAlert(SessionID,
				Type, Place, Department, Province, City, District);
		PolicyViewModel.AddNewsAlertHome(null, callAddNewsAlert, new ResultArrayCallBackNew() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(ArrayList list) {
				if (m_progressDialog != null && m_progressDialog.isShowing())
					m_progressDialog.dismiss();

				List<ImsNewsAlertMark> newsAlertList = new ArrayList<ImsNewsAlertMark>();
				for (int i = 0; i < list.size(); i++) {
					ImsNewsAlertMark newsAlertMark = new ImsNewsAlertMark();
					newsAlertMark.m_imsNewsAlert = (ImsNewsAlert) list.get(i);
					newsAlertList.add(newsAlertMark);
				}

				// The server returns a list of alerts. Each one is wrapped and appended, then the
				// whole list is re-sorted with ImsNewsSubscribeComparator, so new entries do not
				// stay at the end.
				m_newsAlertList.addAll(newsAlertList);
				layoutAdd.setClickable(true);

				ImsNewsSubscribeComparator comparator = new ImsNewsSubscribeComparator();
				Collections.sort(m_newsAlertList, comparator);

				// Refreshing the recommendations drops the one just added, because it now matches
				// a subscription.
				RefreshSubscribeNewsList();
				// The guard is reset only after the refresh, so a tap that arrives during the
				// refresh is still refused.
				m_bIsAdd = false;
			}

			@Override
			public void onFailure(String szErrMsg) {
				// Failure restores the button and the guard without changing either list.
				if (m_progressDialog != null && m_progressDialog.isShowing())
					m_progressDialog.dismiss();

				layoutAdd.setClickable(true);
				m_bIsAdd = false;
			}

		});
	}

	// 此条订阅已存在
	public void UNSubScribeAlertDialog() {
		// Informational dialog with a single confirm button that does nothing beyond closing;
		// setCancelable(false) means only that button closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(PolicySubscribeActivity.this);
		builder.setMessage("已经添加了相同的订阅");

		// 添加Postive Button
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	/**
	 * Renders m_newsAlertList. It reads the field each time it is called, so it follows the list
	 * that onResume assigns.
	 */
	private class MyNewsAlertViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return m_newsAlertList.size();
		}

		@Override
		public Object getItem(int index) {
			return m_newsAlertList.get(index);
		}

		@Override
		public long getItemId(int index) {
			// Uses the server alert id as the row id instead of the position.
			return m_newsAlertList.get(index).m_imsNewsAlert.m_ulAlertID;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Standard holder reuse: views are looked up once per inflated row and stored in the
			// tag, and recycled rows reuse them.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.newsalert_list_item, null);
				holder.m_textPlace = (TextView) convertView.findViewById(R.id.text_place);
				holder.m_textRegion = (TextView) convertView.findViewById(R.id.text_region);
				holder.m_textClass = (TextView) convertView.findViewById(R.id.text_class);
				holder.m_textNum = (TextView) convertView.findViewById(R.id.text_num);
				holder.m_layoutNum = (LinearLayout) convertView.findViewById(R.id.layout_num);
				holder.m_textStatus = (TextView) convertView.findViewById(R.id.text_status);
				holder.m_cbDelete = (CheckBox) convertView.findViewById(R.id.cb_delete);
				holder.m_layoutDel = (LinearLayout) convertView.findViewById(R.id.layout_del);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The listener is reattached on every bind and captures this bind's index. It writes
			// m_bSelected into the entry at that index in GetNewsAlertMark(), not into
			// m_newsAlertList.
			holder.m_cbDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						m_application.m_IMCImpl.GetNewsAlertMark().get(index).m_bSelected = true;
					} else {
						m_application.m_IMCImpl.GetNewsAlertMark().get(index).m_bSelected = false;
					}
				}
			});

			ImsNewsAlertMark newAlertMark = m_newsAlertList.get(index);
			ImsNewsAlert newsAlert = newAlertMark.m_imsNewsAlert;
			Resources resources = getResources();
			// Rows with new matches (m_ulMatchNum > 0) get a different background selector; rows
			// without them get the plain rounded one.
			if (newsAlert.m_ulMatchNum == 0) {
				convertView.setBackgroundDrawable(resources.getDrawable(
						R.drawable.selector_shape_round_sharp_no_border));
			} else {
				convertView.setBackgroundDrawable(resources.getDrawable(
						R.drawable.selector_subscribe_new));
			}

			// Place label: "不限" when both place and department are empty, "place-不限" when only
			// department is empty, otherwise "place-department".
			if (StringUtils.isEmpty(newsAlert.m_strDepartment)
					&& StringUtils.isEmpty(newsAlert.m_strPlace)) {
				holder.m_textPlace.setText("不限");
			} else if (StringUtils.isEmpty(newsAlert.m_strDepartment)) {
				holder.m_textPlace.setText(newsAlert.m_strPlace + "-" + "不限");
			} else {
				holder.m_textPlace.setText(newsAlert.m_strPlace + "-" + newsAlert.m_strDepartment);
			}

			holder.m_textStatus.setText("取消");
			holder.m_layoutNum.setVisibility(newsAlert.m_ulMatchNum == 0 ? View.GONE : View.VISIBLE);

			// The count badge is hidden when the count is 0, but its text is always set.
			holder.m_textNum.setText(String.format("新增%d", newsAlert.m_ulMatchNum));

			if (StringUtils.isEmpty(newsAlert.m_strType)) {
				holder.m_textClass.setVisibility(View.GONE);
			} else {
				holder.m_textClass.setVisibility(View.VISIBLE);
				holder.m_textClass.setText(newsAlert.m_strType);
			}

			// The region text is the province, province + city, or province + city + district
			// joined with no separator, depending on which levels are non-empty; with no province
			// the text is hidden.
			if (StringUtils.isEmpty(newsAlert.m_strProvince)) {
				holder.m_textRegion.setVisibility(View.GONE);
			} else {
				if (StringUtils.isEmpty(newsAlert.m_strCity)) {
					holder.m_textRegion.setText(newsAlert.m_strProvince);
				} else {
					if (StringUtils.isEmpty(newsAlert.m_strDistrict)) {
						holder.m_textRegion.setText(newsAlert.m_strProvince + newsAlert.m_strCity);
					} else {
						holder.m_textRegion.setText(newsAlert.m_strProvince + newsAlert.m_strCity
								+ newsAlert.m_strDistrict);
					}
				}

				holder.m_textRegion.setVisibility(View.VISIBLE);
			}

			holder.m_layoutDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The index is stored at tap time, and ignored while a delete is pending, for
					// use by DeleteNewsAlert's success callback.
					if (!m_bIsDelete)
						m_nPositionTemp = index;
					AlertDialog.Builder builder = new AlertDialog.Builder(PolicySubscribeActivity.this);
					builder.setTitle("删除订阅");
					builder.setMessage("删除该条订阅？");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The alert id is read again when confirm is pressed, by the index
							// captured at bind time.
							long ulAlertId = m_newsAlertList.get(index).m_imsNewsAlert.m_ulAlertID;
							DeleteNewsAlert(ulAlertId);
						}
					});

					builder.setNegativeButton("取消", null);
					builder.create();
					builder.show();
				}
			});

			return convertView;
		}

		public final class ViewHolder {
			public TextView m_textPlace;
			public TextView m_textClass;
			public TextView m_textRegion;
			public LinearLayout m_layoutNum;
			public TextView m_textNum;
			public TextView m_textStatus;
			public CheckBox m_cbDelete;
			public LinearLayout m_layoutDel;
		}
	}

	/**
	 * Renders m_recommendNewsList with the same label rules as the subscription rows, plus an add
	 * button.
	 */
	private class MyRecommendAlertViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return m_recommendNewsList.size();
		}

		@Override
		public Object getItem(int index) {
			return m_recommendNewsList.get(index);
		}

		@Override
		public long getItemId(int index) {
			return m_recommendNewsList.get(index).m_ulAlertID;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.newsalert_recommend_list_item, null);
				holder.m_textPlace = (TextView) convertView.findViewById(R.id.text_place);
				holder.m_textRegion = (TextView) convertView.findViewById(R.id.text_region);
				holder.m_textClass = (TextView) convertView.findViewById(R.id.text_class);
				holder.m_btnAdd = (ImageView) convertView.findViewById(R.id.button_add);
				holder.m_layoutAdd = (LinearLayout) convertView.findViewById(R.id.layout_add);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ImsNewsAlert newsAlert = m_recommendNewsList.get(index);
			if (StringUtils.isEmpty(newsAlert.m_strDepartment)
					&& StringUtils.isEmpty(newsAlert.m_strPlace)) {
				holder.m_textPlace.setText("不限");
			} else if (StringUtils.isEmpty(newsAlert.m_strDepartment)) {
				holder.m_textPlace.setText(newsAlert.m_strPlace + "-" + "不限");
			} else {
				holder.m_textPlace.setText(newsAlert.m_strPlace + "-" + newsAlert.m_strDepartment);
			}

			if (StringUtils.isEmpty(newsAlert.m_strType)) {
				holder.m_textClass.setVisibility(View.GONE);
			} else {
				holder.m_textClass.setVisibility(View.VISIBLE);
				holder.m_textClass.setText(newsAlert.m_strType);
			}

			if (StringUtils.isEmpty(newsAlert.m_strProvince)) {
				holder.m_textRegion.setVisibility(View.GONE);
			} else {
				if (StringUtils.isEmpty(newsAlert.m_strCity)) {
					holder.m_textRegion.setText(newsAlert.m_strProvince);
				} else {
					if (StringUtils.isEmpty(newsAlert.m_strDistrict)) {
						holder.m_textRegion.setText(newsAlert.m_strProvince + newsAlert.m_strCity);
					} else {
						holder.m_textRegion.setText(newsAlert.m_strProvince + newsAlert.m_strCity
								+ newsAlert.m_strDistrict);
					}
				}

				holder.m_textRegion.setVisibility(View.VISIBLE);
			}

			// A final copy of the holder lets the click listener pass this row's add layout to
			// CheckAndAddNewsAlert, which disables it while the request runs.
			final ViewHolder _holder = holder;
			holder.m_layoutAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_application.IsLogin()) {
						// Adding is refused once the cached subscription list holds 10 or more
						// entries.
						if (m_application.m_IMCImpl.GetNewsAlertMark().size() >= 10) {
							toast("最多可以订阅10条");

							return;
						}

						ImsNewsAlert recomendNewsAlert = m_recommendNewsList.get(index);
						CheckAndAddNewsAlert(recomendNewsAlert, _holder.m_layoutAdd);
					} else {
						// Logged-out users are sent to login with startActivity, not
						// startActivityForResult as in action_Right1Image.
						Intent intent = new Intent(PolicySubscribeActivity.this, LoginActvity.class);
						intent.putExtra("mark", "login");
						startActivity(intent);
						overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					}
				}
			});

			return convertView;
		}

		public final class ViewHolder {
			public TextView m_textPlace;
			public TextView m_textClass;
			public TextView m_textRegion;
			public ImageView m_btnAdd;
			public LinearLayout m_layoutAdd;
		}
	}

	@Override
	public int getMainLayout() {
		// The layout inflated for this screen.
		return R.layout.activity_subscribe_list;
	}

}
