package cn.evletra.wxra.expand.pullfresh;

/**
 * PullDownViewHeadAndFootImageForBike的监听(该View没有回调任何方法)
 */
public interface BikeLoadListener {
}
