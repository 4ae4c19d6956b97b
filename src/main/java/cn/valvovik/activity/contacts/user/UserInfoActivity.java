package cn.valvovik.activity.contacts.user;

/**
 * 聊天界面右上角打开的用户资料：与 UserInfosActivity 同一个界面（同样的 ImsUserInfo 参数）
 */
public class UserInfoActivity extends UserInfosActivity {
}
