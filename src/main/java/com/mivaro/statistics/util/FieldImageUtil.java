/*
 * Sorts field points by type code into layers drawn at a fixed 690×420 size, where each point's
 * coordinates and width are multiplied by 3. Points of type 65296 and 65297 become filled circles
 * dimmed as a whole layer, those of type 65298 become white-centred rings, and
 * createAttackTacticAnalysisPic stacks the 65297 and then the 65298 layer onto the 65296 layer.
 */
package com.mivaro.statistics.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.mivaro.statistics.modle.FieldPoint;

import java.util.ArrayList;
import java.util.List;

public class FieldImageUtil {
    /**
     * Returns null for a null or empty list; points of any other type are dropped. The base layer
     * is returned, while the two drawn over it are recycled once composited.
     */
    public static Bitmap createAttackTacticAnalysisPic(List<FieldPoint> points) {
        Bitmap bitmap = null;
        if (points != null && points.size() >= 1) {
            List<FieldPoint> goalPts = new ArrayList<FieldPoint>();
            List<FieldPoint> shootPts = new ArrayList<FieldPoint>();
            List<FieldPoint> attackPts = new ArrayList<FieldPoint>();

            for (FieldPoint point : points) {
                if (point.type == 65298) {
                    goalPts.add(point);
                } else if (point.type == 65297) {
                    shootPts.add(point);
                } else if (point.type == 65296) {
                    attackPts.add(point);
                }
            }
            Bitmap lGoalBitmap = createGoalPic(goalPts);
            Bitmap lShootBitmap = createShootPic(shootPts, 65297);
            Bitmap lAttackBitmap = createShootPic(attackPts, 65296);

            bitmap = lAttackBitmap;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(lShootBitmap, 0f, 0f, paint);
            canvas.drawBitmap(lGoalBitmap, 0f, 0f, paint);
            lGoalBitmap.recycle();
            lShootBitmap.recycle();
        }
        return bitmap;
    }

    /**
     * Returns a 690×420 bitmap, transparent when the list is empty. x 100, y 50 and width 10 give
     * a circle centred at (300, 150) with radius 15; a teamType other than 65281 or 65282 keeps
     * the previous point's color.
     */
    public static Bitmap createShootPic(List<FieldPoint> points, int type) {
        Bitmap bitmap = Bitmap.createBitmap(690, 420, Bitmap.Config.ARGB_8888);
        if(points!=null && points.size()>=1) {
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            for (int i = 0; i < points.size(); ++i) {
                FieldPoint point = points.get(i);
                if (point.teamType == 65281) {
                    paint.setColor(0xFFFD4440);
                } else if (point.teamType == 65282) {
                    paint.setColor(0xFF0398FF);
                }
                canvas.drawCircle(point.x * 3, point.y * 3, point.width * 3 / 2, paint);
            }
            Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Circles are drawn opaque and the finished layer is then copied through a translucent
            // paint, so overlapping circles do not stack into darker spots; any other type leaves
            // the layer fully opaque.
            if (type == 65297) {
                paint1.setAlpha(204);//80%
            } else if (type == 65296) {
                paint1.setAlpha(74);//29%
            }
            Bitmap finalBitmap = Bitmap.createBitmap(690, 420, Bitmap.Config.ARGB_8888);
            Canvas canplet = new Canvas(finalBitmap);
            canplet.drawBitmap(bitmap, 0f, 0f, paint1);

            bitmap.recycle();

            bitmap = finalBitmap;
        }
        return bitmap;
    }

    //0xFFFD4440 红色, 0xFF0398FF 蓝色
    public static Bitmap createGoalPic(List<FieldPoint> points) {
        Bitmap bitmap = Bitmap.createBitmap(690, 420, Bitmap.Config.ARGB_8888);
        if(points!=null && points.size()>=1) {
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            for (int i = 0; i < points.size(); ++i) {
                FieldPoint point = points.get(i);
                if (point.teamType == 65281) {
                    paint.setColor(0xFFFD4440);
                } else if (point.teamType == 65282) {
                    paint.setColor(0xFF0398FF);
                }
                canvas.drawCircle(point.x * 3, point.y * 3, point.width * 3 / 2, paint);
                paint.setColor(-1);
                canvas.drawCircle(point.x * 3, point.y * 3, (point.width - 4) * 3 / 2, paint);
            }
        }
        return bitmap;
    }
}
