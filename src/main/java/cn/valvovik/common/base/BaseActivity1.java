package cn.valvovik.common.base;

/**
 * Base of the tab screens (services, mine) that live inside the main tab host: the same title bar,
 * view states and lifecycle as BaseActivity. Leaving a tab leaves the whole host, so the back key
 * is handed to the host when there is one.
 */
public abstract class BaseActivity1 extends BaseActivity {

    @Override
    public void onBtnCancel() {
        if (getParent() != null) {
            getParent().onBackPressed();
        } else {
            super.onBtnCancel();
        }
    }
}
