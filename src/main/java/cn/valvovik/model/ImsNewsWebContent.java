/*
 * Serializable wrapper around the list of ImsNewsWebDatas items that ImsNewsWeb carries.
 */
package cn.valvovik.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ImsNewsWebContent implements Serializable {

    public ArrayList<ImsNewsWebDatas> datas;
}
