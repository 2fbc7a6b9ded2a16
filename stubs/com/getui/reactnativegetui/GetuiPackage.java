// Stand-in for the npm React Native package's GetuiPackage: it builds only against the real React
// Native, so here it is a package that adds no modules.
package com.getui.reactnativegetui;

import com.facebook.react.shell.MainReactPackage;

public class GetuiPackage extends MainReactPackage {
}
