package com.solvobex.ads.waterfall;

/**
 * One ad unit of the waterfall with its priority; a higher priority is tried first.
 */
public class AdsInterstitialViewItem {
    private final BaseAdViewController m_controller;
    private final int m_priority;

    public AdsInterstitialViewItem(BaseAdViewController controller, int priority) {
        m_controller = controller;
        m_priority = priority;
    }

    public BaseAdViewController getController() {
        return m_controller;
    }

    public int getPriority() {
        return m_priority;
    }
}
