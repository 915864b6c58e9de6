/*
 * Draws a rounded card with two scrolling waves in theme colours, whales floating on the front
 * wave, and a dropped whale animating into place after each click. onMeasure builds the wave
 * points, closed paths and curves from the view size. onDraw paints a frame and posts a message,
 * and WaveHandler answers it by advancing the phases and invalidating. Smoothed gravity readings
 * and the display rotation turn the scene, and the whale list is saved as JSON in a preference on
 * each change.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.fenbedex.corelib.core.Logger;
import com.fenbedex.corelib.core.ValueType;
import com.fenbedex.corelib.core.ui.ViewUtils;
import com.fenbedex.corelib.core.utils.PathUtils;
import com.fenbedex.talkmoment.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PreferenceValue;
import unnamed.ThemeColors;

public class WhaleView extends View implements SensorEventListener, View.OnClickListener
{
    //stores the user's whale list
    PreferenceValue whaleStorage = new PreferenceValue(ValueType.STRING, "whaleList", "");
    private Paint strokePaint;
    private Paint fillPaint;
    private Paint textPaint;
    private Drawable whaleDrawable;
    private int rotation = 0;
    private float trafficData;//outside data variable
    private float cornerRadius;
    /**
     * Resting height of both waves, measured down from the top: viewHeight minus midLevel.
     */
    private float baseY;
    private int viewWidth = 400;
    private int viewHeight = 400;
    /**
     * One wave period in pixels; onMeasure sets it to 35% of the width, and WaveHandler wraps the
     * phases at it.
     */
    float waveLength = 5;
    private float waveStep = 20f;
    private int touchX;
    private int touchY;
    /**
     * Pixels each path has been shifted right since it was last rebuilt; they are reset to 0 at
     * waveLength.
     */
    float topPhase;
    float bottomPhase;
    /**
     * SRC_IN keeps only the wave pixels that fall on the card shape in the layer, so the waves
     * take the card's rounded corners.
     */
    private PorterDuffXfermode xfermode;
    Path topPath;
    Path bottomPath;
    /**
     * Control points spaced waveLength / 4 apart, starting one wave length left of 0; even indices
     * lie on the curve and odd ones are quadratic controls.
     */
    List topPoints;
    List bottomPoints;
    /**
     * Both curves come from topPoints, indices 0 to 2 and 2 to 4, which are the two halves of one
     * period.
     */
    private WhaleCurve topCurve;
    private WhaleCurve bottomCurve;
    private float waveStartX;
    private float[] gravity = new float[3];
    /**
     * Ten size levels; level i is dropped when the click count is a multiple of branchFactor to
     * the power i.
     */
    private int levelCount = 10;
    private int branchFactor = 8;
    private int[] powers;
    private int[] sizes;
    private float tiltAngle = 0;
    private float smoothX = 0;
    private float smoothY = 0;
    private float smoothZ = 0;
    private List whales;
    private boolean showWhales = true;
    private Handler frameHandler;
    /**
     * True while a drop animation runs; touches and clicks are ignored until it ends.
     */
    boolean animating = false;
    float animY;
    int pendingSize;
    private int clickCount = 0;


    public WhaleView(Context context)
    {
        super(context);
        setWillNotDraw(false);//设置当前view能进行canvas的绘制

        frameHandler = new WaveHandler(this);//滚屏的Handler
        initView();
    }

    /**
     * Shifts x by whole wave lengths into the span from point 0 to point 4, then uses the
     * half-period curve that covers it. With waveLength 140 the points run from -140 to 0, so x =
     * 50 becomes -90, which is left of -70 and uses topCurve. This needs onMeasure to have filled
     * topPoints.
     */
    private float sampleWave(float x)
    {
        while (x < ((WhalePoint) topPoints.get(0)).x)
        {
            x += waveLength;//当x小于最小的那一个点时
        }
        while (x > ((WhalePoint) topPoints.get(4)).x)
        {
            x -= waveLength;//当x大于 5 个点的最大值时，x减去波长
        }

        if (x < ((WhalePoint) topPoints.get(2)).x)//x小于第三个点的值
        {
            return topCurve.evaluateY(x);
        }
        else
        {
            return bottomCurve.evaluateY(x);
        }
    }

    /**
     * Same lookup for any point list, with the period taken from point 0 to point 4; fewer than
     * five points give 0. x is only reduced from above.
     */
    private float sampleWaveOf(List points, WhaleCurve curve1, WhaleCurve curve2, float x)
    {

        if (points.size() < 5)
        {
            return 0;
        }

        float left = ((WhalePoint) points.get(0)).x;
        float right = ((WhalePoint) points.get(4)).x;
        float waveLength = right - left;

        while (x > ((WhalePoint) points.get(4)).x)
        {
            x -= waveLength;
        }
        if (x < ((WhalePoint) points.get(2)).x)
        {
            return curve1.evaluateY(x);
        }
        else
        {
            return curve2.evaluateY(x);
        }
    }

    /**
     * Each whale keeps its x while its y is read from the front wave at x - topPhase, so it
     * follows the scrolling path. A 90 px whale spans y - 45 to y + 45.
     */
    private void drawWhales(Canvas canvas, List whales)
    {
        int count = whales.size();
        for (int i = 0; i < count; i++)//遍历whalePoint
        {
            WhalePoint whalePoint = (WhalePoint) whales.get(i);
            float y = sampleWave(whalePoint.getX() - topPhase);//对点偏移
            int sizeId = whalePoint.getSize();
            int offset = sizes[sizeId] / 2;
            whaleDrawable.setBounds((int) whalePoint.getX() - sizes[sizeId] / 2, (int) y - offset,
                    (int) whalePoint.getX() + sizes[sizeId] / 2, (int) y + sizes[sizeId] - offset);
            whaleDrawable.draw(canvas);
        }
    }

    /**
     * The card shape goes into an offscreen layer and the wave is drawn over it with SRC_IN before
     * the layer is composited back. path.offset changes the stored path itself, so each call moves
     * the wave a further phase pixels right.
     */
    private void drawLayer(Canvas canvas, int color, List points, Path path, float phase)//画波浪
    {
        int saveLayer = canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawPath(
                PathUtils.roundRectPath(viewWidth, viewHeight, 0f, 0f, cornerRadius, true, true, true, true), fillPaint);
        fillPaint.setXfermode(xfermode);
        fillPaint.setColor(color);
        path.offset(phase, 0);
        canvas.drawPath(path, fillPaint);
        fillPaint.setXfermode(null);
        canvas.restoreToCount(saveLayer);
    }

    /**
     * Sets every point to its base x and rebuilds the path from the points, which discards the
     * offsets drawLayer applied to the Path.
     */
    void updateWavePath(Path path, List points)
    {

        int count = points.size();
        for (int i = 0; i < count; i++)
        {
            WhalePoint whalePoint = (WhalePoint) points.get(i);
            whalePoint.setX(i * waveLength / 4 - waveLength);//给每个点都设置x坐标
        }
        buildWavePath(path, points, waveStartX);
    }

    /**
     * Chains quadratic segments two points at a time, so an odd point count uses every point: 9
     * points give segments ending at 2, 4, 6 and 8. The outline then runs up to y 0, down to
     * viewHeight, left to startPointX, and closes back to point 0.
     */
    private void buildWavePath(Path path, List points, float startPointX)
    {
        path.reset();

        path.moveTo(((WhalePoint) points.get(0)).getX(), ((WhalePoint) points.get(0)).getY());
        int count = points.size();

        for (int i = 0; i < count - 2; i = i + 2)//周而复始的结点
        {
            path.quadTo(((WhalePoint) points.get(i + 1)).getX(), ((WhalePoint) points.get(i + 1)).getY(),
                    ((WhalePoint) points.get(i + 2)).getX(), ((WhalePoint) points.get(i + 2)).getY());
        }

        path.lineTo(((WhalePoint) points.get(count - 1)).getX(), 0);
        path.lineTo(((WhalePoint) points.get(count - 1)).getX(), viewHeight);
        path.lineTo(startPointX, viewHeight);
        path.close();
    }

    /**
     * The result comes only from topLevel and bottomLevel: a 700 px height gives 100 and 525, so
     * 312.5.
     */
    private float midLevel(float trafficRatio)
    {
        return topLevel + (bottomLevel - topLevel) / 2;
    }

    private void initView()
    {
        DisplayMetrics dm = getResources().getDisplayMetrics();

        fillPaint = new Paint();
        strokePaint = new Paint();
        powers = new int[levelCount];
        sizes = new int[levelCount];
        // Level 0 needs one click and is 30 dp; each level multiplies the clicks by branchFactor
        // and adds 10 dp, so at density 2 level 3 comes every 512 clicks at 120 px.
        powers[0] = 1;
        sizes[0] = (int) (30 * dm.density);
        for (int i = 1; i < levelCount; ++i)
        {
            powers[i] = powers[i - 1] * branchFactor;
            sizes[i] = sizes[i - 1] + (int) (10 * dm.density);
        }
        topPoints = new ArrayList();
        bottomPoints = new ArrayList();
        loadWhales();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(Color.WHITE);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(30);
        topPath = new Path();
        bottomPath = new Path();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        whaleDrawable = getContext().getResources().getDrawable(R.drawable.whale);
        cornerRadius = ViewUtils.dipToPx(getContext(), 16);
        setOnClickListener(this);
    }

    private void updateTilt()
    {
        // Each reading keeps 95% of the previous value. The angle is 90° minus atan2(y, x), so
        // gravity along +y alone gives 0° and along +x alone gives 90°.
        smoothX = (float) (smoothX * 0.95 + gravity[0] * 0.05);
        smoothY = (float) (smoothY * 0.95 + gravity[1] * 0.05);
        smoothZ = (float) (smoothZ * 0.95 + gravity[2] * 0.05);
        double angleRad = Math.PI / 2 - Math.atan2(smoothY, smoothX);
        tiltAngle = (float) Math.toDegrees(angleRad);
    }

    private void saveWhales()
    {
        JSONArray whaleList = new JSONArray();
        for (int i = 0; i < whales.size(); i++)
        {
            JSONObject whaleObj = new JSONObject();
            try
            {
                whaleObj.put("x", ((WhalePoint) whales.get(i)).x);
                whaleObj.put("y", ((WhalePoint) whales.get(i)).y);
                whaleObj.put("size", ((WhalePoint) whales.get(i)).getSize());
                whaleList.put(i, whaleObj);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        Logger.debug("mwhalelist.toarray.tostring:" + whaleList.toString());
        whaleStorage.setValue(whaleList.toString());
    }

    /**
     * x, y and size are read with getInt, so fractional positions are cut to whole pixels; a parse
     * error stops the loop but keeps the whales already added.
     */
    private void loadWhales()
    {
        whales = new ArrayList();
        try
        {
            JSONArray whaleList = new JSONArray(whaleStorage.getStringValue());
            for (int i = 0; i < whaleList.length(); i++)
            {
                JSONObject whaleObj = whaleList.getJSONObject(i);
                WhalePoint whale = new WhalePoint(this, whaleObj.getInt("x"), whaleObj.getInt("y"));
                addWhale(whale, whaleObj.getInt("size"));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) 
    {
        // drawLayer leaves fillPaint in a wave colour, so it is set back to white for the card.
        fillPaint.setColor(Color.WHITE);
        canvas.drawPath(PathUtils.roundRectPath(viewWidth, viewHeight, 0f, 0f, cornerRadius, true, true, true, true), fillPaint);
        // The canvas is turned around the view's centre, the pivot onClick undoes.
        canvas.rotate(tiltAngle + rotation, viewWidth / 2, viewHeight / 2);
        // Drawing order sets depth: back wave, resting whales, the dropped whale, then the front
        // wave painted over them.
        drawLayer(canvas, ThemeColors.getSecondaryColor(), bottomPoints, bottomPath, 12);

        if (showWhales)
        {
            drawWhales(canvas, whales);
        }

        if (animating)
        {
            whaleDrawable.setBounds(touchX - sizes[pendingSize] / 2, (int) animY - sizes[pendingSize],
                    touchX + sizes[pendingSize] / 2, (int) animY);
            whaleDrawable.draw(canvas);
        }

        drawLayer(canvas, ThemeColors.getPrimaryColor(), topPoints, topPath, 15);
        // WaveHandler's answer invalidates the view, which brings the next onDraw, so the
        // animation keeps going while frames are drawn.
        frameHandler.sendMessageDelayed(frameHandler.obtainMessage(), 20);
    }

    /**
     * Spec sizes are taken as the view size. A 400 px width gives waveStep 16, waveLength 140,
     * waveStartX -280 and 17 points, which reach x = 420.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        topLevel = viewHeight / 7;
        bottomLevel = viewHeight * 3 / 4;
        baseY = viewHeight - midLevel(trafficData);
        if (whales.size() == 0)
        {
            addWhale(new WhalePoint(this, viewWidth / 2, baseY), 0);
        }
        waveStep = viewWidth / 25f;
        waveLength = Math.round(viewWidth * 0.35);
        waveStartX = -waveLength * 2;
        // 每个波长4个点，点数要覆盖整个宽度
        int pointCount = (int) Math.round(viewWidth / waveLength + 0.5) * 4 + 5;
        topPoints.clear();
        bottomPoints.clear();
        for (int i = 0; i < pointCount; i++)
        {
            float x = i * waveLength / 4 - waveLength;
            float topY;
            float bottomY;
            // At odd indices the two waves sit waveStep on opposite sides of baseY, so the back
            // wave is the front wave flipped.
            switch (i % 4)
            {
                case 0:
                case 2:
                    topY = baseY;
                    bottomY = baseY;
                    break;
                case 1:
                    topY = waveStep + baseY;
                    bottomY = baseY - waveStep;
                    break;
                case 3:
                    topY = baseY - waveStep;
                    bottomY = baseY + waveStep;
                    break;
                default:
                    bottomY = 0;
                    topY = 0;
                    break;
            }
            topPoints.add(new WhalePoint(this, x, topY));
            bottomPoints.add(new WhalePoint(this, x, bottomY));
        }
        buildWavePath(topPath, topPoints, waveStartX);
        buildWavePath(bottomPath, bottomPoints, waveStartX);
        topCurve = new WhaleCurve(this, (WhalePoint) topPoints.get(0), (WhalePoint) topPoints.get(1),
                (WhalePoint) topPoints.get(2));
        bottomCurve = new WhaleCurve(this, (WhalePoint) topPoints.get(2), (WhalePoint) topPoints.get(3),
                (WhalePoint) topPoints.get(4));
        setMeasuredDimension(viewWidth, viewHeight);
    }

    private float topLevel;
    private float bottomLevel;

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The position is stored before super.onTouchEvent, which on ACTION_UP triggers the click
        // that onClick handles with these values.
        if (!animating && event.getAction() == MotionEvent.ACTION_UP)
        {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }



    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        updateRotation();
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        if (event.sensor == null)
        {
            return;
        }

        if (event.sensor.getType() == Sensor.TYPE_GRAVITY)
        {
            // The event's values array is kept by reference; updateTilt runs on every event.
            gravity = event.values;
        }
        updateTilt();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        updateRotation();
    }

    /**
     * A display turned 90° gives -90 and one turned 270° gives 90, so the scene is turned against
     * the screen; 0° and 180° both give 0.
     */
    public void updateRotation()//更新旋转角度
    {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        switch (defaultDisplay.getRotation())
        {
            case Surface.ROTATION_0:
                rotation = 0;
                break;
            case Surface.ROTATION_180:
                rotation = 0;
                break;
            case Surface.ROTATION_90:
                rotation = -90;
                break;
            case Surface.ROTATION_270:
                rotation = 90;
                break;
        }
    }

    /**
     * Walks backwards so each removal leaves the indices still to check unchanged; the list is
     * saved once at the end.
     */
    public void removeSmallWhales(int size)
    {
        for (int i = whales.size() - 1; i >= 0; i--)
        {
            if (((WhalePoint) whales.get(i)).getSize() <= size)
            {
                whales.remove(i);
            }
        }
        saveWhales();
    }

    public void addWhale(WhalePoint point, int size)
    {
        point.setSize(size);
        whales.add(point);
        saveWhales();
    }

    /**
     * Animates from touchY to the point's y over 200 ms, and the listeners feed animY and add the
     * whale when it ends.
     */
    public void animateWhaleDrop(WhalePoint point, int sizeId)
    {
        pendingSize = sizeId;
        ValueAnimator animator = ValueAnimator.ofFloat(touchY, point.getY());
        animator.setDuration(200);
        animator.addUpdateListener(new WhaleDropUpdateListener(this));
        animator.addListener(new WhaleDropListener(this, point));
        animator.start();
    }

    @Override
    public void onClick(View v)
    {
        if (!animating)
        {
            // The touch is taken relative to the centre with y flipped, rotated by tiltAngle, and
            // moved back; at tilt 0 touchX is unchanged.
            touchX = touchX - viewWidth / 2;
            touchY = viewHeight - touchY;

            int x = (int) (touchX * Math.cos(Math.toRadians(tiltAngle)) -
                    (touchY - viewHeight / 2) * Math.sin(Math.toRadians(tiltAngle)));
            int y = (int) (touchX * Math.sin(Math.toRadians(tiltAngle)) +
                    (touchY - viewHeight / 2) * Math.cos(Math.toRadians(tiltAngle)));

            touchX = x + viewWidth / 2;
            touchY = y + viewHeight / 2;
            // The drop always starts from the bottom edge; only the rotated x is kept.
            touchY = viewHeight;

            // This y only sets where the animation ends and what is saved; drawWhales recomputes
            // each whale's height from the wave every frame.
            WhalePoint point = new WhalePoint(this, touchX,
                    sampleWaveOf(topPoints, topCurve, bottomCurve, touchX) + 100);

            clickCount++;
            // Picks the highest level whose power divides clickCount and clears the lower levels:
            // click 16 matches 8 at level 1, removes level-0 whales and drops a level-1 whale,
            // while click 5 falls through to level 0.
            int i = powers.length - 1;
            boolean done = false;
            while (!done)
            {
                if (i == 0)
                {
                    animateWhaleDrop(point, i);
                    done = true;
                }
                else if ((clickCount % powers[i]) == 0)
                {
                    removeSmallWhales(i - 1);
                    animateWhaleDrop(point, i);
                    done = true;
                }

                i--;
            }
        }
    }

    public void setTrafficData(float speed)
    {
        trafficData = speed;
    }
}
