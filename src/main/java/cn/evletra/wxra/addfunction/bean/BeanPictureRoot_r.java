/*
 * Payload holding two lists of picture-set entries: list and top.
 */
package cn.evletra.wxra.addfunction.bean;

import java.util.ArrayList;

public class BeanPictureRoot_r {
	public ArrayList<BeanPictureRoot_r_list> list;
	public ArrayList<BeanPictureRoot_r_list> top;

}
