/*
 * Time-driven scroll animator. Each computeScrollOffset call measures the time elapsed since the
 * start time and updates the current integer position, float position and angle, which the getters
 * then read. Mode 1 follows a precomputed spline between the start and final positions, clamped to
 * the min and max bounds. Mode 2 eases start-to-final deltas with a viscous-fluid curve or a
 * supplied interpolator. Once the duration has passed, every current value snaps to its final
 * value and the finished flag is set. The spline tables and scale are static state built once when
 * the class loads.
 */
package com.amap.api.core;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

class Scroller {
    private float mFriction = ViewConfiguration.getScrollFriction();
    /**
     * Pixels per inch, which is display density × 160; for example, density 2 gives 320.
     */
    private final float mPpi;

    private int mStartX;
    private int mStartY;
    private int mFinalX;
    private int mFinalY;
    private int mMinX;
    private int mMaxX;
    private int mMinY;
    private int mMaxY;
    private int mCurrX;
    private int mCurrY;
    private long mStartTime;
    private long mDuration;
    private float mDeltaX;
    private float mDeltaY;
    private boolean mFinished;
    private Interpolator mInterpolator;
    private float mCurrVelocity;
    private int mDistance;
    private float mDeceleration;
    private int mMode;
    private boolean mFlywheel;

    /**
     * Equals ln 0.78 / ln 0.9, about 2.358.
     */
    private static float DECELERATION_RATE = (float) (Math.log(0.78D) / Math.log(0.9D));
    private static final float[] SPLINE_POSITION;
    private static final float[] SPLINE_VELOCITY;
    private static final float GRAVITY = 386.0878F;

    /**
     * Stays 1 until the static block replaces it, and viscousFluid reads it, so the static block
     * calls viscousFluid(1) while it is still 1.
     */
    private static float SPLINE_SCALE = 1.0F;
    private float mDeltaAngle;
    private float mDeltaFloatX;
    private float mDeltaFloatY;
    private float mStartFloatY;
    private float mStartFloatX;
    private float mCurrFloatX;
    private float mCurrFloatY;
    private float mFinalFloatX;
    private float mFinalFloatY;
    private float mStartAngle;
    private float mCurrAngle;
    private float mFinalAngle;

    /**
     * Widens viscousFluid's input range from 0..1 to 0..8. It must be initialized before the
     * static block runs, which declaration order guarantees.
     */
    private static float STRETCH = 8.0F;

    public Scroller(Context context) {
        this(context, null);
    }

    private Scroller(Context context, Interpolator interpolator) {
        // Flywheel is enabled only when the app targets SDK 11 or higher.
        this(context, interpolator, context.getApplicationInfo().targetSdkVersion >= 11);
    }

    private Scroller(Context context, Interpolator interpolator, boolean flywheel) {
        // Starts finished, so computeScrollOffset returns false until the finished flag is
        // cleared.
        mFinished = true;
        mInterpolator = interpolator;
        this.mPpi = (context.getResources().getDisplayMetrics().density * 160.0F);
        // For example, with friction 0.015 and ppi 320, this is 386.0878 × 320 × 0.015 ≈ 1853.2.
        this.mDeceleration = physicalCoeff(ViewConfiguration.getScrollFriction());
        this.mFlywheel = flywheel;
        this.mDecelerationCoeff = physicalCoeff(0.84F);
    }

    private float physicalCoeff(float friction) {
        return GRAVITY * this.mPpi * friction;
    }

    public final boolean isFinished() {
        return mFinished;
    }

    public final void setFinished(boolean isFinished) {
        mFinished = isFinished;
    }

    public final int getCurrX() {
        return mCurrX;
    }

    public final int getCurrY() {
        return mCurrY;
    }

    public final float getCurrFloatX() {
        return mCurrFloatX;
    }

    public final float getCurrFloatY() {
        return mCurrFloatY;
    }

    public final float getCurrAngle() {
        return mCurrAngle;
    }

    /**
     * Advances the animation. Mode 1 follows the precomputed spline, mode 2 interpolates
     * position, float position and angle over the duration.
     */
    public boolean computeScrollOffset() {
        // Returns false only when already finished. The call that completes the animation still
        // returns true, so callers keep redrawing one last time.
        if (this.mFinished) {
            return false;
        }
        // Elapsed time is in milliseconds, the same unit as mDuration.
        int currentTime = (int) (AnimationUtils.currentAnimationTimeMillis() - this.mStartTime);
        if (currentTime < this.mDuration) {
            switch (this.mMode) {
                case 1:
                    float t = (float) currentTime / this.mDuration;
                    // Picks the table segment. For example, with 253 ms elapsed of 1000, t is
                    // 0.253 and index is 25, so the position is interpolated between entries 25
                    // and 26.
                    int index = (int) (100.0F * t);
                    float distanceCoef = 1.0F;
                    float velocityCoef = 0.0F;
                    // This guard keeps index + 1 inside the 101-entry table. At index 100,
                    // distanceCoef stays 1 and velocityCoef stays 0.
                    if (index < 100) {
                        float tInf = index / 100.0F;
                        float tSup = (index + 1) / 100.0F;
                        float dInf = SPLINE_POSITION[index];
                        velocityCoef = (SPLINE_POSITION[(index + 1)] - dInf) / (tSup - tInf);
                        distanceCoef = dInf + (t - tInf) * velocityCoef;
                    }
                    // velocityCoef is the slope of the spline segment; multiplying by distance per
                    // millisecond and by 1000 gives a per-second velocity.
                    this.mCurrVelocity = (1000.0F * (velocityCoef * this.mDistance / this.mDuration));
                    this.mCurrX = (this.mStartX + Math.round(distanceCoef * (this.mFinalX - this.mStartX)));
                    // Clamps X and then Y into their min..max bounds, so an overshooting final
                    // value still ends inside the bounds.
                    this.mCurrX = Math.min(this.mCurrX, this.mMaxX);
                    this.mCurrX = Math.max(this.mCurrX, this.mMinX);
                    this.mCurrY = (this.mStartY + Math.round(distanceCoef * (this.mFinalY - this.mStartY)));
                    this.mCurrY = Math.min(this.mCurrY, this.mMaxY);
                    this.mCurrY = Math.max(this.mCurrY, this.mMinY);
                    // Finishes early once both axes land on their final values, before the
                    // duration runs out.
                    if ((this.mCurrX != this.mFinalX) || (this.mCurrY != this.mFinalY)) break;
                    this.mFinished = true;
                    break;
                case 2:
                    // mInvDuration is used as the reciprocal of the duration, so the fraction runs
                    // from 0 toward 1.
                    float fraction = currentTime * this.mInvDuration;
                    if (this.mInterpolator == null) {
                        // With no interpolator, as in the public constructor, the viscous-fluid
                        // curve shapes the motion.
                        fraction = viscousFluid(fraction);
                    } else {
                        fraction = this.mInterpolator.getInterpolation(fraction);
                    }
                    // Integer positions are rounded, while the float positions and angle keep
                    // their exact interpolated values.
                    this.mCurrX = (this.mStartX + Math.round(fraction * this.mDeltaX));
                    this.mCurrY = (this.mStartY + Math.round(fraction * this.mDeltaY));
                    this.mCurrFloatX = (this.mStartFloatX + fraction * this.mDeltaFloatX);
                    this.mCurrFloatY = (this.mStartFloatY + fraction * this.mDeltaFloatY);
                    this.mCurrAngle = (this.mStartAngle + fraction * this.mDeltaAngle);
                    break;
            }
        } else {
            // Snaps every current value, including the float and angle values in mode 1, so
            // nothing is left between its start and final value.
            this.mCurrX = this.mFinalX;
            this.mCurrY = this.mFinalY;
            this.mCurrFloatX = this.mFinalFloatX;
            this.mCurrFloatY = this.mFinalFloatY;
            this.mCurrAngle = this.mFinalAngle;
            this.mFinished = true;
        }
        return true;
    }

    /**
     * Piecewise curve on x × 8: below 1 it is x − (1 − e^−x); above 1 it starts from e^−1 and adds
     * (1 − e^(1−x)) × (1 − e^−1). For example, 0.0625 becomes 0.5, giving 0.1065, and 0.5 becomes
     * 4, giving 0.9685, both before scaling.
     */
    static float viscousFluid(float x) {
        float result;
        x *= STRETCH;
        if (x < 1.0F) {
            result = x - (1.0F - (float) Math.exp(-x));
        } else {
            result = 0.36787945F;
            result += (1.0F - (float) Math.exp(1.0F - x)) * 0.63212055F;
        }
        return result * SPLINE_SCALE;
    }

    private float mDecelerationCoeff;
    private float mInvDuration;

    public final int getMode() {
        return mMode;
    }

    // Precomputes the position and velocity spline tables by bisection.
    static {

        // Each table has 101 entries, for t = 0.00 to 1.00 in steps of 0.01.
        SPLINE_POSITION = new float[101];
        SPLINE_VELOCITY = new float[101];

        // xMin and yMin are not reset for each i. Alpha only rises, so each solution lies above
        // the previous one and the search can resume from there. Reordering the loop would break
        // this.
        float xMin = 0.0F;
        float yMin = 0.0F;
        for (int i = 0; i < 100; i++) {
            float alpha = i / 100.0F;
            float xMax = 1.0F;
            while (true) {
                // Bisects for the x at which the first cubic reaches alpha to within 1e-5, then
                // stores the second cubic at that x. For i = 0, the first midpoint 0.5 gives tx
                // 0.321875 > 0, so xMax moves down toward 0.
                float x = (xMax - xMin) / 2.0F + xMin;
                float oneMinusX = 1.0F - x;
                float coef = x * 3.0F * oneMinusX;
                float cube = x * x * x;
                float tx = (oneMinusX * 0.175F + x * 0.35000002F) * coef + cube;
                if (Math.abs(tx - alpha) < 1.0E-05D) {
                    SPLINE_POSITION[i] = coef * (oneMinusX * 0.5F + x) + cube;
                    break;
                }
                if (tx > alpha) {
                    xMax = x;
                } else {
                    xMin = x;
                }
            }
            float yMax = 1.0F;
            while (true) {
                float y = (yMax - yMin) / 2.0F + yMin;
                float oneMinusY = 1.0F - y;
                float coef = y * 3.0F * oneMinusY;
                float cube = y * y * y;
                float dy = (oneMinusY * 0.5F + y) * coef + cube;
                if (Math.abs(dy - alpha) < 1.0E-05D) {
                    SPLINE_VELOCITY[i] = coef * (oneMinusY * 0.175F + y * 0.35000002F) + cube;
                    break;
                }
                if (dy > alpha) {
                    yMax = y;
                } else {
                    yMin = y;
                }
            }
        }
        // The loop stops at 99, so the end entries are set to exactly 1 here.
        SPLINE_VELOCITY[100] = 1.0F;
        SPLINE_POSITION[100] = 1.0F;
        // viscousFluid(1) is about 0.999424 with scale 1, so the scale becomes about 1.000577 and
        // viscousFluid(1) afterwards returns 1.
        SPLINE_SCALE = 1.0F / viscousFluid(1.0F);


    }

}
