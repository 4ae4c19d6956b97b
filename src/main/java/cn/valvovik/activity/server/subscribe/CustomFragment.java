/*
 * Lets the user build a news subscription by choosing an area, a department, a subscription scope
 * and, for the local area, a province, city and district, then posts it to the server. The area
 * chips drive the department chips and set m_nTypeFlag. The type, province, city and district rows
 * each open a PopupWindow that is built on first use and backed by a MyRegionAdapter whose list
 * comes from PoliticalMap. Every pick writes into the m_sz* fields and then calls UpdateUI, which
 * sets row visibility and texts from those fields plus the location held in MyApplication. Confirm
 * checks the fields against m_nTypeFlag, wraps them in an ImsNewsAlert and sends it through
 * AddNewsAlertNew, whose reply selects a dialog or a toast.
 */
package cn.valvovik.activity.server.subscribe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.adapter.FlowTextAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseFragment;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.ImsNewsAlert;
import cn.valvovik.model.ImsNewsAlertMark;
import cn.valvovik.model.ImsNewsSubscribeComparator;
import cn.valvovik.model.PoliticalMap;
import cn.valvovik.utils.FlowLayoutManager;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.viewModel.PolicyViewModel;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Description: 自定义订阅的Fragment
 *
 */

public class CustomFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Each adapter keeps its own list and highlighted row. The class and province lists are loaded
     * when their popup is first built; the city and district lists are reloaded by the province,
     * city and type handlers.
     */
    private MyRegionAdapter m_adapterProvince, m_adapterCity, m_adapterDistrict, m_adapterClass;
    /**
     * Chip adapters for the area row and the department row; the department adapter is given
     * m_listDepartment, which the area handler refills in place.
     */
    private FlowTextAdapter m_adapterPlace, m_adapterDepartment;
    private BaseActivity m_context;
    private RecyclerView m_recycler1,m_recycler2;
    /**
     * The area click handler and UpdateUI compare against these exact strings, so changing one
     * here breaks both branches.
     */
    private String[] m_area={"中央","地方"};
    /**
     * Department chips for the "中央" area; "全部" is turned into an empty department by the
     * department click handler.
     */
    private String[] m_type1={"全部","国务院","发改委","财政部","科技部","工信部","工商联","商务部","农业部","水利部","人社部","税务总局"};
    /**
     * Department chips for the "地方" area, with the same "全部" entry first.
     */
    private String[] m_type2={"全部","人民政府","科技系统","发改系统","经信系统","水利系统","人社系统","财政系统","税务系统","工商系统","商务系统","农业系统","其他系统"};
    private LinearLayout m_lLDepartmentAll,m_lLTypeAll,m_lLProvinceAll,m_lLCityAll,m_lLDistrictAll;//整个布局
    private LinearLayout m_lLType, m_lLProvince, m_lLCity, m_lLDistrict;//选择框
    /**
     * Created on first open of each row and set to null by Reset, so a null popup means it will be
     * rebuilt on the next click.
     */
    private PopupWindow m_popupProvince, m_popupCity, m_popupDistrict, m_popupClass;
    private TextView m_tvType, m_tvProvince, m_tvCity, m_tvDistrict;
    private Button m_btnReset, m_btnConfirm;
    /**
     * The same list object is held by m_adapterDepartment, so it is cleared and refilled rather
     * than replaced.
     */
    private List<String> m_listDepartment=new ArrayList<>();
    /**
     * Current selections, where an empty string means nothing chosen. UpdateUI and Confirm call
     * equals on these fields, so they must not hold null.
     */
    private String m_szPlace="", m_szDepartment="", m_szProvince="", m_szCity="", m_szType="", m_szDistrict="";
    /**
     * Set to true once the request has been issued and set back to false in both callbacks of
     * AddNewsAlertNew.
     */
    private boolean m_bClick=false;//防止联网请求时，重复点击出重复订阅
    /**
     * Outside -2 and -1, UpdateUI recomputes this flag from m_szType on every call, and Confirm
     * validates the region fields by it.
     */
    private int m_nTypeFlag = -2; //判断需要显示的地域选择，-2表示默认状态，-1表示中央，0表示省级，1表示地市级，2表示市县区级
    private MyApplication m_application;
    /**
     * Set by Confirm before sending; the success callback of AddNewsAlert only acts while it is
     * true and then clears it, so one confirm is handled once.
     */
    private boolean m_bSubscribe;

    /**
     * Casts the host to BaseActivity, so this fragment can only live in such an activity. The four
     * adapters start with no list, so getCount returns 0 until a set* method loads one.
     */
    @Override
    protected void initVariables() {
        m_context=(BaseActivity)getActivity();
        m_application = (MyApplication)m_context.getApplication();
        m_adapterProvince = new MyRegionAdapter();
        m_adapterCity = new MyRegionAdapter();
        m_adapterDistrict = new MyRegionAdapter();
        m_adapterClass = new MyRegionAdapter();
    }

    /**
     * Binds the views, routes all six clickable views to onClick, sets up the chip lists, then
     * runs UpdateUI with every field empty and the flag at -2, which hides the department, type
     * and region rows.
     */
    @Override
    protected void initViews(Bundle bundle) {
        m_recycler1= (RecyclerView) getViewById(R.id.recycler_1);
        m_recycler2= (RecyclerView) getViewById(R.id.recycler_2);
        m_lLDepartmentAll = (LinearLayout) getViewById(R.id.ll_department_all);
        m_lLTypeAll=(LinearLayout) getViewById(R.id.ll_type_all);
        m_lLProvinceAll=(LinearLayout) getViewById(R.id.ll_province_all);
        m_lLCityAll=(LinearLayout) getViewById(R.id.ll_city_all);
        m_lLDistrictAll=(LinearLayout) getViewById(R.id.ll_district_all);
        m_lLType=(LinearLayout) getViewById(R.id.ll_type );
        m_lLProvince=(LinearLayout) getViewById(R.id.ll_province);
        m_lLCity=(LinearLayout) getViewById(R.id.ll_city);
        m_lLDistrict=(LinearLayout) getViewById(R.id.ll_district);
        m_tvType = (TextView) getViewById(R.id.tv_type);
        m_tvProvince = (TextView) getViewById(R.id.tv_province);
        m_tvCity = (TextView) getViewById(R.id.tv_city);
        m_tvDistrict = (TextView) getViewById(R.id.tv_district);
        m_btnReset=(Button) getViewById(R.id.btn_reset);
        m_btnConfirm = (Button) getViewById(R.id.btn_confirm);

        m_lLType.setOnClickListener(this);
        m_lLProvince.setOnClickListener(this);
        m_lLCity.setOnClickListener(this);
        m_lLDistrict.setOnClickListener(this);
        m_btnReset.setOnClickListener(this);
        m_btnConfirm.setOnClickListener(this);

        initRecyclerView();
        UpdateUI();//初始化界面
    }


    /**
     * Puts both chip lists in flow layouts and installs the click handlers that connect the area
     * choice to the department list and the region state.
     */
    private void initRecyclerView() {
        m_adapterPlace=new FlowTextAdapter( Arrays.asList(m_area), m_context);
        FlowLayoutManager flowLayoutManager=new FlowLayoutManager(m_context,true);
        m_recycler1.setLayoutManager(flowLayoutManager);
        m_recycler1.setAdapter(m_adapterPlace);

        m_adapterDepartment=new FlowTextAdapter(m_listDepartment, m_context);
        FlowLayoutManager flowLayoutManager2=new FlowLayoutManager(m_context,true);
        m_recycler2.setLayoutManager(flowLayoutManager2);
        m_recycler2.setAdapter(m_adapterDepartment);

        // Picking "中央" clears province, city and district because a central subscription sends
        // none of them. Picking "地方" keeps them and sets the flag to 0, and UpdateUI may then
        // raise it to 1 or 2 from m_szType.
        m_adapterPlace.setClick(new FlowTextAdapter.Click() {
            @Override
            public void click(String text) {
                m_szPlace=text;
                switch (text){
                    case "中央"://国务院的各部
                        m_listDepartment.clear();
                        m_listDepartment.addAll(Arrays.asList(m_type1));
                        // The chip list was swapped, so the old chip selection and m_szDepartment
                        // are cleared to stay in step with it.
                        m_adapterDepartment.reset();
                        m_szDepartment="";
                        m_nTypeFlag = -1;
                        m_szProvince="";
                        m_szCity="";
                        m_szDistrict="";
                        break;
                    case "地方"://各级部门和系统
                        m_listDepartment.clear();
                        m_listDepartment.addAll(Arrays.asList(m_type2));
                        m_adapterDepartment.reset();
                        m_szDepartment="";
                        m_nTypeFlag = 0;
                        break;
                }
                UpdateUI();

            }
        });
        // Only records the department; no layout depends on it, so UpdateUI is not called.
        m_adapterDepartment.setClick(new FlowTextAdapter.Click() {
            @Override
            public void click(String text) {
                // "全部" is stored as an empty string, so the request carries no department.
                m_szDepartment=text.equals("全部")?"":text;

            }
        });
    }

    /**
     * No data is fetched for this screen; it only switches the base fragment to its loaded view.
     */
    @Override
    protected void loadData() {
        updateSuccessView();
    }

    @Override
    public int getMainLayout() {
        return R.layout.fragment_custom;
    }

    /**
     * Rebuilds the visible state from the fields. Example: place "地方", m_szType empty, located
     * province P. The department and type rows show, the province row shows, the flag becomes 0,
     * the type text becomes the province-only option and the province text becomes P.
     */
    private void UpdateUI() {
        if (StringUtils.isEmpty(m_szPlace)) {
            m_lLDepartmentAll.setVisibility(View.GONE);
            m_lLTypeAll.setVisibility(View.GONE);
        }
        else if (m_szPlace.equals("中央")) {
            m_lLDepartmentAll.setVisibility(View.VISIBLE);
            m_lLTypeAll.setVisibility(View.GONE);
        }
        else if (m_szPlace.equals("地方")) {
            m_lLDepartmentAll.setVisibility(View.VISIBLE);
            m_lLTypeAll.setVisibility(View.VISIBLE);
        }

        //清空其他 省 市 区布局，与第一次界面初始化流程相同
        clearLinear();
        if (m_nTypeFlag == -2){
            m_lLProvinceAll.setVisibility(View.GONE);
        }
        else if (m_nTypeFlag == -1){//中央
        }
        else {//部门  类型   省市区
            // The type strings fall into three groups: province level (flag 0), city level (flag
            // 1) and district level (flag 2). A string that matches no group leaves the flag
            // unchanged and every region row hidden.
            if (m_szType.equals("")||m_szType.equals("订阅省级及中央资讯")||m_szType.equals("只订阅省级资讯")||m_szType.equals("订阅省级及所辖地市、区县级资讯")){
                m_lLProvinceAll.setVisibility(View.VISIBLE);
                m_nTypeFlag = 0;
            }
            else if (m_szType.equals("订阅市级及省级、中央资讯")||m_szType.equals("订阅市级及所辖区县级资讯")||m_szType.equals("只订阅市级资讯")){
                m_lLProvinceAll.setVisibility(View.VISIBLE);
                m_lLCityAll.setVisibility(View.VISIBLE);
                m_nTypeFlag = 1;
            }
            else if (m_szType.equals("订阅区县及市级、省级、中央资讯")||m_szType.equals("只订阅区县级资讯")){
                m_lLProvinceAll.setVisibility(View.VISIBLE);
                m_lLCityAll.setVisibility(View.VISIBLE);
                m_lLDistrictAll.setVisibility(View.VISIBLE);
                m_nTypeFlag = 2;
            }


            //地域选项信息更新
            m_szType = m_szType.equals("")? "只订阅省级资讯" : m_szType;
            m_tvType.setText(m_szType);

            // A blank province falls back to the located province, or stays empty if there is no
            // location. In that case Confirm at flag 0 asks the user to pick one.
            m_szProvince = m_szProvince.equals("")? (StringUtils.isEmpty(m_application.m_szLocationProvince)?"":m_application.m_szLocationProvince):m_szProvince;
            m_tvProvince.setText(m_szProvince);

            // The texts show the located city and district for blank fields, but only flags 1 and
            // 2 copy those values into the fields. At flag 0 they are shown but never stored or
            // sent. Example: flag 1 with an empty m_szCity stores the located city.
            if (m_szProvince.equals("")||m_szProvince.equals(m_application.m_szLocationProvince)){//若地域为空或者市当前定位省一致
                m_tvCity.setText(m_szCity.equals("")?(m_application.m_szLocationCity):m_szCity);
                m_tvDistrict.setText(m_szDistrict.equals("")?(m_application.m_szLocationDistrict):m_szDistrict);

                //市级、市县区级需要保证省市区信息不为空
                if (m_nTypeFlag == 1){
                    m_szCity = m_szCity.equals("")?(m_application.m_szLocationCity):m_szCity;
                }
                if (m_nTypeFlag == 2){
                    m_szCity = m_szCity.equals("")?(m_application.m_szLocationCity):m_szCity;
                    m_szDistrict = m_szDistrict.equals("")?(m_application.m_szLocationDistrict):m_szDistrict;
                }
            }
            else{
                m_tvCity.setText(m_szCity.equals("")?"":m_szCity);
                m_tvDistrict.setText(m_szDistrict.equals("")?"":m_szDistrict);
            }
        }


    }


    //清空省 市 区布局
    private void clearLinear() {
        m_lLProvinceAll.setVisibility(View.GONE);
        m_lLCityAll.setVisibility(View.GONE);
        m_lLDistrictAll.setVisibility(View.GONE);

        m_tvType.setText("");
        m_tvProvince.setText("");
        m_tvCity.setText("");
        m_tvDistrict.setText("");
    }

    /**
     * Dispatches the four selection rows to their popup builders and the two buttons to Reset and
     * Confirm.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_type:
                GetType();
                break;
            case R.id.ll_province://地域选择
                GetProvince();
                break;
            case R.id.ll_city://地市选择
                GetCity();
                break;
            case R.id.ll_district://区县选择
                GetDistrict();
                break;
            case R.id.btn_reset://重置按钮
                Reset();
                break;
            case R.id.btn_confirm://确定按钮
                Confirm();
                break;
        }
    }

    //点击重置，把各个变量设为初始值
    private void Reset() {
        m_adapterPlace.reset();
        m_adapterDepartment.reset();

        m_popupProvince = null;
        m_popupCity = null;
        m_popupDistrict = null;
        m_popupClass = null;
        m_szPlace="";
        m_szDepartment="";
        m_szProvince = "";
        m_szCity = "";
        m_szDistrict = "";
        m_szType = "";

        m_nTypeFlag = -2;
        UpdateUI();
    }

    /**
     * Checks run in this order: request in flight, local limit, area, then region fields by level.
     * Example: flag 1, province P, empty city. The district is cleared, then the "请选择地市" toast
     * shows and nothing is sent. Flag 0 clears city and district so a province-level alert never
     * carries them.
     */
    private void Confirm(){
        if(m_bClick){
            return;
        }
        // Counts the locally held subscription marks; at 10 or more the screen is closed instead
        // of sending.
        if (m_application.m_IMCImpl.GetNewsAlertMark().size()>=10){//已有10条时不能再订阅
            toast("最多可以订阅10条");
            m_context.finish();
            return;
        }

        if (m_szPlace.equals("")){
            toast("请选择地域");
            return;
        }


        if (m_nTypeFlag== 0) {//省级订阅
            m_szCity = "";
            m_szDistrict = "";
            if (StringUtils.isEmpty(m_szProvince)){//若是省级订阅地域又为空  说明定位错误、无定位省方得不到城市信息，跳提示用户手选省级信息
                toast("请选择省份");
                return;
            }
        }
        if (m_nTypeFlag == 1){//市级订阅
            m_szDistrict = "";
        }
        if (m_nTypeFlag == 1 || m_nTypeFlag == 2) {//到地市级订阅，应该地市级不为空
            if (m_szCity.equals("")) {
                toast("请选择地市");
                return;
            }
        }
        if (m_nTypeFlag == 2) {//到市县区订阅，应保证区县不为空
            if (m_szDistrict.equals("")) {
                toast("请选择区县");
                return;
            }
        }

        //发送请求到服务器
        m_bSubscribe = true;
        ImsNewsAlert alert = new ImsNewsAlert();
        alert.m_strPlace=m_szPlace;
        alert.m_strDepartment=m_szDepartment;
        alert.m_strProvince=m_szProvince;
        alert.m_strCity=m_szCity;
        alert.m_strDistrict=m_szDistrict;
        // Taken from the text view because UpdateUI fills it with the default type when m_szType
        // is blank.
        alert.m_strType = m_tvType.getText().toString();
        AddNewsAlertNew(alert);
        m_bClick = true;
    }

    //向服务器添加订阅
    public void AddNewsAlertNew(final ImsNewsAlert item){
        Call<Object> call = UtilHttpRequest.getINewsResources().AddNewsAlertNew(m_application.m_szSessionId,
                item.m_strType, item.m_strPlace, item.m_strDepartment,
                item.m_strProvince, item.m_strCity, item.m_strDistrict);
        UtilModel.FetchMap(m_context, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                String ret = map.get("ret");
                if ("ok".equals(ret)) {
                    SubScribeAlertDialog();//订阅是否成功的弹窗提示
                } else if ("exist".equals(ret)) {
                    UNSubScribeAlertDialog();
                } else if ("Error".equals(ret)) {
                    String error = map.get("error");
                    if (error.equals("Count Error")) {
                        MostSubScribeAlertDialog();
                    }
                } else {
                    toast("订阅失败");
                }
                // Cleared after every reply so the confirm button works again, including after a
                // duplicate or error reply.
                m_bClick = false;
            }

            @Override
            public void onFailure(String s) {
                m_bClick = false;
                toast("订阅失败");
            }
        });
    }

    /**
     * Sends the same fields but expects the created alert list back. On success it merges the
     * first returned alert into the application's mark list by alert ID, adds a mark only if no
     * mark has that ID, re-sorts the list and shows the success dialog.
     */
    public void AddNewsAlert(final ImsNewsAlert item) {
        Call<List<ImsNewsAlert>> call = UtilHttpRequest.getINewsResources().AddNewsAlert(m_application.m_szSessionId,
                item.m_strType, item.m_strPlace, item.m_strDepartment, item.m_strProvince, item.m_strCity, item.m_strDistrict);
        PolicyViewModel.AddNewsAlert(m_context, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList m_listData) {
                if  (m_bSubscribe){
                    m_bSubscribe = false;
                    boolean bAdd = true;
                    long ulID = ((List<ImsNewsAlert>) m_listData).get(0).m_ulAlertID;
                    ImsNewsAlertMark markDo = null;
                    // The loop does not stop at a match; only whether any mark matched is used.
                    for (ImsNewsAlertMark mark : m_application.m_IMCImpl.GetNewsAlertMark()) {
                        if (mark.m_imsNewsAlert.m_ulAlertID == ulID) {
                            markDo = mark;
                        }
                    }
                    if (markDo == null) {
                        bAdd = true;
                    } else {
                        bAdd = false;

                    }
                    if (bAdd == true) {
                        ImsNewsAlertMark mark = new ImsNewsAlertMark();
                        mark.m_imsNewsAlert = ((List<ImsNewsAlert>) m_listData).get(0);
                        m_application.m_IMCImpl.GetNewsAlertMark().add(mark);
                    }

                    //对订阅资讯重新排序
                    ImsNewsSubscribeComparator imsNewsSubscribeComparator = new ImsNewsSubscribeComparator();
                    Collections.sort(m_application.m_IMCImpl.GetNewsAlertMark(), imsNewsSubscribeComparator);
                    SubScribeAlertDialog();
                }

            }

            @Override
            public void onFailure(String code) {
            }
        });
    }


    //区县
    private void GetDistrict() {
        if (m_popupDistrict == null){
            View contentView = m_context.getLayoutInflater().inflate(R.layout.popup_newsalert_options , null);
            m_popupDistrict = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // 需要设置一下此参数，点击外边可消失
            m_popupDistrict.setBackgroundDrawable(new BitmapDrawable());
            //设置点击窗口外边窗口消失
            m_popupDistrict.setOutsideTouchable(true);
            //设置弹窗出现和消失动画
            m_popupDistrict.setAnimationStyle(R.style.popup_style);

            ListView m_lvOption = (ListView) contentView.findViewById(R.id.list_options);
            // This popup never loads its own list; it shows whatever the province, city or type
            // handlers last put into m_adapterDistrict.
            m_lvOption.setAdapter(m_adapterDistrict);
            m_lvOption.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    m_adapterDistrict.setSelectedPos(position);
                    m_szDistrict = (String) m_adapterDistrict.getItem(position);
                    UpdateUI();
                    m_popupDistrict.dismiss();
                }
            });
        }

        if(m_szCity.equals("")){//当前没有选择地市  不信号请求区县，直接返回
            return;
        }


        if(m_popupDistrict.isShowing()){
            m_popupDistrict.dismiss();
        }else {
            m_popupDistrict.setFocusable(true);
            // 居中显示
            m_popupDistrict.showAtLocation(m_context.getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
        }
    }

    //地市
    private void GetCity() {
        if (m_popupCity == null){
            View contentView = m_context.getLayoutInflater().inflate(R.layout.popup_newsalert_options , null);
            m_popupCity = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // 需要设置一下此参数，点击外边可消失
            m_popupCity.setBackgroundDrawable(new BitmapDrawable());
            //设置点击窗口外边窗口消失
            m_popupCity.setOutsideTouchable(true);
            //设置弹窗出现和消失动画
            m_popupCity.setAnimationStyle(R.style.popup_style);

            ListView m_lvOption = (ListView) contentView.findViewById(R.id.list_options);
            m_lvOption.setAdapter(m_adapterCity);
            m_lvOption.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    m_adapterCity.setSelectedPos(position);
                    m_szCity = (String) m_adapterCity.getItem(position);

                    // The district is cleared before setDistrict because setDistrict keeps the old
                    // highlight when m_szDistrict is set and differs from the located district.
                    m_szDistrict = "";
                    m_adapterDistrict.setDistrict(m_szProvince,m_szCity);
                    // With an empty district list the district stays empty, which Confirm rejects
                    // at flag 2.
                    if (m_adapterDistrict.getCount()>0 && m_adapterDistrict.getItem(0)!=null){
                        m_szDistrict = m_adapterDistrict.getItem(0).toString();
                    }
                    UpdateUI();
                    m_popupCity.dismiss();
                }
            });
        }

        if(m_szProvince.equals("")){//当前明明没有选择省级  不信号请求城市列表，直接返回
            return;
        }

        if(m_popupCity.isShowing()){
            m_popupCity.dismiss();
        }else {
            m_popupCity.setFocusable(true);
            // 居中显示
            m_popupCity.showAtLocation(m_context.getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
        }
    }

    //点击某一个地域   刷新省级列表
    private void GetProvince() {
        if (m_popupProvince == null){
            View contentView = m_context.getLayoutInflater().inflate(R.layout.popup_newsalert_options , null);
            m_popupProvince = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // 需要设置一下此参数，点击外边可消失
            m_popupProvince.setBackgroundDrawable(new BitmapDrawable());
            //设置点击窗口外边窗口消失
            m_popupProvince.setOutsideTouchable(true);
            //设置弹窗出现和消失动画
            m_popupProvince.setAnimationStyle(R.style.popup_style);

            ListView m_lvOption = (ListView) contentView.findViewById(R.id.list_options);
            m_adapterProvince.setProvince();
            m_lvOption.setAdapter(m_adapterProvince);
            m_lvOption.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    m_adapterProvince.setSelectedPos(position);
                    m_szProvince = (String) m_adapterProvince.getItem(position);

                    //切换省份后，刷新城市列表和区县列表
                    m_adapterCity.setCity(m_szProvince);
                    m_adapterCity.setSelectedPos(0);
                    // If the first city is missing or empty, the districts are loaded with the
                    // previous m_szCity, which is why m_szCity is only overwritten after this
                    // step.
                    if (m_adapterCity.getCount()>0 && m_adapterCity.getItem(0)!=null && !"".equals(m_adapterCity.getItem(0))){
                        m_adapterDistrict.setDistrict(m_szProvince,(String)m_adapterCity.getItem(0));
                    }else {
                        m_adapterDistrict.setDistrict(m_szProvince,m_szCity);
                    }
                    // Forcing row 0 overrides any highlight that setCity or setDistrict chose, so
                    // the highlight matches the first-item values stored below.
                    m_adapterDistrict.setSelectedPos(0);
                    m_szCity = (m_adapterCity.getCount()>0 && m_adapterCity.getItem(0)!=null) ? m_adapterCity.getItem(0).toString() : "";
                    m_szDistrict = (m_adapterDistrict.getCount()>0 && m_adapterDistrict.getItem(0)!=null) ? m_adapterDistrict.getItem(0).toString() : "";

                    UpdateUI();
                    m_popupProvince.dismiss();
                }
            });
        }

        if(m_popupProvince.isShowing()){
            m_popupProvince.dismiss();
        }else {
            m_popupProvince.setFocusable(true);
            // 居中显示
            m_popupProvince.showAtLocation(m_context.getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
        }
    }

    //点击类型选择框
    private void GetType() {
        if (m_popupClass == null){
            View contentView = m_context.getLayoutInflater().inflate(R.layout.popup_newsalert_options , null);
            m_popupClass = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // 需要设置一下此参数，点击外边可消失
            m_popupClass.setBackgroundDrawable(new BitmapDrawable());
            //设置点击窗口外边窗口消失
            m_popupClass.setOutsideTouchable(true);
            //设置弹窗出现和消失动画
            m_popupClass.setAnimationStyle(R.style.popup_style);

            ListView m_lvOption = (ListView) contentView.findViewById(R.id.list_options);
            m_adapterClass.setCalss();
            m_lvOption.setAdapter(m_adapterClass);
            m_lvOption.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    m_adapterClass.setSelectedPos(position);
                    m_szType = (String) m_adapterClass.getItem(position);

                    // The positions index the list from PoliticalMap.getClassList, so reordering
                    // that list changes which scopes refresh which lists here.
                    if (position == 1 || position == 4 || position == 7) {//刷新市级列表
                        // With no province chosen, the fallback order is: located province, then
                        // the stored user's province, then a fixed default province.
                        if (m_szProvince.equals("")) {
                            //未选择省份时，依次使用定位省份、用户信息中的省份、默认省份
                            if (!StringUtils.isEmpty(m_application.m_szLocationProvince)) {
                                m_adapterCity.setCity(m_application.m_szLocationProvince);
                            } else if (!StringUtils.isEmpty(m_application.GetLocalUserInfo().m_szProvince)) {
                                m_adapterCity.setCity(m_application.GetLocalUserInfo().m_szProvince);
                            } else {
                                m_adapterCity.setCity("山东省");
                            }
                        } else {
                            m_adapterCity.setCity(m_szProvince);
                        }
                    }else if (position == 2 || position == 5) {//刷新市级和区县级列表
                        // Each blank of province or city is filled from the location. Example:
                        // province P picked and city empty gives cities of P and districts of P
                        // with the located city.
                        if (m_szProvince.equals("") && m_szCity.equals("")){//省和城市均未选择
                            m_adapterCity.setCity(m_application.m_szLocationProvince);
                            m_adapterDistrict.setDistrict(m_application.m_szLocationProvince,m_application.m_szLocationCity);
                        }else if (!m_szProvince.equals("") && m_szCity.equals("")){//选择了省  没有选择 城市
                            m_adapterCity.setCity(m_szProvince);
                            m_adapterDistrict.setDistrict(m_szProvince,m_application.m_szLocationCity);
                        } else if (m_szProvince.equals("") && !m_szCity.equals("")){//选择了市  没有选择 省
                            m_adapterCity.setCity(m_application.m_szLocationProvince);
                            m_adapterDistrict.setDistrict(m_application.m_szLocationProvince,m_szCity);
                        } else {//正确选中了省和城市
                            m_adapterCity.setCity(m_szProvince);
                            m_adapterDistrict.setDistrict(m_szProvince,m_szCity);
                        }
                    }
                    UpdateUI();
                    m_popupClass.dismiss();
                }
            });
        }

        if(m_popupClass.isShowing()){
            m_popupClass.dismiss();
        }else {
            m_popupClass.setFocusable(true);
            // 居中显示
            m_popupClass.showAtLocation(m_context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }


    /**
     * A string list with one highlighted row. Each set* method replaces the list and picks the
     * highlight by comparing against the location and current selections.
     */
    private class MyRegionAdapter extends BaseAdapter {
        /**
         * Defaults to the first row. indexOf returns -1 for a missing name, and then no row is
         * highlighted.
         */
        private int m_nSelectedPos = 0;
        private List<String> m_listRegion;

        public void setCalss() {
            m_listRegion = PoliticalMap.getClassList();
            m_nSelectedPos = 0;
        }

        public void setProvince() {
            m_listRegion = PoliticalMap.getProvinceList(getResources());
            // The located province is highlighted only when it is also the current selection;
            // otherwise the first row is.
            if (m_listRegion != null && m_szProvince.equals(m_application.m_szLocationProvince)) {
                m_nSelectedPos = m_listRegion.indexOf(m_application.m_szLocationProvince);
            }else {
                m_nSelectedPos = 0;
            }
        }
        public void setCity(String provName) {
            m_listRegion = PoliticalMap.getCityList(getResources(), provName);
            // For the located province the highlight moves to the located city only when that city
            // is selected; otherwise the previous position is kept.
            if (m_listRegion != null && provName.equals(m_application.m_szLocationProvince)) {
                if (m_szCity.equals(m_application.m_szLocationCity)) {
                    m_nSelectedPos = m_listRegion.indexOf(m_application.m_szLocationCity);
                }
            }else {
                m_nSelectedPos = 0;
            }
        }
        public void setDistrict(String provName, String cityName) {
            m_listRegion = PoliticalMap.getCountyList(getResources(), provName, cityName);
            // Same pattern for districts. A district chosen by the user that differs from the
            // located one returns early and keeps the current highlight.
            if (m_listRegion != null && provName != null && provName.equals(m_application.m_szLocationProvince)&& cityName != null && cityName.equals(m_application.m_szLocationCity)) {
                if (!m_szDistrict.equals("") && !m_szDistrict.equals(m_application.m_szLocationDistrict))return;
                m_nSelectedPos = m_listRegion.indexOf(m_application.m_szLocationDistrict);
            }else{
                m_nSelectedPos = 0;
            }
        }
        public void setSelectedPos(int pos) {
            m_nSelectedPos = pos;
        }

        @Override
        public int getCount() {
            // An unloaded list counts as zero rows, so the ListView is empty until a set* method
            // runs.
            return m_listRegion == null ? 0 : m_listRegion.size();
        }

        @Override
        public Object getItem(int position) {
            // No bounds or null check here; callers check getCount first.
            return m_listRegion.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through the holder tag. The highlighted row gets a blue background and
         * white text, and every other row is reset to the normal style because recycled views keep
         * old colors.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.index_news_place_list, null);
                holder.m_textPlace=(TextView) convertView.findViewById(R.id.text_place);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.m_textPlace.setText(m_listRegion.get(position));
            if (position == m_nSelectedPos) {
                holder.m_textPlace.setBackgroundResource(R.color.base_blue);
                holder.m_textPlace.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.m_textPlace.setBackgroundResource(R.drawable.selector_shape_round_sharp_no_border);
                holder.m_textPlace.setTextColor(getResources().getColor(R.color.tvc3));
            }

            return convertView;
        }

        public final class ViewHolder {
            public TextView m_textPlace;
        }
    }

    //订阅成功弹窗
    public void SubScribeAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
        builder.setMessage("成功添加订阅");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                m_context.setResult(Activity.RESULT_OK);
                m_context.finish();
                m_context.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    //已添加了相同的订阅
    public void UNSubScribeAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
        builder.setMessage("已经添加了相同的订阅");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    //最多可以添加10条订阅
    public void MostSubScribeAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
        builder.setMessage("最多可以订阅10条");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                m_context.finish();
                m_context.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }
}
