/*
 * Holds a single wealth amount as a double, defaulting to 0.
 */
package cn.valvovik.model;

/**
 * 我的财富
 */

public class MyWealth  {
    public double wealth;
}
