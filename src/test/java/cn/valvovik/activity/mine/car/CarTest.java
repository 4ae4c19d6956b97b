/*
 * Tests company-car bookings on Robolectric against the StandInServer, reusing PlanTest's logIn,
 * await and rows helpers. The car manager cheguan goes from PlanActivity's car entry to
 * CarListActivity, picks the first car and reaches CarSingleListActivity with its bookings. There
 * it books the car through CarPlanAddActivity and finds the new row in the carplans table.
 * Bookings then open in CarPlanViewActivity. The new one has FLAG update and leads to a prefilled
 * change form. An older one has FLAG cancel, and its action sets the status to 已取消. plan and
 * indexOf find bookings by reason text, so the checks do not rely on row order.
 */
package cn.valvovik.activity.mine.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import cn.valvovik.activity.mine.plan.PlanActivity;
import cn.valvovik.activity.mine.plan.PlanTest;
import cn.valvovik.model.ImsCar;
import standin.StandInServer;

/**
 * Company-car bookings against the stand-in's SOAP LogService: the car manager (auth 1) picks a car from
 * the work-log menu's car list, lists his bookings of it, books it, and opens a booking: one made today
 * can be changed, an older one cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class CarTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        // Clears these properties after the last test so they do not carry into later test
        // classes.
        System.clearProperty("valvovik.server");
        System.clearProperty("valvovik.c2nPort");
    }

    /**
     * Returns the first carplans row whose PlanReason equals the text, or null when none does. A
     * missing booking therefore fails the assertNotNull.
     */
    static Map<String, String> plan(String szReason) throws Exception {
        for (Map<String, String> row : StandInServer.shared().GetStore().Get("carplans").Rows())
            if (szReason.equals(row.get("PlanReason")))
                return row;
        return null;
    }

    /**
     * Returns the position of the booking with that reason in the adapter from PlanTest.rows, or
     * -1 when it is absent.
     */
    static int indexOf(ListView list, String szReason) {
        for (int i = 0; i < PlanTest.rows(list).getCount(); i++)
            if (szReason.equals(((ImsCar) PlanTest.rows(list).getItem(i)).m_szPlanReason))
                return i;
        return -1;
    }

    @Test
    public void bookACarListMyBookingsAndOpenOne() throws Exception {
        PlanTest.logIn("cheguan", "car123");
        // the work-log menu's 用车计划: the cars, a row each
        PlanActivity menu = Robolectric.buildActivity(PlanActivity.class).setup().get();
        menu.findViewById(R.id.layout_car).performClick();
        Intent toCars = shadowOf(menu).getNextStartedActivity();
        assertEquals(CarListActivity.class.getName(), toCars.getComponent().getClassName());
        CarListActivity cars = Robolectric.buildActivity(CarListActivity.class, toCars).setup().get();
        ListView carRows = cars.findViewById(R.id.list_car);
        PlanTest.await(() -> carRows.getAdapter().getCount() == 2);
        // Two cars are listed, and the first row's text begins with its plate and type.
        assertTrue(String.valueOf(carRows.getAdapter().getItem(0)).startsWith("豫C·A1234 商务车"));
        // A null view still reaches the item click listener, which opens the first car's bookings
        // with carpersons 7.
        carRows.performItemClick(null, 0, 0);
        Intent intent = shadowOf(cars).getNextStartedActivity();
        assertEquals(7L, intent.getLongExtra("carpersons", 0));
        // The controller is kept so the list can be paused and resumed later to reload it.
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
        // The start is 30 days ahead, formatted yyyy-MM-dd. For example, a run on the 1st of a
        // 31-day month books the 31st.
        String szStart = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        ((EditText) book.findViewById(R.id.edit_car_start)).setText(szStart);
        ((EditText) book.findViewById(R.id.edit_car_days)).setText("2");
        ((EditText) book.findViewById(R.id.edit_car_reason)).setText("送样品去检测中心");
        book.findViewById(R.id.btn_car_save).performClick();
        // The form finishes once the server has taken the booking.
        PlanTest.await(book::isFinishing);
        Map<String, String> booked = plan("送样品去检测中心");
        assertNotNull(booked);
        // User 141 is the cheguan account, and a new booking starts as 待审批.
        assertEquals("141", booked.get("Userid"));
        assertEquals(szStart, booked.get("PlanStartDate"));
        assertEquals("待审批", booked.get("PlanStatus"));

        // back on the list: the new booking is there; made today, it opens to be changed
        controller.pause().resume();
        PlanTest.await(() -> PlanTest.rows(list).getCount() == 4);
        // The row is found by reason because the new booking's position is not fixed.
        list.performItemClick(null, indexOf(list, "送样品去检测中心"), 0);
        Intent view = shadowOf(carList).getNextStartedActivity();
        assertEquals(CarPlanViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("update", view.getStringExtra("FLAG"));
        // The view intent carries the new booking's PlanID as planid.
        assertEquals(booked.get("PlanID"), view.getStringExtra("planid"));
        // its change form names the car, its driver and its place
        CarPlanViewActivity toChange = Robolectric.buildActivity(CarPlanViewActivity.class, view).setup().get();
        PlanTest.await(() -> String.valueOf(((TextView) toChange.findViewById(R.id.text_car_reason)).getText()).contains("送样品去检测中心"));
        // On an update view the action button starts CarPlanAddActivity, filled with the car's
        // details and the booked start date.
        toChange.findViewById(R.id.btn_car_action).performClick();
        CarPlanAddActivity change = Robolectric.buildActivity(CarPlanAddActivity.class, shadowOf(toChange).getNextStartedActivity()).setup().get();
        assertEquals("车辆：豫C·A1234 商务车  司机：刘师傅\n停放地点：科技局后院停车场  核载7人",
                ((TextView) change.findViewById(R.id.text_car_info)).getText().toString());
        assertEquals(szStart, ((EditText) change.findViewById(R.id.edit_car_start)).getText().toString());

        // one made six days ago opens to be cancelled
        list.performItemClick(null, indexOf(list, "市区项目验收"), 0);
        view = shadowOf(carList).getNextStartedActivity();
        // This older booking opens with FLAG cancel, not update.
        assertEquals("cancel", view.getStringExtra("FLAG"));
        CarPlanViewActivity open = Robolectric.buildActivity(CarPlanViewActivity.class, view).setup().get();
        PlanTest.await(() -> String.valueOf(((TextView) open.findViewById(R.id.text_car_reason)).getText()).contains("市区项目验收"));
        open.findViewById(R.id.btn_car_action).performClick();
        // The view finishes once the cancel reply is handled, so the store can then be read.
        PlanTest.await(open::isFinishing);
        assertEquals("已取消", plan("市区项目验收").get("PlanStatus"));
    }
}
