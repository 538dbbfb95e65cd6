/*
 * Holds the push-messaging permission name scoped to this application's package.
 */
package be.syrenix.kranten;

public final class Manifest {

    public static final class permission {

      public static final String C2D_MESSAGE = "be.exampledev.kranten.be.luxemburgfree.permission.C2D_MESSAGE";
    }
}
