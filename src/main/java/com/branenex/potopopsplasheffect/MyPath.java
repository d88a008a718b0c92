/*
 * Holds one stroke as a list of points with its color and radius, copying the caller's list so
 * that later additions or removals there don't change the stroke, and turns the points into a
 * scaled Path.
 */
package com.branenex.potopopsplasheffect;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

public class MyPath {

    ArrayList<PointF> points;
    int color;
    float strokeRadius;

    MyPath(ArrayList<PointF> points, int color, float radius) {
        this.points = new ArrayList<>(points);
        this.color = color;
        this.strokeRadius = radius;
    }

    public Path convertPath(float scale) {
        Path path = new Path();
        for(PointF point: points) {
            if(path.isEmpty())
                path.moveTo(point.x * scale, point.y * scale);
            else
                path.lineTo(point.x * scale, point.y * scale);
        }
        return path;
    }

}
