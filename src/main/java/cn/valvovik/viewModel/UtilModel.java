/*
 * Generic adapters that enqueue a Retrofit call with one of the project's HTTP callback classes.
 * They translate its array, map or object reply into the caller's result callback. Each public
 * method enqueues first and then, when an activity is given, registers the call with it through
 * addRequrst. They differ in which replies count as success and what text a failure carries. A
 * private helper turns a string of <name=value> pairs into quoted JSON-style pairs.
 */
package cn.valvovik.viewModel;

import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseSearchActivity;
import cn.valvovik.common.base.BaseViewModel;
import cn.valvovik.listener.HttpCallBack;
import cn.valvovik.listener.HttpCallBack1;
import cn.valvovik.listener.HttpObjectCallBack;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.listener.ResultMapCallBack;
import cn.valvovik.listener.ResultMapObjectCallBack;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.utils.Cmd;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public class UtilModel extends BaseViewModel {


    /**
     * An array reply is passed on as-is. A map reply is always a failure, and its message is
     * chosen from ret: the empty code stays the empty code, and "Error" yields the map's "error"
     * entry. For example, {ret: "Error", error: "x"} gives onFailure("x"). Any other ret is passed
     * on itself.
     */
    public static void FetchList(BaseActivity _activity, Call call,ResultArrayCallBackNew callBack){
        call.enqueue(new HttpCallBack(_activity) {
            @Override
            public void onArrayCallBack(ArrayList array) {
                    callBack.onSuccess(array);
            }

            @Override
            public void onMapCallBack(Map<String, String> map) {
                if (map.get("ret").equals(Cmd.HttpResultEmpty)){
                    callBack.onFailure(Cmd.HttpResultEmpty);
                }else if (map.get("ret").equals("Error")){
                    callBack.onFailure(map.get("error"));
                }else {
                    callBack.onFailure(map.get("ret"));
                }
            }

            @Override
            public void onFailure(String str) {
                callBack.onFailure(str);
            }
        });
        // A null activity is accepted: the request is still sent, just not registered.
        if (_activity!=null)
        _activity.addRequrst(call);
    }

    /**
     * The whole map reply goes to onSuccess without inspecting ret, so the caller must check it.
     * An array reply is a failure, and a null callBack silences both outcomes.
     */
    public static void FetchMap(BaseActivity _activity, Call call, ResultStringCallBack callBack){
        call.enqueue(new HttpCallBack(_activity) {
            @Override
            public void onArrayCallBack(ArrayList array) {
                onFailure(null,null);
            }

            @Override
            public void onMapCallBack(Map<String, String> map) {
                if (callBack!=null)
                    callBack.onSuccess(map);
            }

            @Override
            public void onFailure(String str) {
                if (callBack!=null)
                    callBack.onFailure(str);
            }
        });
        if (_activity!=null)
        _activity.addRequrst(call);
    }
    /**
     * Uses HttpCallBack1 so map values arrive as Objects. Unlike the overload below, callBack is
     * used without a null check.
     */
    public static void FetchMapObject(BaseActivity _activity, Call call, ResultMapObjectCallBack callBack){
        call.enqueue(new HttpCallBack1(_activity) {
            @Override
            public void onArrayCallBack(ArrayList array) {
                onFailure(null,null);
            }

            @Override
            public void onMapCallBack(Map<String, Object> map) {
                callBack.onSuccess(map);
            }

            @Override
            public void onFailure(String str) {
                callBack.onFailure(str);
            }
        });

        if (_activity!=null)
        _activity.addRequrst(call);
    }
    /**
     * Object replies are ignored here: neither onSuccess nor onFailure is called for them. Map
     * replies succeed regardless of ret.
     */
    public static void FetchMapObject(BaseActivity _activity, Call call, ResultMapCallBack callBack){
        call.enqueue(new HttpObjectCallBack(_activity) {
            @Override
            public void onObjectCallBack(Object obj) {

            }

            @Override
            public void onArrayCallBack(ArrayList array) {
                onFailure(null,null);
            }

            @Override
            public void onMapCallBack(Map<String, Object> map) {
                if (callBack!=null)
                    callBack.onSuccess(map);
            }

            @Override
            public void onFailure(String str) {
                if (callBack!=null)
                    callBack.onFailure(str);
            }
        });

        if (_activity!=null)
        _activity.addRequrst(call);
    }

    /**
     * Unlike the BaseActivity overload, a ret of "Error" gets no special handling: the failure
     * message is ret itself.
     */
    public static void FetchList(BaseSearchActivity _activity, Call call,ResultArrayCallBackNew callBack){
        call.enqueue(new HttpCallBack(_activity) {
            @Override
            public void onArrayCallBack(ArrayList array) {
                callBack.onSuccess(array);
            }

            @Override
            public void onMapCallBack(Map<String, String> map) {
                if (map.get("ret").equals(Cmd.HttpResultEmpty)){
                    callBack.onFailure(Cmd.HttpResultEmpty);
                }else {
                    callBack.onFailure(map.get("ret"));
                }
            }

            @Override
            public void onFailure(String str) {
                callBack.onFailure(str);
            }
        });
        if (_activity!=null)
        _activity.addRequrst(call);
    }
    /**
     * Object and array replies both go to onSuccess, so the caller must check which type it
     * received. Ret is an Object here, hence the toString for the failure text.
     */
    public static void FetchObject(BaseActivity _activity, Call call,ResultObjectCallBack callBack){
        call.enqueue(new HttpObjectCallBack(_activity) {
            @Override
            public void onObjectCallBack(Object obj) {
                callBack.onSuccess(obj);
            }

            @Override
            public void onArrayCallBack(ArrayList array) {
                callBack.onSuccess(array);
            }

            @Override
            public void onMapCallBack(Map<String, Object> map) {
                if (map.get("ret").equals(Cmd.HttpResultEmpty)){
                    callBack.onFailure(Cmd.HttpResultEmpty);
                }else {
                    callBack.onFailure(map.get("ret").toString());
                }
            }

            @Override
            public void onFailure(String str) {
                callBack.onFailure(str);
            }
        });
        if (_activity!=null)
            _activity.addRequrst(call);
    }

    /**
     * Walks the text once, tracking the start and length of the current token. For "<a=b><c=d>" it
     * returns "a":"b","c":"d" with every name and value quoted, without braces. It returns an
     * empty string when no closing '>' is found.
     */
    private static String GetString(String info) {
        StringBuilder builder = new StringBuilder();
        String nameStr = "";
        int state = 0;
        int p = 0;
        int length = 0;
        for (int isIndex = 0; isIndex < info.length(); isIndex++) {
            char c = info.charAt(isIndex);
            // A '<' opens a pair only at the very start or right after a '>'. Since state resets
            // only at '>', a later '=' stays in the value: "<a=b=c>" gives "a":"b=c".
            if (c == '<' && (isIndex == 0 || info.charAt(isIndex - 1) == '>')) {
                p = isIndex + 1;
                length = 0;
            } else if (c == '=' && state == 0) {
                nameStr = info.substring(p, p + length - 1);
                p = isIndex + 1;
                length = 0;
                state = 1;
            } else if (c == '>') {
                // Length was incremented once for the character that opened this token, so length
                // - 1 is the count of characters from p up to this one.
                String value = info.substring(p, p + length - 1);
                builder.append("\"" + nameStr + "\"" + ":" + "\"" + value + "\"" + ",");
                state = 0;
            }
            length++;
        }
        if (builder.length() > 0) {
            // Drops the trailing comma left by the last appended pair.
            return  builder.substring(0, builder.length() - 1);
        }
        return "";
    }

}
