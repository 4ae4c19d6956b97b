/*
 * Shows settings for one contact whose ImsUserInfo arrives as a parcel in the launching Intent,
 * and offers four actions on it: moving the contact to another group, copying its details to the
 * clipboard, writing it into the phone's address book, and deleting it. initVariables must run
 * before any click handler, because every handler reads m_imsUserInfo. Deletion takes two steps:
 * the confirm button only sends the request through the application's m_IMCImpl. The screen closes
 * later, when an EventBus DeleteFriend event naming the same user ID reaches onEventMainThread.
 */
package cn.valvovik.activity.contacts.user;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.EventBaseModel;
import cn.valvovik.model.ImsUserInfo;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.PermissionRequest;

import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 资料设置(视图)
 *
 */
public class WorkmateSettingActivity extends BaseActivity {
    //设置群分组
    private RelativeLayout m_layoutMoveGroup;
    //复制资料
    private RelativeLayout m_layoutSaveInfo;
    //导入手机通讯录
    private RelativeLayout m_layoutImport;
    //删除好友
    private TextView m_textDeleteFriend;
    /**
     * Application instance, kept so the delete handler can reach its m_IMCImpl.
     */
    private MyApplication m_application;
    //好友信息
    private ImsUserInfo m_imsUserInfo;

    @Override
    public int getMainLayout() {
        return R.layout.activity_workmate_setting;
    }

    @Override
    protected void initVariables() {
        // The cast requires the app's Application class to be MyApplication; any other class makes
        // it throw ClassCastException.
        this.m_application = (MyApplication) getApplication();

        Bundle bundle = this.getIntent().getExtras();
        // Callers must store the parcel under this exact key. The same object feeds every click
        // handler and the event filter below.
        this.m_imsUserInfo = bundle.getParcelable("cn.lykjzjcsenghe.ImsUserInfo");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("资料设置");
        m_layoutMoveGroup = getViewById(R.id.layout_update_friend_group);
        m_layoutSaveInfo = getViewById(R.id.layout_copy_info);
        m_layoutImport = getViewById(R.id.layout_import);
        // The view with id btn_chat serves here as the delete-friend button.
        m_textDeleteFriend = getViewById(R.id.btn_chat);

        //把好友迁移到另一个群组
        m_layoutMoveGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user ID is passed on, under the key userid; the target screen gets no
                // other profile data.
                Intent intent = new Intent(WorkmateSettingActivity.this, UpdateFriendGroupActivity.class);
                intent.putExtra("userid", m_imsUserInfo.m_ulUserID);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        //一键复制用户资料
        m_layoutSaveInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds six labelled lines: name, gender, address, telephone, mobile and email.
                // Gender 0 prints as male and any other value as female, so 1 and 2 both show
                // female. String.format prints a null field as the text null.
                String szContent = String.format("姓名:%s\n性别:%s\n联系地址:%s\n联系电话:%s\n手机:%s\n电子邮箱:%s", m_imsUserInfo.m_szNickName,
                        m_imsUserInfo.m_usGender == 0 ? "男" : "女", m_imsUserInfo.m_szAddress,
                        m_imsUserInfo.m_szTelephone, m_imsUserInfo.m_szMobile, m_imsUserInfo.m_szEmail);

                // This is the android.text ClipboardManager, whose setText stores plain text with
                // no ClipData label.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(szContent);
                toast("已复制至剪贴板");
            }
        });

        //导入手机联系人
        m_layoutImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Contact-write access is requested first, and addContract runs only once
                // WRITE_CONTACTS is actually held.
                PermissionRequest.getPermissionUtil().requestAddContract(WorkmateSettingActivity.this, new PermissionRequest.PermissionCallback() {
                    @Override
                    public void onSuccessful(List<String> grantedPermissions) {
                        // The grant is checked again instead of trusting the success callback. If
                        // it is missing, a dialog sends the user to the system settings.
                        if (AndPermission.hasPermission(WorkmateSettingActivity.this, Manifest.permission.WRITE_CONTACTS)) {
                            addContract();
                        } else {
                            AndPermission.defaultSettingDialog(WorkmateSettingActivity.this)
                                    .setTitle("权限申请失败")
                                    .setMessage("您拒绝了写入联系人的权限,无法导入到手机通讯录,请开启写入联系人的权限")
                                    .setPositiveButton("去设置")
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(List<String> deniedPermissions) {
                        // Even on the failure path the permission may already be held, so it is
                        // checked again and the import goes ahead if it is.
                        if (AndPermission.hasPermission(WorkmateSettingActivity.this, Manifest.permission.WRITE_CONTACTS)) {
                            addContract();
                        } else {
                            // 权限被永久拒绝时引导用户去设置中开启
                            if (AndPermission.hasAlwaysDeniedPermission(WorkmateSettingActivity.this, deniedPermissions)) {
                                AndPermission.defaultSettingDialog(WorkmateSettingActivity.this)
                                        .setTitle("权限申请失败")
                                        .setMessage("您拒绝了写入联系人的权限,无法导入到手机通讯录,请开启写入联系人的权限")
                                        .setPositiveButton("去设置")
                                        .show();
                            } else {
                                // A plain denial only shows a toast; the settings dialog is kept
                                // for permanent refusals.
                                CMTool.toast("您拒绝了添加联系人的权限");
                            }
                        }
                    }
                });
            }
        });

        //删除好友
        m_textDeleteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WorkmateSettingActivity.this);
                builder.setMessage("确定删除该好友(" + m_imsUserInfo.m_szNickName + ")?");
                builder.setTitle("提示");
                builder.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Only sends the delete request. The result comes back
                                // asynchronously as a DeleteFriend event, and onEventMainThread
                                // then closes this screen.
                                m_application.m_IMCImpl.DeleteFriend(m_imsUserInfo.m_ulUserID);
                            }
                        }).setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                // The dialog is not cancelable, so back presses and outside taps don't dismiss it;
                // the user must choose confirm or cancel.
                builder.setCancelable(false);
                builder.create().show();
            }
        });
    }

    @Override
    protected void loadData() {
        // Nothing is fetched here; the screen shows its content at once from the parcel it was
        // given.
        this.updateSuccessView();
    }

    /**
     * Filters EventBaseModel events: null models, null messages and messages other than
     * DeleteFriend are ignored, and only a deletion of the user shown here closes the screen.
     */
    @Subscribe
    public void onEventMainThread(EventBaseModel baseModel) {
        if (baseModel == null) {
            return;
        }

        if (baseModel.getMsg() == null) {
            return;
        }

        if (baseModel.getMsg().equals("DeleteFriend")) {
            if (baseModel.getData() == null) {
                return;
            }

            // The data is compared with the decimal text of the user ID. For ID 1024 the data must
            // be the String "1024"; an Integer or Long payload would not match.
            if (baseModel.getData().equals("" + m_imsUserInfo.m_ulUserID)) {
                this.finish();
            }
        }
    }

    //导入好友至手机通讯录
    public void addContract() {
        // Writes the contact in two stages. First it inserts an empty raw contact row, whose new
        // ID comes back in the returned URI. Then it inserts one Data row per non-empty field,
        // each tied to that ID through RAW_CONTACT_ID. Any exception is printed and ends the
        // import without the success toast, and rows already inserted stay in place.
        try {
            //往通讯录的ContentProvider插入了一个空值，并且会返回新的ID
            ContentValues values = new ContentValues();
            Uri uri = getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
            // parseId reads the trailing number of the returned URI; that ID links every Data row
            // that follows.
            long rawContactId = ContentUris.parseId(uri);

            //添加联系人的名字(从而构成联系人)
            String szUserName = "";
            // The real name wins over the nickname, and if both are empty no name row is written.
            // Only exactly empty strings are skipped, because "".equals(null) is false.
            if (!"".equals(m_imsUserInfo.m_szRealName)) {
                szUserName = m_imsUserInfo.m_szRealName;
            } else if (!"".equals(m_imsUserInfo.m_szNickName)) {
                szUserName = m_imsUserInfo.m_szNickName;
            }

            //添加用户名称
            if (!"".equals(szUserName)) {
                // The same ContentValues is reused for every row, so it is cleared first to keep
                // the previous row's columns out of this one.
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, szUserName);
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            //添加用户手机
            if (!"".equals(m_imsUserInfo.m_szMobile)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                // Mobile and telephone both become Phone rows and differ only in TYPE: TYPE_MOBILE
                // here, TYPE_WORK for the telephone below.
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, m_imsUserInfo.m_szMobile);
                values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            //添加用户电话
            if (!"".equals(m_imsUserInfo.m_szTelephone)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, m_imsUserInfo.m_szTelephone);
                values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            //添加用户邮箱
            if (!"".equals(m_imsUserInfo.m_szEmail)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Email.ADDRESS, m_imsUserInfo.m_szEmail);
                // The email is stored as a work address.
                values.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            //添加用户地址
            if (!"".equals(m_imsUserInfo.m_szAddress)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
                // The address goes in as one FORMATTED_ADDRESS string of type work and is not
                // split into street or city parts.
                values.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, m_imsUserInfo.m_szAddress);
                values.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            // Reached only if every insert above returned without throwing.
            toast("联系人已导入成功到您的手机通讯录");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
