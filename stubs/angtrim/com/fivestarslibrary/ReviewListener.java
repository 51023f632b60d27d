/*
 * Small working replacement for the rating dialog library, which no registry here serves: a
 * dialog with a five-star bar, under the names the app calls.
 */
package angtrim.com.fivestarslibrary;

/** Told ratings above the upper bound, or every rating in force mode. */
public interface ReviewListener
{
    void onReview(int stars);
}
