/*
 * Small working replacement for the rating dialog library, which no registry here serves: a
 * dialog with a five-star bar, under the names the app calls.
 */
package angtrim.com.fivestarslibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.RatingBar;

/** Builds the rating dialog; showAfter(n) shows it once it has been called more than n times. */
public class FiveStarsDialog
{
    /**
     * Counted in memory for this process only; the library keeps its count in shared preferences,
     * so there it survives restarts.
     */
    private static int calls;

    private final Context context;
    private String text;
    private String title;
    private boolean force;
    private int upperBound;
    private NegativeReviewListener lowListener;
    private ReviewListener highListener;

    /**
     * The support address is ignored in this stub.
     */
    public FiveStarsDialog(Context context, String supportAddress) {
        this.context = context;
    }

    public FiveStarsDialog setRateText(String text) {
        this.text = text;
        return this;
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public FiveStarsDialog setForceMode(boolean force) {
        this.force = force;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener listener) {
        lowListener = listener;
        return this;
    }

    public FiveStarsDialog setReviewListener(ReviewListener listener) {
        highListener = listener;
        return this;
    }

    public void showAfter(int n) {
        calls++;
        if (calls <= n) {
            return;
        }
        final RatingBar bar = new RatingBar(context);
        bar.setNumStars(5);
        bar.setStepSize(1);
        // Wrapped, so the bar keeps its five stars instead of stretching to the dialog's width.
        LinearLayout frame = new LinearLayout(context);
        frame.addView(bar);
        new AlertDialog.Builder(context).setTitle(title).setMessage(text).setView(frame)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int stars = (int) bar.getRating();
                        if (force || stars > upperBound) {
                            highListener.onReview(stars);
                        } else {
                            lowListener.onNegativeReview(stars);
                        }
                    }
                }).show();
    }
}
