/*
 * Top-level picture-set reply: a numeric status code plus its payload.
 */
package cn.evletra.wxra.addfunction.bean;

public class BeanPictureRoot {
	public int code;
	public BeanPictureRoot_r r;
	
}
