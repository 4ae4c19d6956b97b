package cn.valvovik.activity.contacts.user;

/**
 * 好友的资料设置：与同事的资料设置相同（移动分组、复制资料、导入通讯录、删除好友）
 */
public class UserInfoSettingActivity extends WorkmateSettingActivity {
}
