/*
 * Every public method goes through Enqueue with a Reply subclass, so all share one reply shape. A
 * map reply first passes through Error, which turns ret Empty or Error into failure text; any
 * other map goes to onMap. The default onMap fails with the ret text, so other maps count as
 * success only in DeleteNewsAlert, AddFavorite and DeleteMyFavourite, which override it. Object
 * and list replies fail unless the subclass overrides their handler.
 */
package cn.valvovik.viewModel;

import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseViewModel;
import cn.valvovik.listener.HttpObjectCallBack;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.listener.ResultMapCallBack;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.ImsNews;
import cn.valvovik.utils.Cmd;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 政策资讯的请求：新闻、解读、搜索、订阅和收藏。列表应答交给 onSuccess（已转换的模型原样交出），
 * map 应答的 ret 为 "Empty" 时 onFailure(Cmd.HttpResultEmpty)，为 "Error" 时 onFailure(error)，
 * 其它 ret 视为操作成功。activity 可为 null，不为 null 时请求随界面关闭取消。
 */
public class PolicyViewModel extends BaseViewModel {

    /** 详情、搜索结果等单个对象 */
    public static void FetchNewsDateils(BaseActivity _activity, Call call, ResultObjectCallBack callBack) {
        FetchObject(_activity, call, callBack);
    }

    /** 政策解读详情 */
    public static void FetchNewsInterpretationDateils(BaseActivity _activity, Call call, ResultObjectCallBack callBack) {
        FetchObject(_activity, call, callBack);
    }

    /** 订阅资讯（首页） */
    public static void FetchNewsInterpretations(BaseActivity _activity, Call call, ResultArrayCallBack callBack) {
        FetchArray(_activity, call, callBack, false);
    }

    /** 按关键字搜索政策：应答是命令包字符串的列表，转成 ImsNews */
    public static void FetchTypeNews(BaseActivity _activity, Call call, ResultArrayCallBack callBack) {
        // true makes FetchArray parse the command-packet strings with ImsNews.parse. The other
        // list calls pass the list on unchanged.
        FetchArray(_activity, call, callBack, true);
    }

    public static void GetFavoriteNewsList(BaseActivity _activity, Call call, ResultArrayCallBack callBack) {
        FetchArray(_activity, call, callBack, false);
    }

    /** 一条订阅匹配的资讯 */
    public static void GetMyNewsAlertList(BaseActivity _activity, Call call, ResultArrayCallBack callBack) {
        FetchArray(_activity, call, callBack, false);
    }

    /** 推荐订阅匹配的资讯 */
    public static void GetNewsRecommendList(BaseActivity _activity, Call call, ResultArrayCallBack callBack) {
        FetchArray(_activity, call, callBack, false);
    }

    /** 推荐的订阅 */
    public static void FetchNewsAlertRecommend(BaseActivity _activity, Call call, ResultArrayCallBack callBack) {
        FetchArray(_activity, call, callBack, false);
    }

    /** 取消订阅：成功时给出空列表 */
    public static void DeleteNewsAlert(BaseActivity _activity, Call call, ResultArrayCallBack callBack) {
        // Any object reply, and any map that is neither Empty nor Error, is a success with an
        // empty list. A list reply is passed on as it came.
        Enqueue(_activity, call, new Reply(_activity) {
            @Override
            public void onObjectCallBack(Object obj) {
                callBack.onSuccess(new ArrayList());
            }

            @Override
            public void onArrayCallBack(ArrayList array) {
                callBack.onSuccess(array);
            }

            @Override
            void onMap(Map<String, Object> map) {
                callBack.onSuccess(new ArrayList());
            }

            @Override
            public void onFailure(String error) {
                callBack.onFailure(error);
            }
        });
    }

    /** 添加订阅：应答是添加后的订阅列表 */
    public static void AddNewsAlert(BaseActivity _activity, Call call, ResultArrayCallBackNew callBack) {
        FetchArrayNew(_activity, call, callBack);
    }

    /** 从推荐或首页添加订阅 */
    public static void AddNewsAlertHome(BaseActivity _activity, Call call, ResultArrayCallBackNew callBack) {
        FetchArrayNew(_activity, call, callBack);
    }

    /** 收藏：成功时给出应答的 map（值为字符串） */
    public static void AddFavorite(BaseActivity _activity, Call call, ResultStringCallBack callBack) {
        // Object and list replies keep the Reply defaults and fail with null text.
        Enqueue(_activity, call, new Reply(_activity) {
            @Override
            void onMap(Map<String, Object> map) {
                // Copies in the reply's iteration order, turning each non-null value into its
                // String.valueOf text; a Double 1.0 becomes "1.0", and null stays null.
                Map<String, String> result = new LinkedHashMap<>();
                for (Map.Entry<String, Object> entry : map.entrySet())
                    result.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(String error) {
                callBack.onFailure(error);
            }
        });
    }

    /** 取消收藏 */
    public static void DeleteMyFavourite(BaseActivity _activity, Call call, ResultMapCallBack callBack) {
        // Success hands over the raw map, with values that are not turned into strings. Object and
        // list replies fail with null text.
        Enqueue(_activity, call, new Reply(_activity) {
            @Override
            void onMap(Map<String, Object> map) {
                callBack.onSuccess(map);
            }

            @Override
            public void onFailure(String error) {
                callBack.onFailure(error);
            }
        });
    }

    private static void FetchObject(BaseActivity _activity, Call call, ResultObjectCallBack callBack) {
        // Object and list replies both count as success and are handed over unchanged. A map other
        // than Empty or Error fails with its ret text.
        Enqueue(_activity, call, new Reply(_activity) {
            @Override
            public void onObjectCallBack(Object obj) {
                callBack.onSuccess(obj);
            }

            @Override
            public void onArrayCallBack(ArrayList array) {
                callBack.onSuccess(array);
            }

            @Override
            public void onFailure(String error) {
                callBack.onFailure(error);
            }
        });
    }

    private static void FetchArray(BaseActivity _activity, Call call, ResultArrayCallBack callBack, boolean bPacket) {
        // bPacket is captured by the anonymous Reply and read only when a list arrives.
        Enqueue(_activity, call, new Reply(_activity) {
            @Override
            public void onArrayCallBack(ArrayList array) {
                callBack.onSuccess(bPacket ? ImsNews.parse(array) : array);
            }

            @Override
            public void onFailure(String error) {
                callBack.onFailure(error);
            }
        });
    }

    private static void FetchArrayNew(BaseActivity _activity, Call call, ResultArrayCallBackNew callBack) {
        // Same as FetchArray without parsing; it differs only in the callback type it reports to.
        Enqueue(_activity, call, new Reply(_activity) {
            @Override
            public void onArrayCallBack(ArrayList array) {
                callBack.onSuccess(array);
            }

            @Override
            public void onFailure(String error) {
                callBack.onFailure(error);
            }
        });
    }

    private static void Enqueue(BaseActivity _activity, Call call, Reply reply) {
        // The call is enqueued first and then registered with the activity; with a null activity
        // it is only enqueued.
        call.enqueue(reply);
        if (_activity != null)
            _activity.addRequrst(call);
    }

    /**
     * One reply of these calls: a map whose ret is Empty or Error fails with Error(map)'s text and any
     * other map goes to onMap (by default a failure with its ret); an object or a list fails unless
     * the call takes it.
     */
    private abstract static class Reply extends HttpObjectCallBack {

        Reply(BaseActivity activity) {
            super(activity);
        }

        @Override
        public void onObjectCallBack(Object obj) {
            // An unexpected reply shape is reported as onFailure(null), so callbacks can receive
            // null failure text.
            onFailure(null);
        }

        @Override
        public void onArrayCallBack(ArrayList array) {
            onFailure(null);
        }

        @Override
        public void onMapCallBack(Map<String, Object> map) {
            // A null result from Error means the map is not a failure reply.
            String szError = Error(map);
            if (szError == null)
                onMap(map);
            else
                onFailure(szError);
        }

        void onMap(Map<String, Object> map) {
            // Fails with ret as text; String.valueOf gives "null" when ret is missing.
            onFailure(String.valueOf(map.get("ret")));
        }
    }

    /** map 应答的失败文字：Empty 给 Cmd.HttpResultEmpty，Error 给 error，否则 null（成功） */
    private static String Error(Map<String, Object> map) {
        Object ret = map.get("ret");
        // The equals call on the constant works for a ret of any type, including null, and matches
        // only an equal String.
        if (Cmd.HttpResultEmpty.equals(ret))
            return Cmd.HttpResultEmpty;
        if ("Error".equals(ret))
            return map.get("error") == null ? "Error" : String.valueOf(map.get("error"));
        return null;
    }
}
