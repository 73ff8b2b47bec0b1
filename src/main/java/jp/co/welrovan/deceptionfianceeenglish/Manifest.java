/*
 * Exposes one permission name as a compile-time string constant inside a nested permission class.
 */
package jp.co.welrovan.deceptionfianceeenglish;

public final class Manifest {
    public final static class permission {
        public static final java.lang.String C2D_MESSAGE=
            "jp.co.welrovan.deceptionfianceeenglish.permission.C2D_MESSAGE";
    }
}
