/*
 * Presents two lists of KindType entries, one loaded under the key "CD" and one under "CE", lets
 * the user pick one entry in each, and on confirm hands both names and ids to SelectType. Each
 * list comes from a JSON string cached in SetMgr. When that string is empty, a FetchCD or FetchCE
 * request is started, and its success callback refills the list, re-adds the "全部" head and stores
 * the result back in the cache. The four m_str fields hold the current choice, which the
 * item-click handlers, preselection loops, reset button and confirm button all share.
 */
package cn.valvovik.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.valvovik.R;
import cn.valvovik.adapter.PopupTypeAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.KindType;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.JsonUtil;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.impl.SetMgr;
import cn.valvovik.viewModel.UtilModel;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PopupWindowPlaceFiltrate extends PopupWindow {

	private ListView m_listViewCD;
	private ListView m_listViewCE;
	private Button m_btnReset;
	private Button m_btnConfirm;
	/**
	 * Name and id of the chosen CD entry. They stay empty until a row is preselected or tapped,
	 * and reset clears them.
	 */
	private String m_strCDType = "";
	private String m_strCDTypeId = "";
	private String m_strCEType = "";
	private String m_strCETypeId = "";
	private List<KindType> m_listCDType = new ArrayList<KindType>();
	private List<KindType> m_listCEType = new ArrayList<KindType>();

	private PopupTypeAdapter m_adapterCD;
	private PopupTypeAdapter m_adapterCE;

	private View m_View;
	private String m_szFlag = "";
	private Activity m_Context;

	@SuppressWarnings("unchecked")
	public PopupWindowPlaceFiltrate(final Activity Context, View parent,
			float alpha, final String szFlag, String CEType, String CDType) {
		super(Context);
		LayoutInflater inflater = (LayoutInflater) Context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_View = inflater.inflate(R.layout.popupwindow_filtrate, null);
		m_szFlag = szFlag;
		m_Context = Context;
		// The empty default marks a missing cache, which triggers the network fetch below.
		String szTemp = SetMgr.GetString("CD", "");
		String szTemp2 = SetMgr.GetString("CE", "");

		if (StringUtils.isEmpty(szTemp)) {
			FetchCD();
			// Re-reading with a "[]" default lets the parse below produce an empty list when the
			// fetch has stored nothing yet.
			szTemp = SetMgr.GetString("CD", "[]");
		}
		List<KindType> listTemp = JsonUtil.convertJsonToList(szTemp,
				new TypeToken<List<KindType>>() {
				}.getType());
		if (m_listCDType != null) {
			m_listCDType.addAll(listTemp);
		}
		// Row 0 of each list is always a "全部" entry with an empty id, so an empty CDType or CEType
		// preselects it.
		KindType infoTemp = new KindType();
		infoTemp.setBase_Name("全部");
		infoTemp.setBase_Id("");
		m_listCDType.add(0, infoTemp);

		if (StringUtils.isEmpty(szTemp2)) {
			FetchCE();
			szTemp2 = SetMgr.GetString("CE", "[]");
		}
		List<KindType> listTemp2 = JsonUtil.convertJsonToList(szTemp2,
				new TypeToken<List<KindType>>() {
				}.getType());
		if (m_listCEType != null) {
			m_listCEType.addAll(listTemp2);
		}
		KindType infoTemp2 = new KindType();
		infoTemp2.setBase_Name("全部");
		infoTemp2.setBase_Id("");
		m_listCEType.add(0, infoTemp2);

		m_listViewCD = (ListView) m_View.findViewById(R.id.list_type);
		m_listViewCE = (ListView) m_View.findViewById(R.id.list_time);
		m_btnReset = (Button) m_View.findViewById(R.id.btn_reset);
		m_btnConfirm = (Button) m_View.findViewById(R.id.btn_confirm);

		m_adapterCD = new PopupTypeAdapter(m_Context, m_listCDType,
				R.layout.list_item_popupwind_palace);
		m_listViewCD.setAdapter(m_adapterCD);
		m_listViewCD.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A tap only records the choice and moves the highlight; nothing is reported until
				// confirm.
				m_strCDType = m_listCDType.get(arg2).getBase_Name();
				m_strCDTypeId = m_listCDType.get(arg2).getBase_Id();
				m_adapterCD.setSelectItem(arg2);
				m_adapterCD.notifyDataSetChanged();
			}
		});
		// Null becomes "" so that it matches the empty id of the "全部" row. For example, a null
		// CDType selects row 0 and sets m_strCDType to "全部", which confirm later turns back into
		// empty strings.
		if (StringUtils.isEmpty(CDType)) {
			CDType = "";
		}
		for (int i = 0; i < m_listCDType.size(); i++) {
			// Matching uses the id, not the name, so the caller must pass a Base_Id value. A
			// non-matching id leaves the CD fields empty and never calls setSelectItem.
			if (m_listCDType.get(i).getBase_Id().equals(CDType)) {
				m_strCDType = m_listCDType.get(i).getBase_Name();
				m_strCDTypeId = m_listCDType.get(i).getBase_Id();
				m_adapterCD.setSelectItem(i);
				break;
			}
		}
		m_adapterCD.notifyDataSetChanged();

		m_adapterCE = new PopupTypeAdapter(m_Context, m_listCEType,
				R.layout.list_item_popupwind_palace);
		m_listViewCE.setAdapter(m_adapterCE);
		m_listViewCE.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				m_strCEType = m_listCEType.get(arg2).getBase_Name();
				m_strCETypeId = m_listCEType.get(arg2).getBase_Id();
				m_adapterCE.setSelectItem(arg2);
				m_adapterCE.notifyDataSetChanged();
			}
		});
		if (StringUtils.isEmpty(CEType)) {
			CEType = "";
		}
		for (int i = 0; i < m_listCEType.size(); i++) {
			if (m_listCEType.get(i).getBase_Id().equals(CEType)) {
				m_strCEType = m_listCEType.get(i).getBase_Name();
				m_strCETypeId = m_listCEType.get(i).getBase_Id();
				m_adapterCE.setSelectItem(i);
				break;
			}
		}
		m_adapterCE.notifyDataSetChanged();

		setData();
		m_btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reset returns both highlights to the "全部" row and clears the choice without
				// closing the window.
				m_adapterCD.setSelectItem(0);
				m_adapterCE.setSelectItem(0);
				m_adapterCD.notifyDataSetChanged();
				m_adapterCE.notifyDataSetChanged();
				m_strCDType = "";
				m_strCDTypeId = "";
				m_strCEType = "";
				m_strCETypeId = "";
			}

		});
		m_btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A preselected CDType or CEType found in its list is copied into these fields.
				// Confirming without a tap therefore reports that preselection for the column.
				dismiss();
				// "全部" means no filter, so it is reported as an empty name and id, the same as
				// after reset.
				if (m_strCDType.equals("全部")) {
					m_strCDType = "";
					m_strCDTypeId = "";
				}
				if (m_strCEType.equals("全部")) {
					m_strCEType = "";
					m_strCETypeId = "";
				}
				// The arguments are the CD name, CD id, CE name and CE id, in that order.
				SelectType(m_strCDType, m_strCDTypeId, m_strCEType, m_strCETypeId);
			}
		});
	}

	private void setData() {
		setContentView(m_View);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
		setBackgroundDrawable(dw);
	}

	public void FetchCD() {
		Call<List<KindType>> call = UtilHttpRequest.getIResource().FetchKindType(
				"CD", "");

		UtilModel.FetchList((BaseActivity) m_Context, call,
				new ResultArrayCallBackNew() {

					@Override
					public void onSuccess(ArrayList result) {
						// Clearing first and then re-adding the "全部" head keeps exactly one such
						// row at index 0, replacing the one the constructor added.
						m_listCDType.clear();
						KindType info = new KindType();
						info.setBase_Name("全部");
						info.setBase_Id("");
						m_listCDType.addAll(result);
						m_listCDType.add(0, info);
						// Only a non-empty result is cached, so an empty reply leaves the cache
						// empty and the next window fetches again.
						if (!StringUtils.isEmpty(result)) {
							SetMgr.PutString("CD", JsonUtil.getJson(result));
						}
						m_adapterCD.notifyDataSetChanged();
					}

					@Override
					public void onFailure(String errorNo) {
						if (null != errorNo
								&& errorNo.equals(String.valueOf(Cmd.HttpResultEmpty))) {
						}
					}
				});
	}

	public void FetchCE() {
		Call<List<KindType>> call = UtilHttpRequest.getIResource().FetchKindType(
				"CE", "");
		UtilModel.FetchList((BaseActivity) m_Context, call,
				new ResultArrayCallBackNew() {

					@Override
					public void onSuccess(ArrayList result) {
						// Same rebuild as FetchCD, applied to the CE list and its "CE" cache key.
						m_listCEType.clear();
						KindType info = new KindType();
						info.setBase_Name("全部");
						info.setBase_Id("");
						m_listCEType.addAll(result);
						m_listCEType.add(0, info);
						if (!StringUtils.isEmpty(result)) {
							SetMgr.PutString("CE", JsonUtil.getJson(result));
						}
						m_adapterCE.notifyDataSetChanged();
					}

					@Override
					public void onFailure(String errorNo) {
						if (null != errorNo
								&& errorNo.equals(String.valueOf(Cmd.HttpResultEmpty))) {
						}
					}
				});
	}

	/**
	 * The body is empty, so confirm has an effect only through a subclass that overrides this
	 * method.
	 */
	public void SelectType(String strKind, String strKindId, String strArea,
			String strAreaId) {
	}
}
