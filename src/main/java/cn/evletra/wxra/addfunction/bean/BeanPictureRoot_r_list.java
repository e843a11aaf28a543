/*
 * One picture-set entry: ids, title, description, cover image, update time, topic fields and its
 * pictures.
 */
package cn.evletra.wxra.addfunction.bean;

import java.util.ArrayList;

public class BeanPictureRoot_r_list {
	public String updateTime;
	public int siteId;
	public int modelId;
	public String title;
	public String desc;
	public String img;
	public String topicType;
	public ArrayList<BeanPictureRoot_r_list_pics> pics;
	public int id;
	public int topicId;

}
