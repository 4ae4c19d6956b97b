/*
 * Lists the services offered by one organization in a pull-to-refresh list with paging, two sort
 * toggles, and chat and favorite actions on each row. Paging state is m_nStartRow: setRefresh
 * resets it to 0 and fetches, pull-up loading fetches from the current offset, and each success
 * advances it by the number of rows received. m_sort, set by the toggles, is sent with every
 * request. Row buttons report back through listener, and tapping a row opens ServerDetailActivity
 * with that entity.
 */
package cn.valvovik.activity.homePage.server;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.adapter.ServerListServerAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseFragment;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ServerOrgServerFragment extends BaseFragment {

	private Activity m_Context;
	private ServerListServerAdapter m_adapter;
	private ArrayList<ServerListEntity> m_lists;
	private PullRefreshListView m_listview;
	/**
	 * Offset of the next row to request; when it is 0 the next successful response replaces the
	 * list instead of appending. Goes 0, 10, 20 with full pages.
	 */
	private int m_nStartRow = 0;
	/**
	 * Page size; a page shorter than this is taken to be the last one.
	 */
	private int m_nRowCount = 10;
	private String m_szOrgId = "";

	private LinearLayout m_layoutGood, m_layoutCount;
	private TextView m_textGood, m_textCount;
	/**
	 * Sort code sent to the server: "4" while the good toggle is selected, "6" while the count
	 * toggle is, "" when neither.
	 */
	private String m_sort = "";

	@Override
	public int getMainLayout() {
		return R.layout.activity_server_company_server;
	}

	@Override
	protected void initVariables() {
		m_szOrgId = this.getArguments().getString("id");
		m_Context = getActivity();
		m_lists = new ArrayList<ServerListEntity>();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		m_listview = (PullRefreshListView) getViewById(R.id.list_view);

		m_layoutGood = (LinearLayout) getViewById(R.id.layout_good);
		m_textGood = (TextView) getViewById(R.id.text_good);

		m_layoutCount = (LinearLayout) getViewById(R.id.layout_count);
		m_textCount = (TextView) getViewById(R.id.text_count);

		// The adapter shares m_lists, so the changes made in FetchServer show after
		// notifyDataSetChanged; it reports row button taps to listener.
		m_adapter = new ServerListServerAdapter(getActivity(), m_lists,
				R.layout.list_item_server_like, listener);
		m_listview.setAdapter(m_adapter);

		// Pull-down restarts from row 0; pull-up continues at the current offset.
		m_listview.setOnPullListener(new PullRefreshListView.OnPullListener() {
			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				FetchServer();
			}
		});

		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				EventBus.getDefault().post(
						new HidePopEntity("-1"));
				Intent intent = new Intent(getActivity(),
						ServerDetailActivity.class);
				// The cast requires ServerListEntity to be Parcelable, and position indexes
				// m_lists directly.
				intent.putExtra("item", (Parcelable) m_lists.get(position));
				jumpActivity(intent);
			}
		});

		// The two toggles exclude each other: selecting one clears the other, and tapping the
		// selected one clears both; either way setSelect restyles the labels and reloads.
		m_layoutGood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_textGood.isSelected()) {
					m_textGood.setSelected(false);
					m_textCount.setSelected(false);
				} else {
					m_textGood.setSelected(true);
					m_textCount.setSelected(false);
				}
				setSelect();
			}
		});
		m_layoutCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_textCount.isSelected()) {
					m_textCount.setSelected(false);
					m_textGood.setSelected(false);
				} else {
					m_textCount.setSelected(true);
					m_textGood.setSelected(false);
				}
				setSelect();
			}
		});
	}

	/**
	 * Restyles each label from its selected state (orange text with an orange arrow, or tvc6 text
	 * with a plain arrow), derives m_sort from the selection, then reloads from row 0.
	 */
	private void setSelect() {
		if (m_textGood.isSelected()) {
			m_textGood.setTextColor(getResources().getColor(R.color.orange));
			Drawable drawable = getResources().getDrawable(
					R.mipmap.arrow_group_expand_orange);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			m_textGood.setCompoundDrawablePadding(5);
			m_textGood.setCompoundDrawables(null, null, drawable, null);
		} else {
			m_textGood.setTextColor(getResources().getColor(R.color.tvc6));
			Drawable drawable = getResources().getDrawable(
					R.mipmap.arrow_expand);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			m_textGood.setCompoundDrawablePadding(5);
			m_textGood.setCompoundDrawables(null, null, drawable, null);
		}

		if (m_textCount.isSelected()) {
			m_textCount.setTextColor(getResources().getColor(R.color.orange));
			Drawable drawable2 = getResources().getDrawable(
					R.mipmap.arrow_group_expand_orange);
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
					drawable2.getMinimumHeight());
			m_textCount.setCompoundDrawables(null, null, drawable2, null);
		} else {
			m_textCount.setTextColor(getResources().getColor(R.color.tvc6));
			Drawable drawable2 = getResources().getDrawable(
					R.mipmap.arrow_expand);
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
					drawable2.getMinimumHeight());
			m_textCount.setCompoundDrawables(null, null, drawable2, null);
		}

		// The click handlers never leave both selected, so at most one of these assignments
		// applies.
		if (m_textGood.isSelected()) {
			m_sort = "4";
		}
		if (m_textCount.isSelected()) {
			m_sort = "6";
		}
		if (!m_textGood.isSelected() && !m_textCount.isSelected()) {
			m_sort = "";
		}

		setRefresh();
	}

	/**
	 * 设置数据刷新标志
	 */
	private void setRefresh() {
		// Resetting the offset makes the next successful response clear the list.
		m_nStartRow = 0;
		FetchServer();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter has registered itself with EventBus and must be unregistered here.
		m_adapter.unregistEventBus();
	}

	@Override
	protected void loadData() {
		setRefresh();
	}

	/***
	 * 取得服务
	 */
	private void FetchServer() {
		// Empty strings fill the remaining filter parameters; only the offset, page size, sort and
		// org id vary.
		Call<List<ServerListEntity>> call = UtilHttpRequest.getIServerResource()
				.FetchFwtservice(m_nStartRow, m_nRowCount, m_sort, "", "", "",
						"", "", "", m_szOrgId, "");
		UtilModel.FetchList((BaseActivity) getActivity(), call,
				new ResultArrayCallBackNew() {
					@Override
					public void onSuccess(ArrayList list) {
						// The list is cleared here rather than when the refresh starts, so the old
						// rows stay visible until the first page arrives.
						if (m_nStartRow == 0) {
							m_lists.clear();
						}
						onRefreshComplete();
						setMore(list);
						if (!StringUtils.isEmpty(list)) {
							m_lists.addAll(list);
							// The offset advances by the rows actually received, e.g. offset 10
							// with 7 rows becomes 17.
							m_nStartRow = m_nStartRow + list.size();
						}
						m_adapter.notifyDataSetChanged();
						updateSuccessView();
					}

					@Override
					public void onFailure(String szMsg) {
						// Spinners always stop. Only a message equal to Cmd.HttpResultEmpty is
						// treated as "no data": the list is emptied if this was the first page and
						// further loading is turned off. Any other failure leaves the list and
						// paging as they were.
						onRefreshComplete();
						updateSuccessView();
						if (szMsg == null || !szMsg.equals(String.valueOf(Cmd.HttpResultEmpty)))
							return;
						if (m_nStartRow == 0) {
							m_lists.clear();
							m_adapter.notifyDataSetChanged();
						}
						m_listview.setHasMoreData(false);
						m_listview.setPullLoadEnabled(false);
					}

				});
	}

	/**
	 * 刷新或加载
	 */
	private void onRefreshComplete() {
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	/**
	 * 设置加载更多
	 */
	@SuppressWarnings("rawtypes")
	private void setMore(List list) {
		// A null list keeps has-more on without touching the pull-load setting. A page of 10 with
		// page size 10 keeps loading enabled; a page of 7 turns it off.
		if (list == null) {
			m_listview.setHasMoreData(true);
			return;
		}
		if (list.size() >= m_nRowCount) {
			m_listview.setHasMoreData(true);
			m_listview.setPullLoadEnabled(true);
		} else {
			m_listview.setHasMoreData(false);
			m_listview.setPullLoadEnabled(false);
		}
	}

	/**
	 * 添加收藏
	 */
	@SuppressWarnings("rawtypes")
	private void AddFavorite(String szId) {
		// Login is required; the request sends the id with type "service" and the session id. A
		// reply of "ok" or "exist" shows a toast, while other replies and failures stay silent.
		if (!((MyApplication) m_Context.getApplication()).IsLogin()) {
			jumpActivity(new Intent(m_Context, LoginActvity.class));
			return;
		}
		Call<Object> call = UtilHttpRequest.getIServerResource().AddFavorite(
				szId, "service", ((MyApplication) getActivity().getApplication()).m_szSessionId);
		UtilModel.FetchMap((BaseActivity) getActivity(), call,
				new ResultStringCallBack() {
					@Override
					public void onSuccess(Map<String, String> map) {
						if (map != null) {
							String szRet = map.get("ret");
							if ("ok".equals(szRet)) {
								toast("收藏成功");
							} else if ("exist".equals(szRet)) {
								toast("已经收藏");
							}
						}
					}

					@Override
					public void onFailure(String szMsg) {

					}
				});
	}

	// 收藏,跳转聊天
	private ICustomListener listener = new ICustomListener() {
		@Override
		public void onCustomListener(int which, Object view, int position) {
			// The view argument carries the row's ServerListEntity; case 3 checks login here,
			// while case 4 leaves the login check to AddFavorite.
			switch (which) {
			case 3:// 聊天
				if (!((MyApplication) m_Context.getApplication()).IsLogin()) {
					jumpActivity(new Intent(m_Context, LoginActvity.class));
					return;
				}
				ServerListEntity model = (ServerListEntity) view;
				CMTool.jumpContact(m_Context, Long.valueOf(model.id_Creator));
				break;
			case 4:// 收藏
				ServerListEntity model2 = (ServerListEntity) view;
				AddFavorite(model2.base_Id);
				break;
			default:
				break;
			}
		}
	};
}
