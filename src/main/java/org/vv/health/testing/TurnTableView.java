/*
 * Draws two stacked disc images centred on the screen and lets the user spin either one with a
 * finger or drag both together. The constructor fits the bottom image to the screen's long side,
 * pre-scales both bitmaps and places them. onTouchEvent picks a mode from where the touch began,
 * then updates the shared angle, offset and centre fields. onDraw turns those fields into
 * per-frame translate-and-rotate matrices, and the getters expose the angles so the host can
 * persist them.
 */
package org.vv.health.testing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import org.vv.business.CalcUtils;

public class TurnTableView extends View {

    Bitmap bitmapTop, bitmapBottom;
    int top, left, centerX, centerY;
    
    private Paint paint;
//    可以用来转圈的区域
    private final int ROTATE_BOTTOM_AREA = 1<<12;
    /**
     * The three area codes are only distinct ints compared in the touch switches. firstArea starts
     * at 1, which matches none of them, so moves before any down only update lastX/lastY.
     */
    private final int ROTATE_TOP_AREA = 3<<12;
    private final int DRAG_AREA = 1<<14;
    int radiusTop;
    int radiusBottom;
    int radiusFingerMove = 60;
    int firstArea = 1;
    float lastX; //上次touch事件传过来的X，Y值
    float lastY;
    
    //三种背景图的当前的角度
    float angleTopBG = 0, angleCenterBG = 0, angleBottomBG = 0;
    
    float scale = 1.0f; // 缩放倍数
    private final int Zoom = 3;// 允许最大缩放倍数

    private PaintFlagsDrawFilter drawFilter;
    Matrix matrixTop = new Matrix(), matrixBottom = new Matrix(), matrixCenter = new Matrix();
    public TurnTableView(Context context,int w,int h, float scale, 
    		float angleTopBG, float angleBottomBG) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
        this.scale = scale;
        centerX = w / 2;
        centerY = h / 2;
        // 可以对位图的运行抗锯齿
        drawFilter = new PaintFlagsDrawFilter(Paint.DITHER_FLAG
                | Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG, 0);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inPurgeable = true; 
        opts.inInputShareable = true; 
        opts.inSampleSize = 1; 
        // 获取资源图片
        bitmapBottom = BitmapFactory.decodeResource(context.getResources(),R.drawable.bmi_2, opts);
        bitmapTop = BitmapFactory.decodeResource(context.getResources(), R.drawable.bmi_1, opts);
        if(w < h){
        	// Fits the bottom image's height to a portrait screen, or its width to a landscape
        	// one. For h 1920 and an image 960 high, scale is 2.0, so the scaled image fills the
        	// height and may overflow the width, leaving left negative.
        	this.scale = h / (float)bitmapBottom.getHeight();
        }else{
        	this.scale = w / (float)bitmapBottom.getWidth();
        }
        
        this.angleTopBG = angleTopBG;
        this.angleBottomBG = angleBottomBG;
        
        matrixTop.setScale(this.scale, this.scale);
        matrixBottom.setScale(this.scale, this.scale);
        matrixCenter.setScale(this.scale, this.scale);
        
        // createBitmap bakes the scale into new bitmaps, so the matrices can be reset and reused
        // for drawing later.
        bitmapTop = Bitmap.createBitmap(bitmapTop, 0, 0, bitmapTop.getWidth(),
        		bitmapTop.getHeight(), matrixTop, true);
        bitmapBottom = Bitmap.createBitmap(bitmapBottom, 0, 0,
        		bitmapBottom.getWidth(), bitmapBottom.getHeight(), matrixBottom, true);
        top = (h - bitmapBottom.getHeight()) / 2;
        left = (w - bitmapBottom.getWidth()) / 2;
        
        bgTopOffsetX = left + (bitmapBottom.getHeight() - bitmapTop.getHeight()) / 2;
        bgTopOffsetY = top + (bitmapBottom.getHeight() - bitmapTop.getHeight()) / 2;
        
        // Uses the scale argument rather than this.scale. The activity passes 1.0f, so the drag
        // radius stays 60 px.
        radiusFingerMove = (int)(radiusFingerMove * scale);
        radiusTop = bitmapTop.getWidth() / 2;
        radiusBottom = bitmapBottom.getWidth() / 2;
    }

	private int area(float x, float y) {
    	int ret;
    	// Distances are tested innermost first, so the centre circle wins over the top disc.
    	// Anything beyond the top radius, even off both images, spins the bottom one.
    	float dist = (int)spacing(x, y, centerX, centerY);
   		if (dist < radiusFingerMove) {
    		ret = DRAG_AREA;
    		System.out.println("DRAG");
    	} else if (dist < radiusTop) {
    		ret = ROTATE_TOP_AREA;
    		System.out.println("ROTATE_TOP_AREA " + dist + " " + radiusTop);
    	} else {
    		ret = ROTATE_BOTTOM_AREA;
    		System.out.println("ROTATE_BOTTOM_AREA" + dist + " " + radiusBottom);
    	}
    	return ret;
	}
    
	 /** 
     * 计算两点之间的中值. 
     * 
     * @param point
     *            结果点
     * @param event
     *            事件
     */
    private void midPoint(PointF point, MotionEvent event) {
            // Needs at least two pointers in the event, because index 1 is absent for a single
            // touch.
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
    }
    
    
    /** 
     * 计算两点之间的距离. 
     */
    private double spacing(float x1, float y1, float x2, float y2) {  
            float x = Math.abs(x1 - x2);  
            float y = Math.abs(y1 - y2);  
            return Math.sqrt(x * x + y * y);  
    }
    
    /** 
     * 计算两个触点之间的距离. 
     */
    private double spacing(MotionEvent event) {  
            float x = event.getX(0) - event.getX(1);  
            float y = event.getY(0) - event.getY(1);  
            return Math.sqrt(x * x + y * y);  
    }
    
    /** 
     * 计算点(px1, py1)相对于点(px2, py2)的角度(弧度). 
     */
    public double angle(float px1, float py1, float px2, float py2) {
          // y is flipped because screen y grows downward, so 0 radians points straight up from the
          // centre and the angle grows clockwise. A point directly to the right gives π/2.
          float x = (px1 - px2);
          float y = (py2 - py1); 
          return Math.atan2(x, y);
      }
    
    public float getDegreesFromBottomBG(){
    	return angleBottomBG;
    }
    
    public float getDegreesFromCenterBG(){
    	return angleCenterBG;
    }
    
    public float getDegreesFromTopBG(){
    	return angleTopBG;
    }
    
    /** 
     * 判断旋转方向
     */
    public boolean isClockwise(float px1, float py1, float px2, float py2,
			float cx, float cy) {
		// Example: moving from above the centre (0) to its right (π/2) gives r2 > r1 within π, so
		// the move counts as clockwise.
		double r1 = angle(px1, py1, cx, cy);
		double r2 = angle(px2, py2, cx, cy);
		// atan2 jumps from π to -π directly below the centre. A difference above π means the move
		// crossed that seam: clockwise when r1 - r2, counter-clockwise when r2 - r1.
		if ((r1 - r2) > Math.PI)
			return true;
		else if (r2 > r1 && r2 - r1 <= Math.PI) {
			return true;
		}
		return false;
	}
    
    int bgTopOffsetX, bgTopOffsetY;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        // Reset drops the constructor's scale, which is already baked into the bitmaps. Each frame
        // places the image at its offset, then rotates it about the current centre, with positive
        // degrees turning it clockwise.
        matrixBottom.reset();
        matrixBottom.setTranslate(left, top);
        matrixBottom.postRotate(angleBottomBG, centerX, centerY);
        canvas.drawBitmap(bitmapBottom, matrixBottom, paint);

        matrixTop.reset();
        matrixTop.setTranslate(bgTopOffsetX, bgTopOffsetY);
        matrixTop.postRotate(angleTopBG, centerX, centerY);
        canvas.drawBitmap(bitmapTop, matrixTop, paint);
    }
    
    /**
     * 按下的区域决定操作：中心区域拖动整个转盘，
     * Top区域转动TopImg，其余区域转动BottomImg。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	switch (event.getAction() & MotionEvent.ACTION_MASK) {
    	case MotionEvent.ACTION_DOWN:
    		lastX = event.getX();
    		lastY = event.getY();
    		// The area is fixed at touch-down, so a gesture keeps one mode even if the finger
    		// later crosses into another zone.
    		firstArea = area(lastX, lastY);
    		break;
    	case MotionEvent.ACTION_UP:
    		switch (firstArea) {
    		case ROTATE_BOTTOM_AREA:
    			// Java % keeps the sign: 725 becomes 5 and -400 becomes -40. Exactly ±360 is left
    			// alone.
    			if (angleBottomBG > 360.0f || angleBottomBG < -360.0f)
    				angleBottomBG = angleBottomBG % 360;
    			break;
    		case ROTATE_TOP_AREA:
    			if (angleTopBG > 360.0f || angleTopBG < -360.0f)
					angleTopBG = angleTopBG % 360;
    			break;
    		case DRAG_AREA:
    			break;
    		}
    		break;
    	case MotionEvent.ACTION_MOVE:
    		float x = event.getX();
    		float y = event.getY();
			float angle;
    		switch (firstArea) {
    		case ROTATE_BOTTOM_AREA:
    			angle = CalcUtils.calcDegreesByCoordinate(centerX, centerY, lastX, lastY, x, y);
        		// The direction test decides the sign of the step angle. lastX/lastY advance after
        		// each move, so the disc accumulates small increments that follow the finger.
        		if (isClockwise(lastX, lastY, x, y, centerX, centerY))
        			angleBottomBG += angle;
        		else
        			angleBottomBG -= angle;
        		
        		break;
    		case ROTATE_TOP_AREA:
    			angle = CalcUtils.calcDegreesByCoordinate(centerX, centerY, lastX, lastY, x, y);
        		if (isClockwise(lastX, lastY, x, y, centerX, centerY))
        			angleTopBG += angle;
        		else
        			angleTopBG -= angle;
        		break;
    		case DRAG_AREA:
    			// Recentres the table under the finger. Moving centerX/centerY as well shifts the
    			// pivot for later rotations and the zones that area() tests.
    			left = (int)x - bitmapBottom.getWidth() / 2;
    			top = (int)y - bitmapBottom.getHeight() / 2;
    			bgTopOffsetX = left + (bitmapBottom.getHeight() - bitmapTop.getHeight()) / 2;
    			bgTopOffsetY = top + (bitmapBottom.getHeight() - bitmapTop.getHeight()) / 2;
    			centerX = (int)x;
    			centerY = (int)y;
    			break;
    		}
    		
    		lastX = x;
    		lastY = y;
    		postInvalidate();
    		break;
    	}
    	// Returning true for every action keeps the following move and up events coming to this
    	// view.
    	return true;
    }
}
