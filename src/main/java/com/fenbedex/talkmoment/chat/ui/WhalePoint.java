/*
 * A position in WhaleView, used both as a wave control point and as a placed whale; a whale also
 * carries a size level that indexes the view's size table.
 */
package com.fenbedex.talkmoment.chat.ui;

class WhalePoint
{
final WhaleView owner;
    float x;
    float y;
    private int size;

    public WhalePoint(WhaleView whaleView, float x, float y)
    {
        owner = whaleView;
        this.x = x;
        this.y = y;
    }

    public float getX()
    {
        return this.x;
    }

    public void setX(float x)
    {
        this.x = x;
    }

    public void setSize(int size)
    {
        this.size = size;
    }

    public float getY()
    {
        return this.y;
    }

    public int getSize()
    {
        return this.size;
    }
}
