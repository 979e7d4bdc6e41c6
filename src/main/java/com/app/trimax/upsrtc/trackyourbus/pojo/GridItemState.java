/*
 * Holds a single count that is fixed at construction; the no-arg constructor leaves it at zero.
 */
package com.app.trimax.upsrtc.trackyourbus.pojo;

public class GridItemState {

    private int count;

    public GridItemState() {
    }

    public GridItemState(int count) {

        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
