package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner: a plain block with the word "Ad" for a placement. It asks
 * no server for anything.
 */
public class BannerView extends TextView {
    public BannerView(Context context, String placement) {
        super(context);
        setText("Ad");
        setContentDescription("Ad: " + placement);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(255, 213, 79));
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }
}
