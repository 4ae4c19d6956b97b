package cn.valvovik.common.base;

/**
 * PLACEHOLDER written on branch core so the view models compile; the full class is written on
 * branch base and replaces this one.
 */
public class BaseViewModel {
}
