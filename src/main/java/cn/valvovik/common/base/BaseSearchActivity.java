package cn.valvovik.common.base;

/**
 * Base of the search screens: a BaseActivity whose requests (UtilModel.FetchList) report a failure
 * by the reply's "ret" alone.
 */
public abstract class BaseSearchActivity extends BaseActivity {
}
