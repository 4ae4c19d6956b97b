package cn.valvovik.utils;

import android.util.SparseArray;
import android.view.View;

import cn.valvovik.R;

/**
 * Caches the child views of a list row in the row's tag, so an adapter looks each id up once per
 * recycled row: TextView text = ViewHolder.get(convertView, R.id.text_name).
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag(R.id.view_holder_tag);
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(R.id.view_holder_tag, viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
