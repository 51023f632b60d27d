/*
 * A TextView whose three constructors each set the AvenirLTStd-Medium.otf typeface from
 * TypefaceHelper, so code-built and XML-inflated instances share the font.
 */
package auto.app.cut;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/*
Custom TextView Class
 */

public class CustTextView extends TextView
{
    public CustTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public CustTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public CustTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    /**
     * Runs after super, so it overrides any typeface set from XML attributes.
     */
    private void applyFont(Context context) {
        Typeface typeface = TypefaceHelper.getTypeface("AvenirLTStd-Medium.otf", context);
        setTypeface(typeface);
    }
}
