/*
 * One picture of an article: its description text and its image path.
 */
package cn.evletra.wxra.addfunction.bean;

public class BeanPictureRoot_r_list_pics {
	/** 图片说明*/
	public String desc;
	/** 图片路径*/
	public String path;
}
