/*
 * Shows a three-level tree. Each FirstLevel is a top group, and each of its TwoLevel children is
 * drawn as a nested ExpandableListView backed by a ChildAdapter holding just that TwoLevel. The
 * nested list starts at the parent row height and is resized when it expands or collapses to fit
 * its ThreeLevel rows. Taps and long presses on third-level rows are reported to an optional
 * OnChildTreeViewClickListener as top-group, second-level and third-level indexes.
 */
package cn.valvovik.activity.mine.casesample;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.activity.mine.casesample.model.FirstLevel;
import cn.valvovik.activity.mine.casesample.model.TwoLevel;

import java.util.ArrayList;

public class ParentAdapter extends BaseExpandableListAdapter {
    private ArrayList<FirstLevel> mParents;
    private Context mContext;

    /**
     * Null until setOnChildTreeViewClickListener is called; until then clicks and long presses are
     * not reported.
     */
    private OnChildTreeViewClickListener mTreeViewClickListener;

    public ParentAdapter(Context mContext, ArrayList<FirstLevel> mParents) {
        this.mContext = mContext;
        this.mParents = mParents;
    }

    @Override
    public TwoLevel getChild(int groupPosition, int childPosition) {
        // No null check, unlike getChildrenCount, so it is valid only for indexes below that
        // count.
        return mParents.get(groupPosition).getTwoLevel().get(childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mParents.get(groupPosition).getTwoLevel() != null ? mParents.get(groupPosition).getTwoLevel().size() : 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // A new nested list is built on every call and convertView is ignored. The nested list
        // starts at the collapsed height.
        final ExpandableListView eListView = getExpandableListView();
        final ArrayList<TwoLevel> list = new ArrayList<>();
        final TwoLevel child = getChild(groupPosition, childPosition);
        list.add(child);
        // The one-element list makes the nested adapter's single group the TwoLevel, with its
        // ThreeLevel items as the group's children.
        eListView.setAdapter(new ChildAdapter(mContext, list));
        eListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPositionn, int childPositionn, long id) {
                if (mTreeViewClickListener != null) {
                    // Inside the nested list the group index is always 0. childPositionn is the
                    // third-level index, while the outer indexes come from the captured
                    // groupPosition and childPosition. Returning false does not consume the click.
                    mTreeViewClickListener.onClickPosition(groupPosition, childPosition, childPositionn);
                }
                return false;
            }
        });
        eListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Only third-level rows are handled; a long press on the nested group row falls
                // through to return false.
                if (ExpandableListView.getPackedPositionType(id) ==
                        ExpandableListView.PACKED_POSITION_TYPE_CHILD) { // 判断是否是child

                    //解析得到id
                    ExpandableListView listView = (ExpandableListView) parent;
                    // Converts the flat row position into a packed group/child position, from
                    // which the third-level index is extracted.
                    long pos = listView.getExpandableListPosition(position);

                    //id可以拆解成groupPos和childPos
                    int groupPositionA = ExpandableListView.getPackedPositionGroup(pos);
                    int thirdPosition = ExpandableListView.getPackedPositionChild(pos);
                    Log.d("OkHttp", "onItemLongClick: 一级:-->" + groupPosition + "  二级:-->" + childPosition + "   三级:-->" + thirdPosition);
                    if (mTreeViewClickListener != null) {
                        mTreeViewClickListener.onLongClickPosition(groupPosition, childPosition, thirdPosition);
                    }
                    // Returning true consumes the long press so it is not handled further.
                    return true;
                }
                return false;
            }
        });

        eListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                AbsListView.LayoutParams params;
                // The height is the parent row height plus one child height per ThreeLevel item.
                // For example, 3 items give parent + 3 × child.
                params = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        //child.getThreeLevel().size()这是三级列表有多大，根据多大来设置行高。
                        (child.getThreeLevel() != null ? child.getThreeLevel().size() : 0)*(int)mContext.getResources().getDimension(R.dimen.child_expandable_list_height) + (int)mContext.getResources().getDimension(R.dimen.parent_expandable_list_height));
                eListView.setLayoutParams(params);

            }
        });

        eListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                AbsListView.LayoutParams params;
                // Collapsing shrinks the nested list back to a single parent-row height, hiding
                // its children.
                params = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (int)mContext.getResources().getDimension(R.dimen.parent_expandable_list_height));
                eListView.setLayoutParams(params);
            }
        });

        return eListView;
    }


    /**
     * Each call returns a fresh collapsed list without dividers or a group indicator; ChildAdapter
     * draws its own arrow instead.
     */
    public ExpandableListView getExpandableListView(){
        ExpandableListView expandableListView =new ExpandableListView(mContext);
        expandableListView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int)mContext.getResources().getDimension(R.dimen.parent_expandable_list_height)));
        expandableListView.setDividerHeight(0);
        expandableListView.setChildDivider(null);
        expandableListView.setGroupIndicator(null);

        return expandableListView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mParents.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mParents != null ? mParents.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.parent_group_item, null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        if (isExpanded) {
            holder.ivExpend.setImageResource(R.mipmap.arrow_group_expand);
        } else {
            holder.ivExpend.setImageResource(R.mipmap.arrow_group);
        }
        holder.update(mParents.get(groupPosition));
        return convertView;
    }

    class GroupHolder {
        private TextView parentGroupTV;
        private ImageView ivExpend;

        public GroupHolder(View view) {
            parentGroupTV = (TextView) view.findViewById(R.id.parentGroupTV);
            ivExpend = (ImageView) view.findViewById(R.id.iv_expend);
        }

        public void update(FirstLevel level) {
            // The count is shown in full-width parentheses followed by "个".
            parentGroupTV.setText(level.getTitle() + "（"+level.getCount()+"个）");
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    public void setOnChildTreeViewClickListener(OnChildTreeViewClickListener treeViewClickListener) {
        mTreeViewClickListener = treeViewClickListener;
    }

    /**
     * group is the FirstLevel index, firstChild the TwoLevel index within it, and secondChild the
     * ThreeLevel index within that.
     */
    public interface OnChildTreeViewClickListener {

        void onClickPosition(int group, int firstChild, int secondChild);

        void onLongClickPosition(int group, int firstChild, int secondChild);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Outer child rows are not selectable; selection reaches the caller only through the
        // nested list's listeners set in getChildView.
        return false;
    }
}
