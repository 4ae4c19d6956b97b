/*
 * Lists the cars from CarMgr.GetCarList, one text row per car. Tapping a row opens
 * CarSingleListActivity with that car's fields as extras. The list loads on a background task, and
 * the page switches to its success or error view when the result comes back.
 */
package cn.valvovik.activity.mine.car;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.ImsCar;
import cn.valvovik.utils.impl.CarMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆列表: 一行一辆车，点击打开该车的用车计划 (CarSingleListActivity)
 */
public class CarListActivity extends BaseActivity {

    private ListView m_listView;
    /**
     * Parallel to m_listName: row i of the list view is car i here, so both lists must always be
     * filled and cleared together.
     */
    private List<ImsCar> m_listCar;
    /**
     * Backing list of m_adapter; the adapter reads this same list, so changing it and then calling
     * notifyDataSetChanged redraws the rows.
     */
    private List<String> m_listName;
    private ArrayAdapter<String> m_adapter;

    @Override
    public int getMainLayout() {
        return R.layout.activity_car_list;
    }

    @Override
    protected void initVariables() {
        m_listCar = new ArrayList<>();
        m_listName = new ArrayList<>();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("用车计划");
        m_listView = getViewById(R.id.list_car);
        m_adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, m_listName);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes m_listCar because each row was added at the same index as
                // its car.
                ImsCar car = m_listCar.get(position);
                Intent intent = new Intent(CarListActivity.this, CarSingleListActivity.class);
                intent.putExtra("title", car.m_szCarName);
                intent.putExtra("carId", car.m_szCarID);
                // m_ulCarPersons is sent as it is typed on ImsCar, under the key "carpersons".
                intent.putExtra("carpersons", car.m_ulCarPersons);
                intent.putExtra("carplace", car.m_szCarPlace);
                intent.putExtra("cardriver", car.m_szCarDriver);
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        new GetCarListTask().execute();
    }

    private class GetCarListTask extends AsyncTask<String, String, List<ImsCar>> {
        @Override
        protected List<ImsCar> doInBackground(String... params) {
            return CarMgr.GetCarList();
        }

        @Override
        protected void onPostExecute(List<ImsCar> listCar) {
            // A null result means the fetch failed; the earlier rows stay untouched and the error
            // view is shown instead.
            if (listCar == null) {
                toast("获取车辆失败");
                updateErrorView();
                return;
            }
            // Both lists are cleared before refilling, so a reload replaces the rows instead of
            // appending duplicates.
            m_listCar.clear();
            m_listName.clear();
            for (ImsCar car : listCar) {
                m_listCar.add(car);
                // Each row is two lines, with the car name on the first and the driver, seat count
                // and parking place on the second; a null field prints as "null".
                m_listName.add(String.format("%s\n司机：%s  核载%s人  停放地点：%s", car.m_szCarName, car.m_szCarDriver,
                        car.m_ulCarPersons, car.m_szCarPlace));
            }
            m_adapter.notifyDataSetChanged();
            updateSuccessView();
        }
    }
}
