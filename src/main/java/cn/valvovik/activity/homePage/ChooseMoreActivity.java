/*
 * Lets the user pick one value from each of two kind lists and hands both ids back to the screen
 * that launched it. Each list is fetched as KindType items and gets an extra 全部 ("all") entry with
 * an empty id in front. It is then shown in a three-column grid whose adapter reports taps back
 * here. The chosen ids live in m_typeObject and m_typePrice, seeded from the intent's extras so
 * that earlier choices show as selected. Confirm returns them with RESULT_OK, and reset sets both
 * to the empty id.
 */
package cn.valvovik.activity.homePage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.adapter.ChooseMoreAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.Click;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.KindType;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

public class ChooseMoreActivity extends BaseActivity implements View.OnClickListener {

	private RecyclerView m_recycler1, m_recycler2;
	/**
	 * These same list objects are handed to the adapters, and the fetch callbacks clear and refill
	 * them in place, then notify the adapter.
	 */
	private List<KindType> m_typeObjectList = new ArrayList<>();
	private List<KindType> m_typePriceList = new ArrayList<>();
	private ChooseMoreAdapter m_adapter1, m_adapter2;
	private TextView m_tvConfirm, m_tvReset;

	/**
	 * Selected Base_Id values; an empty string stands for the 全部 entry, and null (no extra given)
	 * matches no entry.
	 */
	private String m_typeObject, m_typePrice;

	private Context m_context;

	@Override
	protected void initVariables() {
		m_context = this;

		m_typeObject = getIntent().getStringExtra("typeObject");

		m_typePrice = getIntent().getStringExtra("typePrice");

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("高级筛选");
		m_recycler1 = (RecyclerView) findViewById(R.id.recycler_1);
		m_recycler2 = (RecyclerView) findViewById(R.id.recycler_2);
		m_tvConfirm = (TextView) findViewById(R.id.tv_confirm);
		m_tvReset = (TextView) findViewById(R.id.tv_reset);

		m_tvReset.setOnClickListener(this);
		m_tvConfirm.setOnClickListener(this);

		initRecycler();
	}

	private void initRecycler() {
		if (null != m_recycler1) {
			m_recycler1.setHasFixedSize(true);
		}
		if (null != m_recycler2) {
			m_recycler2.setHasFixedSize(true);
		}
		// Both grids are three columns wide and scroll vertically, with nested scrolling turned
		// off so a grid inside another scrolling view does not scroll on its own.
		GridLayoutManager manager1 = new GridLayoutManager(m_context, 3);
		manager1.setOrientation(GridLayoutManager.VERTICAL);
		m_recycler1.setLayoutManager(manager1);
		m_recycler1.setNestedScrollingEnabled(false);

		GridLayoutManager manager2 = new GridLayoutManager(m_context, 3);
		manager2.setOrientation(GridLayoutManager.VERTICAL);
		m_recycler2.setLayoutManager(manager2);
		m_recycler2.setNestedScrollingEnabled(false);

		m_adapter1 = new ChooseMoreAdapter(m_typeObjectList, m_context);
		m_adapter2 = new ChooseMoreAdapter(m_typePriceList, m_context);

		m_recycler1.setAdapter(m_adapter1);
		m_recycler2.setAdapter(m_adapter2);

		// A tap stores the tapped item's id; tapping the first entry stores "", the same value
		// reset sets.
		m_adapter1.setClick(new Click() {
			@Override
			public void click(int position) {
				m_typeObject = m_typeObjectList.get(position).getBase_Id();
			}
		});

		m_adapter2.setClick(new Click() {
			@Override
			public void click(int position) {
				m_typePrice = m_typePriceList.get(position).getBase_Id();
			}
		});

	}

	@Override
	protected void loadData() {

		getTypeObjectList();

		getTypePriceList();

	}

	private void getTypePriceList() {
		// Fetches the price kinds by a fixed kind-type id.
		UtilModel.FetchList(this, UtilHttpRequest.getIResource().FetchKindType("E025337D-29B7-4110-B84C-4117422DCF46"), new ResultArrayCallBackNew() {
			@Override
			public void onSuccess(ArrayList results) {
				if (null != m_typePriceList) {
					m_typePriceList.clear();
				}
				m_typePriceList.addAll(results);
				KindType kindType1 = new KindType();
				kindType1.setBase_Name("全部");
				kindType1.setBase_Id("");
				// Prepending 全部 shifts every fetched item down one place, so after a successful
				// fetch position 0 is the all-entry.
				m_typePriceList.add(0, kindType1);

				m_adapter2.notifyDataSetChanged();

				// Marks the item whose id equals the current choice; for example, m_typePrice of
				// "" selects position 0. If two items share that id, the later position gets the
				// final setChoosedPos call.
				for (int i = 0; i < m_typePriceList.size(); i++) {
					if (m_typePriceList.get(i).getBase_Id().equals(m_typePrice)) {
						m_adapter2.setChoosedPos(i);
					}
				}
			}

			// A failed price fetch leaves the list as it was and does not call updateSuccessView;
			// only the object-list callbacks do that.
			@Override
			public void onFailure(String strError) {
			}
		});
	}

	private void getTypeObjectList() {
		UtilModel.FetchList(this, UtilHttpRequest.getIResource().FetchKindType("119B9C45-E946-4F9E-952C-D9CA660A4096"), new ResultArrayCallBackNew() {
			@Override
			public void onSuccess(ArrayList results) {
				if (null != m_typeObjectList) {
					m_typeObjectList.clear();
				}
				m_typeObjectList.addAll(results);
				KindType kindType1 = new KindType();
				kindType1.setBase_Name("全部");
				kindType1.setBase_Id("");

				m_typeObjectList.add(0, kindType1);
				m_adapter1.notifyDataSetChanged();

				for (int i = 0; i < m_typeObjectList.size(); i++) {
					if (m_typeObjectList.get(i).getBase_Id().equals(m_typeObject)) {
						m_adapter1.setChoosedPos(i);
					}
				}

				// The success view is tied to this request alone, on success and on failure, and
				// not to the price request.
				updateSuccessView();
			}

			@Override
			public void onFailure(String strError) {
				updateSuccessView();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_confirm:
			// The launching intent is reused, so its two extras are overwritten with the current
			// choices and sent back as the result.
			Intent intent = getIntent();
			intent.putExtra("typeObject", m_typeObject);
			intent.putExtra("typePrice", m_typePrice);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_reset:
			// Empty ids equal the 全部 entries' ids, so a confirm after reset sends the all-choice
			// for both lists.
			m_typeObject = "";
			m_typePrice = "";
			m_adapter1.clearChoosed();
			m_adapter2.clearChoosed();
			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_choose_more;
	}

}
