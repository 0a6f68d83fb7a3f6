// Stand-in for react-native-share's ShareApplication (cl.json).
package cl.json;

/**
 * Implemented by the Application to name the file provider that shared files go through.
 */
public interface ShareApplication {
    String getFileProviderAuthority();
}
