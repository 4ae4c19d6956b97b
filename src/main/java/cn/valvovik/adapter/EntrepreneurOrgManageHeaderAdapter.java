/*
 * Renders EntrepreneurTypeListEntity labels, colouring selected ones blue and the rest grey, and
 * hides the divider image on every fourth item. Selection lives on the entities' own m_szIsSelect
 * flags, and changeState moves it from the last tapped item to the new one before refreshing the
 * views.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.model.EntrepreneurTypeListEntity;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

public class EntrepreneurOrgManageHeaderAdapter extends BaseAdapter {

	private Context m_Context;                      //上下文
	private LayoutInflater m_listContainer;         //视图容器
	private List<EntrepreneurTypeListEntity> m_listItems;
	private int m_itemViewResource;                 //自定义项视图源
    /**
     * The item most recently passed to changeState; it stays null until the first call.
     */
    private EntrepreneurTypeListEntity lastItemInfo = null;
	public EntrepreneurOrgManageHeaderAdapter(Context context, List<EntrepreneurTypeListEntity> data, int resource) {
		this.m_Context = context;
		this.m_listContainer = LayoutInflater.from(context); //创建视图容器并设置上下文
		this.m_itemViewResource = resource;
		this.m_listItems = data;
	}


	@Override
	public int getCount() {
		return m_listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = m_listContainer.inflate(m_itemViewResource, null);
		}
        EntrepreneurTypeListEntity itemInfo = m_listItems.get(position);
		TextView textTip = ViewHolder.get(convertView, R.id.text_tip);
        ImageView lineImg = ViewHolder.get(convertView, R.id.image_line);
		textTip.setText(itemInfo.base_Name);
        // Positions 3, 7, 11 and so on (items four, eight, twelve) get no divider, and every other
        // position shows it.
        if ((position + 1) % 4 == 0) {
            lineImg.setVisibility(View.GONE);
        } else {
            lineImg.setVisibility(View.VISIBLE);
        }

        // The colour follows the entity's own flag, so several items can be blue if their flags
        // were already set in the data.
        if (itemInfo.m_szIsSelect) {
            textTip.setTextColor(m_Context.getResources().getColor(R.color.base_blue));
        } else {
            textTip.setTextColor(m_Context.getResources().getColor(R.color.tvc3));
        }

		return convertView;
	}

    /**
     * Clears the previous item's flag, then flips the new one's. Tapping B after A leaves only B
     * selected. Tapping A again after A first clears A to false, then flips it back to true, so A
     * stays selected. Items flagged in the data before the first call are not cleared, because
     * lastItemInfo starts null.
     */
    public void changeState(EntrepreneurTypeListEntity item) {
        if (lastItemInfo != null) {
            lastItemInfo.m_szIsSelect = false;
        }
        item.m_szIsSelect = !item.m_szIsSelect;
        lastItemInfo = item;
        notifyDataSetChanged();
    }
}
