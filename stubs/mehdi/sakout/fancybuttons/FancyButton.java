// Stand-in for the fancybuttons library (mehdi.sakout.fancybuttons), which is not served here: a
// plain clickable button.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FancyButton extends Button {
    public FancyButton(Context context) {
        super(context);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
