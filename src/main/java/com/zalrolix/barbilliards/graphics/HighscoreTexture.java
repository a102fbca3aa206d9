/*
 * Paints a title and two name-and-score rows in white on a black texture bitmap once, in the
 * constructor, and then uploads it. It registers itself with the renderer registry so that
 * onCreate can rebuild the GPU texture from the kept bitmap.
 */
package com.zalrolix.barbilliards.graphics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.app.AssetHolder;
import com.lannonia.gl.Texture;
import com.a.f.view.GlRenderer.RenderCallback;
import com.a.f.view.GlRenderer.RendererRegistry;

/**
 * Draws highscores onto a bitmap.
 */
public final class HighscoreTexture implements RenderCallback
{
    final Texture texture;
    private final Canvas canvas;

    public HighscoreTexture()
    {
        texture = new Texture();
        texture.clearColor = Color.BLACK;
        texture.create();
        texture.allocate();
        canvas = texture.canvas;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setARGB(255, 255, 255, 255);
        paint.setTypeface(Typeface.createFromAsset(AssetHolder.Instance.getAssets(), "CFMarieEve-Regular.ttf"));
        paint.setTextSize(60);
        canvas.drawText("Highscores", 20, 80, paint);
        paint.setTextSize(40);
        canvas.drawText("Robin", 20, 130, paint);
        // Scores are right-aligned so they end at x 420; for example, a "100" measuring 60 pixels
        // is drawn from x 360.
        String t1 = "100";
        float width1 = paint.measureText(t1);
        canvas.drawText(t1, 420 - width1, 130, paint);
        canvas.drawText("Sam", 20, 180, paint);
        String t2 = "50";
        float width2 = paint.measureText(t2);
        canvas.drawText(t2, 420 - width2, 180, paint);
        texture.upload(true);
        // Registered after the first upload, so onCreate callbacks apply only to a texture that is
        // already filled.
        RendererRegistry.getRegistry().register(this);
    }

    @Override
    public void onCreate()
    {
        // Rebuilding needs the bitmap that was painted in the constructor, since the text is not
        // drawn again here; without the bitmap it throws.
        if (texture.bitmap != null)
        {
            texture.create();
            texture.stage = 2;
            texture.upload(true);
        }
        else
        {
            throw new RuntimeException("Can't repair texture, underlying bitmap has been disposed of");
        }
    }

    @Override
    public void onDispose()
    {
    }
}
