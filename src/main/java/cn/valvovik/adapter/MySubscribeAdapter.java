/*
 * Lists system message marks with title, time and sender, plus a selection checkbox that is shown
 * only while an outside popup window is showing. The "more" link shows only when the message URL
 * fully matches m_szReg. Tapping it parses the numeric id from that URL and opens
 * NewsDetailsActivity. The forward handler opens SelectMemberActivity with the title, the intro
 * and, when it matches, the URL. Click handlers cast the context to BaseActivity or Activity, so
 * the adapter must be built with an activity of that kind.
 */
package cn.valvovik.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.policy.NewsDetailsActivity;
import cn.valvovik.activity.toDo.SelectMemberActivity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.ImsSysMsgMark;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.ViewHolder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MySubscribeAdapter extends BaseAdapter {
    // 显示的列表项
    private List<ImsSysMsgMark> m_listItems;
    private static String m_szReg = "^(?:http://)?(www\\.news-portal\\.example/xwzx/zxDetail\\.aspx\\?id=)(\\d+)$";

    private LayoutInflater m_listContainer;// 用于实现列表项的布局

    // 指定列表项的布局文件
    private int m_itemViewResource;

    private Context m_context;

    /**
     * Only its showing state matters when a row binds. After setPopupWindow, rows pick up the
     * change only on their next bind.
     */
    private PopupWindow m_popupWindow;
    private MyApplication m_application;

    public MySubscribeAdapter(Context context, List<ImsSysMsgMark> mList,
                              int resource, MyApplication application, PopupWindow popupWindow) {
        this.m_context = context;
        this.m_listContainer = LayoutInflater.from(context);
        this.m_itemViewResource = resource;
        this.m_listItems = mList;
        this.m_application = application;
        this.m_popupWindow = popupWindow;
    }


    public void setPopupWindow(PopupWindow popupWindow){
        this.m_popupWindow = popupWindow;
    }
    @Override
    public int getCount() {
        return m_listItems.size();
    }

    @Override
    public Object getItem(int i) {
        // Unlike its siblings, this adapter returns the real item, and the position serves as the
        // id.
        return m_listItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
//使用项布局文件初始化各个界面组件
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }

        TextView mTextTitle = ViewHolder.get(convertView, R.id.text_title);
        TextView mTextIntro = ViewHolder.get(convertView, R.id.text_intro);
        TextView mTextTime = ViewHolder.get(convertView, R.id.text_time);
        TextView mTextSender = ViewHolder.get(convertView, R.id.text_sender);
        TextView mTextForward = ViewHolder.get(convertView, R.id.text_forward);
        TextView mTextMore = ViewHolder.get(convertView, R.id.text_more);

        CheckBox mCheckBox = ViewHolder.get(convertView, R.id.cb_delete);


        // The listener is set before the setChecked calls below, so those calls fire it. A
        // recycled box gets the new listener first, so it writes to this position rather than the
        // old one.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    m_listItems.get(position).m_bSelected = true;
                } else {
                    m_listItems.get(position).m_bSelected=false;
                }
            }
        });

        // With no popup, or a popup that is not showing, setChecked(false) goes through the
        // listener above and clears the item's m_bSelected, so selections are lost whenever a row
        // rebinds outside selection mode.
        if(m_popupWindow == null) {
            mCheckBox.setChecked(false);
            mCheckBox.setVisibility(View.GONE);
        }else {
            if (m_popupWindow.isShowing()) {
                mCheckBox.setVisibility(View.VISIBLE);
                // While the popup shows, the box restores the item's own saved selection.
                mCheckBox.setChecked(m_listItems.get(position).m_bSelected);
            } else {
                mCheckBox.setChecked(false);
                mCheckBox.setVisibility(View.GONE);

            }
        }

        final ImsSysMsgMark result = m_listItems.get(position);

        // m_imsSysMsg must be non-null for every item.
        mTextTitle.setText(result.m_imsSysMsg.m_szMsgTitle);
        mTextIntro.setVisibility(View.GONE);

        mTextTime.setText(CMTool.getFormatedTime(result.m_imsSysMsg.m_ulMsgTime));
        mTextSender.setText("来源：" + result.m_imsSysMsg.m_szSendUser);


        mTextMore.setVisibility(View.VISIBLE);
        mTextForward.setVisibility(View.GONE);


        // The pattern is compiled again on each bind and in each click handler. Pattern.matcher
        // throws on a null URL, so m_szMsgURL must be set.
        Pattern pattern = Pattern.compile(m_szReg);
        Matcher matcher = pattern.matcher(result.m_imsSysMsg.m_szMsgURL);
        if (matcher.matches()) {
            mTextMore.setText("  查看详情  ");
        }else{
            mTextMore.setVisibility(View.GONE);
        }

        // The URL extra is added only when it matches the pattern, while the title and intro
        // extras are always sent. The slide transition runs right after startActivity.
        mTextForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(m_context, SelectMemberActivity.class);

                String szURL = m_listItems.get(position).m_imsSysMsg.m_szMsgURL;
                Pattern pattern = Pattern.compile(m_szReg);
                Matcher matcher = pattern.matcher(szURL);
                if (matcher.matches()) {
                    mIntent.putExtra("url",szURL);
                }

                mIntent.putExtra("msgtitle",m_listItems.get(position).m_imsSysMsg.m_szMsgTitle);
                mIntent.putExtra("msgintro",m_listItems.get(position).m_imsSysMsg.m_szMsgIntro);
                m_context.startActivity(mIntent);
                ((BaseActivity) m_context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        mTextMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImsSysMsgMark sysMsg = m_listItems.get(position);
                Pattern pattern = Pattern.compile(m_szReg);
                Matcher matcher = pattern.matcher(sysMsg.m_imsSysMsg.m_szMsgURL);

                if (matcher.matches()) {
                    // Group 2 holds only digits, so parseLong can fail only if the id overflows a
                    // long, which takes more than 19 digits.
                    Long ulNewsId = Long.parseLong(matcher.group(2));

                    //查看详情 跳转到新闻界面
                    Intent intent = new Intent(m_context, NewsDetailsActivity.class);
                    // The id is sent as a String extra, built by concatenating the Long with an
                    // empty string.
                    intent.putExtra("newsid", ulNewsId + "");
                    ((BaseActivity)m_context).jumpActivity(intent);
                    return;
                }
                // A message sent by the local user shows a toast and stops, instead of opening a
                // chat with oneself.
                if (sysMsg.m_imsSysMsg.m_ulSendUserID == m_application.GetLocalUserID()) {
                    CMTool.toast("不能与自己聊天");
                    return;
                }
                // Any other sender opens the contact screen for that sender's user id.
                CMTool.jumpContact((Activity)m_context, sysMsg.m_imsSysMsg.m_ulSendUserID);
            }
        });
        return convertView;
    }
}
