/*
 * Shows a month calendar above a list of policy notices for one chosen day. initVariables sets
 * m_ulStartTime and m_ulEndTime to the bounds of the current month, and loadData fetches the
 * notices in that range into m_data. UpdateListView then filters m_data into m_dataSelect for one
 * day, labelling and ordering each entry, and the inner adapter draws that list. UpdateUI either
 * refilters for a selected day or, on a month change, recomputes the range and fetches again;
 * after each fetch the full m_data goes to the calendar view.
 */
package cn.valvovik.activity.homePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.model.ImsPolicyNotify;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.calendar.CalendarManager;
import cn.valvovik.view.calendar.CollapseCalendarView;
import cn.valvovik.viewModel.CalendarViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

public class CalendarActivity extends BaseActivity {
    private ListView m_listCalendar;
    private MyAdapter m_adapter;
    /**
     * Every notice fetched for the current month range; cleared and refilled on each fetch.
     */
    private List<ImsPolicyNotify> m_data;
    /**
     * The subset shown in the list for the selected day, in display order; list positions index
     * into it.
     */
    private List<ImsPolicyNotify> m_dataSelect;
    /**
     * Month bounds from CMTool for a given year and month, passed straight to the fetch request.
     */
    private long m_ulStartTime;
    private long m_ulEndTime;
    private CollapseCalendarView m_CalendarView;

    @Override
    public int getMainLayout() {
        return R.layout.activity_calendar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initVariables() {
        m_data = new ArrayList<>();
        m_dataSelect = new ArrayList<>();
        m_adapter = new MyAdapter();
        // The first fetch covers the month that contains today.
        LocalDate now = LocalDate.now();
        int year = now.getYear();
        int month = now.getMonthOfYear();
        m_ulStartTime = CMTool.getMonthStartDay(year, month);
        m_ulEndTime = CMTool.getMonthEndDay(year, month);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("项目日历");
        setHiddenTitleView();

        //返回按钮
        findViewById(R.id.text_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnCancel();
            }
        });

        m_listCalendar = (ListView) findViewById(R.id.list_calendar);
        m_listCalendar.setAdapter(m_adapter);
        // The calendar opens in month view and can be browsed from five years before today to five
        // years after.
        CalendarManager manager = new CalendarManager(LocalDate.now(),
                CalendarManager.State.MONTH, LocalDate.now()
                .minusYears(5), LocalDate.now().plusYears(5));
        m_CalendarView = (CollapseCalendarView) findViewById(R.id.calendar);
        m_CalendarView.init(manager);
        m_listCalendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions map to m_dataSelect, the filtered day list, not to m_data.
                ImsPolicyNotify imsPolicyNotify = m_dataSelect.get(position);

                // String.format prints null fields as the text null, so only two empty strings
                // fall back to the department. Its | characters are stripped, and the stripped
                // value is written back into the notice.
                String szArea = String.format("%s%s", imsPolicyNotify.m_szProvince, imsPolicyNotify.m_szCity);
                if (szArea == null || szArea.equals("")) {
                    imsPolicyNotify.m_szDepartment = imsPolicyNotify.m_szDepartment.replace("|", "");
                    szArea = imsPolicyNotify.m_szDepartment;
                }


                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                // Notice times are in seconds, so they are multiplied by 1000 to get the
                // milliseconds Date expects.
                Date date1 = new Date(imsPolicyNotify.m_ulStartTime * 1000L);
                Date date2 = new Date(imsPolicyNotify.m_ulEndTime * 1000L);

                // The range text takes the form yyyy.MM.dd-yyyy.MM.dd, start date first.
                String szTime = String.format("%s-%s", sdf.format(date1), sdf.format(date2));

                Intent intent = new Intent(CalendarActivity.this, CalendarDetailActivity.class);
                intent.putExtra("policyid", imsPolicyNotify.m_szPolicyID);
                intent.putExtra("area", szArea);
                intent.putExtra("time", szTime);
                intent.putExtra("url", imsPolicyNotify.m_szUrl);
                intent.putExtra("type", imsPolicyNotify.m_szType);
                intent.putExtra("title", imsPolicyNotify.m_szNotice);
                intent.putExtra("remark", imsPolicyNotify.m_szRemark);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

            }
        });

    }

    @Override
    protected void loadData() {
        // The fetch is asynchronous, so updateSuccessView runs before results arrive; the list
        // fills in later from the callback.
        GetPolicyNotifyList();
        updateSuccessView();
    }

    private void GetPolicyNotifyList() {
        // m_data is cleared before the request is sent, so it stays empty until the callback adds
        // the new month.
        m_data.clear();
        CalendarViewModel.FetchPolicyNoticeList(CalendarActivity.this, UtilHttpRequest.getICalendar().FetchPolicyNotifyList(m_ulStartTime, m_ulEndTime), new ResultArrayCallBack<ImsPolicyNotify>() {
            @Override
            public void onSuccess(List<ImsPolicyNotify> data) {
                // Both branches reset the list to today and redraw the calendar, so an empty
                // result still clears the previous month's entries.
                if (!StringUtils.isEmpty(data)) {
                    m_data.addAll(data);
                    LocalDate now = LocalDate.now();
                    UpdateListView(now.toString());
                    m_CalendarView.populateLayout(m_data);
                } else {
                    LocalDate now = LocalDate.now();
                    UpdateListView(now.toString());
                    m_CalendarView.populateLayout(m_data);
                }

            }

            @Override
            public void onFailure(String errorInfo) {
                //空数据
                if (errorInfo != null && errorInfo.equals(Cmd.HttpResultEmpty)) {
                    LocalDate now = LocalDate.now();
                    UpdateListView(now.toString());
                    m_CalendarView.populateLayout(m_data);
                }
            }
        });
    }

    /**
     * Null or empty dates are ignored. With isSelect true, szDate is a day in the yyyy-MM-dd form
     * that UpdateListView parses, and only the list is refiltered.
     */
    public void UpdateUI(String szDate, boolean isSelect) {
        if (szDate == null || szDate.equals("")) {
            return;
        }

        if (isSelect) {
            UpdateListView(szDate);
        } else {
            // On a month change only the first two dash-separated parts are read, as year Y and
            // month M. The range becomes month M of year Y, and the notices are fetched again.
            String[] weatherArray = szDate.split("-");
            int nYear = Integer.parseInt(weatherArray[0]);
            int nMonth = Integer.parseInt(weatherArray[1]);
            m_ulStartTime = CMTool.getMonthStartDay(nYear, nMonth);
            m_ulEndTime = CMTool.getMonthEndDay(nYear, nMonth);
            GetPolicyNotifyList();
        }
        // On a month change this runs right after the synchronous clear in GetPolicyNotifyList, so
        // the calendar is first drawn from an empty list and drawn again when the fetch returns.
        m_CalendarView.populateLayout(m_data);
    }

    /**
     * Keeps the notices whose span covers the selected day and labels each one by where today
     * falls. Today on the start day gives start, today inside the span gives in progress, and
     * today after the end gives closed. The list shows closed entries first, then started ones,
     * then those in progress. A notice that has not begun by today matches none of the three and
     * is left out, even when its span covers the selected day.
     */
    private void UpdateListView(String szTime) {
        m_dataSelect.clear();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Both days are parsed with the same pattern, so each is local midnight. nDayTime
            // equals StartTime when an item starts on today's date, as StartTime is cut to midnight.
            long nDayTime = sdf.parse(LocalDate.now().toString()).getTime();
            long NelectTime = sdf.parse(szTime).getTime();
            List<ImsPolicyNotify> list1 = new ArrayList<ImsPolicyNotify>();
            List<ImsPolicyNotify> list2 = new ArrayList<ImsPolicyNotify>();
            List<ImsPolicyNotify> list3 = new ArrayList<ImsPolicyNotify>();
            for (ImsPolicyNotify imsPolicyNotify : m_data) {
                Date date1 = new Date(imsPolicyNotify.m_ulStartTime * 1000L);
                Date date2 = new Date(imsPolicyNotify.m_ulEndTime * 1000L);

                // The start is cut to local midnight by formatting and reparsing, while the end
                // keeps its exact time. So a notice ending at 18:00 still covers its last day,
                // because that day's midnight is earlier.
                long StartTime = sdf.parse(sdf.format(date1)).getTime();
                long EndTime = date2.getTime();
                // Take a notice spanning day 1 to day 5 with day 3 selected: if today is day 1 it
                // is labelled start, on day 4 in progress, and on day 10 closed.
                if (NelectTime >= StartTime && NelectTime <= EndTime) {
                    if (nDayTime == StartTime) {
                        // The label is written into the shared notice object, and the adapter
                        // reads it back for both the status text and the icon.
                        imsPolicyNotify.m_szType = "开始";
                        list1.add(imsPolicyNotify);
                    } else if (nDayTime >= StartTime && nDayTime <= EndTime) {
                        imsPolicyNotify.m_szType = "申报中";
                        list2.add(imsPolicyNotify);
                    } else if (nDayTime > EndTime) {
                        imsPolicyNotify.m_szType = "截止";
                        list3.add(imsPolicyNotify);
                    }
                }

            }
            for (ImsPolicyNotify Innotify : list3) {
                m_dataSelect.add(Innotify);
            }

            for (ImsPolicyNotify Innotify : list1) {
                m_dataSelect.add(Innotify);
            }

            for (ImsPolicyNotify Innotify : list2) {
                m_dataSelect.add(Innotify);
            }
            m_adapter.notifyDataSetChanged();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the m_dataSelect rows with the view-holder pattern. A new row inflates calendar_item
     * and stores its views in the tag, and a recycled row takes them back from the tag.
     */
    private class MyAdapter extends BaseAdapter {
        private ViewHolder holder = null;

        @Override
        public int getCount() {
            return m_dataSelect.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImsPolicyNotify imsPolicyNotify = m_dataSelect.get(position);
            // The holder field is reset on each call and used only within it.
            holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(CalendarActivity.this).inflate(R.layout.calendar_item, null);
                holder.m_textName = (TextView) convertView.findViewById(R.id.text_name);
                holder.m_textArea = (TextView) convertView.findViewById(R.id.text_area);
                holder.m_textTime = (TextView) convertView.findViewById(R.id.text_time);
                holder.m_textStatus = (TextView) convertView.findViewById(R.id.text_status);
                holder.m_imageStatus = (ImageView) convertView.findViewById(R.id.image_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.m_textName.setText(imsPolicyNotify.m_szNotice);


            // Follows the same area rule as the click handler, and likewise writes the stripped
            // department back into the notice.
            String szArea = String.format("%s%s", imsPolicyNotify.m_szProvince, imsPolicyNotify.m_szCity);
            if (szArea == null || szArea.equals("")) {
                imsPolicyNotify.m_szDepartment = imsPolicyNotify.m_szDepartment.replace("|", "");
                holder.m_textArea.setText(imsPolicyNotify.m_szDepartment);
            } else {
                holder.m_textArea.setText(szArea);
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            Date date1 = new Date(imsPolicyNotify.m_ulStartTime * 1000L);
            Date date2 = new Date(imsPolicyNotify.m_ulEndTime * 1000L);

            String szTime = String.format("%s-%s", sdf.format(date1), sdf.format(date2));
            holder.m_textTime.setText(szTime);
            holder.m_textStatus.setText(imsPolicyNotify.m_szType);

            // A null label shows no status text and skips the icon choice; each of the three known
            // labels picks its own icon.
            if (imsPolicyNotify.m_szType == null) {
                return convertView;
            }


            if (imsPolicyNotify.m_szType.equals("开始")) {
                holder.m_imageStatus.setImageResource(R.mipmap.calendar_start);
            } else if (imsPolicyNotify.m_szType.equals("申报中")) {
                holder.m_imageStatus.setImageResource(R.mipmap.calendar_going);
            } else if (imsPolicyNotify.m_szType.equals("截止")) {
                holder.m_imageStatus.setImageResource(R.mipmap.calendar_end);
            }
            return convertView;
        }

        private class ViewHolder {
            public TextView m_textName;
            public TextView m_textArea;
            public TextView m_textTime;
            public TextView m_textStatus;
            public ImageView m_imageStatus;
        }
    }


}
