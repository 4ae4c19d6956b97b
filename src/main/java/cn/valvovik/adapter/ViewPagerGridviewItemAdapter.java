/*
 * Feeds one page of a paged grid with ServerOrgZizhiEntity items, each shown as an image. The
 * four-argument constructor copies items starting from this page's first index. getCount then
 * limits how many are shown to one page, or to the remainder on the last page.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.valvovik.R;
import cn.valvovik.model.ServerOrgZizhiEntity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件说明：资质库适配器
 */
public class ViewPagerGridviewItemAdapter extends BaseAdapter {
    private List<ServerOrgZizhiEntity> m_listInfo;
    private Context m_context;
    /**
     * Zero-based page number that this adapter shows.
     */
    private int index;
    private int pageItemCount;
    /**
     * Size of the whole source list, not of m_listInfo, so getCount can tell how many items the
     * last page has.
     */
    private int totalSize;

    /**
     * pageItemCount, which only the four-argument constructor sets, stays 0 here, so getCount
     * shows the whole list.
     */
    @SuppressWarnings("unchecked")
    public ViewPagerGridviewItemAdapter(Context context, List<?> data) {
        m_context = context;
        m_listInfo = (List<ServerOrgZizhiEntity>) data;
    }

    /**
     * Copies from index*pageItemCount to the end of data, so m_listInfo starts with this page's
     * items and also holds every later item. For example, 10 items at 4 per page give page 1 items
     * 4 to 9.
     */
    public ViewPagerGridviewItemAdapter(Context context, List<?> data, int index, int pageItemCount) {
        this.m_context = context;
        this.index = index;
        this.pageItemCount = pageItemCount;
        this.m_listInfo = new ArrayList<ServerOrgZizhiEntity>();
        this.totalSize = data.size();
        for (int i = index * pageItemCount; i < data.size(); i++) {
            this.m_listInfo.add((ServerOrgZizhiEntity) data.get(i));
        }
    }

    /**
     * 每个GridView展示的数目
     */
    @Override
    public int getCount() {
        if (pageItemCount == 0) {
            return m_listInfo.size();
        }
        // For example, with 10 items and 4 per page, page is 2. Pages 0 and 1 show 4 items and
        // page 2 shows 10 - 8 = 2.
        int page = totalSize / pageItemCount;
        return (this.index == page) ? (totalSize - pageItemCount * this.index) : pageItemCount;
    }

    @Override
    public Object getItem(int position) {
        return m_listInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(m_context).inflate(R.layout.listitem_server_org_gridview_item, null);
        }
        ServerOrgZizhiEntity item = m_listInfo.get(position);

        ImageView image = ViewHolder.get(convertView, R.id.image);
        CMTool.setHeightRelativeLayout(m_context, image, 100, 75, 3f, 40f);
        ImageLoaderUtil.defaultImage(image, item.m_szImage);
        return convertView;
    }
}
