/*
 * Fills a ListView with mixed search results (ImsNewsWebDatas), using one layout resource for
 * every row. getView reuses convertView and finds its widgets through ViewHolder.get. It then sets
 * the title from HTML and a formatted time taken from the digits in UpdateTime through getNumbers.
 * It also sets an image whose final visibility is decided by isShowPic, and a category label from
 * getTag. isShowPic and getTag mostly test Field; Type is mainly checked for emptiness, and getTag
 * also matches a few Type values.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.ImsNewsWebDatas;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 首页搜索结果列表适配器
 *
 */
public class HomeSearchResultListAdapter extends BaseAdapter {
    // 填充数据的list
    private List<ImsNewsWebDatas> m_listItems;
    // 上下文
    private Context m_context;
    // 视图容器
    private LayoutInflater m_listContainer;
    // 每个item的视图文件
    private int m_itemViewResource;
    private MyApplication m_application;

    public HomeSearchResultListAdapter(Context context,
                                       List<ImsNewsWebDatas> data, int resource) {
        this.m_context = context;
        this.m_listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
        this.m_itemViewResource = resource;
        // The context must be a BaseActivity, or this cast throws.
        this.m_application = (MyApplication) ((BaseActivity) m_context).getApplication();
        this.m_listItems = data;
    }

    @Override
    public int getCount() {
        return m_listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return m_listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 首先判断一下是否为空
        if (convertView == null) {
            // 通过LayoutInflater实例化布局
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        // 获取当前布局下的一组控件的实例
        TextView title = ViewHolder.get(convertView,
                R.id.text_title);
        TextView content = ViewHolder.get(convertView,
                R.id.text_content);
        ImageView image = ViewHolder.get(convertView,
                R.id.image_icon);
        TextView time = ViewHolder.get(convertView,
                R.id.text_time);

        ImsNewsWebDatas model = m_listItems.get(position);

        // 标题
        if (StringUtils.isEmpty(model.Name)) {
            title.setText("");
        } else {
            // Name is parsed as HTML, so any tags in it render as formatting and not as literal
            // text.
            title.setText(Html.fromHtml(model.Name));
        }

        // 时间
        if (model.UpdateTime != null && model.UpdateTime.matches(".*[0-9].*")) {

            // More than 11 digits is treated as a larger unit and divided by 1000, e.g.
            // 1500000000000 (13 digits) becomes 1500000000. A 10-digit value is passed unchanged,
            // so getDateTime gets the same scale in both cases.
            if (String.valueOf(getNumbers(model.UpdateTime)).length() > 11) {
                time.setText(CMTool.getDateTime(getNumbers(model.UpdateTime) / 1000));
            } else {
                time.setText(CMTool.getDateTime(getNumbers(model.UpdateTime)));
            }
        } else {
            time.setText("");
        }
        // 图像
        String imagePath = model.ImagePath;

        // The placeholder is set first so a recycled row starts from this row's default picture,
        // not the previous row's. ZcRead rows use the policy placeholder. A null Field gets the
        // default placeholder.
        if ("ZcRead".equals(model.Field)) {
            image.setImageResource(R.mipmap.ic_policy_default);
        } else {
            image.setImageResource(R.mipmap.image_load);
        }
        // A null or empty path shows only the placeholder set above and hides the view for now.
        if (!"".equals(imagePath) && imagePath != null) {
            image.setVisibility(View.VISIBLE);
            if ("ZcRead".equals(model.Field)) {
                ImageLoaderUtil.defaultImage(image, imagePath, R.mipmap.ic_policy_default);
            } else {
                ImageLoaderUtil.defaultImage(image, imagePath, R.mipmap.image_load);
            }
        } else {
            image.setVisibility(View.GONE);
        }

        // This replaces the visibility chosen just above, so isShowPic alone decides. A row with a
        // path but one of the excluded Fields stays GONE, and a row with no path but another Field
        // stays VISIBLE with its placeholder.
        if (isShowPic(model.Type, model.Field)) {
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        // 大分类
        String tag = getTag(model.Type, model.Field);

        // 列表显示分类

        content.setText(tag);
        return convertView;

    }


    /***
     * @param data   要匹配的字符串
     * @return 字符串中的数字
     */
    public long getNumbers(String data) {
        // Only the first run of digits is parsed, so "/Date(1500000000000+0800)/" gives
        // 1500000000000. This throws if there are no digits or they exceed the long range.
        Pattern p = Pattern.compile("[0-9]+"); // 匹配第一段数字
        Matcher m = p.matcher(data);
        m.find();
        return Long.parseLong(m.group());
    }

    /**
     * Returns false when either argument is empty or Field is one of the five listed kinds. Any
     * other Field shows the picture, including values getTag has no label for.
     */
    public boolean isShowPic(String type, String field) {


        if (StringUtils.isEmpty(type)) {
            return false;
        }
        if (StringUtils.isEmpty(field)) {
            return false;
        }
        if (field.equals("ShenBao")//申报快讯
                || field.equals("ZiXun")//政策资讯
                || field.equals("DongTai")//科技动态
                || field.equals("JsSupply")//供应
                || field.equals("JsDemand")//需求
                ) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Returns "" when Type or Field is empty and tests the branches in order, so the first match
     * wins. Because Field is tested first, Type "zhuanjia" with Field "ShenBao" still gets the
     * ShenBao label. A Field and Type that match nothing give "".
     */
    public String getTag(String type, String field) {
        String tag = "";
        if (StringUtils.isEmpty(type)) {
            return "";
        }
        if (StringUtils.isEmpty(field)) {
            return "";
        }
        if (field.equals("ShenBao")) {
            tag = "申报快讯";
        } else if (field.equals("ZiXun")) {
            tag = "政策资讯";

        } else if (field.equals("DongTai")) {
            tag = "科技动态";

        } else if (field.equals("ZcRead")) {
            tag = "政策解读";

        } else if (field.equals("FwService")) {
            tag = "服务产品";

        } else if (field.equals("FwOrganization")
                || field.equals("fwjigou")
                ) {
            tag = "服务机构";

        } else if (field.equals("JsSupply")) {
            tag = "技术供应";

        } else if (field.equals("JsDemand")) {
            tag = "技术需求";

        } else if (type.equals("zhuanjia")
                ) {
            tag = "专家智库";

        } else if (field.equals("zhuanjia")
                ) {
            tag = "专家智库";

        } else if (field.equals("Meeting")||field.equals("huiyi")) {
            tag = "会议活动";

        } else if (type.equals("changdi")||field.equals("CdSpace")) {
            tag = "双创载体";

        } else if (field.equals("PxCourse")||field.equals("muke")) {
            tag = "创业培训";

        } else if (type.equals("xiangmu")||field.equals("rongzi")) {
            tag = "创业项目";

        } else if (field.equals("xiangmu")) {
            tag = "创业项目";
        } else if (field.equals("tzjigou")) {
            tag = "投资机构";
        }
        return tag;
    }
}
