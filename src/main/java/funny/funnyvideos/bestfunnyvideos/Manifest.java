/*
 * Publishes the app's package-scoped permission name as a string constant.
 */
package funny.funnyvideos.bestfunnyvideos;

public final class Manifest {

	public static final class permission {
		public static final String C2D_MESSAGE = "funny.funnyvideos.bestfunnyvideos.permission.C2D_MESSAGE";
	}
}
