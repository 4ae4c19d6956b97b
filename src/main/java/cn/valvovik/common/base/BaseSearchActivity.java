package cn.valvovik.common.base;

/**
 * PLACEHOLDER written on branch core so UtilModel compiles; the full class is written on branch
 * base and replaces this one.
 */
public class BaseSearchActivity extends BaseActivity {
}
