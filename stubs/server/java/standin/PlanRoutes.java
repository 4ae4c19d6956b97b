/*
 * Stand-in for the app's servers (REST, SOAP LogService, C2N socket): the REST endpoints of the
 * work plans and logs (the plans and logs themselves go through the SOAP LogService): the OA
 * project list the plan and log forms pick a project from (OAProjectActivity).
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlanRoutes {

    /** OAProject.Data as Gson fills it: the projects table's columns to the model's fields. */
    static final View OA_PROJECT = View.Fields("ProjectId>PJID", "ProjectName>PJName", "CSName", "BSPersonName",
            "PJProvinceName", "PJCityName");

    static void Define(Api api) {
        // IOAResource (and ISignResource's absolute-URL twin)
        api.Get("OAProject/GetProjectList", PlanRoutes::ProjectList);
    }

    /**
     * getProjectList(ssid, pageSize, pageIndex from 1, projectName): {"Result":true,"Message","Data":[...]}
     * with the projects whose name holds projectName; a request without a session gets Result false.
     */
    static Object ProjectList(Req r) {
        Map<String, Object> reply = new LinkedHashMap<>();
        if (r.UserId() == null) {
            reply.put("Result", false);
            reply.put("Message", "未登录");
            return reply;
        }
        List<Map<String, String>> rows = r.From("projects").Search("projectName", "ProjectName").Rows();
        int nSize = Math.max(1, r.Int("pageSize", 10));
        int nStart = Math.max(0, r.Int("pageIndex", 1) - 1) * nSize;
        List<Object> data = new ArrayList<>();
        for (int i = nStart; i < rows.size() && data.size() < nSize; i++)
            data.add(OA_PROJECT.Render(rows.get(i)));
        reply.put("Result", true);
        reply.put("Message", "查询成功");
        reply.put("Data", data);
        return reply;
    }
}
