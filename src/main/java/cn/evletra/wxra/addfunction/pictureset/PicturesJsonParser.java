package cn.evletra.wxra.addfunction.pictureset;

import cn.evletra.wxra.addfunction.bean.BeanNewPictureRoot;
import cn.evletra.wxra.addfunction.bean.BeanNewPictureRoot_r;

import com.google.gson.Gson;

/**
 * @功能 Json解析类
 */
public class PicturesJsonParser {
    
    /**
     * Gson方式解析Json
     * 
     * @param json 服务端返回的/网络加载的
     * @return 解析出来的类
     */
    public BeanNewPictureRoot_r parseResult(String json){
	 // A new Gson instance is created on every call; nothing is cached between parses.
	 Gson gson = new Gson();  
	BeanNewPictureRoot beanJson =gson.fromJson(json, BeanNewPictureRoot.class);
	// Only the r member is returned; the root object itself is discarded. An empty answer parses to no root.
	return beanJson == null ? null : beanJson.r;
    }
}
