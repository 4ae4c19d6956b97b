/*
 * Shows a single-column picker of service types fetched through FetchFwType, reports the chosen
 * ServerTypeEntity through ICustomListener, and then dismisses. The constructor seeds the list
 * with a lone "全部" row, starts the fetch and highlights the row whose id equals ParentId. The
 * fetch callback then replaces the list with "全部" plus the server result and repeats that
 * highlight against the new rows.
 */
package cn.valvovik.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.valvovik.R;
import cn.valvovik.adapter.PopupwindowTypeSingleListAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.ServerTypeEntity;
import cn.valvovik.utils.Cmd;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * @ClassName: PopupWindowServerTypeSingle
 * @Description: 服务类型选择
 */
public class PopupWindowServerTypeSingle extends PopupWindow {

    private View m_View;
    private Activity m_Context;
    private ListView m_listView;
    private PopupwindowTypeSingleListAdapter m_adapter;

    private ICustomListener m_listenerTemp;
    /**
     * Rows handed to the adapter; index 0 holds a "全部" row both before and after the fetch.
     */
    private List<ServerTypeEntity> m_lists  = new ArrayList<ServerTypeEntity>();
    public PopupWindowServerTypeSingle(Activity context, View anchorView,
                                 float alpha, ICustomListener listener, String ParentId,String SubId) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_View = inflater.inflate(R.layout.popupwindow_palace, null);

        m_Context = context;
        m_listenerTemp = listener;

        // Placeholder so the list has a row before the fetch answers; unlike the one built in
        // onSuccess, its base_Id is not set here.
        ServerTypeEntity entity = new ServerTypeEntity();
        entity.setBase_Name("全部");
        m_lists.add(0,entity);

        m_listView = (ListView) m_View
                .findViewById(R.id.list_view);
        m_adapter = new PopupwindowTypeSingleListAdapter(context, m_lists,
                R.layout.list_item_popupwind_palace);
        m_listView.setAdapter(m_adapter);

        // ParentId is passed along so the callback can highlight the matching row again after the
        // list is replaced.
        FetchFwtservicekind(ParentId);

        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Reports the clicked row with code 0 and its position, then dismisses.
                m_listenerTemp.onCustomListener(0, m_lists.get(position), position);
                dismiss();
            }
        });

        // ParentId must be non-null because equals is called on it. Until a fetch result arrives,
        // only the placeholder row is searched.
        for (int i = 0 ; i< m_lists.size() ; i++) {
            if(ParentId.equals(m_lists.get(i).getBase_Id())){
                m_adapter.setSelectItem(i);
                break;
            }
        }
        m_adapter.notifyDataSetChanged();

        setData();
    }

    /**
     * 设置 PopupWindow 的布局
     *
     */
    private void setData() {
        setContentView(m_View);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Making the popup focusable lets it take input focus, so it receives key events while
        // shown.
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
        setBackgroundDrawable(dw);


    }

    /**
     * 获取服务类型列表
     */
    public void FetchFwtservicekind(final String ParentId) {

        final Call<List<ServerTypeEntity>> call = UtilHttpRequest.getIServerResource().FetchFwType();

        UtilModel.FetchList((BaseActivity) m_Context, call,
                new ResultArrayCallBackNew() {

                    public void onSuccess(ArrayList list) {

                        // Rebuilds the list in place: first "全部" with an empty base_Id, then every
                        // returned entry in server order. A ParentId of "" therefore highlights
                        // row 0, and an id from the result highlights its index plus one; for
                        // example, the third returned entry, at index 2, lands on row 3.
                        m_lists.clear();

                        ServerTypeEntity entity = new ServerTypeEntity();
                        entity.setBase_Name("全部");
                        entity.setBase_Id("");
                        m_lists.add(entity);

                        m_lists.addAll(list);

                        for (int i = 0 ; i< m_lists.size() ; i++) {
                            if(ParentId.equals(m_lists.get(i).getBase_Id())){
                                m_adapter.setSelectItem(i);
                                break;
                            }
                        }
                        m_adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFailure(String result) {

                        if(result != null){
                            result.equals(String.valueOf(Cmd.HttpResultEmpty));
                        }
                    }
                });
    }

}
