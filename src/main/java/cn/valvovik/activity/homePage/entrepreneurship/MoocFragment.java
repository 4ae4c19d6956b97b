/*
 * Supplies the training-course variant of EntrepreneurListFragment with kind "mooc", the
 * all-or-favorites list call, and the mapping of each item to its base_Id and a MoocActivity
 * intent. It also handles two item actions of its own: action 0 opens the course page and action 1
 * opens the share panel. Every other action code falls through to the base class.
 */
package cn.valvovik.activity.homePage.entrepreneurship;

import android.content.Intent;

import cn.valvovik.MyApplication;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.model.EntrepreneurMoocsListEntity;
import cn.valvovik.utils.CMTool;
import retrofit2.Call;

/**
 * 我收藏的创业培训课程（参数 "all" 为 true 时为全部创业培训课程）。
 */
public class MoocFragment extends EntrepreneurListFragment {

    @Override
    protected String Kind() {
        return "mooc";
    }

    @Override
    protected Call FetchList(boolean bAll) {
        return bAll ? UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurMoocList(0, 100)
                : UtilHttpRequest.getIEntrepreneurResource().FetchFavoriteMooc(MyApplication.m_szSessionId);
    }

    @Override
    protected String IdOf(Object item) {
        return ((EntrepreneurMoocsListEntity) item).base_Id;
    }

    @Override
    protected Intent DetailOf(Object item) {
        EntrepreneurMoocsListEntity entity = (EntrepreneurMoocsListEntity) item;
        return new Intent(getActivity(), MoocActivity.class).putExtra("id", entity.base_Id);
    }

    /**
     * 列表项“更多”里的操作：0 去上课，1 分享，其余同 EntrepreneurListFragment
     */
    @Override
    public void onCustomListener(int action, Object param, int position) {
        switch (action) {
            case 0:
                EntrepreneurMoocsListEntity course = (EntrepreneurMoocsListEntity) param;
                // The course address is moocUrl with base_Id appended. It is opened through
                // ACTION_VIEW by whatever app handles that Uri.
                startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(course.moocUrl + course.base_Id)));
                break;
            case 1:
                EntrepreneurMoocsListEntity shared = (EntrepreneurMoocsListEntity) param;
                // Shares the title, the same moocUrl-plus-id address, the brief and the pics.
                CMTool.showShare(shared.title, shared.moocUrl + shared.base_Id, shared.brief, false, null, null, null, shared.pics);
                break;
            // Any action other than 0 or 1 keeps the behaviour of EntrepreneurListFragment.
            default:
                super.onCustomListener(action, param, position);
        }
    }
}
