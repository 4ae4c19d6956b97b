/*
 * Adapts a list of TwoLevel items to an expandable list: each TwoLevel is a group and its
 * ThreeLevel items are that group's children. Group rows show the title, the count and an arrow
 * that reflects the expanded state. Child rows show title, link and responsible person. Inflated
 * rows are reused through holders stored in each view's tag. ParentAdapter builds one of these per
 * nested list, always with a single TwoLevel.
 */
package cn.valvovik.activity.mine.casesample;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.activity.mine.casesample.model.ThreeLevel;
import cn.valvovik.activity.mine.casesample.model.TwoLevel;

import java.util.ArrayList;

public class ChildAdapter extends BaseExpandableListAdapter {

    private Context mContext;

    private ArrayList<TwoLevel> mChilds;



    public ChildAdapter(Context mContext, ArrayList<TwoLevel> mChilds) {
        this.mContext = mContext;
        this.mChilds = mChilds;
    }

    @Override
    public int getGroupCount() {
        return mChilds != null ? mChilds.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the group has no ThreeLevel list, so a group without children simply
        // expands to nothing.
        return mChilds.get(groupPosition).getThreeLevel() != null ? mChilds.get(groupPosition).getThreeLevel().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mChilds != null && mChilds.size() > 0 ? mChilds.get(groupPosition) : null;
    }

    @Override
    public ThreeLevel getChild(int groupPosition, int childPosition) {
        // Returns null when the group's list is empty. ExpandableListView asks only for indexes
        // below getChildrenCount, so getChildView is not reached for such a group.
        return mChilds.get(groupPosition).getThreeLevel() != null && mChilds.get(groupPosition).getThreeLevel().size() > 0 ?
                mChilds.get(groupPosition).getThreeLevel().get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, matching hasStableIds returning false; they shift whenever
        // items move.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // A recycled row already carries its holder in the tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.child_group_item, null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // The arrow is reset on every bind because a recycled row may come from a group in the
        // opposite state.
        if (isExpanded) {
            holder.ivExpend.setImageResource(R.mipmap.arrow_group_expand);
        } else {
            holder.ivExpend.setImageResource(R.mipmap.arrow_group);
        }
        holder.update(mChilds.get(groupPosition));
        return convertView;
    }

    class GroupHolder {
        private TextView childGroupTV;
        private ImageView ivExpend;

        public GroupHolder(View view) {
            ivExpend = (ImageView) view.findViewById(R.id.iv_expend);
            childGroupTV = (TextView) view.findViewById(R.id.childGroupTV);
        }

        public void update(TwoLevel level) {
            // The text is the title directly followed by the count and "个", with no separator.
            childGroupTV.setText(level.getTitle() + level.getCount() + "个");
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.child_child_item, null);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        ThreeLevel level = getChild(groupPosition, childPosition);
        holder.update(level.getTitle());
        // Type 1 marks the link as an app download, so a note saying so is appended after the
        // address.
        if (level.getType() == 1) {
            holder.m_tvWeb.setText("网址：" + level.getLink()+"（手机App下载）");
        } else {
            holder.m_tvWeb.setText("网址：" + level.getLink());
        }

        holder.m_tvPerson.setText("负责人：" + level.getPerson());
        return convertView;
    }

    class ChildHolder {
        private TextView childChildTV;
        private TextView m_tvPerson;
        private TextView m_tvWeb;
        public ChildHolder(View view) {
            childChildTV = (TextView) view.findViewById(R.id.childChildTV);
            m_tvWeb=(TextView) view.findViewById(R.id.tv_web);
            m_tvPerson  =(TextView) view.findViewById(R.id.tv_person);
        }

        public void update(String text) {
            childChildTV.setText(text);
        }
    }
}
