package media.mixer.app.djmusicmixer.Activity;

import android.graphics.Paint;

/**
 * A line effect: the paint of its line, the paint of its shadow and its flag, as
 * Main_dj_studio#showLineEffect builds it.
 */
public class LineView {

    final Paint paint;
    final Paint shadowPaint;
    final boolean flag;

    public LineView(Paint paint, Paint shadowPaint, boolean flag) {
        this.paint = paint;
        this.shadowPaint = shadowPaint;
        this.flag = flag;
    }
}
