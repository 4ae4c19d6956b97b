/*
 * Shows one month of the user's check-in locations as markers on a Baidu map and fits the view
 * around them. The first month comes from the "time" intent extra. It can be changed through a
 * month picker that lists the current month and the six before it, and each choice calls
 * FetFootPrint. FetFootPrint clears the map and the shared latLngsList, fetches that month's
 * records, adds one marker per record and updates the count label. After the markers are placed,
 * getMax reads latLngsList, picks a zoom level from the span of the points and pans to their
 * midpoint.
 */
package cn.valvovik.activity.mine.sign;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.dialog.MonthPickerDialog;
import cn.valvovik.interfaces.ISignResource;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.FootPrint;
import cn.valvovik.model.Month;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.IDialogAlertListener;
import cn.valvovik.viewModel.UtilModel;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

public class FootPrintActivity extends BaseActivity {

    private   FootPrintActivity m_context;
    private   MyApplication     m_application;
    private TextView mTvsignnum;
    private LinearLayout mLltime;
    private TextView mTvtime;
    /**
     * Midpoint of the bounds last fitted, recomputed by each getMax call.
     */
    private LatLng center;     //默认地图中心点
    /**
     * Month in yyyy-MM form as passed by the caller; FetFootPrint cuts it by character position,
     * so it must keep that shape.
     */
    private String time;
    private MarkerOptions option;
    private InfoWindow infoWindow;
    /**
     * Zoom level chosen by getMax; it keeps its previous value when the span is larger than every
     * table entry.
     */
    private float level;
    /**
     * Bounds, and the corner-to-corner span in metres, of the points last passed through getMax.
     */
    private double maxLatitude,minLatitude,maxLongitude,minLongitude,distance;
    /**
     * Positions of the markers currently on the map; FetFootPrint empties it, its success callback
     * refills it, and getMax reads it.
     */
    private List<LatLng> latLngsList;
    private List<Month> mDateList;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    /**
     * Scratch lists for getMax, cleared and refilled on each call so Collections.max and min see
     * only the current month's points.
     */
    private List<Double> latitudeList = new ArrayList<>();
    private List<Double> longitudeList = new ArrayList<>();
    /**
     * Month last picked, handed to the picker as its preselected value; it starts as the intent
     * month.
     */
    private String mChoosedMonth;

    @Override
    public int getMainLayout() {
        return R.layout.activity_foot_print;
    }

    @Override
    protected void initVariables() {
        m_context = this;
        m_application = (MyApplication)m_context.getApplication();

        // Used both as the first label text and as the first request month, so FetFootPrint
        // receives it unchanged.
        time = getIntent().getStringExtra("time");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("足迹分布");

        mTvsignnum = (TextView) findViewById(R.id.tv_sign_num);
        mLltime = (LinearLayout) findViewById(R.id.ll_time);
        mTvtime = (TextView) findViewById(R.id.tv_time);
        mMapView = (MapView) findViewById(R.id.map_footprint);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL); // 设置显示地图
        mMapView.showZoomControls(false);  //  隐藏缩放控件
        mTvtime.setText(time);

        // Picker entries built through getMonthAgo: index 0 is the current month and index 6 is
        // six months back, all unchecked. Run in January, index 1 is December of the year before.
        mDateList = new ArrayList<>();
        Date date = new Date();
        for (int i = 0; i < 7; i++) {
            Month pb = new Month();
                pb.setMonth(getMonthAgo(date, i)); //获取时间 年月
                pb.setChecked(false);
            mDateList.add(pb);
        }

        mChoosedMonth = time;

        mLltime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonthPickerDialog monthPickerDialog = new MonthPickerDialog(m_context, mDateList, new IDialogAlertListener() {
                    @Override
                    public void onDialogCreate(Dialog dialog, Object param) {
                        Log.d("datedate--->", "onDialogCreate: "+param);
                    }
                    @Override
                    public void onDialogOk(Dialog dialog, Object param) {
                        Log.d("datedate--->", "onDialogCreate: "+param);
                        // The picked value is turned into a string and used as label, remembered
                        // choice and request month, so it must be in the same yyyy-MM form that
                        // FetFootPrint cuts by position.
                        mTvtime.setText(""+param);
                        mChoosedMonth = ""+param;
                        FetFootPrint(""+param); //请求数据
                    }
                    @Override
                    public void onDialogCancel(Dialog dialog, Object param) {

                    }
                    @Override
                    public void onDialogControl(Dialog dialog, Object param) {

                    }
                },mChoosedMonth);
                monthPickerDialog.show();
                monthPickerDialog.setCanceledOnTouchOutside(true);
                monthPickerDialog.setCancelable(true);
            }
        });

        // Must exist before loadData calls FetFootPrint, which clears it at once.
        latLngsList = new ArrayList<>(); //把经纬度放到 list 中

    }

    /**
     * Fetches the intent month; this relies on initViews having already created latLngsList and
     * mBaiduMap.
     */
    @Override
    protected void loadData() {
        //获取分布足迹
        FetFootPrint(time);
    }

    /**
     * The MapView must follow the activity lifecycle, so onResume, onPause and onDestroy each
     * forward to it after the superclass call.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    //获取分布足迹
    private void FetFootPrint(String month) {
        mBaiduMap.clear();              //清除地图上所有覆盖物   切换月份刷新。
        latLngsList.clear();            //切换月份时清空  数据集合

        // Splits the month by position: characters 0 to 3 are the year and everything from index 5
        // on is the month, so "YYYY-MM" gives "YYYY" and "MM". The session id from the application
        // goes with the request.
        ISignResource iMysign = UtilHttpRequest.getISignResource();
        String year = month.substring(0,4);
        String month1 = month.substring(5,month.length());
        Call<List<FootPrint>> call = iMysign.FetchMySignMonth(year,month1,m_application.m_szSessionId);
        UtilModel.FetchList(m_context, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList arr) {
                // The count label is written before the empty check, so a month with no records
                // shows 0 while the map stays cleared from the start of FetFootPrint.
                updateSuccessView();
                String text = "本月签到<font color='#F19149'>"+arr.size()+"</font>次";
                mTvsignnum.setText(Html.fromHtml(text));   //底部动态修改文字
               // Fitting is skipped for an empty list because getMax calls Collections.max, which
               // throws on an empty collection.
               if (arr.size()>0){
                   BitmapDescriptor bitmap;
                   LatLng p;
                   MarkerOptions option;

                   for (int i=0;i<arr.size();i++){
                       FootPrint bean = (FootPrint)arr.get(i);
                       // Coordinates arrive as strings and are parsed with Float.parseFloat; a
                       // value that is not a number throws here and stops the remaining markers.
                       p = new LatLng(Float.parseFloat(bean.getLatitude()), Float.parseFloat(bean.getLongitude()));
                        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.server_map_tip); //自定义Marker的图标
                       latLngsList.add(p);  //将地图上的经纬度都放到集合中
                       option = new MarkerOptions()
                               .position(p)
                               .icon(bitmap);
                       mBaiduMap.addOverlay(option);
                   }

                    /** 所有 Marker 标记显示在 中心点 视野内 */
                    getMax();
                }

            }

            @Override
            public void onFailure(String szMsg) {
                // 该月没有签到：显示0次
                if (Cmd.HttpResultEmpty.equals(szMsg)) {
                    // Cmd.HttpResultEmpty counts as a month with no records, and passing an empty
                    // list to onSuccess sets the label to 0. Any other failure only leaves the
                    // loading state and keeps the previous label text.
                    onSuccess(new ArrayList());
                } else {
                    updateSuccessView();
                }
            }
        });
    }

    /**
     * Fits the map to latLngsList; the caller must make sure the list is not empty.
     */
    private void getMax(){  // 计算所有打卡位置点的范围
        latitudeList.clear();
        longitudeList.clear();
        for (int i = 0; i<latLngsList.size();++i){
            double lat = latLngsList.get(i).latitude;
            double lon = latLngsList.get(i).longitude;
            latitudeList.add(lat);
            longitudeList.add(lon);
        }

//获取经纬度的最大值与最小值：
         maxLatitude = Collections.max(latitudeList);
         minLatitude = Collections.min(latitudeList);
         maxLongitude = Collections.max(longitudeList);
         minLongitude = Collections.min(longitudeList);
        //计算两点之间的距离 --->米
        distance  = DistanceUtil.getDistance(new LatLng(minLatitude,minLongitude),new LatLng(maxLatitude,maxLongitude));
        Log.d("distance", "getMax: --->"+distance);
        // Spans in metres for the zoom levels. The first entry larger than the span picks level 21
        // - j. A 3000 m span first fits 5000 at j = 8, giving level 13. A single point (span 0)
        // gives j = 0 and level 21. A span of 2000000 m or more matches no entry and leaves the
        // zoom unchanged.
        int zoom[] = new int[] { 10,20,50, 100, 200, 500, 1000, 2000, 5000,
                10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000 };  //18个级别   单位 米

        Log.i("info", "maxLatitude=="+maxLatitude+";minLatitude=="+minLatitude+";maxLongitude=="+maxLongitude+";minLongitude=="+minLongitude);
        Log.i("info", "distance=="+distance);
        for (int j = 0; j < zoom.length; j++) {
            if (zoom[j] - distance > 0) {
                level = 18-j+3;
                // The zoom is applied at once and the centre is then animated over 500 ms, so the
                // pan happens at the new zoom.
                mBaiduMap.setMapStatus(MapStatusUpdateFactory
                        .newMapStatus(new MapStatus.Builder().zoom(level)
                                .build()));
                break;
            }
        }
        //地图中心点
        center = new LatLng((maxLatitude+minLatitude)/2, (maxLongitude+minLongitude)/2);//经纬度
        Log.i("info", "center=="+center);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(center);
        mBaiduMap.animateMapStatus(u,500);
    }


    /** 点击 Marker 可获取 Marker上的经纬度 弹出文字 */
    private void setMarkerClick() {
        // Tapping a marker shows an InfoWindow holding a blank View at y offset -100 and pans the
        // map to that marker. Returning true marks the click as handled.
        BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LatLng pos = marker.getPosition(); //得到经纬度
                infoWindow = new InfoWindow(new View(m_context), pos, -100);
                mBaiduMap.showInfoWindow(infoWindow);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(pos);
                mBaiduMap.animateMapStatus(u,500);
                return true;
            }
        };
        mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);
    }

    /**
     * Formats the date moved back monthBefore months as yyyy-MM. Calendar carries the year, so
     * going back one month from January yields December of the previous year.
     */
    public static String getMonthAgo(Date date, int monthBefore) { //设置前第几个月
        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM");// 时间格式
        Calendar c = Calendar.getInstance();// 创建日历
        c.setTime(date);// 设置当前日期
        c.add(Calendar.MONTH, -monthBefore);// 月份减
        String preMonth = dateformat1.format(c.getTime());// 获得结果
        return preMonth;
    }


    }
