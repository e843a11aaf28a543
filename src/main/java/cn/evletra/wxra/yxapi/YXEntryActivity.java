/*
 * An activity that receives Yixin share callbacks through YixinHandlerActivity and ignores the
 * incoming message.
 */
package cn.evletra.wxra.yxapi;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

/**
 * 分享回调页面
 *
 */
public class YXEntryActivity extends YixinHandlerActivity{

	@Override
	public void onReceiveMessageFromYX(YXMessage message) {
		//分享回调不需要处理该方法
		
	}

}
