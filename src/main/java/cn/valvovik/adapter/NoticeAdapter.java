/*
 * Supplies rows for a rolling notice view, one ImsNews item per row. getView only inflates an
 * empty row layout; setItem must then fill in the title and attach a tap handler that opens the
 * news details screen. The constructor rejects a null or empty list, so a constructed adapter has
 * at least one item to show.
 */
package cn.valvovik.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.activity.homePage.policy.NewsDetailsActivity;
import cn.valvovik.model.ImsNews;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.NoticeView;

import java.util.List;

public class NoticeAdapter {
    private List<ImsNews> mDatas;
    Context m_context;

    /**
     * Throws a RuntimeException when the list is null or empty, so the caller must catch it or
     * check the list before building the adapter.
     */
    public NoticeAdapter(Activity context, List<ImsNews> mDatas) {
        m_context = context;
        this.mDatas = mDatas;
        if (mDatas == null)
            throw new RuntimeException("nothing to show");
        else if (mDatas.isEmpty())
            throw new RuntimeException("nothing to show");
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public ImsNews getItem(int position) {
        return mDatas.get(position);
    }

    public View getView(NoticeView view) {
        return LayoutInflater.from(view.getContext()).inflate(R.layout.notice_roll_item,
                null);
    }

    public void setItem(View view, final ImsNews data) {
        ((TextView) view.findViewById(R.id.text_title)).setText(data.m_szTitle);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing on a row with an empty title or the placeholder title, so the
                // placeholder row never opens a details screen.
                if (StringUtils.isEmpty(data.m_szTitle) || data.m_szTitle.equals("暂无政策推送！"))
                    return;
                // The news id, a fixed category label and the collection flag go as extras. The
                // host Activity then starts the screen for result with request code 0, and its
                // parent activity gets the slide transition. So m_context must be an Activity that
                // has a parent activity.
                Intent intent = new Intent(m_context, NewsDetailsActivity.class);
                intent.putExtra("newsid", data.m_szNewsID);
                intent.putExtra("type", "政策快讯");
                intent.putExtra("isCollection", data.m_ulIsCollection);
                ((Activity) m_context).startActivityForResult(intent, 0);
                ((Activity) m_context).getParent().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

            }
        });
    }
}
