/*
 * Declares an empty public class with no fields or methods.
 */
package funny.funnyvideos.bestfunnyvideos.realm;

public class RealmUtils {
}
