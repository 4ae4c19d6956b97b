package cn.valvovik.activity.mine.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.mine.plan.PlanTest;
import cn.valvovik.model.ImsCar;
import standin.StandInServer;

/**
 * Company-car bookings against the stand-in's SOAP LogService: the car manager (auth 1) lists his
 * bookings of a car, books it, and opens a booking: one made today can be changed, an older one cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class CarTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        System.clearProperty("valvovik.server");
        System.clearProperty("valvovik.c2nPort");
    }

    static Map<String, String> plan(String szReason) throws Exception {
        for (Map<String, String> row : StandInServer.shared().GetStore().Get("carplans").Rows())
            if (szReason.equals(row.get("PlanReason")))
                return row;
        return null;
    }

    static int indexOf(ListView list, String szReason) {
        for (int i = 0; i < PlanTest.rows(list).getCount(); i++)
            if (szReason.equals(((ImsCar) PlanTest.rows(list).getItem(i)).m_szPlanReason))
                return i;
        return -1;
    }

    @Test
    public void bookACarListMyBookingsAndOpenOne() throws Exception {
        PlanTest.logIn("cheguan", "car123");
        Intent intent = new Intent().putExtra("title", "豫C·A1234 商务车").putExtra("carId", "1").putExtra("carpersons", 7L)
                .putExtra("carplace", "科技局后院停车场").putExtra("cardriver", "刘师傅");
        ActivityController<CarSingleListActivity> controller = Robolectric.buildActivity(CarSingleListActivity.class, intent).setup();
        CarSingleListActivity carList = controller.get();
        ListView list = carList.findViewById(R.id.list_car);
        View add = carList.findViewById(R.id.title_right1);
        // the rows fill in the background; the add button shows once the task has finished
        PlanTest.await(() -> PlanTest.rows(list).getCount() == 3 && add.getVisibility() == View.VISIBLE);

        // book the car for two days a month from now
        add.performClick();
        Intent addIntent = shadowOf(carList).getNextStartedActivity();
        assertEquals(CarPlanAddActivity.class.getName(), addIntent.getComponent().getClassName());
        CarPlanAddActivity book = Robolectric.buildActivity(CarPlanAddActivity.class, addIntent).setup().get();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 30);
        String szStart = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        ((EditText) book.findViewById(R.id.edit_car_start)).setText(szStart);
        ((EditText) book.findViewById(R.id.edit_car_days)).setText("2");
        ((EditText) book.findViewById(R.id.edit_car_reason)).setText("送样品去检测中心");
        book.findViewById(R.id.btn_car_save).performClick();
        PlanTest.await(book::isFinishing);
        Map<String, String> booked = plan("送样品去检测中心");
        assertNotNull(booked);
        assertEquals("141", booked.get("Userid"));
        assertEquals(szStart, booked.get("PlanStartDate"));
        assertEquals("待审批", booked.get("PlanStatus"));

        // back on the list: the new booking is there; made today, it opens to be changed
        controller.pause().resume();
        PlanTest.await(() -> PlanTest.rows(list).getCount() == 4);
        list.performItemClick(null, indexOf(list, "送样品去检测中心"), 0);
        Intent view = shadowOf(carList).getNextStartedActivity();
        assertEquals(CarPlanViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("update", view.getStringExtra("FLAG"));
        assertEquals(booked.get("PlanID"), view.getStringExtra("planid"));

        // one made six days ago opens to be cancelled
        list.performItemClick(null, indexOf(list, "市区项目验收"), 0);
        view = shadowOf(carList).getNextStartedActivity();
        assertEquals("cancel", view.getStringExtra("FLAG"));
        CarPlanViewActivity open = Robolectric.buildActivity(CarPlanViewActivity.class, view).setup().get();
        PlanTest.await(() -> String.valueOf(((TextView) open.findViewById(R.id.text_car_reason)).getText()).contains("市区项目验收"));
        open.findViewById(R.id.btn_car_action).performClick();
        PlanTest.await(open::isFinishing);
        assertEquals("已取消", plan("市区项目验收").get("PlanStatus"));
    }
}
