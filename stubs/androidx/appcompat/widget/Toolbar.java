// Stand-in for androidx.appcompat.widget.Toolbar (the androidx library is not served here).
// The platform Toolbar under the library's class name: it shows a title, a navigation button
// and any child views given in the layout.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
