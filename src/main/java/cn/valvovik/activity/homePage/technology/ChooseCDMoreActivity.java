/*
 * Lets the user pick one entry from each of two kind-type lists and hands both choices back to the
 * caller. The ids selected on entry arrive as intent extras, and both lists are fetched in
 * loadData. Each list gets a leading entry with an empty id, and the entry whose id matches the
 * incoming value is marked selected. Taps on either grid overwrite the matching id field, reset
 * sets both to empty, and confirm returns them under the same extra keys with RESULT_OK.
 */
package cn.valvovik.activity.homePage.technology;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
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

public class ChooseCDMoreActivity extends BaseActivity implements View.OnClickListener {

    private Context m_context;
    private RecyclerView m_recycler1;
    private RecyclerView m_recycler2;
    private List<KindType> m_typeList1 = new ArrayList<>();
    private List<KindType> m_typeList2 = new ArrayList<>();
    private ChooseMoreAdapter m_adapter1;
    private ChooseMoreAdapter m_adapter2;

    private TextView m_tvConfirm;
    private TextView m_tvReset;

    /**
     * Currently selected base ids for the first and second list; they start from the caller's
     * extras and are what confirm sends back, with an empty string standing for each list's
     * leading entry.
     */
    private String m_str1, m_str2;

    @Override
    protected void initVariables() {
        m_context = this;
        // The extra keys read here are the same ones written back in onClick, so the caller reads
        // its result under the keys it sent.
        m_str1 = getIntent().getStringExtra("m_addServerType");
        m_str2 = getIntent().getStringExtra("m_SpaceSize");
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_choose_cdmore;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("高级筛选");
        m_recycler1 = findViewById(R.id.recycler_1);
        m_recycler2 = findViewById(R.id.recycler_2);
        m_tvConfirm = findViewById(R.id.tv_confirm);
        m_tvReset = findViewById(R.id.tv_reset);

        m_tvReset.setOnClickListener(this);
        m_tvConfirm.setOnClickListener(this);

        initRecycler();
    }

    private void initRecycler() {
        if (m_recycler1 != null) {
            m_recycler1.setHasFixedSize(true);
        }
        if (m_recycler2 != null) {
            m_recycler2.setHasFixedSize(true);
        }
        // Each grid needs its own GridLayoutManager, because a layout manager can be attached to
        // only one RecyclerView; both grids use three columns.
        GridLayoutManager manager = new GridLayoutManager(m_context,3);
        manager.setOrientation(OrientationHelper.VERTICAL);
        m_recycler1.setLayoutManager(manager);
        m_recycler1.setNestedScrollingEnabled(false);

        GridLayoutManager manager2 = new GridLayoutManager(m_context,3);
        manager2.setOrientation(OrientationHelper.VERTICAL);
        m_recycler2.setLayoutManager(manager2);
        m_recycler2.setNestedScrollingEnabled(false);

        // The adapters hold the same list objects that the fetch callbacks clear and refill, so
        // notifyDataSetChanged is enough to show new data.
        m_adapter1 = new ChooseMoreAdapter(m_typeList1,m_context);
        m_adapter2 = new ChooseMoreAdapter(m_typeList2,m_context);

        m_recycler1.setAdapter(m_adapter1);
        m_recycler2.setAdapter(m_adapter2);

        m_adapter1.setClick(new Click() {
            @Override
            public void click(int position) {
                // position counts the leading empty-id entry, so tapping position 0 sets the id
                // back to empty.
                m_str1 = m_typeList1.get(position).getBase_Id();
            }
        });

        m_adapter2.setClick(new Click() {
            @Override
            public void click(int position) {
                m_str2 = m_typeList2.get(position).getBase_Id();
            }
        });
    }

    @Override
    protected void loadData() {
        getTypeList1();
        getTypeList2();
    }

    private void getTypeList2() {
        UtilModel.FetchList(this, UtilHttpRequest.getIResource().FetchKindType("CE",""), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList arr) {
                if (m_typeList2!=null){
                    m_typeList2.clear();
                }
                // Server entries are added first and the empty-id entry is then inserted at index
                // 0, so server entry k ends up at position k+1.
                m_typeList2.addAll(arr);
                KindType kindType = new KindType();
                kindType.setBase_Name("全部");
                kindType.setBase_Id("");
                m_typeList2.add(0,kindType);
                m_adapter2.notifyDataSetChanged();
                // setChoosedPos is called for every matching index in ascending order, so with
                // duplicate ids the last match is the final call; a null incoming id matches
                // nothing, since String.equals(null) is false.
                for (int i = 0; i < m_typeList2.size(); i++) {
                    if (m_typeList2.get(i).getBase_Id().equals(m_str2)){
                        // 设置当前选中项
                        m_adapter2.setChoosedPos(i);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    private void getTypeList1() {
        UtilModel.FetchList(this, UtilHttpRequest.getIResource().FetchKindType("CD",""), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList arr) {
                if (m_typeList1!=null){
                    m_typeList1.clear();
                }
                m_typeList1.addAll(arr);
                KindType kindType = new KindType();
                kindType.setBase_Name("全部");
                kindType.setBase_Id("");
                m_typeList1.add(0,kindType);
                m_adapter1.notifyDataSetChanged();
                for (int i = 0; i < m_typeList1.size(); i++) {
                    if (m_typeList1.get(i).getBase_Id().equals(m_str1)){
                        // 设置当前选中项
                        m_adapter1.setChoosedPos(i);
                    }
                }
                updateSuccessView();
            }

            @Override
            public void onFailure(String msg) {
                // Only this request's callbacks call updateSuccessView, and it is called on
                // failure too, leaving the grid with whatever it already held.
                updateSuccessView();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // The launching intent is reused, so any other extras it carried go back to the
                // caller along with the two updated ids.
                Intent intent = getIntent();
                intent.putExtra("m_addServerType", m_str1);
                intent.putExtra("m_SpaceSize", m_str2);
                setResult(RESULT_OK, intent);
                finish();

                break;
            case R.id.tv_reset:
                // Empty strings equal the id of each list's leading entry, so confirming right
                // after reset returns the same values as picking that entry in both grids.
                m_str1 = "";
                m_str2 = "";
                m_adapter1.clearChoosed();
                m_adapter2.clearChoosed();
                break;
        }
    }
}
