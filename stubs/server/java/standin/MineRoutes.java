/*
 * Stand-in for the app's servers (REST, SOAP LogService, C2N socket): the personal centre's
 * endpoints: editing my profile (IUserResource.SetUserInfo) and my files (IUploadFile, IDownFile).
 */
package standin;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MineRoutes {

    /** The profile fields SetUserInfo may change. */
    static final List<String> PROFILE_KEYS = Arrays.asList("nickname", "realname", "email", "company", "position", "mobile", "address");

    static void Define(Api api) {
        api.Put("v3/user", MineRoutes::SetUserInfo);
        api.Get("v2/user/file", r -> r.From("userfiles").Mine("userid").Sort("fileid", true).As(View.PACKET));
        api.Post("v2/user/file/{id}", MineRoutes::Upload);
        api.Delete("v2/user/file", r -> r.Table("userfiles").DeleteWhere(f -> r.UserId() != null && r.UserId().equals(f.get("userid"))
                && r.Param("filename").equals(f.get("filename"))) > 0 ? Req.Ret("ok") : Req.Ret("Error", "error", "文件不存在"));
    }

    /** Sets one profile field (key, value) of the session's user. */
    static Object SetUserInfo(Req r) {
        String szUserId = r.UserId();
        if (szUserId == null)
            return Req.Ret("Error", "error", "请先登录");
        if (!PROFILE_KEYS.contains(r.Param("key")))
            return Req.Ret("Error", "error", "不能修改此项");
        Map<String, String> values = new LinkedHashMap<>();
        values.put(r.Param("key"), r.Param("value"));
        r.Table("users").Update(szUserId, values);
        return Req.Ret("ok");
    }

    /** Keeps each uploaded part as a file of the session's user (the path's id). */
    static Object Upload(Req r) {
        String szUserId = r.UserId();
        if (szUserId == null || !szUserId.equals(r.Param("id")))
            return Req.Ret("Error", "error", "请先登录");
        String szName = null;
        for (Map.Entry<String, String> param : new LinkedHashMap<>(r.m_params).entrySet()) {
            if (!param.getKey().endsWith(".filename"))
                continue;
            String szPart = param.getKey().substring(0, param.getKey().length() - ".filename".length());
            // the name comes percent-encoded (UTF-8): a multipart header carries ASCII only
            szName = Packet.Decode(param.getValue());
            Map<String, String> file = new LinkedHashMap<>();
            file.put("userid", szUserId);
            file.put("filename", szName);
            file.put("size", String.valueOf(r.Param(szPart).length()));
            file.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            file.put("data", r.Param(szPart));
            r.Table("userfiles").Insert(file);
        }
        return szName == null ? Req.Ret("Error", "error", "没有文件") : Req.Ret("ok", "filename", szName);
    }
}
