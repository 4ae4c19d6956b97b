/*
 * A single no-argument callback; implementers put their response in inputFinish.
 */
package cn.valvovik.interfaces;

public interface OnPasswordInputFinish
{
    void inputFinish();
}
