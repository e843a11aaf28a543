/*
 * Default listener that only keeps a reference to its bike view. BikeLoadListener declares no
 * callbacks, so there is nothing to implement.
 */
package cn.evletra.wxra.expand.pullfresh;

/**
 * PullDownViewHeadAndFootImageForBike的默认监听
 */
class BikeLoadListenerImpl implements BikeLoadListener {
	private final PullDownViewHeadAndFootImageForBike view;

	BikeLoadListenerImpl(PullDownViewHeadAndFootImageForBike view) {
		this.view = view;
	}
}
