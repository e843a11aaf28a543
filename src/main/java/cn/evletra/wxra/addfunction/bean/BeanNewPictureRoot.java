/*
 * Root of a picture-news response: an integer code plus the article in r.
 */
package cn.evletra.wxra.addfunction.bean;

/**
 * 新闻(图片)播报实体类
 */
public class BeanNewPictureRoot {
	public int code;
	public BeanNewPictureRoot_r r;
}
