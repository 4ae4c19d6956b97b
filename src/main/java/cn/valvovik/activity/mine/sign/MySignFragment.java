/*
 * Runs one sign-in screen. Location fixes fill the coordinate and region fields, and a reverse
 * geocode of each fix sets the address label. A camera thumbnail is uploaded at once to get an
 * image URL, and the picked project is stored from the picker's reply. Sign reads all of this
 * shared state, so it refuses to send before a fix has been accepted or while an upload is
 * pending. After a successful sign-in the per-attempt fields are reset, but the location fields
 * are kept for the next attempt.
 */
package cn.valvovik.activity.mine.sign;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseFragment;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.IUploadFile;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.EventBaseModel;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.viewModel.UtilModel;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 签到：定位得到经纬度、省市区和街道（签到发送的地址），反向地理编码得到显示的完整地址；
 * 拍照（上传后得到图片地址）、写备注、选项目（SignOAProjectActivity）后签到。
 * 签到成功后发出 EventBaseModel("success", 1)，MySignActivity 切到签到记录页。
 */
public class MySignFragment extends BaseFragment {

    /**
     * Request codes that onActivityResult uses to tell the two replies apart.
     */
    public static final int REQUEST_PROJECT = 100;
    public static final int REQUEST_PHOTO = 101;

    private MyApplication m_application;
    private TextView m_textTime;
    private TextView m_textAddress;
    private TextView m_textProject;
    private LinearLayout m_layoutProject;
    private EditText m_editRemark;
    private ImageView m_imagePhoto;
    private Button m_btnSign;

    private LocationClient m_locationClient;
    private GeoCoder m_geoCoder;
    /**
     * Stays null until the first accepted fix; Sign uses it as the has-location check.
     */
    private String m_szLatitude;
    private String m_szLongitude;
    private String m_szProvince;
    private String m_szCity;
    private String m_szArea;
    /**
     * Street from the fix; it is also the label's fallback when reverse geocoding fails.
     */
    private String m_szAddress;
    private String m_szProjectId;
    private String m_szProjectName;
    /**
     * Empty means no uploaded photo; Sign sends it as it is.
     */
    private String m_szImageUrl = "";
    /**
     * True from the start of an upload until its reply; Sign waits on it so the URL isn't sent
     * before it exists.
     */
    private boolean m_bUploading;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_my_sign;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getActivity().getApplication();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_textTime = getViewById(R.id.text_time);
        m_textAddress = getViewById(R.id.text_address);
        m_textProject = getViewById(R.id.text_project);
        m_layoutProject = getViewById(R.id.layout_project);
        m_editRemark = getViewById(R.id.edit_remark);
        m_imagePhoto = getViewById(R.id.image_photo);
        m_btnSign = getViewById(R.id.btn_sign);

        // The time shown is when the view was built, to the minute, and is not updated afterwards;
        // the sign request carries no time value.
        m_textTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        m_textAddress.setText("正在定位...");

        m_layoutProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), SignOAProjectActivity.class), REQUEST_PROJECT);
            }
        });

        m_imagePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
            }
        });

        m_btnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sign();
            }
        });

        m_geoCoder = GeoCoder.newInstance();
        m_geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // The full geocoded address is used only when the search succeeds and returns
                // text, and it changes only the label, never the fields Sign sends.
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && !StringUtils.isEmpty(result.getAddress())) {
                    m_textAddress.setText(result.getAddress());
                } else {
                    m_textAddress.setText(StringUtils.isEmpty(m_szAddress) ? "定位失败" : m_szAddress);
                }
            }
        });

        m_locationClient = new LocationClient(getActivity());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        m_locationClient.setLocOption(option);
        m_locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Any type other than these four shows failure and returns, leaving coordinates
                // from an earlier accepted fix in place, so Sign can still use them.
                if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                        && location.getLocType() != BDLocation.TypeNetWorkLocation
                        && location.getLocType() != BDLocation.TypeOffLineLocation
                        && location.getLocType() != BDLocation.TypeCacheLocation)) {
                    m_textAddress.setText("定位失败");
                    return;
                }
                m_szLatitude = String.valueOf(location.getLatitude());
                m_szLongitude = String.valueOf(location.getLongitude());
                m_szProvince = location.getProvince();
                m_szCity = location.getCity();
                m_szArea = location.getDistrict();
                m_szAddress = location.getStreet();
                // Geocodes the same coordinates only for the label; the result arrives later in
                // the geocoder listener above.
                m_geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(location.getLatitude(), location.getLongitude())));
            }
        });
    }

    @Override
    protected void loadData() {
        updateSuccessView();
        // Started here, after initViews has set the options and the listener, and stopped only in
        // onDestroy.
        m_locationClient.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SignOAProjectActivity answers 100 with the project's name and id
        if (requestCode == REQUEST_PROJECT && resultCode == 100 && data != null) {
            m_szProjectId = data.getStringExtra("id");
            m_szProjectName = data.getStringExtra("name");
            m_textProject.setText(m_szProjectName);
        }
        // 相机交回的照片：显示并上传
        if (requestCode == REQUEST_PHOTO && resultCode == android.app.Activity.RESULT_OK && data != null
                && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // With no output file given, the camera returns just a thumbnail bitmap in the data
            // extra, and that thumbnail is what gets uploaded.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            m_imagePhoto.setImageBitmap(bitmap);
            UploadPhoto(bitmap);
        }
    }

    private void UploadPhoto(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compressed to JPEG at quality 90 in memory; the bytes become the body of the file part.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        Map<String, RequestBody> files = new HashMap<>();
        // Quote characters in the key add a filename to the multipart part header, so the part is
        // sent as file with filename sign.jpg.
        files.put("file\"; filename=\"sign.jpg", RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray()));
        RequestBody folder = RequestBody.create(MediaType.parse("text/plain"), "sign");
        // Cleared before uploading so a failed upload can't leave the previous photo's URL to be
        // sent with this attempt.
        m_szImageUrl = "";
        m_bUploading = true;
        UtilModel.FetchMap((BaseActivity) getActivity(), UtilHttpRequest.create(Cmd.HttpPostFileUrl, IUploadFile.class)
                .uploadDotNetImage(files, folder, folder), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                m_bUploading = false;
                if ("ok".equals(map.get("ret")) && !StringUtils.isEmpty(map.get("path"))) {
                    // The stored URL is the upload base followed by the returned path.
                    m_szImageUrl = Cmd.HttpPostFileUrl + map.get("path");
                } else {
                    toast("照片上传失败");
                }
            }

            @Override
            public void onFailure(String szMsg) {
                m_bUploading = false;
                toast("照片上传失败");
            }
        });
    }

    private void Sign() {
        // A set latitude means at least one fix was accepted.
        if (StringUtils.isEmpty(m_szLatitude)) {
            toast("正在定位，请稍候");
            return;
        }
        if (m_bUploading) {
            toast("照片正在上传，请稍候");
            return;
        }
        // Disabled until the reply so repeated taps can't send duplicate sign-ins; both callbacks
        // turn it back on.
        m_btnSign.setEnabled(false);
        // Sends the street-level m_szAddress, the remark text untrimmed, an image URL that may be
        // empty, and a project id and name that stay null if none was picked.
        UtilModel.FetchMap((BaseActivity) getActivity(), UtilHttpRequest.getISignResource().Sign(m_application.m_szSessionId,
                m_szAddress, m_editRemark.getText().toString(), m_szLatitude, m_szLongitude, m_szImageUrl, 1,
                m_szProvince, m_szCity, m_szArea, m_szProjectId, m_szProjectName, 0), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                m_btnSign.setEnabled(true);
                if ("ok".equals(map.get("ret"))) {
                    toast("签到成功");
                    m_editRemark.setText("");
                    // 照片和项目只属于这一次签到
                    m_szImageUrl = "";
                    m_imagePhoto.setImageResource(R.drawable.ic_placeholder);
                    m_szProjectId = null;
                    m_szProjectName = null;
                    m_textProject.setText("");
                    // Posted only after a successful sign-in; MySignLog2Fragment listens for this
                    // exact type and message and reloads its list.
                    EventBus.getDefault().post(new EventBaseModel("success", 1));
                } else {
                    toast(StringUtils.isEmpty(map.get("error")) ? "签到失败" : map.get("error"));
                }
            }

            @Override
            public void onFailure(String szMsg) {
                m_btnSign.setEnabled(true);
                toast("签到失败");
            }
        });
    }

    @Override
    public void onDestroy() {
        // The null checks cover a destroy that comes before initViews has created these objects.
        if (m_locationClient != null) {
            m_locationClient.stop();
        }
        if (m_geoCoder != null) {
            m_geoCoder.destroy();
        }
        super.onDestroy();
    }
}
