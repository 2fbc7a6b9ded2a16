// Stand-in for React Native's ViewManager: the packages here add no views.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
