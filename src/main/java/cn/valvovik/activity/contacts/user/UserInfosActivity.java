/*
 * Shows the profile of one contact, taken first from the ImsUserInfo passed in the launching
 * Intent and then refreshed from the server. initVariables reads the extras, initViews binds views
 * and chooses the friend or non-friend button row, and loadData starts two requests: one for the
 * full user record and one for the workmate flag. OnFetchUserBaseInfo fills every field and
 * rebinds all click listeners each time it runs. Those listeners read m_imsUserInfo when clicked,
 * so they always see the latest record. The handlers open settings, a QR dialog, the big header
 * image, the phone dialer, RongIM chat, voice and video calls, or add-friend.
 */
package cn.valvovik.activity.contacts.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.contacts.BigImageViewActivity;
import cn.valvovik.activity.contacts.add.AddFriendInfoActivity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.model.EventBaseModel;
import cn.valvovik.model.ImsUserInfo;
import cn.valvovik.model.IsWorkmate;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.cmdpacket.CmdPacket;
import cn.valvovik.utils.cmdpacket.CmdPacketToModel;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;
import cn.valvovik.view.RoundImageView;
import cn.valvovik.viewModel.UtilModel;

import com.google.zxing.WriterException;

import io.rong.callkit.RongCallAction;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class UserInfosActivity extends BaseActivity {
    /**
     * Application object whose m_IMCImpl answers the IsMyFriend checks and whose GetLocalUserID
     * supplies the caller's id for the workmate request.
     */
    private MyApplication m_application;

    /**
     * Raw value of the "stranger" extra, which may be null. action_Right1Image only compares it
     * with "stranger", so any other value or null counts as not marked.
     */
    private String m_bIsStranger;
    /**
     * Profile being shown. It starts as the Intent's parcelable and is replaced by each packet
     * FetchUserBaseInfo receives. Every click handler reads this field at click time, not at bind
     * time.
     */
    private ImsUserInfo m_imsUserInfo;

    private TextView m_textNickName;
    private TextView m_textMobile;//手机号
    private RoundImageView m_userHeaderView;
    //聊天
    private TextView m_textChat;
    private TextView m_textFaceChat;
    private TextView m_textVoiceChat;

    //扫一扫
    private ImageView m_imgScan; //二维码界面

    /**
     * Row holding the mobile number. OnFetchUserBaseInfo hides or shows the same layout by id, and
     * this reference gets the dial-confirm click listener.
     */
    private LinearLayout m_layoutMobile;

    private LinearLayout m_layoutPhone;

    private TextView m_textTime;
    private TextView m_textType;
    private TextView m_textPhone;
    private TextView m_textTheme;
    private TextView m_textMail;
    private TextView m_textAddress;
    private TextView m_textAlladd;

    //是否是好友
    private LinearLayout m_layoutFriendChat;
    private LinearLayout m_layoutOnlyChat;
    private TextView m_textOnlyChat;
    private TextView m_textAddFriend;

    /**
     * Workmate level from the server. It stays 0 until FetchIsWorkmate succeeds, so a settings tap
     * before the reply takes the non-workmate branch of action_Right1Image.
     */
    private int m_isWorkmate;
    //防止多次点击
    private boolean m_isShowDlg = false;

    /**
     * Reads the launch Intent. The extras bundle must hold the parcelable under the key used here,
     * because initViews dereferences m_imsUserInfo straight away.
     */
    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_bIsStranger = getIntent().getStringExtra("stranger");
        m_imsUserInfo = getIntent().getExtras().getParcelable("cn.lykjzjcsenghe.ImsUserInfo");
    }

    /**
     * Binds views and, using only the local friend list, shows either the friend row (chat, voice,
     * video) or the non-friend row (chat only, add friend). It relies on initVariables having
     * already set m_application and m_imsUserInfo.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("用户详情");

        m_textNickName = (TextView) getViewById(R.id.text_nickname);
        m_textMobile = (TextView) getViewById(R.id.text_mobile);
        m_userHeaderView = (RoundImageView)getViewById(R.id.image_header);
        m_textChat = (TextView) getViewById(R.id.btn_chat);
        m_textFaceChat = (TextView) getViewById(R.id.btn_face_chat);
        m_textVoiceChat = (TextView) getViewById(R.id.btn_voice_chat);
        m_imgScan = (ImageView) getViewById(R.id.image_scan);

        m_layoutMobile = (LinearLayout) getViewById(R.id.layout_mobile);

        m_layoutPhone = (LinearLayout) getViewById(R.id.layout_phone);

        m_textTime = (TextView) getViewById(R.id.text_last_on);

        m_textType = (TextView) getViewById(R.id.text_type);

        m_textPhone = (TextView) getViewById(R.id.text_phone);
        m_textTheme = (TextView) getViewById(R.id.text_theme);
        m_textMail = (TextView) getViewById(R.id.text_mail);
        m_textAddress = (TextView) getViewById(R.id.text_address);
        m_textAlladd = (TextView) getViewById(R.id.text_all_address);

        m_layoutFriendChat = (LinearLayout) getViewById(R.id.layout_is_friend);
        m_layoutOnlyChat = (LinearLayout) getViewById(R.id.layout_not_friend);
        m_textOnlyChat = (TextView) getViewById(R.id.btn_only_chat);
        m_textAddFriend = (TextView) getViewById(R.id.btn_add_friend);
        if (!m_application.m_IMCImpl.IsMyFriend(m_imsUserInfo.m_ulUserID)){
            m_layoutOnlyChat.setVisibility(View.VISIBLE);
            m_layoutFriendChat.setVisibility(View.GONE);
        }else{
            // The settings icon appears here only for friends. FetchIsWorkmate can also reveal it
            // later for a non-friend whose workmate level is 2 or more.
            setShowRight1Image(true);
            setResourceRight1Image(R.mipmap.icon_info_setting);
            m_layoutOnlyChat.setVisibility(View.GONE);
            m_layoutFriendChat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 跳转到用户设置
     */
    @Override
    public void action_Right1Image(View view) {
        // Decides where the settings icon leads. At workmate level 2 or more, a friend opens
        // UserInfoSettingActivity and a non-friend opens WorkmateSettingActivity. Below that
        // level, only a friend not marked "stranger" reaches UserInfoSettingActivity, and everyone
        // else gets a toast.
        if (m_isWorkmate >= 2){
            if(m_application.m_IMCImpl.IsMyFriend(m_imsUserInfo.m_ulUserID)){
                Intent intent = new Intent(this, UserInfoSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("cn.lykjzjcsenghe.ImsUserInfo", m_imsUserInfo);
                intent.putExtras(bundle);
                jumpActivity(intent);
            }else {
                Intent intent = new Intent(this, WorkmateSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("cn.lykjzjcsenghe.ImsUserInfo", m_imsUserInfo);
                intent.putExtras(bundle);
                jumpActivity(intent);
            }
        }else {
            // A user counts as not allowed if either the extra is exactly "stranger" or the local
            // friend list lacks them. So a friend opened from a stranger entry is still refused
            // below workmate level 2.
            if ((!StringUtils.isEmpty(m_bIsStranger) && m_bIsStranger.equals("stranger")) ||
                    !m_application.m_IMCImpl.IsMyFriend(m_imsUserInfo.m_ulUserID)) {
                toast("仅好友或同事可进行设置！");
            } else {
                Intent intent = new Intent(this, UserInfoSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("cn.lykjzjcsenghe.ImsUserInfo", m_imsUserInfo);
                intent.putExtras(bundle);
                jumpActivity(intent);
            }
        }
    }

    /**
     *  弹出扫一扫的二维码
     */
    private void showDialog(){
        // Builds and shows the QR-code dialog. m_isShowDlg stays true from show() until the
        // dismiss listener clears it, so repeated taps on the scan icon open only one dialog.
        if (!m_isShowDlg) {
            //填充dialog布局
            View v = LayoutInflater.from(this).inflate(R.layout.scan_dialog, null);
            ImageView imgScan = (ImageView)v.findViewById(R.id.image_scan);
            ImageView imgHeader = (ImageView)v.findViewById(R.id.view_header);
            TextView textAccount = (TextView) getViewById(v, R.id.text_account);
            TextView textNickName = (TextView) getViewById(v, R.id.text_nickname);
            TextView textRealName = (TextView) getViewById(v, R.id.text_real_name);
            if (m_imsUserInfo!=null) {
                ImageLoaderUtil.setHeader(imgHeader, m_imsUserInfo);
                textAccount.setText("账号：" + m_imsUserInfo.m_szUserName);
                textNickName.setText("昵称：" + m_imsUserInfo.m_szNickName);
                textRealName.setText("实名：" + m_imsUserInfo.m_szRealName);
            }
            //判断本地是否有该UI的二维码
            String filePath = String.format(CMTool.PIC_DIR + "/%s/%s-%s.bmp", "user", m_imsUserInfo.m_ulUserID, "scan");
            File file = new File(filePath);
            // A cached bitmap is decoded and reused. Otherwise a code is generated from a string
            // that embeds the user id, handed to CMTool.saveUserBitmap, and shown.
            if (file.exists()) {
                Bitmap bitmap =BitmapFactory.decodeFile(filePath);
                imgScan.setImageBitmap(bitmap);
            }else {//生成二维码并保存
                try {
                    String s = "http://qr.example/site_app/edm.aspx?id=100&userid=" + m_imsUserInfo.m_ulUserID;
                    Bitmap bitmap = CMTool.Create2DCode(this, s);
                    CMTool.saveUserBitmap(bitmap, m_imsUserInfo.m_ulUserID);
                    imgScan.setImageBitmap(bitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
            // A plain AlertDialog is created only to host the inflated scan_dialog view. Cancel by
            // back key and by touching outside are both enabled.
            final Dialog dlg = new AlertDialog.Builder(this).create();
            dlg.show();
            m_isShowDlg = true;
            dlg.setCancelable(true);
            dlg.setCanceledOnTouchOutside(true);
            // The only place the click guard is reset. Any way the dialog closes, whether cancel,
            // outside touch or dismiss, fires this listener.
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    m_isShowDlg = false;
                }
            });
            Window window = dlg.getWindow();
            // The content view is set after show() because the dialog installs its own layout when
            // first shown, which would replace a view set earlier.
            window.setContentView(v);
        }
    }

    /**
     * Closes the page with the slide-right/slide-left transition. It is used after a private chat
     * is started.
     */
    public void finishPage() {
        finish();
        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
    }

    /**
     * Does nothing when no user was passed. Otherwise it starts both server requests and then
     * renders the Intent data at once, so the page has content before any reply arrives.
     */
    @Override
    protected void loadData() {
        if(m_imsUserInfo!=null) {
            FetchUserBaseInfo(m_imsUserInfo.m_ulUserID);
            FetchIsWorkmate(m_imsUserInfo.m_ulUserID);
            // The first render uses the Intent data. A successful FetchUserBaseInfo reply calls
            // OnFetchUserBaseInfo again with the refreshed record.
            OnFetchUserBaseInfo();
        }
    }

    /**
     * 判断是同事还是好友
     */
    private void FetchIsWorkmate(long ulUserID) {
        // Asks the server whether the local user and ulUserID are workmates. Only a reply whose
        // ret equals "ok" changes anything, and failures are ignored, leaving m_isWorkmate at 0.
        UtilModel.FetchObject(this,
                UtilHttpRequest.getIUserResource().FetchIsWorkmate(m_application.GetLocalUserID(),ulUserID),
                new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                IsWorkmate isWorkmate = (IsWorkmate) object;
                if (isWorkmate.getRet().equals("ok")){
                    // Stored before the visibility choice so that action_Right1Image later sees
                    // the same level that decided whether the settings icon is shown.
                    m_isWorkmate = isWorkmate.getIsWorkmate();
                    // A non-friend keeps the chat-only row in both branches, and level 2 or more
                    // only adds the settings icon. A friend gets the icon and the friend row,
                    // repeating what initViews chose.
                    if (!m_application.m_IMCImpl.IsMyFriend(m_imsUserInfo.m_ulUserID)){
                        if (m_isWorkmate >= 2){
                            setShowRight1Image(true);
                            setResourceRight1Image(R.mipmap.icon_info_setting);
                            m_layoutOnlyChat.setVisibility(View.VISIBLE);
                            m_layoutFriendChat.setVisibility(View.GONE);
                        }else {
                            m_layoutOnlyChat.setVisibility(View.VISIBLE);
                            m_layoutFriendChat.setVisibility(View.GONE);
                        }
                    }else {
                        setShowRight1Image(true);
                        setResourceRight1Image(R.mipmap.icon_info_setting);
                        m_layoutOnlyChat.setVisibility(View.GONE);
                        m_layoutFriendChat.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent) {
            }
        });
    }


    /**
     * EventBus handler. It closes this page when a "DeleteFriend" event arrives whose data is the
     * shown user's id as a decimal string.
     */
    @Subscribe
    public void onEventMainThread(EventBaseModel eventBaseModel){
        if(eventBaseModel != null && eventBaseModel.getMsg() != null && eventBaseModel.getMsg().equals("DeleteFriend")) {
            // The id is compared as text, so "" + m_ulUserID must match the event's data exactly.
            // For example, 1001 matches "1001" but not "01001".
            if(eventBaseModel.getData() != null && eventBaseModel.getData().equals(""+m_imsUserInfo.m_ulUserID)){
                finish();
            }
        }
    }

    /**
     * 获取用户的基本信息
     */
    private void FetchUserBaseInfo(long ulUserID) {
        // Requests the full user record. Each returned packet builds a new ImsUserInfo that
        // replaces m_imsUserInfo and triggers a full re-render, so when several packets arrive the
        // last one is what stays on screen.
        UtilModel.FetchList(this, UtilHttpRequest.getIUserResource().FetchUserInfo(ulUserID), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList arrayList) {
                List<CmdPacket> cmdPacketList = CmdPacketToModel.onFetchCmdPacket(arrayList);
                for (int i = 0; i < cmdPacketList.size(); i++) {
                    CmdPacket cmdPacket = cmdPacketList.get(i);
                    m_imsUserInfo = new ImsUserInfo(cmdPacket);
                    OnFetchUserBaseInfo();
                }
            }

            @Override
            public void onFailure(String errorEvent) {
                // On failure, only the loading state is cleared. The Intent data already rendered
                // by loadData stays visible.
                updateSuccessView();
            }
        });
    }

    /**
     * 获取用户基本信息之后，设置view显示
     */
    private void OnFetchUserBaseInfo(){
        // Clears the loading state first, even when m_imsUserInfo is null, so the page never stays
        // in its loading view.
        updateSuccessView();
        if(m_imsUserInfo!= null) {
            m_textNickName.setText(m_imsUserInfo.m_szNickName);
            // Each optional field hides its row and divider line when empty, so no blank row or
            // stray separator is left.
            if (StringUtils.isEmpty(m_imsUserInfo.m_szMobile)){
                getViewById(R.id.layout_mobile).setVisibility(View.GONE);
                getViewById(R.id.mobile_line).setVisibility(View.GONE);
            }else {
                getViewById(R.id.layout_mobile).setVisibility(View.VISIBLE);
                getViewById(R.id.mobile_line).setVisibility(View.VISIBLE);
                m_textMobile.setText(m_imsUserInfo.m_szMobile);
            }

            ImageLoaderUtil.setHeader(m_userHeaderView,m_imsUserInfo);

            // m_szDate is split on "/" into month, day and year. A two-digit year gets a "20"
            // prefix. For example, "3/15/19" becomes "2019-3-15", is parsed as yyyy-MM-dd, and is
            // passed to CMTool.getRecentlyTime for display.
            if(m_imsUserInfo.m_szDate!=null && m_imsUserInfo.m_szDate.length()!=0){
                String date = m_imsUserInfo.m_szDate;
                try
                {
                    // A value that does not split into exactly three parts leaves the last-on text
                    // unchanged from its previous value.
                    String datePart[] = date.split("/");
                    if(datePart.length==3)
                    {
                        String year = datePart[2];
                        if(year.length()==2)
                        {
                            year="20"+year;
                        }
                        String month = datePart[0];
                        String day = datePart[1];

                        String lastTime = year+"-"+month+"-"+day;
                        SimpleDateFormat   formatter   = new SimpleDateFormat   ("yyyy-MM-dd");
                        Date dt = formatter.parse(lastTime);

                        lastTime = CMTool.getRecentlyTime(dt);
                        m_textTime.setText(lastTime);
                    }
                }catch (ParseException e)
                {
                    // If the rebuilt string cannot be parsed, the raw date text is shown as-is.
                    e.printStackTrace();
                    m_textTime.setText(m_imsUserInfo.m_szDate);
                }
            }else{
                // A null or empty date is shown as "never logged in".
                m_textTime.setText("从未登录");
            }
            // The type text is always cleared.
            m_textType.setText("");

            if (StringUtils.isEmpty(m_imsUserInfo.m_szTelephone)){
                getViewById(R.id.layout_phone).setVisibility(View.GONE);
                getViewById(R.id.tel_line).setVisibility(View.GONE);
            }else {
                getViewById(R.id.layout_phone).setVisibility(View.VISIBLE);
                getViewById(R.id.tel_line).setVisibility(View.VISIBLE);
                m_textPhone.setText(m_imsUserInfo.m_szTelephone);
            }

            if (StringUtils.isEmpty(m_imsUserInfo.m_szTheme)){
                m_textTheme.setVisibility(View.GONE);
            }else {
                m_textTheme.setVisibility(View.VISIBLE);
                m_textTheme.setText(m_imsUserInfo.m_szTheme);
            }

            if (StringUtils.isEmpty(m_imsUserInfo.m_szEmail)){
                getViewById(R.id.layout_mail).setVisibility(View.GONE);
                getViewById(R.id.mail_line).setVisibility(View.GONE);
            }else {
                getViewById(R.id.layout_mail).setVisibility(View.VISIBLE);
                getViewById(R.id.mail_line).setVisibility(View.VISIBLE);
                m_textMail.setText(m_imsUserInfo.m_szEmail);
            }

            // Province, city and region are joined with no separator. The address row hides only
            // when the joined string is empty, and the full-address row can appear only when the
            // region part is shown.
            String sAddressTemp = m_imsUserInfo.m_szProvince +
                    m_imsUserInfo.m_szCity +
                    m_imsUserInfo.m_szRegion;

            if (StringUtils.isEmpty(sAddressTemp)){
                getViewById(R.id.layout_all_address).setVisibility(View.GONE);
                getViewById(R.id.layout_address).setVisibility(View.GONE);
            }else {
                m_textAddress.setText(sAddressTemp);
                getViewById(R.id.layout_address).setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(m_imsUserInfo.m_szAddress)){
                    getViewById(R.id.layout_all_address).setVisibility(View.GONE);
                }else {
                    getViewById(R.id.layout_all_address).setVisibility(View.VISIBLE);
                    m_textAlladd.setText(m_imsUserInfo.m_szAddress);
                }
            }

            // All listeners below are re-registered on every render. Each one reads m_imsUserInfo
            // when tapped, so taps after a server refresh use the refreshed data.
            m_imgScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });

            // Opens the large header view, passing the user id and both header photo fields, with
            // isBig set to true.
            m_userHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UserInfosActivity.this, BigImageViewActivity.class);
                    intent.putExtra("userid", m_imsUserInfo.m_ulUserID);
                    intent.putExtra("headerphoto", m_imsUserInfo.m_ulHeaderPhoto);
                    intent.putExtra("userheader", m_imsUserInfo.m_ulUserHeader);
                    intent.putExtra("isBig", true);
                    intent.putExtras(intent);
                    jumpActivity(intent);
                }
            });

            /*拨打用户的电话*/
            m_layoutPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored when the number is empty. Confirming opens the dialer
                    // prefilled with "tel:" plus the number, so the user must still place the call
                    // there.
                    if (!StringUtils.isEmpty(m_imsUserInfo.m_szTelephone)){
                        AlertDialog.Builder builder = new AlertDialog.Builder(UserInfosActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("打电话给"+m_imsUserInfo.m_szNickName + "？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + m_imsUserInfo.m_szTelephone));
                                startActivity(intent);
                                UserInfosActivity.this.overridePendingTransition(R.anim.in_from_right,
                                        R.anim.out_to_left);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                        builder.setCancelable(true);
                        builder.create().show();
                    }
                }
            });
            /*拨打用户手机*/
            m_layoutMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same confirm-then-dial flow as the phone row, using the mobile number
                    // instead. An empty mobile makes the tap do nothing.
                    if (!StringUtils.isEmpty(m_imsUserInfo.m_szMobile)){
                        AlertDialog.Builder builder = new AlertDialog.Builder(UserInfosActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("打电话给"+m_imsUserInfo.m_szNickName + "？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + m_imsUserInfo.m_szMobile));
                                startActivity(intent);
                                UserInfosActivity.this.overridePendingTransition(R.anim.in_from_right,
                                        R.anim.out_to_left);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                        builder.setCancelable(true);
                        builder.create().show();
                    }
                }
            });

            m_textChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //聊天
                    RongIM.getInstance().startPrivateChat(UserInfosActivity.this, "" + m_imsUserInfo.m_ulUserID, m_imsUserInfo.m_szNickName);
                    // After RongIM opens the private chat, keyed by the user id as a string, this
                    // profile page is finished.
                    finishPage();
                }
            });

            m_textFaceChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The video call goes ahead only if camera permission is granted, no call
                    // session has an active time above 0, and the active network is connected and
                    // available. Each failed check returns early, showing a toast for the last
                    // two.
                    if (!CMTool.getVideoChatPermission(UserInfosActivity.this))return;
                    RongCallSession currentCallSession = RongCallClient.getInstance().getCallSession();
                    if (currentCallSession != null && currentCallSession.getActiveTime() > 0) {
                        toast(getString(R.string.rc_voip_call_video_start_fail));
                        return;
                    }
                    ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo currentNetWorkInfo = manager.getActiveNetworkInfo();
                    if (currentNetWorkInfo == null || !currentNetWorkInfo.isConnected() || !currentNetWorkInfo.isAvailable()) {
                        toast( getString(R.string.rc_voip_call_network_error));
                        return;
                    }

                    // The call screen is opened by an implicit action limited to this app's
                    // package. The target id is the user id as a string, and the call is marked as
                    // outgoing.
                    Intent intent = new Intent("io.rong.intent.action.voip.SINGLEVIDEO");
                    intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE.getName().toLowerCase());
                    intent.putExtra("targetId", ""+m_imsUserInfo.m_ulUserID);
                    intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
                    // FLAG_ACTIVITY_NEW_TASK is required here because the activity is started from
                    // the application context rather than from this activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage(getPackageName());
                    getApplicationContext().startActivity(intent);
                }
            });

            m_textVoiceChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The voice call repeats the video checks with the audio permission and audio
                    // failure message. It starts the call screen from this activity rather than
                    // the application context.
                    if (!CMTool.getVoicePermission(UserInfosActivity.this))return;
                    RongCallSession currentCallSession = RongCallClient.getInstance().getCallSession();
                    if (currentCallSession != null && currentCallSession.getActiveTime() > 0) {
                        toast(getString(R.string.rc_voip_call_audio_start_fail));
                        return;
                    }
                    ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo currentNetWorkInfo = manager.getActiveNetworkInfo();
                    if (currentNetWorkInfo == null || !currentNetWorkInfo.isConnected() || !currentNetWorkInfo.isAvailable()) {
                        toast(getString(R.string.rc_voip_call_network_error));
                        return;
                    }
                    Intent intent = new Intent("io.rong.intent.action.voip.SINGLEAUDIO");
                    intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE.getName().toLowerCase());
                    intent.putExtra("targetId", ""+m_imsUserInfo.m_ulUserID);
                    intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage(getPackageName());
                    startActivity(intent);
                }
            });

            m_textOnlyChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chat-only button, shown to non-friends, hands the user id to
                    // CMTool.jumpContact.
                    CMTool.jumpContact(UserInfosActivity.this,m_imsUserInfo.m_ulUserID);
                }
            });

            //添加好友
            m_textAddFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the add-friend form with the current profile and type "user".
                    Intent intent = new Intent(UserInfosActivity.this, AddFriendInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("cn.lykjzjcsenghe.ImsUserInfo",m_imsUserInfo);
                    intent.putExtra("type","user");
                    intent.putExtras(bundle);
                    jumpActivity(intent);
                }
            });
        }
    }

    @Override
    public int getMainLayout() {
        // Layout that supplies every view id looked up in initViews and OnFetchUserBaseInfo.
        return R.layout.activity_connect_user;
    }
}
