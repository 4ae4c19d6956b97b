/*
 * Requests the top news list and parses each returned string into a CmdPacket. Each packet is
 * wrapped in an ImsNews, with false as the constructor's second argument, and the list reaches the
 * callback in response order. A map reply whose ret is Cmd.HttpResultEmpty reaches the caller as
 * that code; other map replies go to the inherited two-argument onFailure.
 */
package cn.valvovik.viewModel;

import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseViewModel;
import cn.valvovik.listener.HttpCallBack;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.model.ImsNews;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class TopNewsViewModel extends BaseViewModel {

    public static void FetchTopNews(BaseActivity _activity, Call call,ResultArrayCallBack callBack){
        call.enqueue(new HttpCallBack(_activity) {
            @Override
            public void onArrayCallBack(ArrayList array) {
                List<ImsNews> imsNews=new ArrayList<>();
                for (int i = 0; i <array.size() ; i++) {
                    String bullet=(String)array.get(i);
                    CmdPacket packet=new CmdPacket();
                    packet.SetString(bullet);
                    imsNews.add(new ImsNews(packet, false));
                }
                callBack.onSuccess(imsNews);
            }

            @Override
            public void onMapCallBack(Map<String, String> map) {
                if (map.get("ret").equals(Cmd.HttpResultEmpty)){
                    callBack.onFailure(Cmd.HttpResultEmpty);
                }else {
                    onFailure(null,null);
                }
            }

            @Override
            public void onFailure(String str) {
                callBack.onFailure(str);
            }
        });
        // The call is registered with the activity only after enqueueing. There is no null check
        // here, so _activity must be non-null.
        _activity.addRequrst(call);
    }
}
