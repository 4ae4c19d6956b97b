/*
 * Builds, in code, a horizontally scrolling strip of qualification items. A single-row GridView
 * gets one fixed-width column per entity and sits in a LinearLayout sized to fit every column,
 * giving the HorizontalScrollView something wider than itself to scroll. The inner adapter builds
 * each cell as a centre-cropped image above a one-line title and fills it from the constructor's
 * list, loading the image through ImageLoaderUtil. The column count and width come from the list's
 * size at construction, so later changes to its length do not resize the grid.
 */
package cn.valvovik.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.model.ServerOrgZizhiEntity;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import java.util.List;

/**
 * 横向滚动的图片画廊（机构资质）：一行图片，每张下面是标题
 */
public class MyGridViewGallery extends HorizontalScrollView {
    private static final int ITEM_WIDTH_DP = 110;
    private static final int IMAGE_HEIGHT_DP = 80;
    private static final int SPACING_DP = 8;

    private final List<ServerOrgZizhiEntity> m_list;

    public MyGridViewGallery(Context context, List<ServerOrgZizhiEntity> list) {
        super(context);
        m_list = list;
        setHorizontalScrollBarEnabled(false);

        int itemWidth = dp(ITEM_WIDTH_DP);
        int spacing = dp(SPACING_DP);
        GridView gridView = new GridView(context);
        // One column per entity keeps every item in a single row.
        gridView.setNumColumns(list.size());
        gridView.setColumnWidth(itemWidth);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setHorizontalSpacing(spacing);
        gridView.setPadding(spacing, spacing, spacing, spacing);
        gridView.setAdapter(new GalleryAdapter());
        // Width is each column plus one gap, plus one more gap. For 3 items at 110 dp with 8 dp
        // spacing that is 3 × 118 + 8 = 362 dp. This equals 330 dp of columns, 2 gaps between them
        // and 8 dp of padding on each side.
        int width = list.size() * (itemWidth + spacing) + spacing;
        LinearLayout layout = new LinearLayout(context);
        layout.addView(gridView, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Converts density-independent pixels to pixels for the current screen, truncating any
     * fraction.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class GalleryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return m_list.size();
        }

        @Override
        public Object getItem(int position) {
            return m_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are built once and reused: the holder stored as the view's tag means a
            // recycled view only needs new text and a new image, not a new layout.
            ViewHolder holder;
            if (convertView == null) {
                LinearLayout layout = new LinearLayout(getContext());
                layout.setOrientation(LinearLayout.VERTICAL);
                holder = new ViewHolder();
                holder.m_image = new ImageView(getContext());
                holder.m_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                layout.addView(holder.m_image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(IMAGE_HEIGHT_DP)));
                holder.m_textTitle = new TextView(getContext());
                holder.m_textTitle.setGravity(Gravity.CENTER);
                holder.m_textTitle.setSingleLine(true);
                holder.m_textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                holder.m_textTitle.setTextColor(getResources().getColor(R.color.views_text_dark));
                layout.addView(holder.m_textTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                convertView = layout;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ServerOrgZizhiEntity entity = m_list.get(position);
            holder.m_textTitle.setText(entity.m_szTitle);
            ImageLoaderUtil.defaultImage(holder.m_image, entity.m_szImage);
            return convertView;
        }
    }

    private static class ViewHolder {
        ImageView m_image;
        TextView m_textTitle;
    }
}
