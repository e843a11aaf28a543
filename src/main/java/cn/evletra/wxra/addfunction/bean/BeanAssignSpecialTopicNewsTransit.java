/*
 * Carries a special topic's cover image, description and news list together, so they can be handed
 * to the next screen as one object.
 */
package cn.evletra.wxra.addfunction.bean;

import cn.evletra.wxra.entity.NewsItem;

import java.util.ArrayList;

/**
 * 专题新闻与专题信息做个中转类，方便向下个页面传递
 * 
 */
public class BeanAssignSpecialTopicNewsTransit {
    private String contentImg;
    private String description;
    private ArrayList<NewsItem> list;

    public String getContentImg() {
        return contentImg;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<NewsItem> getList() {
        // Never returns null: with no list set, a new empty list is returned, but it is not
        // stored, so adding to it leaves the bean unchanged.
        return list == null ? new ArrayList<NewsItem>() : list;
    }

    public void setContentImg(String contentImg) {
        this.contentImg = contentImg;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setList(ArrayList<NewsItem> list) {
        this.list = list;
    }

}
