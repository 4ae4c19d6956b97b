/*
 * Shows the entrepreneurship screen with a row leading to the collection list and a right-side
 * title action that opens a six-entry menu. Tapping the collect row starts
 * MyEntrepreneurshipCollectActivity. The right action builds the menu entries and hands them to
 * the inherited ShowPopupWindow overload, whose item listener maps the tapped position to one of
 * six post or find activities. The order in which entries are added must stay aligned with the
 * switch cases, because only the position links a row to its target.
 */
package cn.valvovik.activity.mine.myentrepreneurship;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import cn.valvovik.R;
import cn.valvovik.activity.mine.mytechnology.FindPatentActivity;
import cn.valvovik.activity.mine.mytechnology.FindServiceActivity;
import cn.valvovik.activity.mine.mytechnology.FindTechnologyActivity;
import cn.valvovik.activity.mine.mytechnology.PostPatentActivity;
import cn.valvovik.activity.mine.mytechnology.PostServiceActivity;
import cn.valvovik.activity.mine.mytechnology.PostTechnologyActivity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.BasePopUpWindowModel;

import java.util.ArrayList;
import java.util.List;

public class MyEntrepreneurshipActivity extends BaseActivity {

    private RelativeLayout layoutCollect;

    @Override
    public int getMainLayout() {
        return R.layout.activity_my_entrepreneurship;
    }

    @Override
    protected void initVariables() {

    }

    /**
     * Sets the title and shows and labels the first right-side title action. The collect row's
     * listener is bound here, so it works as soon as the layout is shown.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

        setTitle("创业服务");
        setShowRight1(true);
        setTvRight1("发布");

        layoutCollect = (RelativeLayout) findViewById(R.id.layout_collect);
        layoutCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyEntrepreneurshipActivity.this, MyEntrepreneurshipCollectActivity.class);
                jumpActivity(intent);
            }
        });
    }

    @Override
    public void action_Right1(View view) {
        ShowPopupWindow(view);
    }

    /**
     * Only updateSuccessView is called, with no data fetch, since everything on this screen comes
     * from the layout and the menu built in code.
     */
    @Override
    protected void loadData() {
        updateSuccessView();
    }

    /**
     * Builds the menu in display order: three have entries (patent, technology, service), then
     * three find entries in the same order. Each entry carries a mipmap icon id in m_nId and a
     * label in m_szName.
     */
    private void ShowPopupWindow(View view) {
        List<BasePopUpWindowModel> list = new ArrayList<>();
        BasePopUpWindowModel item1 = new BasePopUpWindowModel();
        item1.m_nId = R.mipmap.icon__have_patent;
        item1.m_szName = "我有专利";
        list.add(item1);

        BasePopUpWindowModel item2 = new BasePopUpWindowModel();
        item2.m_nId = R.mipmap.icon__have_technology;
        item2.m_szName = "我有技术";
        list.add(item2);

        BasePopUpWindowModel item3 = new BasePopUpWindowModel();
        item3.m_nId = R.mipmap.icon__have_service;
        item3.m_szName = "我有服务";
        list.add(item3);

        BasePopUpWindowModel item4 = new BasePopUpWindowModel();
        item4.m_nId = R.mipmap.icon__find_patent;
        item4.m_szName = "我找专利";
        list.add(item4);

        BasePopUpWindowModel item5 = new BasePopUpWindowModel();
        item5.m_nId = R.mipmap.icon__find_technology;
        item5.m_szName = "我找技术";
        list.add(item5);

        BasePopUpWindowModel item6 = new BasePopUpWindowModel();
        item6.m_nId = R.mipmap.icon__find_service;
        item6.m_szName = "我找服务";
        list.add(item6);


        // Positions follow list order, so position 2 is the third entry added and opens
        // PostServiceActivity, while position 3 opens FindPatentActivity. A position with no
        // matching case does nothing.
        ShowPopupWindow(view, list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {
                    case 0:
                        Intent intent1 = new Intent(MyEntrepreneurshipActivity.this, PostPatentActivity.class);
                        jumpActivity(intent1);
                        break;
                    case 1:
                        Intent intent2 = new Intent(MyEntrepreneurshipActivity.this, PostTechnologyActivity.class);
                        jumpActivity(intent2);
                        break;
                    case 2:
                        Intent intent3 = new Intent(MyEntrepreneurshipActivity.this, PostServiceActivity.class);
                        jumpActivity(intent3);
                        break;
                    case 3:
                        Intent intent4 = new Intent(MyEntrepreneurshipActivity.this, FindPatentActivity.class);
                        jumpActivity(intent4);
                        break;
                    case 4:
                        Intent intent5 = new Intent(MyEntrepreneurshipActivity.this, FindTechnologyActivity.class);
                        jumpActivity(intent5);
                        break;
                    case 5:
                        Intent intent6 = new Intent(MyEntrepreneurshipActivity.this, FindServiceActivity.class);
                        jumpActivity(intent6);
                        break;
                }
            }
        });
    }
}
