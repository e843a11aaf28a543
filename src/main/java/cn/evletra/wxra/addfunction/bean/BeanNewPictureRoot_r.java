/*
 * One picture-news article: id, title, origin, author, view count, model id and its picture list.
 */
package cn.evletra.wxra.addfunction.bean;

import java.util.ArrayList;

public class BeanNewPictureRoot_r {
	/** 新闻ＩＤ（每篇新闻的唯一标识）*/
	public int id;
	public String title;
	public String origin;
	public String author;
	public int view;
	public int modelId;
	public ArrayList<BeanPictureRoot_r_list_pics> pics;
}
