/*
 * Small working replacement for the rating dialog library, which no registry here serves: a
 * dialog with a five-star bar, under the names the app calls.
 */
package a.a.a;

/** Told ratings above the upper bound, or every rating in force mode. */
public interface d
{
    void b(int stars);
}
