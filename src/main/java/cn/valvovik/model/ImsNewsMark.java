/*
 * Pairs an ImsNews with a list-selection flag; it starts unselected with an empty item.
 */
package cn.valvovik.model;

public class ImsNewsMark {
    public boolean m_bSelected;
    public ImsNews m_imsNews;

    public ImsNewsMark() {
        m_imsNews = new ImsNews();
        m_bSelected = false;
    }
}
