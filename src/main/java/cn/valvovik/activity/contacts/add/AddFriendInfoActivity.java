/*
 * The screen registers itself with the application as a packet listener in initVariables and
 * removes itself in onDestroy. The send button only queues the request through
 * m_IMCImpl.SendPacket. The answer arrives later through OnC2SReceivedPacket, which every listener
 * receives, so that method filters by namespace and command.
 */
package cn.valvovik.activity.contacts.add;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.interfaces.IPacketNotify;
import cn.valvovik.model.ImsUserInfo;
import cn.valvovik.utils.cmdpacket.CmdPacket;
import cn.valvovik.utils.impl.IMCImpl;

/**
 * 添加好友：给对方发好友申请（C2N XNS_IM ADD_FRIEND，touid 与验证信息），服务器应答后关闭
 */
public class AddFriendInfoActivity extends BaseActivity implements IPacketNotify {

    private MyApplication m_application;
    private ImsUserInfo m_imsUserInfo;
    private EditText m_editMsg;

    @Override
    public int getMainLayout() {
        return R.layout.activity_add_friend_info;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_application.AddPacketNotifyListener(this);
        // Requires intent extras holding a parcelled ImsUserInfo under PAR_KEY; without any extras
        // getExtras() returns null and this line throws.
        m_imsUserInfo = getIntent().getExtras().getParcelable(ImsUserInfo.PAR_KEY);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("添加好友");
        ((TextView) getViewById(R.id.text_nickname)).setText(m_imsUserInfo.m_szNickName);
        m_editMsg = getViewById(R.id.edit_msg);
        // Prefilled with the local nickname; when nobody is logged in, GetLocalUserInfo returns an
        // empty ImsUserInfo.
        m_editMsg.setText("我是" + m_application.GetLocalUserInfo().m_szNickName);
        getViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CmdPacket packet = IMCImpl.NewPacket("XNS_IM", "ADD_FRIEND");
                packet.SetAttribUL("touid", m_imsUserInfo.m_ulUserID);
                packet.SetAttrib("msg", m_editMsg.getText().toString());
                // False means the packet was not sent; the screen stays open so the user can press
                // send again.
                if (!m_application.m_IMCImpl.SendPacket(packet)) {
                    toast("网络连接失败，请稍后重试");
                }
            }
        });
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    @Override
    public void OnC2SReceivedPacket(CmdPacket p) {
        // Only ADD_FRIEND replies that carry a non-empty ret count; every other packet passes
        // through untouched.
        if ("XNS_IM".equals(p.GetXns()) && "ADD_FRIEND".equals(p.GetCmd()) && p.GetAttrib("ret").length() > 0) {
            if (p.GetAttrib("ret").equals("ok")) {
                toast("好友申请已发送");
                finish();
            } else {
                toast(p.GetAttrib("error"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // m_application is set in initVariables, so the null check covers the screen being
        // destroyed before that ran.
        if (m_application != null) {
            m_application.RemovePacketNotifyListener(this);
        }
    }
}
