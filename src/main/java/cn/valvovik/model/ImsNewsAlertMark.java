/*
 * Pairs an alert with a list-selection flag; it starts unselected with an empty alert.
 */
package cn.valvovik.model;

public class ImsNewsAlertMark {
    public boolean m_bSelected;
    public ImsNewsAlert m_imsNewsAlert;

    public ImsNewsAlertMark() {
        m_imsNewsAlert = new ImsNewsAlert();
        m_bSelected = false;
    }
}
