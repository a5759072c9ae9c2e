/*
 * Contract for an indicator that tracks a ViewFlow's position, scrolling and view switches.
 */
package com.rensarix.ui.widget.bannerview;

/**
 * 滑动指标
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	void setViewFlow(ViewFlow view);
	void onScrolled(int h, int v, int oldh, int oldv);
	void setPosition(int position);

}
