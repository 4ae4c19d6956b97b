/*
 * Adapter that shows a list of strings in rows inflated from resId, using the TextView with id
 * text_area. The row whose position equals selsetorId gets the orange background and white text,
 * and every other row gets the gray-outline style. Rows are reused through a ViewHolder stored in
 * the view tag.
 */
package cn.valvovik.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valvovik.R;

import java.util.List;

/**
 * 作用：首页搜索热度
 */
public class HomeSearchHotAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private LayoutInflater layoutInflater;
    private int resId;
    //选中位置
    private int selsetorId = -1;

    public HomeSearchHotAdapter(Context context, List<String> list, int resId) {
        this.context = context;
        // Keeps the caller's list reference, so changes to that list appear after
        // notifyDataSetChanged.
        this.list = list;
        this.resId = resId;
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only stores the position; the caller must call notifyDataSetChanged before the highlight
     * moves.
     */
    public void setSelsetorId(int position) {
        this.selsetorId = position;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewhold;
        // A new row is inflated only when no recycled view is given; otherwise the holder is taken
        // back from the tag set here.
        if (null == view) {
            viewhold = new ViewHolder();
            view = layoutInflater.inflate(resId, viewGroup, false);
            viewhold.name = (TextView) view.findViewById(R.id.text_area);
            view.setTag(viewhold);
        } else {
            viewhold = (ViewHolder) view.getTag();
        }
        //赋值
        viewhold.name.setText(list.get(i));
        // Both branches set the background and the text color, so a recycled row that was
        // highlighted before loses its orange style.
        if (selsetorId == i) {
            viewhold.name.setBackground(context.getResources().getDrawable(R.drawable.selector_shape_orange_line_orange_bg_round));
            viewhold.name.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewhold.name.setBackground(context.getResources().getDrawable(R.drawable.selector_shape_gray_line_white_bg_round));
            viewhold.name.setTextColor(context.getResources().getColor(R.color.tvc9));
        }
        return view;
    }

    public class ViewHolder {
        private TextView name;
    }


}
