// Stand-in for React Native's ViewManager (com.facebook.react.uimanager); callers use it as a raw type only.
package com.facebook.react.uimanager;

/**
 * A native view type exposed to JS. No package of this project supplies one.
 */
public abstract class ViewManager {
}
