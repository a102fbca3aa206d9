package com.app.animation;

public final class Transition
{
    public int startValue, endValue;
    public long endTime;
    public final long duration;

    public Transition()
    {
        this.duration = 1000;
    }

    // Interpolates linearly over the last 'duration' milliseconds before endTime.
    public final int valueAt(long time)
    {
        long timeLeft = endTime - time;
        if (timeLeft <= 0)
            return startValue;
        else
        {
            // With duration 1000 and 250 ms left, alpha is 0.75, giving endValue + 0.75 *
            // (startValue - endValue). From endTime on, startValue holds.
            float alpha = 1.0f - ((float) timeLeft) / duration;
            return alpha <= 0 ? endValue : (int) (endValue + (startValue - endValue) * alpha);
        }
    }
}
