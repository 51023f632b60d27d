/*
 * Small working replacement for the rating dialog library, which no registry here serves: a
 * dialog with a five-star bar, under the names the app calls.
 */
package angtrim.com.fivestarslibrary;

/** Told ratings at or below the upper bound. */
public interface NegativeReviewListener
{
    void onNegativeReview(int stars);
}
