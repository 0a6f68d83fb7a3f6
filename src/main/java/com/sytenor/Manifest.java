package com.sytenor;

/**
 * Holds the package-specific C2D_MESSAGE permission name, which is prefixed with the application
 * id rather than com.sytenor.
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.drabeza.sytenor_latam_an.permission.C2D_MESSAGE";
  }
}
