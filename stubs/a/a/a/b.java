/*
 * Small working replacement for the rating dialog library, which no registry here serves: a
 * dialog with a five-star bar, under the names the app calls.
 */
package a.a.a;

/** Told ratings at or below the upper bound. */
public interface b
{
    void a(int stars);
}
