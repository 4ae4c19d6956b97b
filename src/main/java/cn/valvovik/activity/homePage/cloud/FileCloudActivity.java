/*
 * Shows the user's uploaded files as a plain list of names, lets the title bar's right button pick
 * any file to upload, and deletes a file on long press. The list is an ArrayList bound to an
 * ArrayAdapter, so each fetch clears and refills m_listName and then notifies the adapter. Upload
 * and delete both end by calling loadData again, so the list shown comes from a fresh fetch rather
 * than from local edits. The pick goes out through startActivityForResult and comes back in
 * onActivityResult under REQUEST_PICK.
 */
package cn.valvovik.activity.homePage.cloud;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.IDownFile;
import cn.valvovik.interfaces.IUploadFile;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.cmdpacket.CmdPacket;
import cn.valvovik.viewModel.UtilModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 我的文件：列出我上传的文件；标题栏“上传”选一个文件上传（IUploadFile.uploadUserFile）；长按一项删除（IUploadFile.DeleteUserFile）
 */
public class FileCloudActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult to tell the picker's answer apart from other
     * results.
     */
    private static final int REQUEST_PICK = 1;

    private MyApplication m_application;
    /**
     * Backing list of the adapter; it is changed in place and never replaced, so the adapter keeps
     * seeing it.
     */
    private List<String> m_listName = new ArrayList<>();
    private ArrayAdapter<String> m_adapter;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_technology_list;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("我的文件");
        setShowRight1(true);
        setTvRight1("上传");
        ListView listView = (ListView) findViewById(R.id.listview);
        m_adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, m_listName);
        listView.setAdapter(m_adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Deletes by the displayed name, with no confirmation; the name is what the delete
                // request takes.
                DeleteFile(m_listName.get(position));
                // Returning true consumes the long press so it does not also count as a click.
                return true;
            }
        });
    }

    @Override
    protected void loadData() {
        UtilModel.FetchList(this, UtilHttpRequest.create(IDownFile.class).FetchFileList(MyApplication.m_szSessionId), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                m_listName.clear();
                for (Object item : list) {
                    CmdPacket packet = new CmdPacket();
                    // Each entry is a packet string; only its filename attribute is kept for
                    // display.
                    packet.SetString((String) item);
                    m_listName.add(packet.GetAttrib("filename"));
                }
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String error) {
                m_listName.clear();
                m_adapter.notifyDataSetChanged();
                // An empty result from the server shows the empty view and any other failure shows
                // the error view; both first clear the old names.
                if (Cmd.HttpResultEmpty.equals(error)) {
                    updateEmptyView();
                } else {
                    updateErrorView();
                }
            }
        });
    }

    @Override
    public void action_Right1(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is accepted.
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no URI, is ignored.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            UploadFile(data.getData());
        }
    }

    private void UploadFile(Uri uri) {
        // Fallback name, used when the provider gives no display name.
        String szName = uri.getLastPathSegment();
        // A null cursor is allowed in try-with-resources and simply skips the lookup.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                szName = cursor.getString(0);
            }
        }
        byte[] bytes;
        // The whole file is read into memory before the request is built.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            bytes = out.toByteArray();
        } catch (IOException | NullPointerException e) {
            toast("文件读取失败");
            return;
        }
        Map<String, RequestBody> files = new HashMap<>();
        // a header carries ASCII only: the name goes percent-encoded (UTF-8)
        files.put("file\"; filename=\"" + Uri.encode(szName), RequestBody.create(MediaType.parse("application/octet-stream"), bytes));
        files.put("ssid", RequestBody.create(MediaType.parse("text/plain"), MyApplication.m_szSessionId));
        UtilModel.FetchMap(this, UtilHttpRequest.create(IUploadFile.class).uploadUserFile(String.valueOf(m_application.GetLocalUserID()), files),
                new ResultStringCallBack() {
                    @Override
                    public void onSuccess(Map<String, String> map) {
                        // The reply decides the text: ret ok shows success and anything else shows
                        // its error field; the list is reloaded either way.
                        toast("ok".equals(map.get("ret")) ? "上传成功" : map.get("error"));
                        loadData();
                    }

                    @Override
                    public void onFailure(String error) {
                        toast(error);
                    }
                });
    }

    private void DeleteFile(String szName) {
        UtilModel.FetchMap(this, UtilHttpRequest.create(IUploadFile.class).DeleteUserFile(MyApplication.m_szSessionId,
                String.valueOf(m_application.GetLocalUserID()), szName), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                loadData();
            }

            @Override
            public void onFailure(String error) {
                toast(error);
            }
        });
    }
}
