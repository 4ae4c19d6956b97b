package cn.valvovik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.valvovik.R;
import cn.valvovik.model.Month;
import cn.valvovik.utils.IDialogAlertListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择月份的对话框：列出给定的月份（"yyyy-MM"），勾上当前选中的那个；点一个月份即选定，
 * 通过 onDialogOk 把它交给调用者。
 */
public class MonthPickerDialog extends Dialog {
    private final List<Month> m_listMonth;
    private final IDialogAlertListener m_listener;
    private final String m_szChoosed;

    public MonthPickerDialog(Context context, List<Month> listMonth, IDialogAlertListener listener, String szChoosed) {
        super(context);
        m_listMonth = listMonth;
        m_listener = listener;
        m_szChoosed = szChoosed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.views_dialog_month_picker);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        List<String> names = new ArrayList<>();
        int checked = -1;
        for (int i = 0; i < m_listMonth.size(); i++) {
            Month month = m_listMonth.get(i);
            month.setChecked(month.getMonth() != null && month.getMonth().equals(m_szChoosed));
            if (month.isChecked()) {
                checked = i;
            }
            names.add(month.getMonth());
        }
        ListView listView = (ListView) findViewById(R.id.views_list_month);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, names));
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < m_listMonth.size(); i++) {
                    m_listMonth.get(i).setChecked(i == position);
                }
                dismiss();
                if (m_listener != null) {
                    m_listener.onDialogOk(MonthPickerDialog.this, m_listMonth.get(position).getMonth());
                }
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (m_listener != null) {
                    m_listener.onDialogCancel(MonthPickerDialog.this, null);
                }
            }
        });
        if (m_listener != null) {
            m_listener.onDialogCreate(this, m_szChoosed);
        }
    }
}
