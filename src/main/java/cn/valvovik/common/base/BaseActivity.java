/*
 * Supplies the frame that every screen builds on: a content area, three overlay states and a title
 * bar. The title bar has text and image slots that subclasses fill through setters. showState sets
 * all four visibilities from one argument, so exactly one of content, loading, error or empty is
 * shown at a time. The back key and the title's back button both end in onBtnCancel, which plays
 * the reverse of the slide used by jumpActivity. ShowPopupWindow opens a menu hanging from a title
 * view for screens that need one.
 */
package cn.valvovik.common.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import cn.valvovik.R;
import cn.valvovik.adapter.BasePopUpWindowAdapter;
import cn.valvovik.model.BasePopUpWindowModel;
import cn.valvovik.utils.CMTool;
import retrofit2.Call;

/**
 * Base of the screens: a title bar (view_title) above the screen's own layout (getMainLayout),
 * which sits under a loading view until the screen calls updateSuccessView (or updateErrorView /
 * updateEmptyView). onCreate runs initVariables, then initViews, then loadData. Requests handed to
 * addRequrst are cancelled when the screen is destroyed. Each screen is subscribed to the EventBus
 * while it lives, so a subclass only overrides onEventMainThread(String).
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Title bar views, protected so subclasses set them directly; they are found in onCreate and
     * stay null until then.
     */
    protected View m_layoutTitle;
    protected TextView m_textBack;
    protected TextView m_textTitle;
    protected TextView m_textRight1;
    protected TextView m_textRight2;
    protected ImageView m_right1Image;
    protected ImageView m_right2Image;

    /**
     * m_layoutContent holds the screen's own layout; the other three are the overlays that
     * showState toggles.
     */
    private View m_layoutRoot;
    private FrameLayout m_layoutContent;
    private LinearLayout m_layoutLoading;
    private LinearLayout m_layoutError;
    private LinearLayout m_layoutEmpty;

    /**
     * Appended by addRequrst and cleared only in onDestroy, so calls stay listed after they
     * finish.
     */
    private List<Call> m_listRequest = new ArrayList<Call>();

    /**
     * Return 0 to leave the content area empty.
     */
    public abstract int getMainLayout();

    protected abstract void initVariables();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void loadData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: every findViewById below looks inside this layout.
        setContentView(R.layout.activity_base);

        m_layoutRoot = findViewById(R.id.base_root);
        m_layoutTitle = findViewById(R.id.view_title);
        m_textBack = (TextView) findViewById(R.id.title_back);
        m_textTitle = (TextView) findViewById(R.id.title_text);
        m_textRight1 = (TextView) findViewById(R.id.title_right1);
        m_textRight2 = (TextView) findViewById(R.id.title_right2);
        m_right1Image = (ImageView) findViewById(R.id.title_right1_image);
        m_right2Image = (ImageView) findViewById(R.id.title_right2_image);
        m_layoutContent = (FrameLayout) findViewById(R.id.base_content);
        m_layoutLoading = (LinearLayout) findViewById(R.id.base_loading);
        m_layoutError = (LinearLayout) findViewById(R.id.base_error);
        m_layoutEmpty = (LinearLayout) findViewById(R.id.base_empty);
        // Retry shows the loading state before reloading, so the error view goes away at once.
        findViewById(R.id.base_load_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLoadingView();
                action_LoadAgain();
            }
        });

        if (getMainLayout() != 0) {
            // attachToRoot is true, so the screen's layout becomes a child of the content frame.
            LayoutInflater.from(this).inflate(getMainLayout(), m_layoutContent, true);
        }

        // Registered before the init hooks, so events posted while they run already reach the
        // screen.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // In this order, initViews can use what initVariables set, and loadData runs once the
        // views exist.
        initVariables();
        initViews(savedInstanceState);
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before the screen leaves, so their callbacks do not
        // arrive after it is gone.
        for (Call call : m_listRequest) {
            call.cancel();
        }
        m_listRequest.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Keeps the request so that it is cancelled with the screen.
     */
    public void addRequrst(Call call) {
        // A null call is ignored rather than stored.
        if (call != null) {
            m_listRequest.add(call);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {
    }

    /**
     * The cast is unchecked: a wrong T fails with ClassCastException at the caller's assignment,
     * not here.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /**
     * Screens hosted by the tab host start others through their parent, which also plays the
     * transition.
     */
    public void jumpActivity(Intent intent) {
        startActivity(intent);
        // getParent is non-null only for a screen embedded in another activity, and then the
        // parent plays the slide.
        getTransitionActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void jumpActivity(Intent intent, int nRequestCode) {
        startActivityForResult(intent, nRequestCode);
        getTransitionActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    private Activity getTransitionActivity() {
        return getParent() != null ? getParent() : this;
    }

    public void toast(String szMsg) {
        Toast.makeText(this, szMsg, Toast.LENGTH_SHORT).show();
    }

    // ---- view states ----

    /**
     * Back to the loading state, before a reload.
     */
    public void init() {
        updateLoadingView();
    }

    public void updateLoadingView() {
        showState(m_layoutLoading);
    }

    public void updateSuccessView() {
        showState(null);
    }

    public void updateErrorView() {
        showState(m_layoutError);
    }

    public void updateEmptyView() {
        showState(m_layoutEmpty);
    }

    private void showState(View state) {
        // INVISIBLE rather than GONE keeps the content laid out under the overlay. For example,
        // showState(m_layoutError) hides the content and shows only the error view.
        m_layoutContent.setVisibility(state == null ? View.VISIBLE : View.INVISIBLE);
        m_layoutLoading.setVisibility(state == m_layoutLoading ? View.VISIBLE : View.GONE);
        m_layoutError.setVisibility(state == m_layoutError ? View.VISIBLE : View.GONE);
        m_layoutEmpty.setVisibility(state == m_layoutEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * The error view's retry button: the screen reloads what failed.
     */
    public void action_LoadAgain() {
        // By default a retry repeats the whole first load; a screen overrides this to reload only
        // part.
        loadData();
    }

    /**
     * The title bar's drop-down menu: the items under the anchor, the arrow pointing at its
     * centre; an item closes the menu before the listener hears it, a tap beside it only closes it.
     */
    public void ShowPopupWindow(View view, List<BasePopUpWindowModel> data, final AdapterView.OnItemClickListener listener) {
        LinearLayout layoutMenu = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.base_popupwindow_more, null);
        ImageView imageArrow = (ImageView) layoutMenu.findViewById(R.id.image_arrow);
        ListView listMenu = (ListView) layoutMenu.findViewById(R.id.list_popup);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageArrow.getLayoutParams();
        // Puts the arrow's right edge at the anchor's centre: a 1080px window with an anchor whose
        // right edge is at 1040 and width is 80 gives 1080 - 1040 + 40 = 80.
        params.rightMargin = CMTool.getWindowsWidth(this) - view.getRight() + view.getWidth() / 2;
        imageArrow.setLayoutParams(params);
        listMenu.setAdapter(new BasePopUpWindowAdapter(this, data, R.layout.list_item_popupwindow));
        final PopupWindow popupWindow = new PopupWindow(layoutMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the back key closes the menu; the translucent black background dims what
        // lies under it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x33000000));
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        // Height runs from the anchor's bottom to the display's bottom, e.g. a 1920px display and
        // an anchor ending at 200 give 1720.
        popupWindow.setHeight(view.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        popupWindow.showAsDropDown(view, 0, 0);
        // The menu layout fills the popup, so a tap beside the list lands here and closes it.
        layoutMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closed before the listener runs, so a listener that opens another screen leaves
                // no menu behind.
                popupWindow.dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
    }

    // ---- title bar ----

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Null until onCreate has found the title view; a title set earlier reaches only the
        // framework.
        if (m_textTitle != null) {
            m_textTitle.setText(title);
        }
    }

    public void setHiddenTitleView() {
        // Hides the whole bar, back button included.
        m_layoutTitle.setVisibility(View.GONE);
    }

    public void setBackgroundColor(int nColor) {
        m_layoutRoot.setBackgroundColor(nColor);
    }

    public void setTvRight1(String szText) {
        m_textRight1.setText(szText);
    }

    public void setShowRight1(boolean bShow) {
        m_textRight1.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    public void setEnabledRight1(boolean bEnabled) {
        m_textRight1.setEnabled(bEnabled);
    }

    public void setShowRight2(boolean bShow) {
        m_textRight2.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    public void setRight2TvDrawableRight(String szText, int resId) {
        m_textRight2.setText(szText);
        m_textRight2.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public void setResourceRight1Image(int resId) {
        m_right1Image.setImageResource(resId);
    }

    public void setShowRight1Image(boolean bShow) {
        m_right1Image.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    public void setResourceRight2Image(int resId) {
        m_right2Image.setImageResource(resId);
    }

    public void setShowRight2Image(boolean bShow) {
        m_right2Image.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Empty hooks that a subclass overrides when it uses the title's right-hand views.
     */
    public void action_Right1(View view) {
    }

    public void action_Right2(View view) {
    }

    public void action_Right1Image(View view) {
    }

    public void action_Right2Image(View view) {
    }

    /**
     * The title's back button.
     */
    public void back(View view) {
        onBtnCancel();
    }

    @Override
    public void onBackPressed() {
        // Both back paths share onBtnCancel, so overriding it changes the key and the title button
        // together.
        onBtnCancel();
    }

    /**
     * Leaving the screen, by the back key or the title's back button.
     */
    public void onBtnCancel() {
        // Calls the framework's onBackPressed, not this class's override, so there is no loop,
        // then plays the slide back to the right.
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
