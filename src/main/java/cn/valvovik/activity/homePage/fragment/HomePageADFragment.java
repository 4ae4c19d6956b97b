/*
 * Shows one home-page ad image and, when it is tapped, opens either a native screen or a web page.
 * create copies the HomeAD fields into the fragment's arguments. onCreateView loads the image from
 * "url", and its click listener reads the same arguments. An strType of "1" loads a class by name
 * built from strPacket and strTarget, and "0" opens MainWebActivity at strTarget; other values do
 * nothing. Two helpers convert a Bitmap to a Base64 PNG string and back.
 */
package cn.valvovik.activity.homePage.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.activity.homePage.MainWebActivity;
import cn.valvovik.model.HomeAD;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;
import cn.valvovik.view.XCRoundRectImageView;

import java.io.ByteArrayOutputStream;

public class HomePageADFragment extends Fragment {

    private ImageView ivPhoto;
    private static final String PARAMS_POSITION="position";
    private static final String PARAMS_URL="url";
    private TextView nameView;
    /**
     * All values are stored as arguments rather than fields, so they survive the fragment being
     * recreated. getMapParamaters() is used for idName and meetingid, so the ad must carry that
     * parameter object.
     */
    public static Fragment create(HomeAD homeAD,String position){
        HomePageADFragment fragment=new HomePageADFragment();
        Bundle bundle=new Bundle();
        bundle.putString("url",homeAD.getStrImage());
        bundle.putString("strType",homeAD.getStrType());
        bundle.putString("strPacket",homeAD.getStrPacket());
        bundle.putString("strTarget",homeAD.getStrTarget());
        bundle.putString("idName",homeAD.getMapParamaters().getIdName());
        bundle.putString("meetingid",homeAD.getMapParamaters().getMeetingid());
        bundle.putString("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_home_page_ad, container, false);
        nameView=(TextView)view.findViewById(R.id.name);
        // The layout view with id iv_photo must be an XCRoundRectImageView, or this cast throws.
        ivPhoto = (XCRoundRectImageView) view.findViewById(R.id.iv_photo);
        // Declared final so the click listener below can read the same arguments.
        final Bundle bundle=getArguments();
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty strType makes the tap do nothing.
                if(bundle.getString("strType")==null||bundle.getString("strType").equals(""))
                    return;
                String strType=bundle.getString("strType").trim();
                if(strType.equals("1")){
                    //跳转原生界面
                    String strClassFullName=bundle.getString("strPacket")+"."+bundle.getString("strTarget");
                    Class<?> cls=null;
                    try {
                        // If the class is missing, the stack trace is printed, cls stays null and
                        // the tap is ignored.
                        cls=Class.forName(strClassFullName);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    if(cls!=null){
                        Intent intent=new Intent(getActivity(),cls);
                        String idName=bundle.getString("idName");
                        // The meetingid goes under the key named by idName, as a long when it is
                        // an integer and as a string otherwise. Example: "123" becomes the long
                        // 123, while "abc" stays a String, so the target screen has to read the
                        // matching type.
                        if (CMTool.isInteger(bundle.getString("meetingid")))// 是否为整数
                            intent.putExtra(idName,Long.parseLong(bundle.getString("meetingid")));
                        else intent.putExtra(idName,bundle.getString("meetingid"));
                        getActivity().startActivity(intent);
                        // The transition is requested on the parent of the hosting activity, so
                        // this relies on that activity being embedded in a parent.
                        getActivity().getParent().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    }
                }else if(strType.equals("0")){
                    // A web ad with no target URL is ignored instead of opening an empty page.
                    if(bundle.getString("strTarget")==null||bundle.getString("strTarget").equals("")){
                        return;
                    }else{
                        //跳转网页
                        Intent intent=new Intent(getActivity(), MainWebActivity.class);
                        intent.putExtra("weburl", bundle.getString("strTarget"));
                        intent.putExtra("title", "详情");
                        getActivity().startActivity(intent);
                        getActivity().getParent().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    }
                }
            }
        });
        ImageLoaderUtil.defaultImage(ivPhoto,bundle.getString("url"));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    public String bitmaptoString(Bitmap bitmap){
        //将Bitmap转换成字符串
        String string=null;
        ByteArrayOutputStream bStream=new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect; the whole PNG byte stream is
        // then Base64-encoded with the DEFAULT flags.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] bytes=bStream.toByteArray();
        string= android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);
        return string;
    }

    public Bitmap stringtoBitmap(String string){
        //将字符串转换成Bitmap类型
        Bitmap bitmap=null;
        try {
            byte[] bitmapArray;
            // Bad Base64 input throws and is caught, and bytes that do not form an image make
            // decodeByteArray return null, so callers must handle a null result.
            bitmapArray= android.util.Base64.decode(string, android.util.Base64.DEFAULT);
            bitmap= BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  bitmap;
    }

}
