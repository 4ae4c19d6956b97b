/*
 * Popup that offers a fixed set of string choices chosen by the label typeTemp. The label is
 * mapped to a number, and that number picks one of the arrays below to fill m_list with KindType
 * entries. A "全部" entry with an empty id is then put first, and the row whose id equals sort is
 * preselected. Tapping a row closes the popup, marks the row and reports typeTemp and the chosen
 * item to the listener.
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
import cn.valvovik.adapter.PopupTypeAdapter;
import cn.valvovik.interfaces.IClick;
import cn.valvovik.model.KindType;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用：String
 */
public class PopupString extends PopupWindow {
    /**
     * After construction, index 0 is always the "全部" entry and the array options follow in array
     * order.
     */
    private List<KindType> m_list = new ArrayList<>();
    private View m_View;
    private Activity m_Context;
    private PopupTypeAdapter m_adapter;
    private ListView m_listView;
    private IClick m_listenerTemp;
    private String m_sort;
    private String m_typeTemp;
    /**
     * Each array is one option set. For most sets the id is the displayed text itself; CYPXFY,
     * ZYFWFWSX and SQZL use numeric ids instead.
     */
    private String[] ZJLX = {"管理专家", "财务专家", "培训专家", "技术专家", "投资专家", "其他",};
    private String[] ZJLY = {"电子信息", "新型材料", "新能源和节能", "环保和资源", "生物医药", "海洋开发", "航空航天",
            "农林牧业", "采矿冶金", "化学化工", "橡胶塑料", "机械制造", "电气自动化", "安全防护", "轻工纺织", "包装印刷",
            "仪器仪表", "建材建筑", "食品饮料", "家居用品", "交通运输", "教育休闲", "其他", "先进制造技术"};
    private String[] ZJZC = {"工程师", "高级工程师", "研究员", "副教授", "教授", "经济师", "高级经济师"};
    private String[] ZYFWAREA = {"高新区", "历下区", "市中区", "槐荫区", "天桥区", "历城区", "长清区", "平阴县", "济阳区", "商河县", "章丘区"};
    private String[] ZYFWFWSX = {"公共服务", "专业服务"};
    private String[] ZCBQ = {"中小企业发展", "民营经济", "战略规划", "新旧动能转换", "税收优惠", "创新创业", "科技创新",
            "融资支持", "资质认定", "知识产权", "人才政策", "就业扶贫", "互联网+", "公示名单", "其他政策"};
    private String[] XMRLLX = {"中小企业发展", "税收优惠", "创新创业", "科技创新",
            "融资支持", "资质认定", "知识产权", "人才政策", "其他项目"};
    private String[] XMRLZT = {"10天内截止", "30天内截止", "申报中", "未开始", "已结束"};
    private String[] SQZL = {"咨询", "建议", "投诉"};

    private String[] CYPXFY = {"免费", "收费"};
    private String[] FWXQSJ = {"一个月以内", "三个月以内", "六个月以内", "一年内"};

    public PopupString(Activity context, final IClick listenerTemp, String sort, final String typeTemp) {

        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_View = inflater.inflate(R.layout.popupwindow_palace, null);
        m_Context = context;
        m_sort = sort;
        m_typeTemp = typeTemp;
        m_listenerTemp = listenerTemp;
        // The value stays -1 for an unknown label, and no case below matches -1, so the list then
        // holds only "全部". A null typeTemp throws NullPointerException in the string switch.
        int chooiType = -1;
        switch (typeTemp) {
            case "专家库-类型":
                chooiType = 1;
                break;
            case "专家库-领域":
                chooiType = 2;
                break;
            case "专家库-职称":
                chooiType = 3;
                break;
            case "创业培训-费用":
                chooiType = 4;
                break;
            case "项目日历-状态":
                chooiType = 5;
                break;
            case "项目日历-类型":
                chooiType = 6;
                break;
            case "标签":
                chooiType = 7;
                break;
            case "机构所在区域":
                chooiType = 8;
                break;
            case "服务属性":
                chooiType = 9;
                break;
            case "诉求种类":
                chooiType = 10;
                break;
            // This label maps to 0, which the next switch handles as its own case.
            case "服务需求-时间":
                chooiType = 0;
                break;
        }
        switch (chooiType) {
            case 1:

                for (int i = 0; i < ZJLX.length; i++) {
                    KindType kindType = new KindType();
                    kindType.setBase_Name(ZJLX[i]);
                    kindType.setBase_Id(ZJLX[i]);
                    m_list.add(kindType);
                }

                break;
            case 2:

                for (int i = 0; i < ZJLY.length; i++) {
                    KindType kindType = new KindType();
                    kindType.setBase_Name(ZJLY[i]);
                    kindType.setBase_Id(ZJLY[i]);
                    m_list.add(kindType);
                }

                break;
            case 3:

                for (int i = 0; i < ZJZC.length; i++) {
                    KindType kindType = new KindType();
                    kindType.setBase_Name(ZJZC[i]);
                    kindType.setBase_Id(ZJZC[i]);
                    m_list.add(kindType);
                }

                break;
            case 4:

                for (int i = 0; i < CYPXFY.length; i++) {
                    KindType kindType = new KindType();
                    kindType.setBase_Name(CYPXFY[i]);
                    // Ids start at 1: 免费 gets "1" and 收费 gets "2", so sort must be one of these
                    // numbers, not the text.
                    kindType.setBase_Id("" + (i + 1));
                    m_list.add(kindType);
                }

                break;
            case 5:

                for (int i = 0; i < XMRLZT.length; i++) {
                    KindType kindType = new KindType();
                    kindType.setBase_Name(XMRLZT[i]);
                    kindType.setBase_Id(XMRLZT[i]);
                    m_list.add(kindType);
                }

                break;
            case 6:

                for (int i = 0; i < XMRLLX.length; i++) {
                    KindType kindType = new KindType();
                    kindType.setBase_Name(XMRLLX[i]);
                    kindType.setBase_Id(XMRLLX[i]);
                    m_list.add(kindType);
                }

                break;
            case 7:

                for (int i = 0; i < ZCBQ.length; i++) {
                    KindType kindType = new KindType();
                    kindType.setBase_Name(ZCBQ[i]);
                    kindType.setBase_Id(ZCBQ[i]);
                    m_list.add(kindType);
                }

                break;
            case 8:

                for (int i = 0; i < ZYFWAREA.length; i++) {
                    KindType kindType = new KindType();
                    kindType.setBase_Name(ZYFWAREA[i]);
                    kindType.setBase_Id(ZYFWAREA[i]);
                    m_list.add(kindType);
                }

                break;
            case 9:

                for (int i = 0; i < ZYFWFWSX.length; i++) {
                    KindType kindType = new KindType();
                    kindType.setBase_Name(ZYFWFWSX[i]);
                    // Ids start at 0: 公共服务 gets "0" and 专业服务 gets "1".
                    kindType.setBase_Id("" + i);
                    m_list.add(kindType);
                }

                break;
            case 10:

                for (int i = 0; i < SQZL.length; i++) {
                    KindType kindType = new KindType();
                    kindType.setBase_Name(SQZL[i]);
                    // Ids start at 0: 咨询 gets "0", 建议 gets "1" and 投诉 gets "2".
                    kindType.setBase_Id("" + i);
                    m_list.add(kindType);
                }

                break;

            case 0:
                for (int i = 0; i < FWXQSJ.length; i++) {
                    KindType kindType = new KindType();
                    kindType.setBase_Name(FWXQSJ[i]);
                    kindType.setBase_Id(FWXQSJ[i]);
                    m_list.add(kindType);
                }

                break;
        }
        KindType kindType = new KindType();
        kindType.setBase_Name("全部");
        kindType.setBase_Id("");
        // Inserting at index 0 shifts every option down by one, so a tapped position indexes
        // m_list directly with "全部" at 0.
        m_list.add(0, kindType);
        m_listView = (ListView) m_View.findViewById(R.id.list_view);
        m_adapter = new PopupTypeAdapter(context, m_list, R.layout.list_item_popupwind_server_sort);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is closed before the selection is marked and the listener runs; the
                // listener gets typeTemp, not sort.
                dismiss();
                m_adapter.setSelectItem(position);
                m_listenerTemp.onClick(typeTemp, m_list.get(position));
            }
        });
        // Only the first row whose id equals sort is preselected, and an empty sort selects "全部".
        // A null sort matches nothing, and when nothing matches no selection is set here.
        for (int i = 0; i < m_list.size(); i++) {
            if (m_list.get(i).getBase_Id().equals(sort)) {
                m_adapter.setSelectItem(i);
                break;
            }
        }
        m_adapter.notifyDataSetChanged();
        setData();

    }

    /**
     * Fills the screen width, wraps the content height, is focusable so it takes touches, and uses
     * a light gray background.
     */
    private void setData() {
        // 设置PopupWindow的View
        this.setContentView(m_View);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable背景色
        ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

}
