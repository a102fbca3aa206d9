package com.app.animation;

public final class Transition
{
    public int toValue, fromValue;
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
            return toValue;
        else
        {
            // With duration 1000 and 250 ms left, alpha is 0.75, giving fromValue + 0.75 *
            // (toValue - fromValue). From endTime on, toValue holds.
            float alpha = 1.0f - ((float) timeLeft) / duration;
            return alpha <= 0 ? fromValue : (int) (fromValue + (toValue - fromValue) * alpha);
        }
    }
}
