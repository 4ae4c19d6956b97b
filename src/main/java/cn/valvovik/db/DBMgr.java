package cn.valvovik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.valvovik.model.ToDoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库：保存系统消息（待办里的好友申请、入群邀请等），按本机用户分开。
 * Init must be called once with the application's context before the other calls (the
 * application does it at start).
 * A message is known by its user, sender, group, type and time: those rows' status is what
 * UpdateSysMsg changes.
 */
public class DBMgr {
    private static final String DB_NAME = "valvovik.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_SYSMSG = "sysmsg";

    private static DBHelper m_helper;

    public static synchronized void Init(Context context) {
        if (m_helper == null) {
            m_helper = new DBHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    /**
     * 保存一条系统消息
     */
    public static synchronized void InsertSyspMsg(ToDoModel model) {
        SQLiteDatabase db = m_helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userid", model.m_ulUserId);
        values.put("uid", model.m_ulUID);
        values.put("fromuid", model.fromuid);
        values.put("touid", model.m_ulToId);
        values.put("groupid", model.m_ulGroupId);
        values.put("type", model.type);
        values.put("title", model.title);
        values.put("message", model.message);
        values.put("data", model.data);
        values.put("fromusername", model.m_szFromUserName);
        values.put("time", model.time);
        values.put("status", model.m_nStatus);
        values.put("userheader", model.m_ulUserHeader);
        values.put("headerphoto", model.m_ulHeaderPhoto);
        values.put("remark", model.m_szRemark);
        values.put("nickname", model.nickname);
        values.put("headerurl", model.headerphoto);
        values.put("linkurl", model.linkurl);
        db.insert(TABLE_SYSMSG, null, values);
    }

    /**
     * 更新系统消息的状态（接受、拒绝后）
     */
    public static synchronized void UpdateSysMsg(ToDoModel model) {
        SQLiteDatabase db = m_helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("status", model.m_nStatus);
        db.update(TABLE_SYSMSG, values, "userid=? AND fromuid=? AND groupid=? AND type=? AND time=?",
                new String[]{String.valueOf(model.m_ulUserId), String.valueOf(model.fromuid),
                        String.valueOf(model.m_ulGroupId), String.valueOf(model.type), String.valueOf(model.time)});
    }

    /**
     * 取本机用户的系统消息，新的在前
     */
    public static synchronized List<ToDoModel> GetSysMsg(long ulUserId) {
        List<ToDoModel> list = new ArrayList<>();
        SQLiteDatabase db = m_helper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_SYSMSG, null, "userid=?", new String[]{String.valueOf(ulUserId)},
                null, null, "time DESC, _id DESC");
        try {
            while (cursor.moveToNext()) {
                ToDoModel model = new ToDoModel();
                model.m_ulUserId = cursor.getLong(cursor.getColumnIndex("userid"));
                model.m_ulUID = cursor.getLong(cursor.getColumnIndex("uid"));
                model.fromuid = cursor.getLong(cursor.getColumnIndex("fromuid"));
                model.m_ulToId = cursor.getLong(cursor.getColumnIndex("touid"));
                model.m_ulGroupId = cursor.getLong(cursor.getColumnIndex("groupid"));
                model.type = cursor.getInt(cursor.getColumnIndex("type"));
                model.title = cursor.getString(cursor.getColumnIndex("title"));
                model.message = cursor.getString(cursor.getColumnIndex("message"));
                model.data = cursor.getString(cursor.getColumnIndex("data"));
                model.m_szFromUserName = cursor.getString(cursor.getColumnIndex("fromusername"));
                model.time = cursor.getLong(cursor.getColumnIndex("time"));
                model.m_nStatus = cursor.getLong(cursor.getColumnIndex("status"));
                model.m_ulUserHeader = cursor.getLong(cursor.getColumnIndex("userheader"));
                model.m_ulHeaderPhoto = cursor.getLong(cursor.getColumnIndex("headerphoto"));
                model.m_szRemark = cursor.getString(cursor.getColumnIndex("remark"));
                model.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                model.headerphoto = cursor.getString(cursor.getColumnIndex("headerurl"));
                model.linkurl = cursor.getString(cursor.getColumnIndex("linkurl"));
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_SYSMSG + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "userid INTEGER, uid INTEGER, fromuid INTEGER, touid INTEGER, groupid INTEGER, "
                    + "type INTEGER, title TEXT, message TEXT, data TEXT, fromusername TEXT, "
                    + "time INTEGER, status INTEGER, userheader INTEGER, headerphoto INTEGER, "
                    + "remark TEXT, nickname TEXT, headerurl TEXT, linkurl TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
