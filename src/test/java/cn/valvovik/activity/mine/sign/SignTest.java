package cn.valvovik.activity.mine.sign;

import static cn.valvovik.activity.mine.plan.PlanTest.await;
import static cn.valvovik.activity.mine.plan.PlanTest.logIn;
import static cn.valvovik.activity.mine.plan.PlanTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import standin.StandInServer;

/**
 * Check-in against the server stand-in: checking in from MySignActivity (as the web page's bridge
 * opens it), my records, my footprint map, and the admin's reports, counts and record lists.
 */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    /**
     * Removes both server properties once every test here has run, so test classes that run later
     * in the same JVM start without them.
     */
    @AfterClass
    public static void leaveTheSetting() {
        System.clearProperty("valvovik.server");
        System.clearProperty("valvovik.c2nPort");
    }

    static List<Map<String, String>> signs() throws Exception {
        return StandInServer.shared().GetStore().Get("signs").Rows();
    }

    /**
     * Compares days as strings, which orders correctly only for zero-padded yyyy-MM-dd values; an
     * empty szFromDay compares at or below every day, so signsOf(id, "") counts all of that user's
     * rows.
     */
    static int signsOf(String szUserId, String szFromDay) throws Exception {
        int n = 0;
        for (Map<String, String> sign : signs())
            if (szUserId.equals(sign.get("userid")) && sign.get("day").compareTo(szFromDay) >= 0)
                n++;
        return n;
    }

    /**
     * A "yyyy-MM" prefix matches every day of that month, so a month's total needs no date
     * parsing.
     */
    static int signsIn(String szUserId, String szMonth) throws Exception {
        int n = 0;
        for (Map<String, String> sign : signs())
            if (szUserId.equals(sign.get("userid")) && sign.get("day").startsWith(szMonth))
                n++;
        return n;
    }

    /**
     * Uses the default time zone's current month, giving the lower bound that this-month counts
     * compare against.
     */
    static String firstOfMonth() {
        return new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime()) + "-01";
    }

    /**
     * The pager creates its pages after setup, so this waits until a fragment of the type has a
     * view before looking it up again and returning the first match.
     */
    static <T extends Fragment> T fragment(MySignActivity activity, Class<T> type) {
        await(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
                if (type.isInstance(fragment) && fragment.getView() != null)
                    return true;
            return false;
        });
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        return null;
    }

    /**
     * Takes the intent that from started last and checks its target, then builds that activity
     * with the same intent so its extras reach it.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list of the title bar's drop-down menu (BaseActivity.ShowPopupWindow), the last window shown. */
    static ListView menuList() {
        // Runs the main looper's pending work so the popup's window is attached before the window
        // list is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        // Walks from the newest window back and skips any that isn't shown, so a menu dismissed
        // earlier but still attached isn't picked.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View list = windows.get(i).findViewById(R.id.list_popup);
            if (list != null && windows.get(i).isShown())
                return (ListView) list;
        }
        throw new AssertionError("no menu shown");
    }

    /**
     * Every test enters through this screen with the same id and name extras.
     */
    static MySignActivity openSign() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MySignActivity.class);
        intent.putExtra("id", "1");
        intent.putExtra("name", "签到");
        return Robolectric.buildActivity(MySignActivity.class, intent).setup().get();
    }

    @Test
    public void aCheckInTakesThePlaceRemarkAndProjectAndShowsInMyRecords() throws Exception {
        logIn("zhengwu", "gov123");
        MySignActivity activity = openSign();
        // The form is a pager page, so it is looked up only once its view exists.
        MySignFragment sign = fragment(activity, MySignFragment.class);
        View form = sign.getView();
        TextView address = form.findViewById(R.id.text_address);
        // the location stand-in's place, named by reverse geocoding
        await(() -> address.getText().toString().startsWith("河南省洛阳市"));

        // Picking a project starts SignOAProjectActivity for a result; the test builds it from
        // that intent, clicks a row, and hands its code and intent back to the form with
        // receiveResult.
        form.findViewById(R.id.layout_project).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        SignOAProjectActivity projects = Robolectric.buildActivity(SignOAProjectActivity.class, request.intent).setup().get();
        ListView projectList = projects.findViewById(R.id.list_project_list);
        await(() -> rows(projectList).getCount() > 0);
        // Position 1 is clicked; the screen must answer with result code 100, which is passed back
        // unchanged.
        projectList.performItemClick(null, 1, 0);
        assertEquals(100, shadowOf(projects).getResultCode());
        shadowOf(activity).receiveResult(request.intent, 100, shadowOf(projects).getResultIntent());
        String szProject = ((TextView) form.findViewById(R.id.text_project)).getText().toString();
        assertTrue(szProject.length() > 0);

        // a photo from the camera, uploaded
        int nImages = StandInServer.shared().GetStore().Get("signimages").Rows().size();
        form.findViewById(R.id.image_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Intent shot = new Intent();
        // The camera's answer is a small bitmap in the "data" extra, delivered with RESULT_OK.
        shot.putExtra("data", Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, shot);
        // The condition wraps the store's checked exception in an AssertionError, because the
        // condition itself can't throw it.
        await(() -> {
            try {
                return StandInServer.shared().GetStore().Get("signimages").Rows().size() == nImages + 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Runs the callbacks that were posted while the upload finished, before the form is used
        // again.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The empty lower bound counts all of user 101's check-ins, so the new one shows as
        // exactly one more.
        int nBefore = signsOf("101", "");
        ((EditText) form.findViewById(R.id.edit_remark)).setText("现场核查");
        // the upload's reply may reach the form after the stand-in stored the image: until then it asks to wait
        await(() -> {
            // Clicks again while the form still refuses with the wait toast; the loop ends once
            // the button is disabled or the latest toast is no longer that one.
            form.findViewById(R.id.btn_sign).performClick();
            // sent: the button waits for the reply
            return !form.findViewById(R.id.btn_sign).isEnabled() || !"照片正在上传，请稍候".equals(ShadowToast.getTextOfLatestToast());
        });
        // Waits for the success toast before the store is checked.
        await(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(nBefore + 1, signsOf("101", ""));
        // The row is found by its remark; if several match, the last one in store order is kept.
        Map<String, String> stored = null;
        for (Map<String, String> row : signs())
            if ("现场核查".equals(row.get("remark")))
                stored = row;
        assertEquals("34.6197", stored.get("latitude"));
        assertEquals("西工区", stored.get("area"));
        assertEquals(szProject, stored.get("projectName"));
        // the street goes as the address, province, city and district beside it
        assertEquals("河南省洛阳市西工区中州中路", address.getText().toString());
        assertEquals("中州中路", stored.get("address"));
        assertEquals("http://127.0.0.1:" + StandInServer.shared().GetPort() + "/signimage/" + StandInServer.shared().GetStore().Get("signimages").Rows().get(nImages).get("id") + ".jpg", stored.get("image"));

        // the records page comes up with the new check-in first
        ViewPager pager = activity.findViewById(R.id.m_viewpager);
        // After a successful check-in the pager moves to page 1, the records.
        assertEquals(1, pager.getCurrentItem());
        MySignLog2Fragment records = fragment(activity, MySignLog2Fragment.class);
        ListView list = records.getView().findViewById(R.id.list_view);
        await(() -> rows(list).getCount() == nBefore + 1);
        // Item 0 is the newest record, so it must carry this remark.
        View first = rows(list).getView(0, null, list);
        assertEquals("现场核查", ((TextView) first.findViewById(R.id.text_remark)).getText().toString());

        // the next check-in carries neither the first one's photo nor its project
        assertEquals("", ((TextView) form.findViewById(R.id.text_project)).getText().toString());
        form.findViewById(R.id.btn_sign).performClick();
        // The second check-in is awaited in the store, since it shows no separate marker on
        // screen.
        await(() -> {
            try {
                return signsOf("101", "") == nBefore + 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // the reply is handled here, not in the next test
        await(() -> form.findViewById(R.id.btn_sign).isEnabled());
        // The newest check-in is taken as the last row in store order; its image and project are
        // empty strings, not missing.
        Map<String, String> again = signs().get(signs().size() - 1);
        assertEquals("", again.get("image"));
        assertEquals("", again.get("projectName"));
    }

    @Test
    public void myFootprintByMonthAndARecordsPlaceAndPhoto() throws Exception {
        logIn("zhengwu", "gov123");
        MySignActivity activity = openSign();
        MySignLog2Fragment records = fragment(activity, MySignLog2Fragment.class);
        ListView list = records.getView().findViewById(R.id.list_view);
        // The records must load before their footprint link is used.
        await(() -> rows(list).getCount() > 0);

        records.getView().findViewById(R.id.text_footprint).performClick();
        FootPrintActivity footprint = next(activity, FootPrintActivity.class);
        TextView count = footprint.findViewById(R.id.tv_sign_num);
        // Counts from the first of the month, so the label reads this month's total.
        int nThisMonth = signsOf("101", firstOfMonth());
        await(() -> ("本月签到" + nThisMonth + "次").equals(count.getText().toString()));

        // an earlier month with check-ins, from the picker (this month and the six before it)
        String szFirst = firstOfMonth();
        // Keeps the month of the last earlier check-in by user 101 in store order, as "yyyy-MM".
        String szBefore = null;
        for (Map<String, String> sign : signs())
            if ("101".equals(sign.get("userid")) && sign.get("day").compareTo(szFirst) < 0)
                szBefore = sign.get("day").substring(0, 7);
        // Steps back from the current month until it matches szBefore; the picker lists this month
        // first, so the number of steps is the row to click, e.g. two months back gives row 2.
        int nBack = 0;
        Calendar month = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        while (!format.format(month.getTime()).equals(szBefore)) {
            month.add(Calendar.MONTH, -1);
            nBack++;
        }
        footprint.findViewById(R.id.ll_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView months = picker.findViewById(R.id.views_list_month);
        // The month list has no header, so the row index is also the click position.
        months.performItemClick(null, nBack, nBack);
        assertEquals(szBefore, ((TextView) footprint.findViewById(R.id.tv_time)).getText().toString());
        int nExpected = signsIn("101", szBefore);
        await(() -> ("本月签到" + nExpected + "次").equals(count.getText().toString()));

        // then a month without check-ins counts none
        int nEmpty = 0;
        month = Calendar.getInstance();
        while (signsIn("101", format.format(month.getTime())) > 0) {
            month.add(Calendar.MONTH, -1);
            nEmpty++;
        }
        footprint.findViewById(R.id.ll_time).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.views_list_month)).performItemClick(null, nEmpty, nEmpty);
        await(() -> "本月签到0次".equals(count.getText().toString()));

        // a record's place on the map, and its photo
        list.performItemClick(null, 1, 0);
        SignLocationMapActivity map = next(activity, SignLocationMapActivity.class);
        View mapView = map.findViewById(R.id.mapview);
        // Lets the map view be laid out so its width and height are known before its centre is
        // taken.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        float x = mapView.getWidth() / 2f;
        float y = mapView.getHeight() / 2f;
        // A down and an up at the centre, 10 ms apart, make a tap; after it the map view must show
        // the same address text as the record's row.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        View row = rows(list).getView(0, null, list);
        assertEquals(((TextView) row.findViewById(R.id.text_address)).getText().toString(),
                ((TextView) mapView.findViewById(R.id.text_address)).getText().toString());
        // Both the photo on the map and the photo in the record's row open the big image screen;
        // from the row it carries an "image" extra.
        mapView.findViewById(R.id.m_image).performClick();
        assertEquals(SignBigImageViewActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.image).performClick();
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignBigImageViewActivity.class.getName(), photo.getComponent().getClassName());
        assertTrue(photo.hasExtra("image"));
    }

    @Test
    public void theAdminSeesReportsByPersonAndDepartmentCountsAndOnesRecords() throws Exception {
        logIn("admin", "admin123");
        MySignActivity activity = openSign();
        View menu = activity.findViewById(R.id.title_right1_image);
        // The menu icon is waited for, since it shows only after the screen has loaded for the
        // admin.
        await(() -> menu.getVisibility() == View.VISIBLE);

        // by person
        menu.performClick();
        // The menu list has no header: item 0 is the report by person.
        menuList().performItemClick(null, 0, 0);
        SignReportListActivity people = next(activity, SignReportListActivity.class);
        ListView peopleList = people.findViewById(R.id.list_view);
        await(() -> rows(peopleList).getCount() > 0);
        int nWang = -1;
        // Finds the named person's row and checks that their count equals user 101's check-ins
        // this month, so this row is user 101's.
        for (int i = 0; i < rows(peopleList).getCount(); i++) {
            View view = rows(peopleList).getView(i, null, peopleList);
            if ("王建国".equals(((TextView) view.findViewById(R.id.tv_name)).getText().toString())) {
                nWang = i;
                assertEquals(String.valueOf(signsOf("101", firstOfMonth())),
                        ((TextView) view.findViewById(R.id.tv_sign_num)).getText().toString());
            }
        }
        // The report list's position 0 is a header, so adapter item i is clicked at position i +
        // 1.
        peopleList.performItemClick(null, nWang + 1, 0);
        SignListActivity his = next(people, SignListActivity.class);
        ListView hisList = his.findViewById(R.id.list_view);
        int nHis = signsOf("101", firstOfMonth());
        // The person's list holds exactly this month's check-ins by user 101.
        await(() -> rows(hisList).getCount() == nHis);
        // a row reads the province, city and district once, then the street; its month and time
        for (int i = 0; i < nHis; i++) {
            View view = rows(hisList).getView(i, null, hisList);
            assertTrue(((TextView) view.findViewById(R.id.tv_time)).getText().toString().matches("\\d\\d:\\d\\d"));
            assertTrue(((TextView) view.findViewById(R.id.tv_month)).getText().toString().matches("\\d+月"));
            if ("走访企业".equals(((TextView) view.findViewById(R.id.tv_remark)).getText().toString()))
                assertEquals("河南省洛阳市西工区中州中路", ((TextView) view.findViewById(R.id.tv_address)).getText().toString());
        }

        // by department
        menu.performClick();
        menuList().performItemClick(null, 1, 1);
        SignReportListActivity departments = next(activity, SignReportListActivity.class);
        ListView departmentList = departments.findViewById(R.id.list_view);
        java.util.Set<String> departmentIds = new java.util.HashSet<>();
        for (Map<String, String> user : StandInServer.shared().GetStore().Get("users").Rows())
            departmentIds.add(user.get("departid"));
        await(() -> rows(departmentList).getCount() == departmentIds.size());
        int nBureau = -1;
        for (int i = 0; i < rows(departmentList).getCount(); i++) {
            View view = rows(departmentList).getView(i, null, departmentList);
            if ("洛阳市科学技术局".equals(((TextView) view.findViewById(R.id.tv_name)).getText().toString()))
                nBureau = i;
        }
        departmentList.performItemClick(null, nBureau + 1, 0);
        SignListActivity ofDepartment = next(departments, SignListActivity.class);
        ListView departmentSigns = ofDepartment.findViewById(R.id.list_view);
        // The expected count takes the clicked department to be departid "1" and adds up its
        // users' check-ins since the first of the month.
        java.util.Set<String> bureau = new java.util.HashSet<>();
        for (Map<String, String> user : StandInServer.shared().GetStore().Get("users").Rows())
            if ("1".equals(user.get("departid")))
                bureau.add(user.get("userid"));
        int nBureauSigns = 0;
        for (Map<String, String> sign : signs())
            if (bureau.contains(sign.get("userid")) && sign.get("day").compareTo(firstOfMonth()) >= 0)
                nBureauSigns++;
        int nExpected = nBureauSigns;
        await(() -> rows(departmentSigns).getCount() == nExpected);
        // its search box narrows the records
        ((EditText) ofDepartment.findViewById(R.id.edit_search)).setText("走访企业");
        await(() -> rows(departmentSigns).getCount() == 1);
        assertEquals("走访企业", ((TextView) rows(departmentSigns).getView(0, null, departmentSigns).findViewById(R.id.tv_remark)).getText().toString());

        // counts per person from the menu, and one person's records (the list needs the type and the user)
        menu.performClick();
        // Item 2 of the menu opens the per-person counts.
        menuList().performItemClick(null, 2, 2);
        SignListCountActivity counts = next(activity, SignListCountActivity.class);
        ListView countList = counts.findViewById(R.id.list_view);
        // The count list must have one row for each user who checked in since the first of the
        // month.
        java.util.Set<String> signers = new java.util.HashSet<>();
        for (Map<String, String> sign : signs())
            if (sign.get("day").compareTo(firstOfMonth()) >= 0)
                signers.add(sign.get("userid"));
        await(() -> rows(countList).getCount() == signers.size());
        // Position 1 is the first person in the count list.
        countList.performItemClick(null, 1, 0);
        SignListActivity records = next(counts, SignListActivity.class);
        ListView recordList = records.findViewById(R.id.list_view);
        await(() -> rows(recordList).getCount() > 0);
    }

    @Test
    public void onlyAnAdminGetsTheReportMenuAndTheReports() throws Exception {
        logIn("zhengwu", "gov123");
        MySignActivity activity = openSign();
        // the report screen itself, opened anyway, gets no rows
        Intent intent = new Intent(activity, SignReportListActivity.class);
        intent.putExtra("type", "个人");
        SignReportListActivity report = Robolectric.buildActivity(SignReportListActivity.class, intent).setup().get();
        await(() -> "没有查看权限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows((ListView) report.findViewById(R.id.list_view)).getCount());
        // For a user who is not an admin, the menu icon stays GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.title_right1_image).getVisibility());
    }
}
