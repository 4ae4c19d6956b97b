/*
 * Feeds a pinned-header expandable list in which each group name owns a list of MyConcernModel
 * children, and keeps a multi-selection of those children in m_selectList. Tapping a child toggles
 * its membership by ID and redraws the list, so the row icon switches between the accept and arrow
 * images. The header methods tell PinnedHeaderExpandableListView how to draw the floating group
 * header and fill it with the group's name. A SparseIntArray remembers a click status per group
 * position.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.model.MyConcernModel;
import cn.valvovik.view.PinnedHeaderExpandableListView;

import java.util.ArrayList;

public class OrgKeywordAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {

    /**
     * Index i here and index i in m_childrenData describe the same group. getGroupCount uses this
     * list's size, so m_childrenData needs an entry for every group name.
     */
    private ArrayList<String> m_groupData;                //组名数据
    private ArrayList<ArrayList<MyConcernModel>> m_childrenData;    //List<name,data>    data
    private Context m_context;
    private LayoutInflater m_inflater;
    private PinnedHeaderExpandableListView m_listView;
    private ICustomListener m_listener;

    public OrgKeywordAdapter(ArrayList<ArrayList<MyConcernModel>> childData, ArrayList<String> groupData,
                             Context context, PinnedHeaderExpandableListView listView, ICustomListener listener, ArrayList<MyConcernModel> selectList) {
        m_groupData = groupData;
        m_childrenData = childData;
        m_context = context;
        m_listView = listView;
        m_inflater = LayoutInflater.from(m_context);
        m_listener = listener;
        // Replaces the field's empty initial list with the caller's list. select adds to and
        // removes from that same object, so the caller sees selection changes directly.
        m_selectList = selectList;
    }


    @Override  //child
    public Object getChild(int groupPosition, int childPosition) {
        return m_childrenData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    private ArrayList<MyConcernModel> m_selectList = new ArrayList<>();

    /**
     * Compares by ID with equals, so a different object with the same ID counts as selected. Runs
     * a linear scan on every bind.
     */
    private boolean isHas(ArrayList<MyConcernModel> list, MyConcernModel model) {
        boolean isHas = false;
        for (MyConcernModel info : list) {
            if (info.getM_szID().equals(model.getM_szID())) {
                isHas = true;
                break;
            }
        }
        return isHas;
    }

    /**
     * Toggles by ID: it removes the first match, or appends the model when none matches. Removing
     * inside the for-each is fine only because the loop breaks right away. Example: [A, B] and a
     * tap on B gives [A]; a tap on C then gives [A, C].
     */
    private void select(ArrayList<MyConcernModel> list, MyConcernModel model) {
        boolean isHas = false;
        for (MyConcernModel info : list) {
            if (info.getM_szID().equals(model.getM_szID())) {
                list.remove(info);
                isHas = true;
                break;
            }
        }
        if (!isHas)
            list.add(model);
    }

    @Override   //child
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Starts as convertView, so if binding throws before a row is inflated, the recycled view
        // (or null) is returned as it was.
        View lvId = convertView;
        ViewHolder holder = null;

        try {
            final MyConcernModel model = m_childrenData.get(groupPosition).get(childPosition);
            if (convertView != null) {                //如果有可以复用的convertView 就不需要重新绘制，对于listview来说，item显示的数量是一定的，假如 你有2000条数据，但是显示在屏幕上就那么几个item，对于不在屏幕上显示的item可以复用回收重新利用。
                lvId = convertView;

                // A recycled row must have been built by this method, since its tag is cast to
                // this class's ViewHolder.
                holder = (ViewHolder) convertView.getTag();
            } else {

                lvId = LayoutInflater.from(m_context).inflate(R.layout.set_org_list_item, null);
                holder = new ViewHolder();

                holder.m_setName = (TextView) lvId.findViewById(R.id.text_org_text);
                holder.m_setImage = (ImageView) lvId.findViewById(R.id.set_org_image);
                holder.m_setLayout = (RelativeLayout) lvId.findViewById(R.id.layout_org);
                holder.m_setTitle = (TextView) lvId.findViewById(R.id.text_org_title);

                lvId.setTag(holder);                    //给view 的 setTag 将view的holder存到内部
                convertView = lvId;
            }


            // The icon is reset on every bind, because a recycled row still shows the state of the
            // item it last displayed.
            if (isHas(m_selectList, model)) {
                holder.m_setImage.setImageResource(R.mipmap.accept);
            } else {
                holder.m_setImage.setImageResource(R.mipmap.mine_arrow);
            }
            holder.m_setLayout.setVisibility(View.VISIBLE);

            holder.m_setName.setText(model.getM_szName());
            holder.m_setTitle.setVisibility(View.GONE);
            // The listener is set again on every bind so that it captures the model now in this
            // row, not the one from before recycling.
            holder.m_setLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(m_selectList, model);
                    // Redraws the visible rows so the toggled child's icon changes at once.
                    notifyDataSetChanged();
                }
            });


        } catch (Exception e) {
            // errors while binding are ignored; the view built so far is returned
        }

        return lvId;
    }

    @Override  //child
    public int getChildrenCount(int groupPosition) {
        return m_childrenData.get(groupPosition).size();
    }

    @Override  //Group
    public Object getGroup(int groupPosition) {
        return m_groupData.get(groupPosition);
    }

    @Override  //Group
    public int getGroupCount() {
        return m_groupData.size();
    }

    @Override   //Group
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override //Group
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup viewHolderGroup = null;
        if (convertView == null) {
            convertView = m_inflater.inflate(R.layout.list_item_org_detail_group, null);
            viewHolderGroup = new ViewHolderGroup();
            viewHolderGroup.m_imageIco = (ImageView) convertView.findViewById(R.id.image_ico);
            viewHolderGroup.m_textName = (TextView) convertView.findViewById(R.id.text_name);

            convertView.setTag(viewHolderGroup);
        } else {
            viewHolderGroup = (ViewHolderGroup) convertView.getTag();
        }

        // Every group row shows the same icon; only the name text varies.
        viewHolderGroup.m_imageIco.setImageResource(R.mipmap.org_baseinfo);
        viewHolderGroup.m_textName.setText(m_groupData.get(groupPosition));

        return convertView;
    }

    private class ViewHolderGroup {
        private ImageView m_imageIco;
        private TextView m_textName;
    }

    @Override  //Group
    public boolean hasStableIds() {
        return true;
    }

    @Override   //child
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Returns 2 when childPosition is the group's last child, so the next group's header pushes
     * this one up. Returns 0 for the group row itself (-1) of a collapsed group, meaning no
     * header. Returns 1 otherwise. Example: with 3 children, position 2 gives 2 and position 0
     * gives 1. For an empty group, childCount - 1 is -1, so the group row gets 2 before the
     * collapsed check is reached.
     */
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {

        final int childCount = getChildrenCount(groupPosition);    //获取child的个数
        if (childPosition == childCount - 1) {    //判断child的位置是不是在最后一个位置
            return 2;   //推到头部
        } else if (childPosition == -1 && !m_listView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }

    }


    /**
     * Draws the pinned header like a group row, using the same icon and the group's name. The
     * child position and alpha are not used.
     */
    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {

        ImageView Ico = (ImageView) header.findViewById(R.id.image_ico);
        Ico.setImageResource(R.mipmap.org_baseinfo);
        final TextView group = (TextView) header.findViewById(R.id.text_name);
        group.setText(m_groupData.get(groupPosition));
    }

    /**
     * Keyed by group position; it holds only the statuses that setGroupClickStatus has stored.
     */
    private SparseIntArray groupStatusMap = new SparseIntArray();

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        // Groups that were never set report 0.
        if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }

    /**
     * Holds a child row's looked-up views so a recycled row skips findViewById.
     */
    private class ViewHolder {
        public TextView m_setName, m_setTitle;  //设置界面中的按钮的Name
        public RelativeLayout m_setLayout;      //设置界面中的按钮的layout
        public ImageView m_setImage;            //设置界面中的按钮的Image
    }

}
