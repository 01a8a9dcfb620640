// Stand-in for the IndicatorSeekBar library (com.warkiz.widget), which no registry serves.
package com.warkiz.widget;

public class SeekParams {
    /**
     * Only progress here; the library's also gives fromUser and a float progress.
     */
    public int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
