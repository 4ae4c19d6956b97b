/*
 * Renders search results in a PinnedSectionListView from SearchContactModel entries. Entries with
 * m_type 1 are section headers, which the list keeps pinned. Other entries pick a layout by
 * m_flag: a "more" row, a contact, a group, a chat-history match, a department or an empty
 * placeholder. Matches of the static search key SearchContactWordActivity.m_Key are wrapped with
 * CMTool.SetRedText and rendered through Html.fromHtml. Keys starting with an ASCII letter are
 * matched in all-upper and all-lower form by highlightCase; other keys are matched exactly.
 * refresh swaps the list through setList and notifies the view, and every getView call inflates a
 * fresh row instead of reusing convertView.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.contacts.search.SearchContactWordActivity;
import cn.valvovik.model.ImsGroupInfo;
import cn.valvovik.model.ImsUserInfo;
import cn.valvovik.model.SearchContactModel;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;
import cn.valvovik.view.PinnedSectionListView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;

public class SearchListViewAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * setList is the only writer and it substitutes an empty list for null, so this field is never
     * null once the constructor has run.
     */
    private ArrayList<SearchContactModel> list;

    private Context context;
    private MyApplication m_application;

    public ArrayList<SearchContactModel> getList() {
        return list;
    }

    public void setList(ArrayList<SearchContactModel> list) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<SearchContactModel>();
        }
    }

    public SearchListViewAdapter(Context context, ArrayList<SearchContactModel> list) {
        this.setList(list);
        this.context = context;
        // The application object is used by chat-history rows to look up user and group details by
        // id.
        m_application = (MyApplication) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SearchContactModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is replaced.
        return position;
    }

    /**
     * Scans text from left to right; at each index it tries the whole key in upper case, then in
     * lower case, and replaces a hit with SetRedText's output, otherwise copying one character.
     * For example, with key "ab" the text "xABab" becomes "x" + red("AB") + red("ab"), but a
     * mixed-case run such as "Ab" is copied unchanged. Both text and key must be non-null, and
     * callers read key.charAt(0) first, so key is non-empty here.
     */
    private static String highlightCase(String text, String key) {
        String upper = key.toUpperCase();
        String lower = key.toLowerCase();
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            if (text.startsWith(upper, i)) {
                sb.append(CMTool.SetRedText(upper));
                i += upper.length();
            } else if (text.startsWith(lower, i)) {
                sb.append(CMTool.SetRedText(lower));
                i += lower.length();
            } else {
                sb.append(text.charAt(i));
                i++;
            }
        }
        return sb.toString();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchContactModel item = getItem(position);
        // m_type 1 marks a section header; every other value goes through the m_flag branches
        // below.
        if (item.m_type == 1) {
            //分组类型
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_section_listview, null);
            TextView text_section = ViewHolder.get(convertView, R.id.title);
            LinearLayout background = ViewHolder.get(convertView, R.id.background);
            text_section.setText(item.m_text);
            // The header's background is forced to white, so the pinned copy hides the rows that
            // scroll beneath it.
            background.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            //子类型
            if (item.m_flag == 0) {
                // m_flag 0 is a "more" row showing only its text, with no highlighting.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_more_listview, null);
                TextView text_more = ViewHolder.get(convertView, R.id.title);
                LinearLayout background = ViewHolder.get(convertView, R.id.background);
                background.setBackgroundResource(R.drawable.selector_shape_round_sharp_no_border);
                text_more.setText(item.m_text);
            } else if (item.m_flag == 1) {
                //联系人
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_friend_listview, null);
                TextView text_title = ViewHolder.get(convertView, R.id.title);
                TextView theme1 = ViewHolder.get(convertView, R.id.theme);
                ImageView image = ViewHolder.get(convertView, R.id.imageView1);
                String name = item.m_imsUserInfo.m_szRealName;
                String username = item.m_imsUserInfo.m_szUserName;
                String key = SearchContactWordActivity.m_Key;
                // The character ranges 65–90 and 97–122 are ASCII A–Z and a–z. Such keys get
                // matched in either case through highlightCase, while any other first character,
                // such as a CJK character, uses an exact String.replace. An empty key throws
                // StringIndexOutOfBoundsException here.
                char c = key.charAt(0);
                if (c >= 65 && c <= 90 || c >= 97 && c <= 122) {

                    // The name and the username are highlighted separately and joined as
                    // "name(username)", so a match in either part is marked.
                    String content = highlightCase(name, key)
                            + "(" + highlightCase(username, key) + ")";
                    text_title.setText(Html.fromHtml(content));
                } else {
                    // String.replace marks every literal occurrence of the key, with no case
                    // folding.
                    String content = name.replace(key, CMTool.SetRedText(key)) + "(" + username.replace(key, CMTool.SetRedText(key)) + ")";
                    text_title.setText(Html.fromHtml(content));
                }

                theme1.setText(item.m_imsUserInfo.m_szTheme);
                // The avatar comes from the user info, independent of the key.
                ImageLoaderUtil.setHeader(image, item.m_imsUserInfo);
            } else if (item.m_flag == 2) {
                //群组
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_group_listview, null);
                TextView text_title = ViewHolder.get(convertView, R.id.title);
                TextView theme1 = ViewHolder.get(convertView, R.id.theme);
                ImageView image = ViewHolder.get(convertView, R.id.imageView1);
                String key = SearchContactWordActivity.m_Key;
                String title = item.m_imsGroupInfo.m_szGroupName;
                char c = key.charAt(0);
                if (c >= 65 && c <= 90 || c >= 97 && c <= 122) {
                    String content = highlightCase(title, key);
                    text_title.setText(Html.fromHtml(content));
                } else {
                    text_title.setText(Html.fromHtml(title.replace(key, CMTool.SetRedText(key))));
                }

                theme1.setText(item.m_imsGroupInfo.m_szTheme);
                // The group image field works as a cache-busting time value in the URL. When it is
                // present, the URL joins Cmd.HttpUrl, the group header-icon path and the group id,
                // with time and header query parameters. When it is empty, only the header number
                // is passed.
                if (!StringUtils.isEmpty(item.m_imsGroupInfo.m_szGroupImage)) {
                    String photourl = Cmd.HttpUrl
                            + "v1/image/groupheadericon/"
                            + item.m_imsGroupInfo.m_ulGroupID + "?time=" + item.m_imsGroupInfo.m_szGroupImage + "&header=" + item.m_imsGroupInfo.m_ulGroupHeader;
                    ImageLoaderUtil.setGroupHeader(image, item.m_imsGroupInfo.m_ulGroupHeader, photourl);
                } else {
                    ImageLoaderUtil.setGroupHeader(image, item.m_imsGroupInfo.m_ulGroupHeader);
                }
            } else if (item.m_flag == 3) {
                // m_flag 3 renders exactly like a contact row (m_flag 1), with the same layout,
                // highlighting and avatar.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_friend_listview, null);
                TextView text_title = ViewHolder.get(convertView, R.id.title);
                TextView theme1 = ViewHolder.get(convertView, R.id.theme);
                ImageView image = ViewHolder.get(convertView, R.id.imageView1);
                String name = item.m_imsUserInfo.m_szRealName;
                String username = item.m_imsUserInfo.m_szUserName;
                String key = SearchContactWordActivity.m_Key;
                char c = key.charAt(0);
                if (c >= 65 && c <= 90 || c >= 97 && c <= 122) {
                    String content = highlightCase(name, key) + "(" + highlightCase(username, key) + ")";
                    text_title.setText(Html.fromHtml(content));
                } else {
                    String content = name.replace(key, CMTool.SetRedText(key)) + "(" + username.replace(key, CMTool.SetRedText(key)) + ")";
                    text_title.setText(Html.fromHtml(content));
                }
                theme1.setText(item.m_imsUserInfo.m_szTheme);
                ImageLoaderUtil.setHeader(image, item.m_imsUserInfo);
            } else if (item.m_flag == 4) {
                //聊天记录
                String key = SearchContactWordActivity.m_Key;
                // m_flag 4 is a chat-history match; the title and avatar come from the
                // conversation's target, and the second line from the latest message or a match
                // count.
                SearchConversationResult result = item.m_result;
                Conversation conversation = result.getConversation();
                int matchCount = result.getMatchCount();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_friend_listview, null);
                TextView text_title = ViewHolder.get(convertView, R.id.title);
                TextView theme1 = ViewHolder.get(convertView, R.id.theme);
                ImageView image = ViewHolder.get(convertView, R.id.imageView1);
                // For private chats the target id is parsed as a numeric user id, and parseLong
                // throws on non-numeric text. If the application has no info for it, the title and
                // avatar stay as inflated.
                if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    //私聊
                    long userid = Long.parseLong(conversation.getTargetId());
                    ImsUserInfo info = m_application.GetUserInfo(userid);
                    if (info != null) {
                        //个人头像
                        ImageLoaderUtil.setHeader(image, info);
                        text_title.setText(info.m_szRealName);
                    }
                }
                if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                    //群聊
                    long groupid = Long.parseLong(conversation.getTargetId());
                    ImsGroupInfo info = m_application.GetGroupInfo(groupid);
                    if (info != null) {
                        // When m_szIsShow is "1", the default group header is shown without a URL.
                        // Otherwise the same URL rule as group rows applies.
                        if (info.m_szIsShow.equals("1")) {
                            ImageLoaderUtil.setGroupHeader(image, info.m_ulGroupHeader);
                        } else {
                            if (!StringUtils.isEmpty(info.m_szGroupImage)) {
                                String photourl = Cmd.HttpUrl
                                        + "v1/image/groupheadericon/"
                                        + info.m_ulGroupID + "?time=" + info.m_szGroupImage + "&header=" + info.m_ulGroupHeader;
                                ImageLoaderUtil.setGroupHeader(image, info.m_ulGroupHeader, photourl);
                            } else {
                                ImageLoaderUtil.setGroupHeader(image, info.m_ulGroupHeader);
                            }
                        }
                        // The title is only overwritten when the group name is non-empty, so an
                        // unnamed group keeps the layout's default text.
                        if (!TextUtils.isEmpty(info.m_szGroupName)) {
                            text_title.setText(info.m_szGroupName);
                        }
                    }
                }
                //获取最近一条消息
                MessageContent messageContent = result.getConversation().getLatestMessage();
                // Content starts empty so that message types other than text, file and image, or a
                // failure inside the try, leave an empty line to highlight.
                String content = "";
                // A single match shows the latest message with the key highlighted; more matches
                // show a count instead. For example, matchCount 3 gives "3条相关记录".
                if (matchCount == 1) {
                    try {
                        // The class must equal the type exactly, so a subclass of one of these
                        // message types falls through and leaves content empty.
                        if (messageContent.getClass().equals(TextMessage.class)) {
                            //文本消息
                            TextMessage textMessage = (TextMessage) messageContent;
                            content = textMessage.getContent();
                        } else if (messageContent.getClass().equals(FileMessage.class)) {
                            //文件消息
                            FileMessage fileMessage = (FileMessage) messageContent;
                            content = "[文件]" + fileMessage.getName();
                        } else if (messageContent.getClass().equals(ImageMessage.class)) {
                            //图片消息
                            ImageMessage imageMessage = (ImageMessage) messageContent;
                            content = "[链接]" + imageMessage.getThumUri();
                        }
                    } catch (Exception ex) {

                    }
                    char c = key.charAt(0);
                    if (c >= 65 && c <= 90 || c >= 97 && c <= 122) {
                        theme1.setText(Html.fromHtml(highlightCase(content, key)));
                    } else {
                        theme1.setText(Html.fromHtml(content.replace(key, CMTool.SetRedText(key))));
                    }
                } else {
                    theme1.setText(matchCount + "条相关记录");
                }
            } else if (item.m_flag == 5) {
                // m_flag 5 shows a department name with the fixed depart icon, with no key
                // highlighting and no ViewHolder lookup.
                convertView = LayoutInflater.from(context).inflate(R.layout.contact_depart_group_list, null);
                TextView m_textDepartName = (TextView) convertView.findViewById(R.id.text_name);
                m_textDepartName.setText(item.m_imsDepartmentItem.m_szDepartName);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.iamge_icon);
                imageView.setImageResource(R.mipmap.depart);
            } else if (item.m_flag == 10) {
                //空的界面
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_empty_listview, null);
            }

        }
        // For an m_flag value with no branch, the view returned is the convertView that was passed
        // in.
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns m_type directly, so with two view types every m_type must be 0
        // or 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).m_type;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only the header type, 1, is pinned, which matches the m_type used for section rows in
        // getView.
        if (viewType == 1) {
            return true;
        }
        return false;
    }

    /**
     * setList handles null here as well, so refresh(null) empties the list before the view is
     * notified.
     */
    public void refresh(ArrayList<SearchContactModel> arrayList) {
        this.setList(arrayList);
        this.notifyDataSetChanged();
    }
}
