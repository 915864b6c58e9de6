/*
 * Holds one quadratic Bezier segment of a wave and gives its height at a given x, which WhaleView
 * uses to place whales.
 */
package com.fenbedex.talkmoment.chat.ui;

class WhaleCurve
{
    final WhaleView owner;
    private float x0;
    private float x1;
    private float x2;
    private float y0;
    private float y1;
    private float y2;

    public WhaleCurve(WhaleView whaleView, float x0, float y0, float x1, float y1, float x2, float y2)
    {
        owner = whaleView;
        this.x0 = x0;
        this.x1 = x1;
        this.x2 = x2;

        this.y0 = y0;
        this.y1 = y1;
        this.y2 = y2;
    }

    public WhaleCurve(WhaleView whaleView, WhalePoint whalePoint1, WhalePoint whalePoint2, WhalePoint whalePoint3)
    {
        this(whaleView, whalePoint1.x, whalePoint1.y, whalePoint2.x, whalePoint2.y, whalePoint3.x, whalePoint3.y);
    }

    /**
     * t = (x - x0) / (2(x1 - x0)), which is exact when x1 lies midway between x0 and x2; points
     * (0,0), (10,10) and (20,0) give t 0.5 and y 5 at x 10.
     */
    public float evaluateY(float x)
    {
        float denom = x1 * 2 - x0 * 2;
        float t = -(x0 - x) / denom;

        return (y0 - 2 * y1 + y2) * t * t + 2 * (y1 - y0) * t + y0;
    }
}
